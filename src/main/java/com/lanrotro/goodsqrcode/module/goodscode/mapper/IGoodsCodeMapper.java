package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 码管理Mapper
 */
public interface IGoodsCodeMapper extends EntityMapper<GoodsCodeEntity> {

}
