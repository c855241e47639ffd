/*
 * Binds the generic IEntityLogic contract to CodeExpressInfoLogEntity and adds no operations of
 * its own.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeExpressInfoLogEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface ICodeExpressInfoLogic extends IEntityLogic<CodeExpressInfoLogEntity> {
}
