/*
 * WeChat red-money item view that converts to and from WechatRedMoneyItemEntity by copying nine
 * values in both directions: weixinId, name, code, money, maxMoney, isRandom, wishing, senderName
 * and actName. An entity turned into a view and back keeps all nine. The no-argument constructor
 * and the setters let a JSON binder fill the view instead.
 */
package com.lanrotro.goodsqrcode.module.activity.vo.item;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.item.WechatRedMoneyItemEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

public class WechatRedMoneyItemView {
	/**
	 * Static type code 1 is excluded from JSON and differs from codes 2, 3 and 4 on the sibling
	 * item views.
	 */
	@JsonIgnore
    public static final int itemType = 1;
	
	private String weixinId;
    private String name;
    private String code;
    /**
     * These are boxed Integers, so missing amounts and a missing isRandom stay null rather than 0
     * and reach the entity as null. No relation between money and maxMoney is checked.
     */
    private Integer money;
    private Integer maxMoney;
    private Integer isRandom;
    private String wishing;
    private String senderName;
    private String actName;
    
    public WechatRedMoneyItemView() {
    	
    }
    
    /**
     * Copies the entity field by field; a null entity throws NullPointerException on the first
     * getter.
     */
    @JsonIgnore
    public WechatRedMoneyItemView(WechatRedMoneyItemEntity itemEntity) {
    	this.name = itemEntity.getName();
    	this.code = itemEntity.getCode();
    	this.weixinId = itemEntity.getWeixinId();
    	this.money = itemEntity.getMoney();
    	this.maxMoney = itemEntity.getMaxMoney();
    	this.isRandom = itemEntity.getIsRandom();
    	this.wishing = itemEntity.getWishing();
    	this.senderName = itemEntity.getSenderName();
    	this.actName = itemEntity.getActName();
    }
    
    /**
     * Builds a fresh entity on each call; because every field holds an immutable String or
     * Integer, later edits to either object leave the other unchanged.
     */
    @JsonIgnore
    public WechatRedMoneyItemEntity toEntity() {
    	WechatRedMoneyItemEntity itemEntity = new WechatRedMoneyItemEntity();
    	
    	itemEntity.setName(this.name);
    	itemEntity.setCode(this.code);
    	itemEntity.setWeixinId(this.weixinId);
    	itemEntity.setMoney(this.money);
    	itemEntity.setMaxMoney(this.maxMoney);
    	itemEntity.setIsRandom(this.isRandom);
    	itemEntity.setWishing(this.wishing);
    	itemEntity.setSenderName(this.senderName);
    	itemEntity.setActName(this.actName);
    	
    	return itemEntity;
    }
    
	public String getWeixinId() {
		return weixinId;
	}
	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWishing() {
		return wishing;
	}
	public void setWishing(String wishing) {
		this.wishing = wishing;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}
    
}
