/*
 * Ice servant for the session factory: setSession collects client callback proxies, and
 * testClientCallback pushes a message to each one when MyScheduleThread2 runs. The constructor
 * publishes itself through a static field for getInstance.
 */
package com.lanrotro.goodsqrcode.service.zeroc.test;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.my.comservice.service.schedule.IScheduleService;
import com.lanrotro.data.goodsqrcode.zeroc.test.RPC.ClientSessionPrx;
import com.lanrotro.data.goodsqrcode.zeroc.test.RPC.SessionFactory;
import com.zeroc.Ice.Current;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionFactoryImpl implements SessionFactory {
    protected static final Logger logger = LoggerFactory.getLogger(SessionFactoryImpl.class);
    /**
     * Holds the last constructed instance; getInstance returns null until the constructor has run.
     */
    static SessionFactoryImpl _instace = null;
    /**
     * Grows with each accepted setSession call and is never cleared here, so a proxy passed twice
     * is notified twice.
     */
    List<ClientSessionPrx> _clientSessionList = Lists.newArrayList();

    @Inject
    IScheduleService _scheduleService;
    public static SessionFactoryImpl getInstance() {
        return _instace;
    }
    @Inject
    public SessionFactoryImpl(IScheduleService schedule) {
        _instace = this;
    }

    @Override
    public void login(String name, String password, Current c) {
        logger.info("login {}", name);
    }

    @Override
    public void setSession(String token, ClientSessionPrx proxy, Current c) {
        // Dropping null keeps the callback loop from calling notifyMsg on null; the token is
        // ignored.
        if(proxy == null){
            return;
        }
        _clientSessionList.add(proxy);
    }

    @Override
    public void destroy(Current c) {
    }

    void testClientCallback(){
        for(ClientSessionPrx pre : _clientSessionList){
            pre.notifyMsg("adfasdfasdfasdfa");
        }
    }
    private class MyScheduleThread2 implements Runnable {
        SessionFactoryImpl _imp;

        public MyScheduleThread2(SessionFactoryImpl imp) {
            _imp = imp;
        }

        @Override
        public void run() {
            // Calls through the instance given at construction, not the static one.
            _imp.testClientCallback();
            logger.info(" schedule test run");
        }
    }
}
