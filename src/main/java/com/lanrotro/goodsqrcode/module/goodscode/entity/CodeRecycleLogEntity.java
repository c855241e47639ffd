/*
 * Records the recycling of one goods code in t_goodscode_code_recycle_log. It stores the owning
 * organization, the recycle batch the code belongs to, the product code and production batch code,
 * who performed the action and in what way, when, and the IP and coordinates. batchId and
 * productBatchCode are different batches: the first groups codes recycled together, the second is
 * the production batch, and both are 64-character strings that are easy to mix up.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 回收码记录
 */
@Entity
@Table(name = "t_goodscode_code_recycle_log")
public class CodeRecycleLogEntity extends AutoIdEntity {

    private Long orgId;

    private Integer orgType;

    /**
     * goodsCode is the single code this row is about, up to 64 characters.
     */
    private String goodsCode;

    /**
     * 回收批次
     */
    private String batchId;

    private String productCode;

    /**
     * 产品生产批次
     */
    private String productBatchCode;

    /**
     * The operator is stored only as doUserId and doUserType. Unlike the batch log, there is no
     * name column, so showing a name needs a lookup.
     */
    private Long doUserId;

    private Integer doUserType;

    private Integer doType;

    /**
     * doTime is a boxed Long, so it is null when it was never set.
     */
    private Long doTime;

    private String userIp;

    private Long lat;

    private Long lng;

    @Column(name = "org_id")
    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    @Column(name = "org_type")
    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    @Column(name = "goods_code", length = 64)
    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    /**
     * The value must match a CodeRecycleBatchLogEntity batchId for the row to be found with its
     * batch. Both columns allow 64 characters.
     */
    @Column(name = "batch_id", length = 64)
    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @Column(name = "product_code", length = 64)
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Column(name = "product_batch_code", length = 64)
    public String getProductBatchCode() {
        return productBatchCode;
    }

    public void setProductBatchCode(String productBatchCode) {
        this.productBatchCode = productBatchCode;
    }

    @Column(name = "do_user_id")
    public Long getDoUserId() {
        return doUserId;
    }

    public void setDoUserId(Long doUserId) {
        this.doUserId = doUserId;
    }

    @Column(name = "do_user_type")
    public Integer getDoUserType() {
        return doUserType;
    }

    public void setDoUserType(Integer doUserType) {
        this.doUserType = doUserType;
    }

    @Column(name = "do_type")
    public Integer getDoType() {
        return doType;
    }

    public void setDoType(Integer doType) {
        this.doType = doType;
    }

    @Column(name = "do_time")
    public Long getDoTime() {
        return doTime;
    }

    public void setDoTime(Long doTime) {
        this.doTime = doTime;
    }

    @Column(name = "user_ip", length = 64)
    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    /**
     * lat and lng are whole Long values, so any fractional coordinate has to be scaled before it
     * is stored.
     */
    @Column(name = "lat")
    public Long getLat() {
        return lat;
    }

    public void setLat(Long lat) {
        this.lat = lat;
    }

    @Column(name = "lng")
    public Long getLng() {
        return lng;
    }

    public void setLng(Long lng) {
        this.lng = lng;
    }
}
