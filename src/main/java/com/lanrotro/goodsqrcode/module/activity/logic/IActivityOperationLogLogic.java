/*
 * Declares, on top of the generic entity logic, a lookup of one operation log by user id, user
 * type, activity id and operation type, and a method that adds an operation log.
 */
package com.lanrotro.goodsqrcode.module.activity.logic;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IActivityOperationLogLogic extends IEntityLogic<GoodsActivityOperationLogEntity> {
    GoodsActivityOperationLogEntity getLastOperationLog(Long userId, Integer userType, Long activityId, Integer operType);

    void addOperationLog(GoodsActivityOperationLogEntity operationLog);
}
