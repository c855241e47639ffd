/*
 * Finds the newest recycle log for one goods code by filtering on goodsCode, ordering by doTime
 * descending and keeping the first row. The query goes through the injected mapper field, and
 * empty input, no match and any failure all yield null.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.ICodeRecycleLogMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeRecycleLogLogicImpl extends MapperDao<CodeRecycleLogEntity>
		implements ICodeRecycleLogLogic {
	protected final static Logger logger = LoggerFactory
			.getLogger(CodeRecycleLogLogicImpl.class);
	@Inject
	ICodeRecycleLogMapper _daoMapper;

	@Inject
	public CodeRecycleLogLogicImpl(ICodeRecycleLogMapper daompper) {
		super(daompper, CodeRecycleLogEntity.class);
	}

	// 回收日志
	@Override
	public CodeRecycleLogEntity getCodeRecycleLog(String goodsCode) {
		try {
			// A null or empty code returns null before any query is run.
			if (StringUtils.isEmpty(goodsCode)) {
				return null;
			}

			Wheres wheres = Wheres.where().equal("goodsCode", goodsCode).orderDesc("doTime");
			// The arguments 0 and 3 bound the rows fetched; only the first, the latest by doTime,
			// is used.
			List<CodeRecycleLogEntity> logList = _daoMapper.getWhereEntityList(CodeRecycleLogEntity.class, wheres, 0, 3);

			if(logList==null||logList.size()<1){
				return null;
			}

			return logList.get(0);
			
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so callers cannot tell a failure from a missing
			// log.
			logger.error(e.getMessage(), e);
			return null;
		}
	}

}
