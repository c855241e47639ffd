/*
 * Binds this service's logic and service interfaces to their implementation classes through the
 * bindService helper inherited from ServiceModule. The bindings cover three groups: the activity
 * layer, the goods-code layer, and shared library types for logging, QR codes and agent info. The
 * module also asks Guice for static injection into BootstrapInit.StageInit. That static injection
 * is what registers the permission initialisation step, so without this module that step never
 * runs.
 */
package com.lanrotro.goodsqrcode.guice;

import com.my.mycommon.service.ServiceModule;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityLuckDrawItemLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityOperationLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityUserLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IGoodsCodeScanIndexLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityInfoLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityLuckDrawItemLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityOperationLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityRewardLogLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityUserLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.GoodsCodeScanIndexLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.service.IGoodsActivityService;
import com.lanrotro.goodsqrcode.module.activity.service.impl.GoodsActivityServiceImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeExpressInfoLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IScanCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeExpressInfoLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeRecycleBatchLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeRecycleLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsClassLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeBatchLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeProductLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.ScanCodeLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.goodsqrcode.module.goodscode.service.impl.GoodsCodeServiceImpl;
import com.lanrotro.walnut.basicservice.module.qr.IQRCodeService;
import com.lanrotro.walnut.basicservice.module.qr.impl.QRCodeServiceImpl;
import com.lanrotro.webbase.module.org.agent.logic.IAgentInfoLogic;
import com.lanrotro.webbase.module.org.agent.logic.impl.AgentInfoLogicImpl;
import com.lanrotro.webbase.module.platform.log.logic.IDoLogLogic;
import com.lanrotro.webbase.module.platform.log.logic.impl.DoLogLogicImpl;

/**
 * 业务逻辑与服务的接口实现绑定。
 */
public class AppServiceModule extends ServiceModule {

    /**
     * Each call pairs an interface with an implementation by class literal, so every injection
     * point that asks for the interface receives that implementation. Adding a logic or service
     * class means adding its interface, its implementation and one line here. Renaming either
     * class requires updating the matching line.
     */
    @Override
    protected void configure() {

    	bindService(IDoLogLogic.class, DoLogLogicImpl.class);
    	
    	bindService(IActivityInfoLogic.class,ActivityInfoLogicImpl.class);
    	
    	bindService(IActivityRewardLogLogic.class,ActivityRewardLogLogicImpl.class);
    	
    	// The implementation class name lacks the word "Log" that the interface name has. Binding
    	// goes purely by the class literals, so the names do not have to match.
    	bindService(IActivityOperationLogLogic.class,ActivityOperationLogicImpl.class);
    	
    	bindService(IActivityUserLogic.class,ActivityUserLogicImpl.class);
    	
    	bindService(IActivityLuckDrawItemLogic.class,ActivityLuckDrawItemLogicImpl.class);
    	
    	// A service-level binding, as is IGoodsCodeService further down. Their implementations can
    	// inject the logic interfaces bound in this module.
    	bindService(IGoodsActivityService.class,GoodsActivityServiceImpl.class);
    	
    	// Binds a type from the shared walnut basic-service library, not from this project, so its
    	// implementation comes from that library.
    	bindService(IQRCodeService.class,QRCodeServiceImpl.class);    	
    	
    	bindService(IGoodsCodeLogic.class,GoodsCodeLogicImpl.class);
    	
    	bindService(IGoodsCodeProductLogic.class,GoodsCodeProductLogicImpl.class);
    	
    	bindService(ICodeRecycleLogLogic.class,CodeRecycleLogLogicImpl.class);
    	
    	bindService(ICodeExpressInfoLogic.class,CodeExpressInfoLogicImpl.class);
    	
    	bindService(IScanCodeLogic.class,ScanCodeLogicImpl.class);
    	
    	bindService(IGoodsCodeBatchLogLogic.class,GoodsCodeBatchLogLogicImpl.class);
    	
    	bindService(IGoodsCodeService.class,GoodsCodeServiceImpl.class);
    	
    	bindService(IGoodsClassLogic.class,GoodsClassLogicImpl.class);
    	
    	bindService(ICodeRecycleBatchLogLogic.class,CodeRecycleBatchLogLogicImpl.class);
    	
    	bindService(IGoodsCodeScanIndexLogic.class,GoodsCodeScanIndexLogicImpl.class);
    	
    	// The agent-info logic also comes from the shared webbase library, like the log logic
    	// bound at the top.
    	bindService(IAgentInfoLogic.class,AgentInfoLogicImpl.class);

    	// At injector creation, Guice injects the static members of StageInit by calling its
    	// @Inject static method serviceInit. If this call is removed, that method is never invoked
    	// and the permission task is never registered.
    	requestStaticInjection(BootstrapInit.StageInit.class);
    }
}
