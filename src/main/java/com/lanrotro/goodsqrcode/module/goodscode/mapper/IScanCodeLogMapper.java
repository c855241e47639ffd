package com.lanrotro.goodsqrcode.module.goodscode.mapper;

import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 扫码日志记录
 */
public interface IScanCodeLogMapper extends EntityMapper<ScanCodeLogEntity> {

}
