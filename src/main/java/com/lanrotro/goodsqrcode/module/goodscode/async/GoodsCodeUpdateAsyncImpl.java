/*
 * Defers the update of one goods-code entity as an async task. It holds the entity and the logic,
 * and doIo passes the entity to the logic's update.
 */
package com.lanrotro.goodsqrcode.module.goodscode.async;

import com.my.mycommon.async.AbstractBindTaskOper;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeUpdateAsyncImpl extends AbstractBindTaskOper {
     protected final static Logger logger=LoggerFactory.getLogger(GoodsCodeUpdateAsyncImpl.class);
     IGoodsCodeLogic _goodscodeLoigc;
     GoodsCodeEntity _goodsCodeEntity;
     public GoodsCodeUpdateAsyncImpl(GoodsCodeEntity goodsCode, IGoodsCodeLogic service){
         _goodsCodeEntity=goodsCode;
         _goodscodeLoigc=service;
     }
     @Override
     public String getBindTaskID() {
           // The entity's own code is the bind ID, so every task for the same code shares one ID.
           return _goodsCodeEntity.getCode();
     }

     @Override
     public int doIo() {
         // A failed update is only logged; doIo returns 0 either way, so callers get no error
         // signal.
         try {
             _goodscodeLoigc.update(_goodsCodeEntity);
         } catch (Exception e) {
             logger.error(e.getMessage(),e);
         }
         return 0;
     }
}
