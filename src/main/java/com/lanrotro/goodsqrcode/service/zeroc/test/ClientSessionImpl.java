/*
 * Ice servant for a client session that logs each pushed message and, when destroyed, unregisters
 * itself from the adapter that dispatched the call.
 */
package com.lanrotro.goodsqrcode.service.zeroc.test;

import com.lanrotro.data.goodsqrcode.zeroc.test.RPC.ClientSession;
import com.zeroc.Ice.Current;
import com.zeroc.Ice.ObjectAdapterDeactivatedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientSessionImpl implements ClientSession {
    protected static final Logger logger = LoggerFactory.getLogger(ClientSessionImpl.class);

    @Override
    public void notifyMsg(String msg, Current c) {
        logger.info("{} - {}", msg, "notify");
    }

    @Override
    public void destroy(Current c) {
        try {
            // The identity and adapter come from the current call, so only this servant's own
            // registration is removed.
            c.adapter.remove(c.id);
        } catch (ObjectAdapterDeactivatedException e) {
            // adapter already shut down, nothing left to remove
        }
    }

}
