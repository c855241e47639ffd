/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): the service modules. BASIC_MODULE_CORE binds IGlobalService;
 * BASIC_MODULE_PLATFORM binds the platform user logic (its implementation comes from DBBasePlatformModule) and the
 * permission logic.
 */
package com.lanrotro.webbase.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Scopes;
import com.lanrotro.webbase.module.platform.permission.logic.IPlatformPermissionLogic;
import com.lanrotro.webbase.module.platform.permission.logic.impl.PlatformPermissionLogicImpl;
import com.lanrotro.webbase.module.platform.user.logic.IPlatformUserLogic;
import com.lanrotro.webbase.module.platform.user.logic.impl.PlatformUserLogicImpl;
import com.lanrotro.webbase.service.common.IGlobalService;
import com.lanrotro.webbase.service.common.impl.GlobalServiceImpl;

public class WebBaseServiceFactory {

    public static final Module BASIC_MODULE_CORE = new AbstractModule() {
        @Override
        protected void configure() {
            bind(IGlobalService.class).to(GlobalServiceImpl.class).in(Scopes.SINGLETON);
        }
    };

    public static final Module BASIC_MODULE_PLATFORM = new AbstractModule() {
        @Override
        protected void configure() {
            bind(IPlatformUserLogic.class).to(PlatformUserLogicImpl.class);
            bind(IPlatformPermissionLogic.class).to(PlatformPermissionLogicImpl.class).in(Scopes.SINGLETON);
        }
    };

    private WebBaseServiceFactory() {
    }
}
