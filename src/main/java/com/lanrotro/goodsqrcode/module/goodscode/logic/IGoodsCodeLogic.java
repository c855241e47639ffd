/*
 * Extends IEntityLogic for GoodsCodeEntity with lookups by code string, an update returning a
 * long, an asynchronous update and a deletion by code.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IGoodsCodeLogic extends IEntityLogic<GoodsCodeEntity> {
    GoodsCodeEntity getCode(String code);

    GoodsCodeEntity getCodeFromDb(String code);

    @Override
    long update(GoodsCodeEntity goodsCodeEntity);

    void updateAsync(GoodsCodeEntity goodsCodeEntity);

    void deleteFromCache(String code);
}
