/*
 * Entity logic for reward log rows; it declares nothing beyond the generic IEntityLogic
 * operations.
 */
package com.lanrotro.goodsqrcode.module.activity.logic;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IActivityRewardLogLogic extends IEntityLogic<GoodsActivityRewardLogEntity> {
}
