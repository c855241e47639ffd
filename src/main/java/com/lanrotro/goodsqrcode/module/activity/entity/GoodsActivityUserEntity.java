/*
 * Holds one user's participation in one activity in t_goodscode_activity_user. Besides the
 * activity and user ids with the user type, it keeps profile data (nickname, avatar URL, country,
 * province, city), the last IP, coordinates, a status, a mobile number and a creation time. All
 * references are plain id values with no JPA relationships. GoodsCodeActivityUserView copies every
 * one of these columns one to one, so adding a column here also means adding it there if it should
 * be shown.
 */
package com.lanrotro.goodsqrcode.module.activity.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 活动参与用户
 */
@Entity
@Table(name = "t_goodscode_activity_user")
public class GoodsActivityUserEntity extends AutoIdEntity {

    private Long activityId;

    /**
     * A user is identified by userId together with userType. The same userId under a different
     * userType is a different pair of values.
     */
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

    @Column(name = "activity_id")
    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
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

    /**
     * nickName holds at most 128 characters and userHeadImg 255. Longer values exceed the declared
     * column length.
     */
    @Column(name = "nick_name", length = 128)
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Column(name = "user_head_img", length = 255)
    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    /**
     * lastIP's 64-character column fits any textual IPv6 address.
     */
    @Column(name = "last_ip", length = 64)
    public String getLastIP() {
        return lastIP;
    }

    public void setLastIP(String lastIP) {
        this.lastIP = lastIP;
    }

    /**
     * country, province and city each hold at most 64 characters.
     */
    @Column(name = "country", length = 64)
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Column(name = "province", length = 64)
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Column(name = "city", length = 64)
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Column(name = "create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * lng and lat are whole Long values, like the coordinates in the operation log.
     */
    @Column(name = "lng")
    public Long getLng() {
        return lng;
    }

    public void setLng(Long lng) {
        this.lng = lng;
    }

    @Column(name = "lat")
    public Long getLat() {
        return lat;
    }

    public void setLat(Long lat) {
        this.lat = lat;
    }

    /**
     * nstatus is boxed, so unboxing a null value in a comparison throws NullPointerException.
     */
    @Column(name = "nstatus")
    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    /**
     * The mobile number is stored as text of up to 32 characters, which keeps leading zeros and a
     * leading plus sign.
     */
    @Column(name = "mobile", length = 32)
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
