/*
 * Holds one express-info record for a goods code (product, batch, acting user, time, IP, position
 * and customer) and converts it to and from CodeExpressInfoLogEntity. The entity constructor
 * copies fields across, mapping goodsCode to code and productBatchCode to batchCode, and
 * viewToEntity reverses that mapping into a new entity. corpId is filled by neither conversion,
 * only through its setter.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeExpressInfoLogEntity;

/**
 * 码快递信息记录View
 */
public class CodeExpressInfoView {


    private Long id;
    private String code;
    private String productCode;
    private String batchCode;
    private Long doUserId;
    private Integer doUserType;
    private String doUserName;
    private Long doTime;
    private String userIp;
    /**
     * Latitude and longitude are held as Long values, exactly as the entity gives them; no scaling
     * is done here.
     */
    private Long lat;
    private Long lng;

    /**
     * These customer fields go to the entity and come back from it under the same names, with no
     * renaming.
     */
    private Integer expressType;
    private Long customerId;
    private Integer customerType;
    private String customerName;
    private Long corpId;

    public CodeExpressInfoView() {
    }

    /**
     * The entity must be non-null, since every field is read from it; corpId is left null.
     */
    public CodeExpressInfoView(CodeExpressInfoLogEntity entity){
        this.id = entity.getId();
        this.code = entity.getGoodsCode();
        this.productCode = entity.getProductCode();
        this.batchCode = entity.getProductBatchCode();
        this.doUserId = entity.getDoUserId();
        this.doUserType = entity.getDoUserType();
        this.doUserName = entity.getDoUserName();
        this.doTime = entity.getDoTime();
        this.userIp = entity.getUserIp();
        this.lat = entity.getLat();
        this.lng = entity.getLng();

        this.expressType = entity.getExpressType();
        this.customerId = entity.getCustomerId();
        this.customerType = entity.getCustomerType();
        this.customerName = entity.getCustomerName();
    }
    /**
     * 设置View 到 entity
     * @return
     */
    public CodeExpressInfoLogEntity viewToEntity(){
        // A new entity is built on each call; id and corpId are not copied, so the returned entity
        // carries neither value from this view.
        CodeExpressInfoLogEntity entity = new CodeExpressInfoLogEntity();

        entity.setProductBatchCode(this.batchCode);
        entity.setGoodsCode(this.code);
        entity.setCustomerId(this.customerId);
        entity.setCustomerType(this.customerType);
        entity.setCustomerName(this.customerName);
        entity.setDoTime(this.doTime);
        entity.setDoUserId(this.doUserId);
        entity.setDoUserName(this.doUserName);
        entity.setDoUserType(this.doUserType);
        entity.setExpressType(this.expressType);
        entity.setLat(this.lat);
        entity.setLng(this.lng);
        entity.setProductCode(this.productCode);
        entity.setUserIp(this.userIp);
        return entity;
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

    public String getDoUserName() {
        return doUserName;
    }

    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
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

    public Integer getExpressType() {
        return expressType;
    }

    public void setExpressType(Integer expressType) {
        this.expressType = expressType;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Nothing in either conversion reads or writes this field; only the setter gives it a value.
     */
    public Long getCorpId() {
        return corpId;
    }

    public void setCorpId(Long corpId) {
        this.corpId = corpId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
