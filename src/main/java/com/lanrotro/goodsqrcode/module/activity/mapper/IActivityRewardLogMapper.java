/*
 * Declares nothing itself; its whole contract is EntityMapper specialised for
 * GoodsActivityRewardLogEntity records.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IActivityRewardLogMapper extends EntityMapper<GoodsActivityRewardLogEntity> {
}
