/*
 * Holds a plain copy of a reward-log record. The entity constructor pulls ten fields from
 * GoodsCodeActivityRewardLogEntity, and toEntity writes the same ten into a new entity, so
 * converting one way and back keeps each value. Unlike GoodsCodeActivityInfoView, it extends no
 * base class and carries no Jackson annotations.
 */
package com.lanrotro.goodsqrcode.module.activity.common.vo;

import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityRewardLogEntity;

public class GoodsCodeActivityRewardLogView {

	private Long id;
	private Long weixinUserId;			//唯一的用户id
	private Long activityId;		//活动id
	private Long receiveTime;		//领取奖励时间
	private String className;
	private String contentJson;
	private Integer count;			//数量
	private Long senderId;			//发送人
	private Long senderTime;		//发送时间
	private Integer senderType;		//发送方类型

	/**
	 * Lets code build an empty view and fill it through the setters before calling toEntity.
	 */
	public GoodsCodeActivityRewardLogView() {
	}
	
	/**
	 * Throws NullPointerException if entity is null; any null field on the entity stays null here.
	 */
	public GoodsCodeActivityRewardLogView(GoodsCodeActivityRewardLogEntity entity) {
		this.id = entity.getId();
		this.weixinUserId = entity.getWeixinUserId();
		this.activityId = entity.getActivityId();
		this.receiveTime = entity.getReceiveTime();
		this.className = entity.getClassName();
		this.contentJson = entity.getContentJson();
		this.count = entity.getCount();
		this.senderId = entity.getSenderId();
		this.senderTime = entity.getSenderTime();
		this.senderType = entity.getSenderType();
	}
	
	/**
	 * Each call creates a fresh entity, so reassigning its fields afterwards does not change this
	 * view.
	 */
	public GoodsCodeActivityRewardLogEntity toEntity() {
		GoodsCodeActivityRewardLogEntity entity = new GoodsCodeActivityRewardLogEntity();
		entity.setId(id);
		entity.setWeixinUserId(weixinUserId);
		entity.setActivityId(activityId);
		entity.setReceiveTime(receiveTime);
		entity.setClassName(className);
		entity.setContentJson(contentJson);
		entity.setCount(count);
		entity.setSenderId(senderId);
		entity.setSenderTime(senderTime);
		entity.setSenderType(senderType);
		return entity;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getWeixinUserId() {
		return weixinUserId;
	}

	public void setWeixinUserId(Long weixinUserId) {
		this.weixinUserId = weixinUserId;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public Long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getContentJson() {
		return contentJson;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	/**
	 * Null when the count was never set; check before unboxing or doing arithmetic on it.
	 */
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Long getSenderId() {
		return senderId;
	}

	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}

	public Long getSenderTime() {
		return senderTime;
	}

	public void setSenderTime(Long senderTime) {
		this.senderTime = senderTime;
	}

	public Integer getSenderType() {
		return senderType;
	}

	/**
	 * Stored as given, with no check that limits senderType to any particular set of values.
	 */
	public void setSenderType(Integer senderType) {
		this.senderType = senderType;
	}
}
