/*
 * Gives the express-info log entity its data access by handing the injected mapper and the entity
 * class to the generic MapperDao base; this class adds no queries of its own.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeExpressInfoLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeExpressInfoLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.ICodeExpressInfoMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeExpressInfoLogicImpl extends MapperDao<CodeExpressInfoLogEntity>
		implements ICodeExpressInfoLogic {
	protected final static Logger logger = LoggerFactory
			.getLogger(CodeExpressInfoLogicImpl.class);
	/**
	 * Guice fills this field as well, apart from the mapper passed to the base constructor.
	 */
	@Inject
	ICodeExpressInfoMapper _daoMapper;

	@Inject
	public CodeExpressInfoLogicImpl(ICodeExpressInfoMapper daompper) {
		super(daompper, CodeExpressInfoLogEntity.class);
	}

}
