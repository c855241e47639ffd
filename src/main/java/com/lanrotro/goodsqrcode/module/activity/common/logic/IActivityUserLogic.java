package com.lanrotro.goodsqrcode.module.activity.common.logic;

import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityUserEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

/**
 * 活动用户，逻辑接口
 */
public interface IActivityUserLogic extends IEntityLogic<GoodsCodeActivityUserEntity> {}
