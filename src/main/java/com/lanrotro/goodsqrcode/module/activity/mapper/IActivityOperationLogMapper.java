/*
 * Exposes only the operations EntityMapper provides, typed here to
 * GoodsActivityOperationLogEntity, with nothing added.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IActivityOperationLogMapper extends EntityMapper<GoodsActivityOperationLogEntity> {
}
