package com.lanrotro.goodsqrcode.module.activity.common.mapper;

import com.lanrotro.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 抽奖项目，数据操作
 */
public interface ILuckyDrawItemMapper extends EntityMapper<LuckDrawItemEntity> {}
