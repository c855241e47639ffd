/*
 * WeChat coupon item view that converts to and from WechatCouponItemEntity by copying name, code,
 * weixinId and couponURL in each direction. The no-argument constructor and the setters serve JSON
 * binding.
 */
package com.lanrotro.goodsqrcode.module.activity.vo.item;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.item.WechatCouponItemEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

public class WechatCouponItemView {
	/**
	 * Static type code 2, kept out of JSON; each item view has its own code.
	 */
	@JsonIgnore
    public static final int itemType = 2;
	
    private String name;//优惠券名称
    private String code;
    private String weixinId;
    private String couponURL;
    
    public WechatCouponItemView() {
    	
    }
    
    /**
     * A null entity throws NullPointerException on the first getter.
     */
    @JsonIgnore
    public WechatCouponItemView(WechatCouponItemEntity itemEntity) {
    	this.name = itemEntity.getName();
    	this.weixinId = itemEntity.getWeixinId();
    	this.couponURL = itemEntity.getCouponURL();
    	this.code = itemEntity.getCode();
    }
    
    /**
     * couponURL is read through its getter, which returns the field unchanged, so the result
     * equals a direct field copy unless a subclass overrides that getter.
     */
    @JsonIgnore
    public WechatCouponItemEntity toEntity() {
    	WechatCouponItemEntity itemEntity = new WechatCouponItemEntity();
    	
    	itemEntity.setName(this.name);
    	itemEntity.setWeixinId(this.weixinId);
    	itemEntity.setCouponURL(getCouponURL());
    	itemEntity.setCode(this.code);
    	
    	return itemEntity;
    }
    
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWeixinId() {
		return weixinId;
	}
	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

	public String getCouponURL() {
		return couponURL;
	}

	public void setCouponURL(String couponURL) {
		this.couponURL = couponURL;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
