/*
 * Wires the Ice RPC servant and session factory into Guice and launches the Ice application on its
 * own thread at startup. configure() binds both as eager singletons and stores the process
 * arguments under a named key. Static injection then passes them, with the global config map, to
 * StageInit, which registers a startup action. That action reads the Locator entry, starts
 * ZerocIceService on a new thread, and polls every 500 ms until the service reports that it is
 * running. If anything in the action throws, the process exits.
 */
package com.lanrotro.goodsqrcode.guice;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.goodsCodeRPC;
import com.lanrotro.data.goodsqrcode.zeroc.test.RPC.SessionFactory;
import com.lanrotro.goodsqrcode.service.zeroc.GoodsCodeRPCServiceImpl;
import com.lanrotro.goodsqrcode.service.zeroc.ZerocIceService;
import com.lanrotro.goodsqrcode.service.zeroc.test.SessionFactoryImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceModule extends AbstractModule {

	private static final Logger logger = LoggerFactory.getLogger(ZerocIceModule.class);
	// 启动服务的运行参数, 因为Ice框架需要这个参数。
    private String[] Args;

    public ZerocIceModule(String[] Args) {
		this.Args = Args;
	}
	
	@Override
	protected void configure() {
		bind(goodsCodeRPC.class).to(GoodsCodeRPCServiceImpl.class).asEagerSingleton();
		bind(SessionFactory.class).to(SessionFactoryImpl.class).asEagerSingleton();
		// Binds the same array passed to the constructor, so StageInit receives exactly those
		// arguments. A null array would be rejected by toInstance.
		bind(String[].class).annotatedWith(Names.named("ZEROC:SYSTEM:ARGS")).toInstance(Args);
		requestStaticInjection(StageInit.class);
	}
	
	public static final class StageInit {
        private StageInit() {
        }

        @Inject
        public static void applyZerocInitHandler(@InitStage IStageActionRegistry startupRegistry, final goodsCodeRPC sevice,
        								final SessionFactory factory, @Named("ZEROC:SYSTEM:ARGS") final String[] Args,
        								@Named("APP.GLOBAL.CONF") final ImmutableMap<String, String> conf) {
            startupRegistry.addAction(new Runnable() {
                @Override
                public void run() {
                    try {
                        // ImmutableMap.get returns null when there is no Locator key, and that
                        // null is passed on unchanged.
                        String locator = conf.get("Locator");
                        // 启动服务
                        final ZerocIceService iceApp = new ZerocIceService(sevice, factory, locator);

						// Started on a separate thread so that this action can poll isZerocRun
						// below while main runs.
						Thread th = new Thread(new ZerocExecuteThread(iceApp, Args));
						th.start();

                        // 检查是否起来。
                        while (!iceApp.isZerocRun()) {
							// Polls with no limit on the number of attempts. An interrupt throws
							// InterruptedException, which the catch turns into exit status -1.
							Thread.sleep(500);
                        }
                    } catch (Exception e) {
                        logger.warn("Zeroc ice Starting error", e);
                        System.exit(-1);
                    }
                }
            });
        }
        
        /**
         * Carries the service and the arguments to the new thread, with "iceservice" as main's
         * first argument.
         */
        private static final class ZerocExecuteThread implements Runnable{
        	
        	private ZerocIceService iceApp;
        	private String[] Args;
        	
        	public ZerocExecuteThread(ZerocIceService iceApp, String[] Args) {
				this.iceApp = iceApp;
				this.Args = Args;
			}

			@Override
			public void run() {
				iceApp.main("iceservice", Args);
			}
        }
    }
}
