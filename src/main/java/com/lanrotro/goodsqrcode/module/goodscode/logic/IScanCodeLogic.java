/*
 * Binds IEntityLogic to ScanCodeLogEntity and declares nothing beyond the inherited operations.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IScanCodeLogic extends IEntityLogic<ScanCodeLogEntity> {
}
