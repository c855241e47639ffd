/*
 * Declares the logic contract for activity info. Besides the generic entity operations that
 * IEntityLogic provides for GoodsCodeActivityInfoEntity, it hands out the lucky-draw item mapper
 * and the reward-log mapper directly. It also adds lookups keyed by a log id, or by activity id
 * and user id.
 */
package com.lanrotro.goodsqrcode.module.activity.common.logic;

import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.IActivityRewardLogMapper;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.ILuckyDrawItemMapper;
import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;
import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;
import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;
import com.lanrotro.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;
import com.lanrotro.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

/**
 * 活动信息，逻辑接口
 */
public interface IActivityInfoLogic extends IEntityLogic<GoodsCodeActivityInfoEntity> {
	public ILuckyDrawItemMapper getluckyDrawMapper();
	
	public IActivityRewardLogMapper getRewardLogMapper();
	
	public LuckDrawItemEntity addLuckyDrawItem(LuckDrawItemEntity item);
	
	public void updateLuckyDrawItem(LuckDrawItemEntity item);
	
	/**
	 * Takes its filter as a Wheres condition set and its paging as two boxed Integer values,
	 * startPageNo and pageSize, rather than as an entity id.
	 */
	public List<ActivityRewardLogEntity> getActivityRewardLog(Wheres wheres,Integer startPageNo,Integer pageSize);
	
	public UserLuckyDrawLogEntity getLuckyDrawLog(long logId);
	
	public ActivityRewardLogEntity getRewardLog(long logId);
	
	/**
	 * Unlike updateLuckyDrawItem, this reports a long result instead of returning void.
	 */
	public long updateRewardLog(ActivityRewardLogEntity act);
	
	public ActivityUserEntity getActUserEntity(long actId,long userId);
	
	/**
	 * Keyed by three values together: activity id, user id and dayTime.
	 */
	public ActivityUserUploadFilesEntity getActUserUploadFiles(long actId,long userId,long dayTime);
}
