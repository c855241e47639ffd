/*
 * Binds EntityMapper to GoodsActivityLuckDrawItemEntity and adds no methods, so all its operations
 * come from that base.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IActivityLuckyDrawItemMapper extends EntityMapper<GoodsActivityLuckDrawItemEntity> {
}
