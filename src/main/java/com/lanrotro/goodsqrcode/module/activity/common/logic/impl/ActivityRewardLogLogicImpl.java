/*
 * Guice-built data-access logic for GoodsCodeActivityRewardLogEntity that passes an injected
 * IActivityRewardLogMapper to MapperDao and adds no methods of its own.
 */
package com.lanrotro.goodsqrcode.module.activity.common.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.common.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.IActivityRewardLogMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

public class ActivityRewardLogLogicImpl extends MapperDao<GoodsCodeActivityRewardLogEntity> implements IActivityRewardLogLogic {

	/**
	 * Guice fills this by field injection only after the constructor has run, so it is still null
	 * while super(...) executes.
	 */
	@Inject IActivityRewardLogMapper _daoMapper;
	@Inject
	public ActivityRewardLogLogicImpl(IActivityRewardLogMapper daoMapper) {
		// The entity class is passed explicitly because the generic type argument is erased at
		// runtime.
		super(daoMapper, GoodsCodeActivityRewardLogEntity.class);
	}
}
