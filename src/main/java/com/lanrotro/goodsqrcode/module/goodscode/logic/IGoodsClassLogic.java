/*
 * Extends IEntityLogic for GoodsClassEntity with two separate lookups that take the same Long id:
 * a plain one and one named for a cache.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IGoodsClassLogic extends IEntityLogic<GoodsClassEntity> {
    GoodsClassEntity getGoodsClass(Long id);

    GoodsClassEntity getGoodsClassFromCache(Long id);
}
