/*
 * Starts the goods QR code service. main builds the application through AppLauncher, whose doStart
 * initializes MyAppService, starts a RESTEasy server with CORS handlers and installs a Shiro
 * security manager. main then writes a proc file in the working directory, and a scheduled task
 * watches it. Deleting that file hands TRUE to main through _stopQ, after which main stops the
 * application, waits for it to finish, removes proc and exits. Two lazily built static thread
 * pools are available to other code.
 */
package com.lanrotro.goodsqrcode.app;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.my.mycommon.application.AppLauncher;
import com.my.mycommon.application.ApplicationSupport;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.guice.AppServiceModule;
import com.lanrotro.goodsqrcode.guice.MyWebServiceModule;
import com.lanrotro.goodsqrcode.guice.ZerocIceModule;
import com.lanrotro.goodsqrcode.resteasy.handle.CorsHeadersChannelHandler;
import com.lanrotro.goodsqrcode.resteasy.handle.OPTIONHandler;
import com.lanrotro.goodsqrcode.service.MyAppService;
import com.lanrotro.webbase.common.shiro.JedisSessionDAO;
import com.lanrotro.webbase.common.shiro.MySessionIdGenerator;
import com.lanrotro.webbase.common.shiro.MySubjectFactory;
import com.lanrotro.webbase.common.shiro.SessionManager;
import com.lanrotro.webbase.common.shiro.SystemAuthorizingRealm;
import com.lanrotro.webbase.common.shiro.SystemSecurityManager;
import com.lanrotro.webbase.resteasy.RestfulServer;

import io.netty.channel.ChannelHandler;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsQRCodeApp extends ApplicationSupport {
	private final static Logger logger = LoggerFactory.getLogger(GoodsQRCodeApp.class);
	public static GoodsQRCodeApp theApp = null;
	/**
	 * Comma-separated config files passed to the launcher as --app_conf.
	 */
	private static final String ALL_SERVICE_RPC_CONFS = "global.conf.xml,redis/redis.conf.xml";
	private final static String[] DEFAULT_ARGS = new String[] {
		"--app_class=" + GoodsQRCodeApp.class.getName(),
		"--app_conf=" + ALL_SERVICE_RPC_CONFS
		};
	private RestfulServer _restfulProcess;
	/**
	 * Handoff between the monitor thread and main. A SynchronousQueue offer succeeds only while a
	 * taker waits, and main waits in take from the start of monitoring until a signal arrives.
	 */
	private final SynchronousQueue<Boolean> _stopQ = new SynchronousQueue<Boolean>();
	/**
	 * Bound by Guice; doStart reads the keys port, ip and cors.origins from it.
	 */
	@Inject 
	@Named("APP.GLOBAL.CONF") 
	ImmutableMap<String, String> conf;

	public GoodsQRCodeApp() {
		addModule(new AppServiceModule());
		addModule(new MyWebServiceModule());
		addModule(new ZerocIceModule(_args));
	}

	private static volatile ExecutorService exService = null;
	/**
	 * Builds a fixed pool with one thread per available processor; 8 processors give 8 threads.
	 * Double-checked locking on the volatile field keeps concurrent first calls from building two
	 * pools.
	 */
	public static Executor getExecutor(){
		if(exService == null){
			synchronized (GoodsQRCodeApp.class) {
				if(exService == null){
					Runtime runtime = Runtime.getRuntime();
					int nrOfProcessors = runtime.availableProcessors();
					logger.info("Executor number:" + nrOfProcessors);
					exService = Executors.newFixedThreadPool(nrOfProcessors);
				}
			}
		}
		return exService;
	}
	
	private static volatile ExecutorService _exService2 = null;
	/**
	 * Uses the same class lock. The core size is processors times 16 and the maximum is twice
	 * that; 8 processors give 128 and 256. Threads beyond the core idle out after 10 minutes, and
	 * tasks wait in an unbounded LinkedBlockingQueue.
	 */
	public static ExecutorService getExecutorService(){
		if(_exService2 == null){
			synchronized (GoodsQRCodeApp.class) {
				if(_exService2 == null){
					Runtime runtime = Runtime.getRuntime();
					int nrOfProcessors = runtime.availableProcessors()*16;
					logger.info("ExecutorService number:" + nrOfProcessors);
					_exService2 = new ThreadPoolExecutor(nrOfProcessors, nrOfProcessors*2, 10, TimeUnit.MINUTES,
	                        new LinkedBlockingQueue<Runnable>());
				}
			}
		}
		return _exService2;
	}
	
	

    /**
     * Writes "1" to proc in the user directory and exits with -1 if that fails. It then checks
     * every 2 seconds, starting after 2 seconds; once the file is gone it signals main and shuts
     * down its own scheduler.
     */
    private void writeOutAndMonitorProcFile() {
        File userDir = SystemUtils.getUserDir();
        final File procFile = new File(userDir, "proc");
        try {
            logger.info("写出并监控文件 " + procFile.getAbsolutePath());
            FileUtils.writeStringToFile(procFile, "1");
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            System.exit(-1);
        }

        final ScheduledExecutorService es = Executors.newScheduledThreadPool(1);
        es.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!procFile.exists()) {
                    logger.info("文件 " + procFile.getAbsolutePath() + " 被删除，准备停服");
                    theApp._stopQ.offer(Boolean.TRUE);
                    es.shutdown();
                }
            }
        }, 2, 2, TimeUnit.SECONDS);
    }

    /**
     * Deletes proc only if it is still a regular file; an absent file is just logged.
     */
    public void dropProc() throws Exception {
        File userDir = SystemUtils.getUserDir();
        File procFile = new File(userDir, "proc");
        if (!procFile.isFile() || !procFile.exists()) {
            logger.error("proc 不是文件或该文件不存在");
            return;
        }
        if (!procFile.delete()) {
            logger.error("proc 文件删除失败, 无法正常停服");
            _stopQ.offer(Boolean.TRUE);
        }
    }
    
	@Override
	protected void doStart() {
		Injector injector = _launcher.getInjector();
		// A missing port makes Integer.parseInt throw, which reaches the catch below and exits the
		// process.
		String port = conf.get("port");
		String ip = conf.get("ip");
		
		try {
			MyAppService iservice = injector.getInstance(MyAppService.class);
			iservice.init();
			
			_restfulProcess = new RestfulServer(
			 ip, Integer.parseInt(port), MyAppConstant.AUTHORIZATION_PROPERTY, injector
			,new ChannelHandler[]{new CorsHeadersChannelHandler(conf.get("cors.origins")),new OPTIONHandler(conf.get("cors.origins"))});//创建resteasy server
			_restfulProcess.startAsync().awaitRunning();
			
			SystemSecurityManager securityManager = injector.getInstance(SystemSecurityManager.class);
			SessionManager sessionManager = injector.getInstance(SessionManager.class);
			SystemAuthorizingRealm realm = injector.getInstance(SystemAuthorizingRealm.class);
			MySubjectFactory subjectFactory = injector.getInstance(MySubjectFactory.class);
			JedisSessionDAO sessionDao = injector.getInstance(JedisSessionDAO.class);
			MySessionIdGenerator sessionIdGenerator = injector.getInstance(MySessionIdGenerator.class);
			// Wiring goes from the inside out: the id generator into the DAO and the DAO into the
			// session manager. The factory, session manager and realm then go into the security
			// manager, which is installed globally for SecurityUtils.
			sessionDao.setSessionIdGenerator(sessionIdGenerator);
			sessionManager.setSessionDAO(sessionDao);
			
			securityManager.setSubjectFactory(subjectFactory);
			securityManager.setSessionManager(sessionManager);
	        securityManager.setRealm(realm);
	        SecurityUtils.setSecurityManager(securityManager);
			
		} catch (Exception e) {
			// Any startup failure ends the JVM with -1, so super.doStart runs only after full
			// setup.
			logger.error(e.getMessage(), e);
			System.exit(-1);
		}
		

		super.doStart();
	}
	
	@Override
	protected void doStop(){
		// stopAsync returns without waiting for the server to stop.
		_restfulProcess.stopAsync();
		super.doStop();
	}
	
	static AppLauncher _launcher = null;
	private static String[] _args = null; 
	public static void main(String[] args) throws Exception {
		// Stored before the launcher is built, so the constructor can hand the raw arguments to
		// ZerocIceModule. The launcher itself receives only DEFAULT_ARGS.
		_args = args;
		_launcher = new AppLauncher(DEFAULT_ARGS);
        _launcher.run();
        
        // Assigned before monitoring starts, because the monitor task reaches _stopQ through
        // theApp.
        theApp = (GoodsQRCodeApp) _launcher.getApplication();
        System.gc();
        theApp.writeOutAndMonitorProcFile();
        try {
			if (Boolean.TRUE.equals(theApp._stopQ.take())) {//停止服务
				logger.info("执行停服过程");
				_launcher.getApplication().stopAsync();
				
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		
		// 关闭
        try {
        	logger.info("先关闭");
			// Polls once a second until the application has stopped, then removes proc and exits
			// with 0; exceptions here are only logged.
			while (_launcher.getApplication().isRunning()) {
                Thread.sleep(1000);
            }
			theApp.dropProc();
            System.exit(0);
		} catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
	}
	
	

}
