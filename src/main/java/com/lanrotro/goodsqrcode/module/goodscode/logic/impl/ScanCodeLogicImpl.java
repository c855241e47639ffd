/*
 * Guice-built logic for scan-code log records, with no methods of its own; its persistence
 * behaviour all comes from the inherited MapperDao, which receives the mapper and entity class at
 * construction.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IScanCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IScanCodeLogMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanCodeLogicImpl extends MapperDao<ScanCodeLogEntity> implements IScanCodeLogic{
    protected static final Logger logger = LoggerFactory.getLogger(ScanCodeLogicImpl.class);
    /**
     * Guice fills this field after the constructor runs, separately from the constructor argument.
     */
    @Inject
    IScanCodeLogMapper _daoMapper;
    @Inject
    public  ScanCodeLogicImpl (IScanCodeLogMapper daompper) {
        // The base class receives both the mapper and the entity type.
        super(daompper, ScanCodeLogEntity.class);
    }

}
