/*
 * Carries one activity's settings between the web layer and GoodsActivityInfoEntity, together with
 * a list of the activity's luck-draw item entities. The entity-taking constructor copies fourteen
 * scalar values in through the public setters, and toEntity copies the same fourteen back out into
 * a new entity. The item list takes no part in either conversion. It starts empty after
 * construction and changes only through setItemEntityList or by editing the list the getter
 * returns. A no-argument constructor and plain setters let a JSON binder fill the view.
 */
package com.lanrotro.goodsqrcode.module.activity.vo;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.webbase.module.common.view.BaseVO;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class GoodsCodeActivityInfoView extends BaseVO {
    private Long id;
    private String name;
    private String weixinId;
    private Long corpId;
    private String logoURL;
    private String indexURL;
    private String errorURL;
    private Integer gapType;
    /**
     * Start and end are stored as the Longs they are given; nothing here checks that endTime comes
     * after startTime.
     */
    private Long startTime;
    private Long endTime;
    private Integer activityType;
    private String readme;
    private Integer nstate;
    private Long productClassId;
    /**
     * Initialised to an empty ArrayList, so a fresh view from either constructor returns a
     * non-null list; setItemEntityList can still replace it with null.
     */
    private List<GoodsActivityLuckDrawItemEntity> itemEntityList = new ArrayList<>();

    public GoodsCodeActivityInfoView() {
    	
    }

    /**
     * Goes through the setters, which are plain assignments, so the result matches direct field
     * writes unless a subclass overrides a setter. A null entity throws NullPointerException.
     */
    @JsonIgnore
    public GoodsCodeActivityInfoView(GoodsActivityInfoEntity infoEntity) {
    	this.setId(infoEntity.getId());
    	this.setName(infoEntity.getName());
    	this.setWeixinId(infoEntity.getWeixinId());
    	this.setCorpId(infoEntity.getCorpId());
    	this.setIndexURL(infoEntity.getIndexURL());
    	this.setErrorURL(infoEntity.getErrorURL());
    	this.setLogoURL(infoEntity.getLogoURL());
    	this.setGapType(infoEntity.getGapType());
    	this.setStartTime(infoEntity.getStartTime());
    	this.setEndTime(infoEntity.getEndTime());
    	this.setActivityType(infoEntity.getActivityType());
    	this.setReadme(infoEntity.getReadme());
    	this.setNstate(infoEntity.getNstate());
    	this.setProductClassId(infoEntity.getProductClassId());
    }

    /**
     * Returns a new entity on each call. The item list is not carried over, so callers that need
     * the items must handle itemEntityList separately.
     */
    @JsonIgnore
    public GoodsActivityInfoEntity toEntity() {
    	GoodsActivityInfoEntity infoEntity = new GoodsActivityInfoEntity();
    	
    	infoEntity.setId(this.id);
    	infoEntity.setName(this.name);
    	infoEntity.setWeixinId(this.weixinId);
    	infoEntity.setCorpId(this.corpId);
    	infoEntity.setLogoURL(this.logoURL);
    	infoEntity.setIndexURL(this.indexURL);
    	infoEntity.setErrorURL(this.errorURL);
    	infoEntity.setGapType(this.gapType);
    	infoEntity.setStartTime(this.startTime);
    	infoEntity.setEndTime(this.endTime);
    	infoEntity.setActivityType(this.activityType);
    	infoEntity.setReadme(this.readme);
    	infoEntity.setNstate(this.nstate);
    	infoEntity.setProductClassId(this.getProductClassId());
    	
    	return infoEntity;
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

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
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

    public Integer getGapType() {
        return gapType;
    }

    public void setGapType(Integer gapType) {
        this.gapType = gapType;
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

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public String getReadme() {
        return readme;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public Integer getNstate() {
        return nstate;
    }

    public void setNstate(Integer nstate) {
        this.nstate = nstate;
    }

	public Long getProductClassId() {
		return productClassId;
	}

	public void setProductClassId(Long productClassId) {
		this.productClassId = productClassId;
	}

	/**
	 * Returns the held list itself, not a copy, so adding to it changes this view.
	 */
	public List<GoodsActivityLuckDrawItemEntity> getItemEntityList() {
		return itemEntityList;
	}

	/**
	 * Keeps the caller's list reference as it is, null included.
	 */
	public void setItemEntityList(List<GoodsActivityLuckDrawItemEntity> itemEntityList) {
		this.itemEntityList = itemEntityList;
	}
	
}
