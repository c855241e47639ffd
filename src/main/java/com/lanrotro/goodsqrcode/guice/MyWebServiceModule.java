/*
 * Builds the application's Guice configuration by installing modules for databases, Redis,
 * scheduling, the web platform, SMS, users, WeChat, WeChat Pay, cloud storage, Quartz and the
 * Netty controllers. It installs this project's two DB modules and scans
 * com.lanrotro.goodsqrcode.module for controllers. Its one direct binding is a Redis-backed
 * weixin4j cache.
 */
package com.lanrotro.goodsqrcode.guice;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.google.inject.AbstractModule;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.comservice.guice.factory.DBModuleFactory;
import com.my.comservice.guice.factory.StaticModuleFactory;
import com.my.comservice.service.schedule.intergration.guice.ScheduleServiceModule;
import com.lanrotro.goodsqrcode.guice.db.MyDBCenterModule;
import com.lanrotro.goodsqrcode.guice.db.MyDBGoodsCodeModule;
import com.lanrotro.walnut.basicservice.guice.BasicModuleFactory;
import com.lanrotro.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.lanrotro.walnut.basicservice.module.wechat.cache.RedisCacheImpl;
import com.lanrotro.webbase.guice.NettyControllerPackagesModule;
import com.lanrotro.webbase.guice.WebBaseServiceFactory;
import com.lanrotro.webbase.guice.db.DBBaseMgrModule;
import com.lanrotro.webbase.guice.db.DBBasePlatformModule;
import com.lanrotro.webbase.guice.quartz.QuartzModule;

/**
 * 服务配置。
 */
public class MyWebServiceModule extends AbstractModule {

    /**
     * Guice gathers the bindings of every installed module before it builds the injector, so
     * install order here only groups related modules. Two conflicting bindings for one key make
     * injector creation fail.
     */
    @Override
    protected void configure() {
        // 配置数据库
        install(DBModuleFactory.BASE_MODULE_DB_XML_CONF);
        install(DBModuleFactory.BASE_MODULE_DAL_SHARD);

        // 配置Redis
        install(StaticModuleFactory.BASIC_MODULE_REDIS_CONF);
        install(StaticModuleFactory.BASIC_MODULE_REDIS_SERVICE);
        // Binds CacheStorager, qualified with @ServiceRedis, to the Redis implementation as an
        // eager singleton. Any failure while constructing it therefore surfaces when the injector
        // is built, not on first use.
        bind(CacheStorager.class).annotatedWith(ServiceRedis.class).to(RedisCacheImpl.class).asEagerSingleton();

        // 配置调度服务
        install(new ScheduleServiceModule());

        // web业务服务平台DB模块
        install(new DBBasePlatformModule());

        install(new DBBaseMgrModule());
        
        // 加载本项目的DB模块
        install(new MyDBGoodsCodeModule());
        
        install(new MyDBCenterModule());

        // Netty--服务-依赖部分
        install(WebBaseServiceFactory.BASIC_MODULE_CORE);
        install(WebBaseServiceFactory.BASIC_MODULE_PLATFORM);

        // 短信服务
        install(BasicModuleFactory.BASIC_MODULE_SMS_CONF);
        install(BasicModuleFactory.BASIC_MODULE_MSG_SERVICE);

        // 用户服务
        install(BasicModuleFactory.BASIC_MODULE_USER_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_USER_DB);

        // 微信服务。
        install(BasicModuleFactory.BASIC_MODULE_WEIXIN_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_WEIXIN_DB);

        // 微信支付
        install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_CONF);
        install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_SERVICE);

        // 云存储服务。
        install(CloudStorageModule.BASIC_MODULE_CLOUDSTORAGE_SERVICE);

        // 服务 Controller加载
        install(new NettyControllerPackagesModule("com.lanrotro.goodsqrcode.module"));
        // 定时任务
        install(new QuartzModule()); 
    }

}
