/*
 * Singleton that holds three injected services and starts them from init() in a fixed order: the
 * global service, then the recycle batch log logic, then the WeChat logic.
 */
package com.lanrotro.goodsqrcode.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleBatchLogLogic;
import com.lanrotro.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.lanrotro.webbase.service.common.IGlobalService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class MyAppService {
	 protected final static Logger logger = LoggerFactory.getLogger(MyAppService.class);
    
	 @Inject IGlobalService							_globalService;
	 @Inject ICodeRecycleBatchLogLogic              _codeRecycleBatchLogic;
	 @Inject IWechatLogic                           _wechatLoigc;
	 /**
	  * If one init throws, the remaining ones are skipped and the exception propagates to the
	  * caller.
	  */
	 public void init() throws Exception {
		 _globalService.init();
		 _codeRecycleBatchLogic.init();
		 _wechatLoigc.init();
	 }
     
}
