package com.lanrotro.goodsqrcode.module.activity.common.mapper;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 活动奖励，数据操作
 */
public interface IActivityRewardLogMapper extends EntityMapper<ActivityRewardLogEntity> {}
