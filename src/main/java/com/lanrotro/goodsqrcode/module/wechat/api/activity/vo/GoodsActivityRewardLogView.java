/*
 * Read-only JSON view of a GoodsActivityRewardLogEntity that copies nine values in its one
 * constructor and exposes them through getters. It has no setters and no no-argument constructor,
 * so Jackson can write it out but cannot create it from JSON. Unlike the goodscode views it does
 * not extend BaseVO, so it carries no orgId or orgType.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.activity.vo;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 抽奖结果View (H5), 领奖时回传 id 与 logId
 */
public class GoodsActivityRewardLogView {

    private Long id;
    private Long activityId;
    private Long rewardItemId;
    private String rewardItemName;
    private Long logId;
    private Long receiveTime;
    private Integer isGive;
    private Integer count;
    private Long getRewardTime;

    @JsonIgnore
    public GoodsActivityRewardLogView(GoodsActivityRewardLogEntity entity) {
        this.id = entity.getId();
        this.activityId = entity.getActivityId();
        this.rewardItemId = entity.getRewardItemId();
        this.rewardItemName = entity.getRewardItemName();
        this.logId = entity.getLogId();
        this.receiveTime = entity.getReceiveTime();
        this.isGive = entity.getIsGive();
        this.count = entity.getCount();
        // The entity getter is spelt getGetRewrdTime. The value lands in getRewardTime, which the
        // getter getGetRewardTime exposes to Jackson as the property getRewardTime.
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
