/*
 * Entity logic for activity users, adding a single lookup by activity, user type and user id.
 */
package com.lanrotro.goodsqrcode.module.activity.logic;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityUserEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IActivityUserLogic extends IEntityLogic<GoodsActivityUserEntity> {
    GoodsActivityUserEntity getActivityUser(Long activityId, Integer userType, Long userId);
}
