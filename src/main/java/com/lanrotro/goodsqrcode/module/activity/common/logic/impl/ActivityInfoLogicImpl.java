/*
 * Reads and writes activity records through the inherited MapperDao, and passes lucky-draw items,
 * reward logs, draw logs, activity users and per-day upload files straight to their own injected
 * mappers. The activity mapper reaches the base class through the constructor, while the other
 * mappers are field-injected, which Guice does after construction. The user and upload-file
 * lookups each fetch at most two matching rows and return the first, or null when nothing matches.
 */
package com.lanrotro.goodsqrcode.module.activity.common.logic.impl;

import com.google.inject.Inject;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.common.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.ActivityUserMapper;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.IActivityInfoMapper;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.IActivityRewardLogMapper;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.IActivityUserUploadFilesMapper;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.ILuckyDrawItemMapper;
import com.lanrotro.goodsqrcode.module.activity.common.mapper.IUserLuckyDrawLogMapper;
import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;
import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;
import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;
import com.lanrotro.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;
import com.lanrotro.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;
import com.lanrotro.webbase.common.mapper.MapperDao;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

public class ActivityInfoLogicImpl extends MapperDao<GoodsCodeActivityInfoEntity> implements IActivityInfoLogic {

	@Inject IActivityInfoMapper _daoMapper;
	@Inject ILuckyDrawItemMapper _luckyDrawMapper;
	@Inject ActivityUserMapper _activityUserMapper;
	@Inject IUserLuckyDrawLogMapper _userLuckDrawLogMapper;
	@Inject IActivityUserUploadFilesMapper _activityUserUploadFilesMpaper;
	@Inject IActivityRewardLogMapper _activityRewardLogMapper;
	/**
	 * Gives the mapper and the entity class to MapperDao, so the inherited operations work on
	 * GoodsCodeActivityInfoEntity rows.
	 */
	@Inject
	public ActivityInfoLogicImpl(IActivityInfoMapper daoMapper) {
		super(daoMapper, GoodsCodeActivityInfoEntity.class);
	}
	@Override
	public ILuckyDrawItemMapper getluckyDrawMapper() {
		return _luckyDrawMapper;
	}
	@Override
	public IActivityRewardLogMapper getRewardLogMapper() {
		return _activityRewardLogMapper;
	}
	@Override
	public LuckDrawItemEntity addLuckyDrawItem(LuckDrawItemEntity item) {
		// Returns the same instance it was given, after the mapper has saved it, not a copy read
		// back.
		_luckyDrawMapper.save(item);
		return item;
	}
	
	@Override
	public void updateLuckyDrawItem(LuckDrawItemEntity item) {
		_luckyDrawMapper.update(item);
	}
	
	@Override
	public List<ActivityRewardLogEntity> getActivityRewardLog(Wheres wheres, Integer startPageNo, Integer pageSize) {
		// Passes the filter and paging values on unchanged, so their meaning is set by the mapper.
		return _activityRewardLogMapper.getWhereEntityList(ActivityRewardLogEntity.class, wheres, startPageNo, pageSize);
	}
	
	@Override
	public ActivityRewardLogEntity getRewardLog(long logId) {
		return _activityRewardLogMapper.get(ActivityRewardLogEntity.class, logId);
	}
	@Override
	public long updateRewardLog(ActivityRewardLogEntity act) {
		// Returns whatever count or value the mapper's update gives back.
		return _activityRewardLogMapper.update(act);
	}
	@Override
	public UserLuckyDrawLogEntity getLuckyDrawLog(long logId) {
		return _userLuckDrawLogMapper.get(UserLuckyDrawLogEntity.class, logId);
	}
	
	@Override
	public ActivityUserEntity getActUserEntity(long actId, long userId) {
		// The strings "activityId" and "weixinUserId" must match the entity's property names, or
		// the filter will not match as intended.
		Wheres wheres = Wheres.where().equal("activityId", actId).equal("weixinUserId", userId);
		// Asks for at most two rows but uses only the first, so when there are duplicates the
		// mapper's row order decides which one comes back.
		List<ActivityUserEntity> list = _activityUserMapper.getWhereEntityList(ActivityUserEntity.class, wheres, 0, 2);
		if(list != null && list.size() >= 1) {
			return list.get(0);
		} else {
			return null;
		}
	}
	@Override
	public ActivityUserUploadFilesEntity getActUserUploadFiles(long actId, long userId, long dayTime) {
		// The timestamp goes through TimeUtils.getBeginOfDay before matching, so stored dayTime
		// values must use that same form.
		Wheres wheres = Wheres.where().equal("activityId", actId).equal("weixinUserId", userId)
				.equal("dayTime", TimeUtils.getBeginOfDay(dayTime));
		List<ActivityUserUploadFilesEntity> list = _activityUserUploadFilesMpaper.getWhereEntityList(
				ActivityUserUploadFilesEntity.class, wheres, 0, 2);
		// A null or empty result gives null, so callers must check for it before use.
		if(list != null && list.size() >= 1) {
			return list.get(0);
		} else {
			return null;
		}
	}
}
