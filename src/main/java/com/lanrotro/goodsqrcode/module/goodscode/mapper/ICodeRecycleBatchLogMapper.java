package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 回收码批量记录Mapper
 */
public interface ICodeRecycleBatchLogMapper extends EntityMapper<CodeRecycleBatchLogEntity> {

}
