/*
 * Carries activity settings between the JSON layer and GoodsCodeActivityInfoEntity. The entity
 * constructor copies all sixteen fields in, and toEntity copies the same sixteen back into a fresh
 * entity, so a round trip keeps every value, nulls included. Jackson writes the view out through
 * its getters. For input, Jackson builds the view with the no-arg constructor and fills it through
 * the setters, after which toEntity yields the matching entity.
 */
package com.lanrotro.goodsqrcode.module.activity.common.vo;

import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityInfoEntity;
import com.lanrotro.webbase.module.common.view.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 活动，值类
 */
public class GoodsCodeActivityInfoView extends BaseVO {

	private Long id;
	private String name;
	private Long gapTime;		//防刷时间间隔
	private Integer gapType;	//防刷类型
	private String indexURL;
	private String errorURL;
	
	/**
	 * Paired with the entity's logoURL through getLogoURL and setLogoURL, despite the different
	 * spelling.
	 */
	private String logourl;
	private String readme;
	private String weixinId;
	
	private Long corpId;
	private Long shopId;
	private String policy;
	private Long startTime;
	private Long endTime;
	/**
	 * Held as a raw JSON string and copied unparsed in both directions.
	 */
	private String contentJson;
	private Integer nstate;

	/**
	 * Needed by Jackson, which creates the object empty and then fills it through the setters.
	 */
	public GoodsCodeActivityInfoView() {}

	@JsonIgnore
	public GoodsCodeActivityInfoView(GoodsCodeActivityInfoEntity entity) {
		setId(entity.getId());
		setName(entity.getName());
		setCorpId(entity.getCorpId());
		setShopId(entity.getShopId());
		setLogourl(entity.getLogoURL());
		setWeixinId(entity.getWeixinId());
		setReadme(entity.getReadme());
		setPolicy(entity.getPolicy());
		setStartTime(entity.getStartTime());
		setEndTime(entity.getEndTime());
		
		setGapTime(entity.getGapTime());
		setGapType(entity.getGapType());
		setIndexURL(entity.getIndexURL());
		setErrorURL(entity.getErrorURL());
		
		setNstate(entity.getNstate());
		setContentJson(entity.getContentJson());
	}

	@JsonIgnore
	public GoodsCodeActivityInfoEntity toEntity() {
		GoodsCodeActivityInfoEntity entity = new GoodsCodeActivityInfoEntity();
		entity.setId(id);
		entity.setName(name);
		entity.setCorpId(corpId);
		entity.setShopId(shopId);
		entity.setLogoURL(logourl);
		entity.setWeixinId(weixinId);
		entity.setReadme(readme);
		entity.setPolicy(policy);
		entity.setStartTime(startTime);
		entity.setEndTime(endTime);
		
		entity.setGapTime(gapTime);
		entity.setGapType(gapType);
		entity.setIndexURL(indexURL);
		entity.setErrorURL(errorURL);
		
		entity.setNstate(nstate);
		entity.setContentJson(contentJson);
		return entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Jackson derives the property name from this getter, so the JSON key is "logourl" rather than
	 * "logoURL".
	 */
	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getReadme() {
		return readme;
	}

	public void setReadme(String readme) {
		this.readme = readme;
	}

	public String getWeixinId() {
		return weixinId;
	}

	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

	public Long getCorpId() {
		return corpId;
	}

	public void setCorpId(Long corpId) {
		this.corpId = corpId;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Long getGapTime() {
		return gapTime;
	}

	public void setGapTime(Long gapTime) {
		this.gapTime = gapTime;
	}

	/**
	 * Returns the boxed value, which is null when never set; unboxing it into an int would throw
	 * NullPointerException.
	 */
	public Integer getGapType() {
		return gapType;
	}

	public void setGapType(Integer gapType) {
		this.gapType = gapType;
	}

	public String getIndexURL() {
		return indexURL;
	}

	public void setIndexURL(String indexURL) {
		this.indexURL = indexURL;
	}

	public String getErrorURL() {
		return errorURL;
	}

	public void setErrorURL(String errorURL) {
		this.errorURL = errorURL;
	}

	public String getContentJson() {
		return contentJson;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	public Integer getNstate() {
		return nstate;
	}

	/**
	 * Any Integer, including null, is accepted and later passed unchanged to the entity by
	 * toEntity.
	 */
	public void setNstate(Integer nstate) {
		this.nstate = nstate;
	}
}
