/*
 * Extends the generic IEntityLogic contract for CodeRecycleLogEntity with a single lookup keyed by
 * a code string.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface ICodeRecycleLogLogic extends IEntityLogic<CodeRecycleLogEntity> {
    CodeRecycleLogEntity getCodeRecycleLog(String code);
}
