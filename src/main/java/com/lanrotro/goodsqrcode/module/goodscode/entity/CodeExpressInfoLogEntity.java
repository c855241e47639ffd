/*
 * Records one shipment event for a single goods code in t_goodscode_code_express_info_log. It
 * stores the code with its product code and production batch code, who performed the action with
 * their user type and name, when, from which IP and at which coordinates, the express type, and
 * the customer involved. The operator's and customer's names are kept next to their ids, so a log
 * can be listed without joins. The mapping is declared on the getters and every setter only
 * assigns.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 码快递信息记录
 */
@Entity
@Table(name = "t_goodscode_code_express_info_log")
public class CodeExpressInfoLogEntity extends AutoIdEntity {

    /**
     * goodsCode, productCode and productBatchCode each hold at most 64 characters. These are the
     * same lengths used in the recycle logs.
     */
    private String goodsCode;

    private String productCode;

    private String productBatchCode;

    private Long doUserId;

    private Integer doUserType;

    /**
     * doUserName is a copy of the name at the time of the action, limited to 64 characters.
     */
    private String doUserName;

    private Long doTime;

    private String userIp;

    /**
     * lat and lng are Long, so coordinates are whole numbers in whatever scale the writer used.
     */
    private Long lat;

    private Long lng;

    /**
     * 见 CodeExpressTypeEnum
     */
    private Integer expressType;

    private Long customerId;

    private Integer customerType;

    private String customerName;

    @Column(name = "goods_code", length = 64)
    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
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

    @Column(name = "do_user_name", length = 64)
    public String getDoUserName() {
        return doUserName;
    }

    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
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

    /**
     * expressType is an Integer, so a missing value is null. Unboxing it in a switch or comparison
     * throws NullPointerException.
     */
    @Column(name = "express_type")
    public Integer getExpressType() {
        return expressType;
    }

    public void setExpressType(Integer expressType) {
        this.expressType = expressType;
    }

    @Column(name = "customer_id")
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    @Column(name = "customer_type")
    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
    }

    /**
     * The customer name allows 128 characters, twice the operator name's 64.
     */
    @Column(name = "customer_name", length = 128)
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
