/*
 * Coupon prize item view that converts to and from CouponItemEntity by copying five text values in
 * each direction: name, code, corpName, desc1 and couponURL. The no-argument constructor and the
 * setters serve JSON binding.
 */
package com.lanrotro.goodsqrcode.module.activity.vo.item;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.item.CouponItemEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

public class CouponItemView {
	/**
	 * Type code shared by all instances and kept out of JSON; the sibling item views use 1, 2 and
	 * 3, so each kind has its own value.
	 */
	@JsonIgnore
    public static final int itemType = 4;
	
	private String name;
    private String code;
    private String corpName;
    private String desc1;
    private String couponURL;
    
    public CouponItemView() {
    	
    }
    
    /**
     * A null entity throws NullPointerException on the first getter.
     */
    @JsonIgnore
    public CouponItemView(CouponItemEntity itemEntity) {
    	this.name = itemEntity.getName();
    	this.code = itemEntity.getCode();
    	this.corpName = itemEntity.getCorpName();
    	this.desc1 = itemEntity.getDesc1();
    	this.couponURL = itemEntity.getCouponURL();
    }
    
    /**
     * Creates a new entity on each call, with the five values passed through unchecked, nulls
     * included.
     */
    @JsonIgnore
    public CouponItemEntity toEntity() {
    	CouponItemEntity itemEntity = new CouponItemEntity();
    	
    	itemEntity.setName(this.name);
    	itemEntity.setCode(this.code);
    	itemEntity.setCorpName(this.corpName);
    	itemEntity.setDesc1(this.desc1);
    	itemEntity.setCouponURL(this.couponURL);
    	
    	return itemEntity;
    }
    
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCorpName() {
		return corpName;
	}
	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}
	public String getDesc1() {
		return desc1;
	}
	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}
	public String getCouponURL() {
		return couponURL;
	}
	public void setCouponURL(String couponURL) {
		this.couponURL = couponURL;
	}
    
}
