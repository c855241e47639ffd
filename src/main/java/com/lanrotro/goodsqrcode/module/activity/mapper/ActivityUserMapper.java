/*
 * Declares no methods of its own; everything it offers comes from EntityMapper, bound to
 * GoodsActivityUserEntity.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityUserEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface ActivityUserMapper extends EntityMapper<GoodsActivityUserEntity> {
}
