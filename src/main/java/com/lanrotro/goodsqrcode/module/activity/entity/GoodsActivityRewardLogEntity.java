/*
 * Stores one prize won in an activity in t_goodscode_activity_reward_log. It ties together the
 * activity, the prize item, the draw's operation-log row and the user, all by plain id values. The
 * prize name is stored in its own column, so listing rewards needs no join to the item table.
 * GoodsCodeActivityRewardLogView copies every column, plus the id, for output.
 */
package com.lanrotro.goodsqrcode.module.activity.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 活动中奖记录
 */
@Entity
@Table(name = "t_goodscode_activity_reward_log")
public class GoodsActivityRewardLogEntity extends AutoIdEntity {

    private Long activityId;

    /**
     * rewardItemId refers to a GoodsActivityLuckDrawItemEntity id, and rewardItemName holds up to
     * 128 characters.
     */
    private Long rewardItemId;

    private String rewardItemName;

    /**
     * 抽奖操作记录id
     */
    private Long logId;

    private Long userId;

    private Integer userType;

    private Long receiveTime;

    /**
     * 是否已发放
     */
    private Integer isGive;

    private Integer count;

    /**
     * 领奖时间 (属性名沿用调用方的拼写 getRewrdTime)
     */
    private Long getRewrdTime;

    @Column(name = "activity_id")
    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    @Column(name = "reward_item_id")
    public Long getRewardItemId() {
        return rewardItemId;
    }

    public void setRewardItemId(Long rewardItemId) {
        this.rewardItemId = rewardItemId;
    }

    @Column(name = "reward_item_name", length = 128)
    public String getRewardItemName() {
        return rewardItemName;
    }

    public void setRewardItemName(String rewardItemName) {
        this.rewardItemName = rewardItemName;
    }

    @Column(name = "log_id")
    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

    @Column(name = "user_id")
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column(name = "user_type")
    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    @Column(name = "receive_time")
    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * isGive is an Integer flag. A row saved without a value reads back as null, which is neither
     * given nor not given, so test for null before comparing.
     */
    @Column(name = "is_give")
    public Integer getIsGive() {
        return isGive;
    }

    public void setIsGive(Integer isGive) {
        this.isGive = isGive;
    }

    @Column(name = "count")
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * JPA takes the property name from the getter getGetRewrdTime, which gives getRewrdTime, while
     * the column is get_reward_time. JPQL queries must use getRewrdTime and native SQL must use
     * get_reward_time.
     */
    @Column(name = "get_reward_time")
    public Long getGetRewrdTime() {
        return getRewrdTime;
    }

    public void setGetRewrdTime(Long getRewrdTime) {
        this.getRewrdTime = getRewrdTime;
    }
}
