package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 商品class Mapper
 */
public interface IGoodsClassMapper extends EntityMapper<GoodsClassEntity> {

}
