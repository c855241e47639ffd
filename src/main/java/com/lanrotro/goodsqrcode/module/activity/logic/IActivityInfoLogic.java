/*
 * Entity logic for goods activity info, adding a lookup of the online activity by product class
 * id.
 */
package com.lanrotro.goodsqrcode.module.activity.logic;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IActivityInfoLogic extends IEntityLogic<GoodsActivityInfoEntity> {

    GoodsActivityInfoEntity getOnlineActivityByProductClass(Long productClassId);
}
