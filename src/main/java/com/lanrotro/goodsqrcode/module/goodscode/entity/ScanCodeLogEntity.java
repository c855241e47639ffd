/*
 * Maps one row of t_goodscode_scan_code_log, recording a single scan of a goods code. It holds the
 * code, product and production batch it refers to, who scanned (id, type, nickname, avatar), where
 * from (country, province, city, IP, coordinates) and when. ScanCodeLogView converts each of these
 * columns in both directions, renaming goodsCode, productBatchCode and provice.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 扫码记录
 */
@Entity
@Table(name = "t_goodscode_scan_code_log")
public class ScanCodeLogEntity extends AutoIdEntity {

    /**
     * Holds the scanned code value as text rather than a row id, with the same 64-character limit
     * as the code column of t_goodscode_code.
     */
    private String goodsCode;

    private String productCode;

    private String productBatchCode;

    private String userNickName;

    private String userHeadImg;

    private Long userId;

    private Integer userType;

    private String country;

    /**
     * 省份 (属性名沿用调用方的拼写 provice)
     */
    private String provice;

    private String city;

    /**
     * A plain number with no unit set here; it is the only time column on this table.
     */
    private Long scanTime;

    private String userIp;

    private Long lat;

    private Long lng;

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

    @Column(name = "user_nick_name", length = 128)
    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    @Column(name = "user_head_img", length = 255)
    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    @Column(name = "user_id")
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column(name = "user_type")
    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    @Column(name = "country", length = 64)
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The column is province while the bean property keeps the spelling provice, so entity queries
     * use provice and SQL uses province.
     */
    @Column(name = "province", length = 64)
    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    @Column(name = "city", length = 64)
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Column(name = "scan_time")
    public Long getScanTime() {
        return scanTime;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
    }

    /**
     * 64 characters fit any textual IPv4 or IPv6 address; the longest IPv6 text form is 45.
     */
    @Column(name = "user_ip", length = 64)
    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    /**
     * Whole numbers only, and this class applies no scaling. A coordinate such as 31.23 survives
     * only if the caller multiplies it into an integer before setting it, otherwise the fraction
     * is lost.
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
