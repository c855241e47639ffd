/*
 * Runs an Ice server that publishes two servants on one object adapter and then blocks until the
 * communicator shuts down. The first servant is exposed as "silasGoodsCodeEntity" and the second
 * as "silasGoodsCodeTestEntity". Both sit on an adapter whose endpoints come from the string given
 * to the constructor. A volatile flag lets other threads see when the adapter is active.
 */
package com.lanrotro.goodsqrcode.service.zeroc;

import com.zeroc.Ice.Application;
import com.zeroc.Ice.Identity;
import com.zeroc.Ice.ObjectAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceService extends Application {

	private static final Logger logger = LoggerFactory.getLogger(ZerocIceService.class);
	private com.zeroc.Ice.Object _goodsRPCService = null;
	private com.zeroc.Ice.Object _factory         = null;
	/**
	 * It is volatile so a thread polling isZerocRun sees the write made on the thread blocked in
	 * run.
	 */
	private volatile boolean zerocIsRun = false;
    private String locator;
	public ZerocIceService(com.zeroc.Ice.Object goodsRPCService,com.zeroc.Ice.Object factory,String locator) {
		super();
		_goodsRPCService = goodsRPCService;
	    _factory = factory;
	    this.locator = locator;
	}

	@Override
	public int run(String[] args) {
	
        // The locator string is used as the adapter's endpoint specification, not as an Ice
        // locator proxy.
        ObjectAdapter adapter = communicator().createObjectAdapterWithEndpoints("silasGoodsCodeAdapter", locator);
        Identity entityId = communicator().stringToIdentity("silasGoodsCodeEntity");
        
        adapter.add(_goodsRPCService, entityId);
        
        Identity testEntityId = communicator().stringToIdentity("silasGoodsCodeTestEntity");
        
        adapter.add(_factory, testEntityId);
      
        adapter.activate();
        
        // This is set only after activate, so true means both identities can accept calls.
        zerocIsRun  = true;
        logger.info("Zeroc ice demo center Serivce Starting");
        // This blocks the calling thread until shutdown, so run returns 0 only then.
        communicator().waitForShutdown();
        
        return 0;
	}

	public boolean isZerocRun() {
		return zerocIsRun;
	}


}
