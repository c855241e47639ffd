/*
 * Builds a snapshot of a GoodsActivityOperationLogEntity for JSON output. The constructor copies
 * every column and the inherited id, and the class has only getters, so Jackson writes each field
 * under its getter's property name. The copied values are Strings and boxed numbers, which cannot
 * change, so later setter calls on the entity do not alter a view that has already been built.
 */
package com.lanrotro.goodsqrcode.module.activity.vo;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 活动操作记录View
 */
public class GoodsActivityOperationLogView {

    private Long id;
    private Long activityId;
    private Long userId;
    private Integer userType;
    private Integer operationType;
    private Long operationTime;
    private Long operObjId;
    private Long lat;
    private Long lng;
    private String userIp;

    /**
     * This is the only constructor, so a view can only be built from an entity. A null entity
     * throws NullPointerException at the first getter call.
     */
    @JsonIgnore
    public GoodsActivityOperationLogView(GoodsActivityOperationLogEntity entity) {
        this.id = entity.getId();
        this.activityId = entity.getActivityId();
        this.userId = entity.getUserId();
        this.userType = entity.getUserType();
        this.operationType = entity.getOperationType();
        this.operationTime = entity.getOperationTime();
        this.operObjId = entity.getOperObjId();
        this.lat = entity.getLat();
        this.lng = entity.getLng();
        this.userIp = entity.getUserIp();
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

    public Integer getOperationType() {
        return operationType;
    }

    public Long getOperationTime() {
        return operationTime;
    }

    public Long getOperObjId() {
        return operObjId;
    }

    public Long getLat() {
        return lat;
    }

    public Long getLng() {
        return lng;
    }

    public String getUserIp() {
        return userIp;
    }
}
