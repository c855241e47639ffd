package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 回收码记录Mapper
 */
public interface ICodeRecycleLogMapper extends EntityMapper<CodeRecycleLogEntity> {

}
