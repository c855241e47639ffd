/*
 * Entity logic for lucky draw items, with a Redis-cached read per activity and a way to drop that
 * cache entry.
 */
package com.lanrotro.goodsqrcode.module.activity.logic;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

import java.util.List;

public interface IActivityLuckDrawItemLogic  extends IEntityLogic<GoodsActivityLuckDrawItemEntity> {

    List<GoodsActivityLuckDrawItemEntity> getItemsByActivityIdFromCache(Long activityId);

    /**
     * Removes the cached item set so that the next cached read loads it again from the database.
     */
    void deleteFromCache(Long activityId);
}
