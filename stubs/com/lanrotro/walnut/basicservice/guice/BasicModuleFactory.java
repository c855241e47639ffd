/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): the basic service modules.
 * USER_SERVICE binds IWeixinUserService; USER_DB holds its MyBatis pieces (tables t_weixin_user, t_weixin_user_token, on
 * the database of mysql/db-center.properties) privately and exposes the implementation. WEIXIN_SERVICE binds IWechatLogic
 * (the WeChat stand-in), WECHATPAY_SERVICE the pay stand-in. SMS_CONF, MSG_SERVICE, WEIXIN_DB and WECHATPAY_CONF bind
 * nothing: the project uses no SMS or message service, and the stand-ins need no account configuration.
 */
package com.lanrotro.walnut.basicservice.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.PrivateModule;
import com.google.inject.Scopes;
import com.lanrotro.walnut.basicservice.module.user.mapper.IWeixinUserInfoMapper;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;
import com.lanrotro.walnut.basicservice.module.user.service.impl.WeixinUserServiceImpl;
import com.lanrotro.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.lanrotro.walnut.basicservice.module.wechat.logic.impl.WechatLogicImpl;
import com.lanrotro.walnut.basicservice.module.wechat.pay.IWechatPayService;
import com.lanrotro.walnut.basicservice.module.wechat.pay.impl.WechatPayServiceImpl;
import com.lanrotro.webbase.guice.db.CenterDBMyBatisModule;

public class BasicModuleFactory {

    public static final Module BASIC_MODULE_SMS_CONF = new AbstractModule() {
    };

    public static final Module BASIC_MODULE_MSG_SERVICE = new AbstractModule() {
    };

    public static final Module BASIC_MODULE_USER_SERVICE = new AbstractModule() {
        @Override
        protected void configure() {
            bind(IWeixinUserService.class).to(WeixinUserServiceImpl.class);
        }
    };

    public static final Module BASIC_MODULE_USER_DB = new PrivateModule() {
        @Override
        protected void configure() {
            install(new CenterDBMyBatisModule(IWeixinUserInfoMapper.class.getPackage().getName()));
            bind(WeixinUserServiceImpl.class).in(Scopes.SINGLETON);
            expose(WeixinUserServiceImpl.class);
        }
    };

    public static final Module BASIC_MODULE_WEIXIN_SERVICE = new AbstractModule() {
        @Override
        protected void configure() {
            bind(IWechatLogic.class).to(WechatLogicImpl.class).in(Scopes.SINGLETON);
        }
    };

    public static final Module BASIC_MODULE_WEIXIN_DB = new AbstractModule() {
    };

    public static final Module BASIC_MODULE_WECHATPAY_CONF = new AbstractModule() {
    };

    public static final Module BASIC_MODULE_WECHATPAY_SERVICE = new AbstractModule() {
        @Override
        protected void configure() {
            bind(IWechatPayService.class).to(WechatPayServiceImpl.class).in(Scopes.SINGLETON);
        }
    };

    private BasicModuleFactory() {
    }
}
