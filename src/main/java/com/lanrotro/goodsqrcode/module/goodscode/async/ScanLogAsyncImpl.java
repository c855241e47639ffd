/*
 * Async task that keeps a goods-code service reference. Its doIo makes no call and returns 0.
 */
package com.lanrotro.goodsqrcode.module.goodscode.async;

import com.my.mycommon.async.AbstractBindTaskOper;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanLogAsyncImpl extends AbstractBindTaskOper {
    protected static final Logger logger = LoggerFactory.getLogger(ScanLogAsyncImpl.class);

    IGoodsCodeService _goodscodeService;

    public ScanLogAsyncImpl(IGoodsCodeService service) {
        _goodscodeService = service;
    }

    @Override
    public String getBindTaskID() {
        // Returns the same empty string as its bind ID for every instance.
        return "";
    }

    @Override
    public int doIo() {
        return 0;
    }
}
