/*
 * Holds one luck-draw item for the web layer and converts it to and from
 * GoodsActivityLuckDrawItemEntity. The entity-taking constructor reads thirteen values from an
 * entity, and toEntity writes the same thirteen into a new entity, so an entity turned into a view
 * and back keeps all of them. The no-argument constructor and the public setters let a JSON binder
 * fill the view instead. The converting members carry @JsonIgnore so Jackson leaves them alone.
 * Nothing is validated or defaulted on either path.
 */
package com.lanrotro.goodsqrcode.module.activity.vo;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.webbase.module.common.view.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * The thirteen fields mirror the entity's item fields one to one, so a field added here needs a
 * line in both converters or it is lost on the way through.
 */
public class GoodsActivityLuckDrawItemView extends BaseVO {
	private Long activityId;
	private Integer itemType;
    private String itemName;
    /**
     * Every number is a boxed type, so an unset money, maxMoney or other numeric value stays null
     * rather than zero and reaches the entity as null.
     */
    private Integer money;
    private Integer maxMoney;
    private Integer isRandom;
    private String senderName;
    private String wishing;
    private String couponUrl;
    private Integer sendPolicy;
    private Integer itemCount;
    private Integer probability;
    private Integer rewardSendType;
    
    /**
     * Leaves every field null, so a binder can create the view first and fill it through the
     * setters.
     */
    public GoodsActivityLuckDrawItemView() {
    	
    }
    
    /**
     * Copies the entity field by field; a null entity throws NullPointerException on the first
     * getter.
     */
    @JsonIgnore
    public GoodsActivityLuckDrawItemView(GoodsActivityLuckDrawItemEntity itemEntity) {
    	this.activityId = itemEntity.getActivityId();
    	this.itemType = itemEntity.getItemType();
    	this.itemName = itemEntity.getItemName();
    	this.money = itemEntity.getMoney();
    	this.maxMoney = itemEntity.getMaxMoney();
    	this.isRandom = itemEntity.getIsRandom();
    	this.senderName = itemEntity.getSenderName();
    	this.wishing = itemEntity.getWishing();
    	this.couponUrl = itemEntity.getCouponUrl();
    	this.sendPolicy = itemEntity.getSendPolicy();
    	this.itemCount = itemEntity.getItemCount();
    	this.probability = itemEntity.getProbability();
    	this.rewardSendType = itemEntity.getRewardSendType();
    }

    /**
     * Builds a new entity on every call, so later changes to the returned entity never flow back
     * into this view. Values pass through as they are, with no check that money stays within
     * maxMoney or that probability falls in any range.
     */
    @JsonIgnore
    public GoodsActivityLuckDrawItemEntity toEntity() {
    	GoodsActivityLuckDrawItemEntity itemEntity = new GoodsActivityLuckDrawItemEntity();
    	
    	itemEntity.setActivityId(this.activityId);
    	itemEntity.setItemType(this.itemType);
    	itemEntity.setItemName(this.itemName);
    	itemEntity.setMoney(this.money);
    	itemEntity.setMaxMoney(this.maxMoney);
    	itemEntity.setIsRandom(this.isRandom);
    	itemEntity.setSenderName(this.senderName);
    	itemEntity.setWishing(this.wishing);
    	itemEntity.setCouponUrl(this.couponUrl);
    	itemEntity.setSendPolicy(this.sendPolicy);
    	itemEntity.setItemCount(this.itemCount);
    	itemEntity.setProbability(this.probability);
    	itemEntity.setRewardSendType(this.rewardSendType);
    	
    	return itemEntity;
    }
    public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public Integer getItemType() {
		return itemType;
	}

	public void setItemType(Integer itemType) {
		this.itemType = itemType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public Integer getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(Integer maxMoney) {
		this.maxMoney = maxMoney;
	}

	public Integer getIsRandom() {
		return isRandom;
	}

	public void setIsRandom(Integer isRandom) {
		this.isRandom = isRandom;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getWishing() {
		return wishing;
	}

	public void setWishing(String wishing) {
		this.wishing = wishing;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	public Integer getSendPolicy() {
		return sendPolicy;
	}

	public void setSendPolicy(Integer sendPolicy) {
		this.sendPolicy = sendPolicy;
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	public Integer getProbability() {
		return probability;
	}

	/**
	 * Stored as given; any limit on probability, or on how it adds up across items, is not
	 * enforced here.
	 */
	public void setProbability(Integer probability) {
		this.probability = probability;
	}

	public Integer getRewardSendType() {
		return rewardSendType;
	}

	public void setRewardSendType(Integer rewardSendType) {
		this.rewardSendType = rewardSendType;
	}

}
