/*
 * Entity logic for goods code scan index rows, adding a lookup by product class id.
 */
package com.lanrotro.goodsqrcode.module.activity.logic;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsCodeScanIndexEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IGoodsCodeScanIndexLogic extends IEntityLogic<GoodsCodeScanIndexEntity> {
    /**
     * The parameter is a primitive long, so a caller passing a null Long fails with an unboxing
     * NullPointerException.
     */
    GoodsCodeScanIndexEntity getProductClassScanIndex(long productClassId);
}
