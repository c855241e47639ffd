/*
 * Extends IEntityLogic for GoodsCodeProductEntity with two lookups scoped by organisation id and
 * product code; the cache-named one also takes an int type.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IGoodsCodeProductLogic extends IEntityLogic<GoodsCodeProductEntity> {
    GoodsCodeProductEntity getCode(long orgId, String productCode);

    GoodsCodeProductEntity getProductFromCache(long orgId, int type, String productCode);
}
