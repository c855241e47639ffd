package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 码商品Mapper
 */
public interface IGoodsCodeProductMapper extends EntityMapper<GoodsCodeProductEntity> {

}
