package com.lanrotro.goodsqrcode.module.activity.common.logic;

import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityRewardLogEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

/**
 * 活动奖励日志，逻辑接口
 */
public interface IActivityRewardLogLogic extends IEntityLogic<GoodsCodeActivityRewardLogEntity> {}
