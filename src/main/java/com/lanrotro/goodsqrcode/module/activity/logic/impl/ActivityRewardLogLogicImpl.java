/*
 * Entity logic for reward log rows that uses only the generic MapperDao operations on the injected
 * mapper.
 */
package com.lanrotro.goodsqrcode.module.activity.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityRewardLogMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

public class ActivityRewardLogLogicImpl extends MapperDao<GoodsActivityRewardLogEntity> implements IActivityRewardLogLogic {

    /**
     * Field-injected mapper alongside the one given to MapperDao; no code here reads it.
     */
    @Inject
    IActivityRewardLogMapper _daoMapper;

    @Inject
    public ActivityRewardLogLogicImpl(IActivityRewardLogMapper mapper) {
        super(mapper, GoodsActivityRewardLogEntity.class);
    }

}
