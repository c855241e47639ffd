package com.lanrotro.goodsqrcode.module.activity.vo;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 活动中奖记录View
 */
public class GoodsCodeActivityRewardLogView {

    private Long id;
    private Long activityId;
    private Long rewardItemId;
    private String rewardItemName;
    private Long logId;
    private Long userId;
    private Integer userType;
    private Long receiveTime;
    private Integer isGive;
    private Integer count;
    private Long getRewardTime;

    public GoodsCodeActivityRewardLogView() {
    }

    @JsonIgnore
    public GoodsCodeActivityRewardLogView(GoodsActivityRewardLogEntity entity) {
        this.id = entity.getId();
        this.activityId = entity.getActivityId();
        this.rewardItemId = entity.getRewardItemId();
        this.rewardItemName = entity.getRewardItemName();
        this.logId = entity.getLogId();
        this.userId = entity.getUserId();
        this.userType = entity.getUserType();
        this.receiveTime = entity.getReceiveTime();
        this.isGive = entity.getIsGive();
        this.count = entity.getCount();
        this.getRewardTime = entity.getGetRewrdTime();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getRewardItemId() {
        return rewardItemId;
    }

    public void setRewardItemId(Long rewardItemId) {
        this.rewardItemId = rewardItemId;
    }

    public String getRewardItemName() {
        return rewardItemName;
    }

    public void setRewardItemName(String rewardItemName) {
        this.rewardItemName = rewardItemName;
    }

    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Integer getIsGive() {
        return isGive;
    }

    public void setIsGive(Integer isGive) {
        this.isGive = isGive;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getGetRewardTime() {
        return getRewardTime;
    }

    public void setGetRewardTime(Long getRewardTime) {
        this.getRewardTime = getRewardTime;
    }
}
