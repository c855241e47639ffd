/*
 * Carries one scan record between ScanCodeLogEntity and JSON. The entity constructor and
 * viewToEntity mirror each other over the id and all fourteen columns, so a round trip loses no
 * field. Three names differ between the two sides: goodsCode becomes code, productBatchCode
 * becomes batchCode and provice becomes province. The orgId and orgType inherited from BaseVO are
 * set by neither conversion.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.webbase.module.common.view.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 扫码记录View
 */
public class ScanCodeLogView extends BaseVO {

    private Long id;
    private String code;
    private String productCode;
    /**
     * Named batchCode here but productBatchCode on the entity; the JSON property follows this
     * side, so clients see batchCode.
     */
    private String batchCode;
    private Long userId;
    private Integer userType;
    private String userNickName;
    private String userHeadImg;
    private String country;
    /**
     * Spelt province here while the entity property is provice; the column itself is province, so
     * the view's name matches the table.
     */
    private String province;
    private String city;
    /**
     * Copied as is; neither side converts the number into a date.
     */
    private Long scanTime;
    private String userIp;
    /**
     * Passed through as Long with no conversion, so the view shows the same whole-number value the
     * table holds.
     */
    private Long lat;
    private Long lng;

    /**
     * No-argument form so Jackson can build the view from JSON through the setters.
     */
    public ScanCodeLogView() {
    }

    @JsonIgnore
    public ScanCodeLogView(ScanCodeLogEntity entity) {
        this.id = entity.getId();
        this.code = entity.getGoodsCode();
        this.productCode = entity.getProductCode();
        this.batchCode = entity.getProductBatchCode();
        this.userId = entity.getUserId();
        this.userType = entity.getUserType();
        this.userNickName = entity.getUserNickName();
        this.userHeadImg = entity.getUserHeadImg();
        this.country = entity.getCountry();
        this.province = entity.getProvice();
        this.city = entity.getCity();
        this.scanTime = entity.getScanTime();
        // userIp stays a string in both directions, so no address parsing or normalising takes
        // place.
        this.userIp = entity.getUserIp();
        this.lat = entity.getLat();
        this.lng = entity.getLng();
    }

    /**
     * Builds a new entity on each call. The id is included, so a view of a stored scan maps back
     * to an entity with that row's id.
     */
    @JsonIgnore
    public ScanCodeLogEntity viewToEntity() {
        ScanCodeLogEntity entity = new ScanCodeLogEntity();
        entity.setId(this.id);
        entity.setGoodsCode(this.code);
        entity.setProductCode(this.productCode);
        entity.setProductBatchCode(this.batchCode);
        entity.setUserId(this.userId);
        entity.setUserType(this.userType);
        entity.setUserNickName(this.userNickName);
        entity.setUserHeadImg(this.userHeadImg);
        entity.setCountry(this.country);
        entity.setProvice(this.province);
        entity.setCity(this.city);
        entity.setScanTime(this.scanTime);
        entity.setUserIp(this.userIp);
        entity.setLat(this.lat);
        entity.setLng(this.lng);
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getScanTime() {
        return scanTime;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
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
}
