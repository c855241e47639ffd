package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeExpressInfoLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 码快递信息记录Mapper
 */
public interface ICodeExpressInfoMapper extends EntityMapper<CodeExpressInfoLogEntity> {

}
