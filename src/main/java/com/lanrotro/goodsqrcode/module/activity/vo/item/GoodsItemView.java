/*
 * Goods prize item view that converts to and from GoodsItemEntity by copying name, code and
 * logoURL in both directions. The no-argument constructor and the setters serve JSON binding.
 */
package com.lanrotro.goodsqrcode.module.activity.vo.item;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.item.GoodsItemEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

public class GoodsItemView {
	/**
	 * Type code 3 is static and excluded from JSON, and it differs from the other item views'
	 * codes 1, 2 and 4.
	 */
	@JsonIgnore
    public static final int itemType = 3;
	
    private String name;//物品名称
    private String code;
    private String logoURL;
    
    public GoodsItemView() {
    	
    }
    
    @JsonIgnore
    public GoodsItemView(GoodsItemEntity itemEntity) {
    	this.name = itemEntity.getName();
    	this.logoURL = itemEntity.getLogoURL();
    	this.code = itemEntity.getCode();
    }
    
    /**
     * Each call builds a new entity; values are copied unchanged, null included.
     */
    @JsonIgnore
    public GoodsItemEntity toEntity() {
    	GoodsItemEntity itemEntity = new GoodsItemEntity();
    	
    	itemEntity.setName(this.name);
    	itemEntity.setLogoURL(this.logoURL);
    	itemEntity.setCode(this.code);
    	
    	return itemEntity;
    }
    
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogoURL() {
		return logoURL;
	}
	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
}
