/*
 * Builds a snapshot of a GoodsActivityUserEntity for JSON output. The constructor copies all
 * fifteen values one to one: the id and the fourteen columns. Only getters exist, so Jackson
 * writes every field, including mobile and lastIP, under its getter's name. The values are Strings
 * and boxed numbers, so later changes to the entity do not reach a view that has already been
 * built.
 */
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

    /**
     * A null entity throws NullPointerException at entity.getId(). No no-argument constructor
     * exists, so every view is made from an entity.
     */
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
        // mobile is copied along with everything else. Any JSON made from this view therefore
        // includes the user's phone number and last IP.
        this.mobile = entity.getMobile();
    }

    public Long getId() {
        return id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getLastIP() {
        return lastIP;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getLng() {
        return lng;
    }

    public Long getLat() {
        return lat;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public String getMobile() {
        return mobile;
    }
}
