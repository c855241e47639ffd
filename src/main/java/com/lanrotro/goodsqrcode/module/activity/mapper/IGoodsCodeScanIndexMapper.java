/*
 * Gives GoodsCodeScanIndexEntity the inherited EntityMapper operations and nothing more, since no
 * queries are declared here.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsCodeScanIndexEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IGoodsCodeScanIndexMapper extends EntityMapper<GoodsCodeScanIndexEntity> {
}
