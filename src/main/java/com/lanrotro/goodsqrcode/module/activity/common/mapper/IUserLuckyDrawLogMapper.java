package com.lanrotro.goodsqrcode.module.activity.common.mapper;

import com.lanrotro.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 抽奖日志，数据操作
 */
public interface IUserLuckyDrawLogMapper extends EntityMapper<UserLuckyDrawLogEntity> {}
