/*
 * Records one recycle batch in t_goodscode_code_recycle_batch_log: the organization and its agent,
 * who ran it and how, when, on which machine and product, from which IP, and the batch's scan
 * counters split into valid, invalid, repeat and exception counts. CodeRecycleLogEntity rows hold
 * a 64-character batchId of the same form for each code recycled. The dayTime property is the one
 * member that has no column. All the other getters carry @Column and every setter only assigns.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 回收码批量记录
 */
@Entity
@Table(name = "t_goodscode_code_recycle_batch_log")
public class CodeRecycleBatchLogEntity extends AutoIdEntity {

    private Long orgId;

    private Integer orgType;

    /**
     * batchId is a string of up to 64 characters rather than the numeric id inherited from
     * AutoIdEntity.
     */
    private String batchId;

    private Long createTime;

    private Long doUserId;

    private Integer doUserType;

    private String doUserName;

    private Integer doType;

    /**
     * The agent's id and name are both stored. The name, up to 128 characters, is a copy taken
     * when the row is written.
     */
    private Long orgAgentId;

    private String orgAgentName;

    private String productCode;

    /**
     * machineId and productCode each allow 64 characters.
     */
    private String machineId;

    private String userIp;

    /**
     * The counters are boxed Long values, so an unset counter is null and not 0. Adding them up
     * without a null check throws NullPointerException when they are unboxed.
     */
    private Long scanCount;

    /**
     * Nothing in this class requires validScanCount, invalidScanCount, repeatScanCount and
     * exceptionScanCount to add up to scanCount. Each is set on its own.
     */
    private Long validScanCount;

    private Long invalidScanCount;

    private Long repeatScanCount;

    private Long exceptionScanCount;

    /**
     * 统计日期, 只来自统计查询的别名 dayTime, 不是表字段
     */
    private String dayTime;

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

    @Column(name = "batch_id", length = 64)
    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @Column(name = "create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    @Column(name = "do_type")
    public Integer getDoType() {
        return doType;
    }

    public void setDoType(Integer doType) {
        this.doType = doType;
    }

    @Column(name = "org_agent_id")
    public Long getOrgAgentId() {
        return orgAgentId;
    }

    public void setOrgAgentId(Long orgAgentId) {
        this.orgAgentId = orgAgentId;
    }

    @Column(name = "org_agent_name", length = 128)
    public String getOrgAgentName() {
        return orgAgentName;
    }

    public void setOrgAgentName(String orgAgentName) {
        this.orgAgentName = orgAgentName;
    }

    @Column(name = "product_code", length = 64)
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Column(name = "machine_id", length = 64)
    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    @Column(name = "user_ip", length = 64)
    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    @Column(name = "scan_count")
    public Long getScanCount() {
        return scanCount;
    }

    public void setScanCount(Long scanCount) {
        this.scanCount = scanCount;
    }

    @Column(name = "valid_scan_count")
    public Long getValidScanCount() {
        return validScanCount;
    }

    public void setValidScanCount(Long validScanCount) {
        this.validScanCount = validScanCount;
    }

    @Column(name = "invalid_scan_count")
    public Long getInvalidScanCount() {
        return invalidScanCount;
    }

    public void setInvalidScanCount(Long invalidScanCount) {
        this.invalidScanCount = invalidScanCount;
    }

    @Column(name = "repeat_scan_count")
    public Long getRepeatScanCount() {
        return repeatScanCount;
    }

    public void setRepeatScanCount(Long repeatScanCount) {
        this.repeatScanCount = repeatScanCount;
    }

    @Column(name = "exception_scan_count")
    public Long getExceptionScanCount() {
        return exceptionScanCount;
    }

    public void setExceptionScanCount(Long exceptionScanCount) {
        this.exceptionScanCount = exceptionScanCount;
    }

    @Transient
    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }
}
