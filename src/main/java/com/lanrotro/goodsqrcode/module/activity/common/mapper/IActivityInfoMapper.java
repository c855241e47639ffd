package com.lanrotro.goodsqrcode.module.activity.common.mapper;

import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityInfoEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 活动，数据操作
 */
public interface IActivityInfoMapper extends EntityMapper<GoodsCodeActivityInfoEntity> {}
