/**
 * Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: the database of the platform users
 * and their tokens (tables t_platform_user, t_platform_user_token). MyBatis stays private; PlatformUserLogicImpl is exposed.
 */
package com.lanrotro.webbase.guice.db;

import com.google.inject.PrivateModule;
import com.google.inject.Scopes;
import com.lanrotro.webbase.module.platform.user.logic.impl.PlatformUserLogicImpl;
import com.lanrotro.webbase.module.platform.user.mapper.IPlatformUserMapper;

public class DBBasePlatformModule extends PrivateModule {

    @Override
    protected void configure() {
        install(new CenterDBMyBatisModule(IPlatformUserMapper.class.getPackage().getName()));
        bind(PlatformUserLogicImpl.class).in(Scopes.SINGLETON);
        expose(PlatformUserLogicImpl.class);
    }
}
