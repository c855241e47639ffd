/*
 * Holds one code-recycling log record and converts it to and from CodeRecycleLogEntity, taking
 * orgId and orgType from BaseVO. Both directions fix the organisation type to OrgTypeEnum.corp.
 * When converting back, the organisation id is taken from corpId if set, otherwise from the
 * inherited orgId, so a view built from an entity keeps its original orgId on the round trip.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.webbase.module.common.view.BaseVO;

/**
 * 回收码记录View
 */
public class CodeRecycleLogView extends BaseVO {

    private Long id;

    /**
     * Takes precedence over the inherited orgId when setView2Entity picks the entity's
     * organisation id.
     */
    private Long corpId;

    private Long doUserId;

    private Integer doUserType;

    private Integer doType;

    private Long doTime;

    private String userIp;

    /**
     * 纬度
     */
    private Long lat;

    /**
     * 经度
     */
    private Long lng;

    private String code;

    private String productCode;

    private String batchCode;

    public CodeRecycleLogView(){

    }


    /**
     * corpId is not set here, so converting this view back uses the orgId copied from the entity.
     */
    public CodeRecycleLogView(CodeRecycleLogEntity entity){
        this.id = entity.getId();
        this.orgId = entity.getOrgId();
        // orgType is always set to the corp index, whatever the entity held.
        this.orgType = OrgTypeEnum.corp.getIndex();
        this.doUserId = entity.getDoUserId();
        this.doUserType = entity.getDoUserType();
        this.doType = entity.getDoType();
        this.doTime = entity.getDoTime();
        this.userIp = entity.getUserIp();
        this.lat = entity.getLat();
        this.lng = entity.getLng();
        this.code = entity.getGoodsCode();
        this.productCode = entity.getProductCode();
        this.batchCode = entity.getProductBatchCode();
    }

    /**
     * 将view 转成 entity
     * @return
     */
    public CodeRecycleLogEntity setView2Entity(){
        CodeRecycleLogEntity entity = new CodeRecycleLogEntity();
        CodeRecycleLogView view = this;
        // For example, corpId 5 with orgId 9 gives orgId 5, while a null corpId with orgId 9 gives
        // 9.
        entity.setOrgId(view.getCorpId() != null ? view.getCorpId() : view.getOrgId());
        // Fixed to corp, matching the constructor, so every converted entity is tagged as a corp
        // record.
        entity.setOrgType(OrgTypeEnum.corp.getIndex());
        // Unlike the express-info view, the id is carried back to the entity, along with the goods
        // code, product code and batch code under their entity names.
        entity.setId(view.getId());
        entity.setGoodsCode(view.getCode());
        entity.setDoUserId(view.getDoUserId());
        entity.setDoUserType(view.getDoUserType());
        entity.setDoType(view.getDoType());
        entity.setDoTime(view.getDoTime());
        entity.setUserIp(view.getUserIp());
        entity.setLat(view.getLat());
        entity.setLng(view.getLng());
        entity.setProductCode(view.getProductCode());
        entity.setProductBatchCode(view.getBatchCode());
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCorpId() {
        return corpId;
    }

    public void setCorpId(Long corpId) {
        this.corpId = corpId;
    }

    public Long getDoUserId() {
        return doUserId;
    }

    public void setDoUserId(Long doUserId) {
        this.doUserId = doUserId;
    }

    public Integer getDoUserType() {
        return doUserType;
    }

    public void setDoUserType(Integer doUserType) {
        this.doUserType = doUserType;
    }

    public Integer getDoType() {
        return doType;
    }

    public void setDoType(Integer doType) {
        this.doType = doType;
    }

    public Long getDoTime() {
        return doTime;
    }

    public void setDoTime(Long doTime) {
        this.doTime = doTime;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public Long getLat() {
        return lat;
    }

    public void setLat(Long lat) {
        this.lat = lat;
    }

    public Long getLng() {
        return lng;
    }

    public void setLng(Long lng) {
        this.lng = lng;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }
}
