/*
 * Binds the generic EntityMapper to GoodsActivityInfoEntity and adds no methods of its own.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IActivityInfoMapper extends EntityMapper<GoodsActivityInfoEntity> {
}
