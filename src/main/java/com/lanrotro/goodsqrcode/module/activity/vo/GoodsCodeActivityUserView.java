package com.lanrotro.goodsqrcode.module.activity.vo;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityUserEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 活动参与用户View
 */
public class GoodsCodeActivityUserView {

    private Long id;
    private Long activityId;
    private Long userId;
    private Integer userType;
    private String nickName;
    private String userHeadImg;
    private String lastIP;
    private String country;
    private String province;
    private String city;
    private Long createTime;
    private Long lng;
    private Long lat;
    private Integer nstatus;
    private String mobile;

    public GoodsCodeActivityUserView() {
    }

    @JsonIgnore
    public GoodsCodeActivityUserView(GoodsActivityUserEntity entity) {
        this.id = entity.getId();
        this.activityId = entity.getActivityId();
        this.userId = entity.getUserId();
        this.userType = entity.getUserType();
        this.nickName = entity.getNickName();
        this.userHeadImg = entity.getUserHeadImg();
        this.lastIP = entity.getLastIP();
        this.country = entity.getCountry();
        this.province = entity.getProvince();
        this.city = entity.getCity();
        this.createTime = entity.getCreateTime();
        this.lng = entity.getLng();
        this.lat = entity.getLat();
        this.nstatus = entity.getNstatus();
        this.mobile = entity.getMobile();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getLastIP() {
        return lastIP;
    }

    public void setLastIP(String lastIP) {
        this.lastIP = lastIP;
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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLng() {
        return lng;
    }

    public void setLng(Long lng) {
        this.lng = lng;
    }

    public Long getLat() {
        return lat;
    }

    public void setLat(Long lat) {
        this.lat = lat;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
