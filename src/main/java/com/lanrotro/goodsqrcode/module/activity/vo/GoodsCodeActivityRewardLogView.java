/*
 * Builds a snapshot of a GoodsActivityRewardLogEntity for JSON output. The constructor copies each
 * column and the id, and only getters are offered, so Jackson writes the fields under the getter
 * names. The values are Strings and boxed numbers, so changing the entity later leaves the view as
 * it was.
 */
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
    /**
     * This field holds the entity's getRewrdTime value under the spelling getRewardTime. Its
     * getter getGetRewardTime is written to JSON as getRewardTime.
     */
    private Long getRewardTime;

    /**
     * The entity must not be null, because the first line already calls a method on it.
     */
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

    public Long getActivityId() {
        return activityId;
    }

    public Long getRewardItemId() {
        return rewardItemId;
    }

    public String getRewardItemName() {
        return rewardItemName;
    }

    public Long getLogId() {
        return logId;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public Integer getIsGive() {
        return isGive;
    }

    public Integer getCount() {
        return count;
    }

    public Long getGetRewardTime() {
        return getRewardTime;
    }
}
