/*
 * Stores one prize entry of an activity's lucky draw in t_goodscode_activity_luckdraw_item. The
 * item links to its activity only through the activityId number, not through a JPA relationship.
 * As in the other entities, the mapping sits on the getters and each setter only assigns. Amount,
 * count, weight and type fields are boxed Integers, so unset values stay null and any arithmetic
 * on them must deal with that first.
 */
package com.lanrotro.goodsqrcode.module.activity.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 活动抽奖项
 */
@Entity
@Table(name = "t_goodscode_activity_luckdraw_item")
public class GoodsActivityLuckDrawItemEntity extends AutoIdEntity {

    /**
     * activityId is a plain id value, so loading an item never loads its activity. JPA also cannot
     * cascade any change from the activity to its items.
     */
    private Long activityId;

    /**
     * 见 GoodsActItemTypeEnum
     */
    private Integer itemType;

    private String itemName;

    /**
     * 金额(分)
     */
    private Integer money;

    private Integer maxMoney;

    private Integer isRandom;

    private String senderName;

    private String wishing;

    private String couponUrl;

    private Integer sendPolicy;

    private Integer itemCount;

    /**
     * 中奖权重
     */
    private Integer probability;

    /**
     * 见 GoodsRewardSendEnum
     */
    private Integer rewardSendType;

    @Column(name = "activity_id")
    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    @Column(name = "item_type")
    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    /**
     * itemName holds at most 128 characters. senderName allows 64 and wishing and couponUrl allow
     * 255.
     */
    @Column(name = "item_name", length = 128)
    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * The amount is kept in fen, so 1 yuan is stored as 100. Because it is an Integer, the largest
     * amount it can hold is 2,147,483,647 fen.
     */
    @Column(name = "money")
    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    @Column(name = "max_money")
    public Integer getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(Integer maxMoney) {
        this.maxMoney = maxMoney;
    }

    @Column(name = "is_random")
    public Integer getIsRandom() {
        return isRandom;
    }

    public void setIsRandom(Integer isRandom) {
        this.isRandom = isRandom;
    }

    @Column(name = "sender_name", length = 64)
    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Column(name = "wishing", length = 255)
    public String getWishing() {
        return wishing;
    }

    public void setWishing(String wishing) {
        this.wishing = wishing;
    }

    @Column(name = "coupon_url", length = 255)
    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    @Column(name = "send_policy")
    public Integer getSendPolicy() {
        return sendPolicy;
    }

    public void setSendPolicy(Integer sendPolicy) {
        this.sendPolicy = sendPolicy;
    }

    /**
     * itemCount is only stored and returned here. Nothing in this class lowers it when a prize is
     * drawn.
     */
    @Column(name = "item_count")
    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    @Column(name = "probability")
    public Integer getProbability() {
        return probability;
    }

    public void setProbability(Integer probability) {
        this.probability = probability;
    }

    @Column(name = "reward_send_type")
    public Integer getRewardSendType() {
        return rewardSendType;
    }

    public void setRewardSendType(Integer rewardSendType) {
        this.rewardSendType = rewardSendType;
    }
}
