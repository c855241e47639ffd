package com.lanrotro.goodsqrcode.module.activity.common.mapper;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 活动用户，数据操作
 */
public interface ActivityUserMapper extends EntityMapper<ActivityUserEntity> {}
