package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 码批量记录Mapper
 */
public interface IGoodsCodeBatchLogMapper extends EntityMapper<GoodsCodeBatchLogEntity> {

}
