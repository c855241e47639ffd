/*
 * Guice-built data-access logic for GoodsCodeActivityUserEntity that passes an injected
 * ActivityUserMapper to MapperDao and adds no methods of its own.
 */
package com.lanrotro.goodsqrcode.module.activity.common.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityUserEntity;
import com.lanrotro.goodsqrcode.module.activity.common.logic.IActivityUserLogic;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.ActivityUserMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

public class ActivityUserLogicImpl extends MapperDao<GoodsCodeActivityUserEntity> implements IActivityUserLogic {

	/**
	 * Guice fills this by field injection after construction, so it is null during the
	 * constructor.
	 */
	@Inject ActivityUserMapper _daoMapper;
	@Inject
	public ActivityUserLogicImpl(ActivityUserMapper daoMapper) {
		// The class object is passed because the generic type argument is erased at runtime.
		super(daoMapper, GoodsCodeActivityUserEntity.class);
	}
}
