/*
 * Records one user action inside an activity in t_goodscode_activity_operation_log: who acted and
 * with which user type, what kind of action, when, from which IP and at which coordinates. The row
 * points at its activity and at the item or reward record it acted on only by id values, so JPA
 * loads and cascades nothing. GoodsActivityOperationLogView copies these columns, plus the id, for
 * output.
 */
package com.lanrotro.goodsqrcode.module.activity.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 活动操作记录
 */
@Entity
@Table(name = "t_goodscode_activity_operation_log")
public class GoodsActivityOperationLogEntity extends AutoIdEntity {

    private Long activityId;

    private Long userId;

    private Integer userType;

    /**
     * 见 GoodsActOperTypeEnum
     */
    private Integer operationType;

    private Long operationTime;

    /**
     * 操作对象id (抽奖项或领奖记录)
     */
    private Long operObjId;

    /**
     * lat and lng are Long, so they cannot hold a fractional part. Any coordinate is stored as a
     * whole number in whatever scale the writer chose.
     */
    private Long lat;

    private Long lng;

    private String userIp;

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

    @Column(name = "operation_type")
    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    @Column(name = "operation_time")
    public Long getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Long operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * One column serves two kinds of target, a lucky-draw item or a reward record. The id alone
     * does not say which table it refers to, so it has to be read together with operationType.
     */
    @Column(name = "oper_obj_id")
    public Long getOperObjId() {
        return operObjId;
    }

    public void setOperObjId(Long operObjId) {
        this.operObjId = operObjId;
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
     * 64 characters is enough for the longest textual IPv6 address, which is 45 characters.
     */
    @Column(name = "user_ip", length = 64)
    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
}
