/*
 * Stores one activity row in table t_goodscode_activity_info as a JPA entity, with the id supplied
 * by the AutoIdEntity base class. Each private field has a getter that carries its @Column mapping
 * and a setter that only assigns, so column names and lengths are changed on the getters, not on
 * the fields. Every numeric field is a boxed Integer or Long. A column left empty therefore reads
 * back as null rather than zero, and any caller that unboxes one must test for null first.
 */
package com.lanrotro.goodsqrcode.module.activity.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 一物一码活动
 */
@Entity
@Table(name = "t_goodscode_activity_info")
public class GoodsActivityInfoEntity extends AutoIdEntity {

    private String name;

    private String weixinId;

    private Long corpId;

    private String logoURL;

    private String indexURL;

    private String errorURL;

    /**
     * 参与间隔, 见 UserJoinActGapTimeTypeEnum
     */
    private Integer gapType;

    /**
     * startTime and endTime are plain Long values. Nothing in this class checks that startTime
     * comes before endTime, so code that relies on that order has to check it itself.
     */
    private Long startTime;

    private Long endTime;

    private Integer activityType;

    /**
     * 活动说明
     */
    private String readme;

    /**
     * 状态, 1 上线
     */
    private Integer nstate;

    private Long productClassId;

    /**
     * The name column holds at most 128 characters, while the three URL columns below allow 255.
     */
    @Column(name = "name", length = 128)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * weixinId is limited to 64 characters.
     */
    @Column(name = "weixin_id", length = 64)
    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    @Column(name = "corp_id")
    public Long getCorpId() {
        return corpId;
    }

    public void setCorpId(Long corpId) {
        this.corpId = corpId;
    }

    @Column(name = "logo_url", length = 255)
    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    @Column(name = "index_url", length = 255)
    public String getIndexURL() {
        return indexURL;
    }

    public void setIndexURL(String indexURL) {
        this.indexURL = indexURL;
    }

    @Column(name = "error_url", length = 255)
    public String getErrorURL() {
        return errorURL;
    }

    public void setErrorURL(String errorURL) {
        this.errorURL = errorURL;
    }

    @Column(name = "gap_type")
    public Integer getGapType() {
        return gapType;
    }

    public void setGapType(Integer gapType) {
        this.gapType = gapType;
    }

    @Column(name = "start_time")
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Column(name = "end_time")
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Column(name = "activity_type")
    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    /**
     * With no length given, JPA schema generation uses its default string length of 255 for
     * readme.
     */
    @Column(name = "readme")
    public String getReadme() {
        return readme;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    /**
     * nstate is an Integer, so a test such as nstate == 1 unboxes it and throws
     * NullPointerException when the column is null. Check for null first or compare with equals.
     */
    @Column(name = "nstate")
    public Integer getNstate() {
        return nstate;
    }

    public void setNstate(Integer nstate) {
        this.nstate = nstate;
    }

    @Column(name = "product_class_id")
    public Long getProductClassId() {
        return productClassId;
    }

    public void setProductClassId(Long productClassId) {
        this.productClassId = productClassId;
    }
}
