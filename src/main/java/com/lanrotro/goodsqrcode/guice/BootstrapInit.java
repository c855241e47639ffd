/*
 * Registers a startup action that initialises platform permissions for the
 * com.lanrotro.goodsqrcode.module package. Guice invokes serviceInit through the static injection
 * that AppServiceModule requests. The registry named by @InitStage runs the action afterwards.
 */
package com.lanrotro.goodsqrcode.guice;

import com.google.inject.Inject;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;
import com.lanrotro.webbase.module.platform.permission.logic.IPlatformPermissionLogic;

/**
 * 程序启动初始化.
 */
public class BootstrapInit {

    /**
     * 实际启动时的服务初始化
     */
    static final class StageInit {

        /**
         * Called once by Guice, never by application code. The injector supplies both the registry
         * and the permission logic.
         */
        @Inject
        public static void serviceInit(@InitStage IStageActionRegistry registry,
                                         IPlatformPermissionLogic sysPermissionLogic) {

            // 在启动项注册任务，使得保证所有服务都已加载。
            registry.addAction(new ShiroPermissionTask(sysPermissionLogic));

        }

        /**
         * Keeps the permission logic captured at injection time so that run() can use it later.
         */
        private static class ShiroPermissionTask implements Runnable {
            private final IPlatformPermissionLogic sysPermissionLogic;

            public ShiroPermissionTask(IPlatformPermissionLogic sysPermissionLogic) {
                super();
                this.sysPermissionLogic = sysPermissionLogic;
            }

            @Override
            public void run() {
                // 服务Bean加载完后，初始化该包下的权限。
                sysPermissionLogic.initPermissions("com.lanrotro.goodsqrcode.module");
            }

        }
    }

}
