/*
 * Holds one recycle batch log record copied from its entity, together with two sets of scan
 * counters that callers update while the batch runs. logCount starts from the counts already
 * stored on the entity, so counting carries on from the persisted totals, while logCountByDay
 * starts at zero. toUpdateEntity turns the current values of logCount back into a fresh entity for
 * writing. Because the counters are AtomicLong, several threads can increment them without a lock.
 */
package com.lanrotro.goodsqrcode.module.goodscode.bean;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;

public class CodeRecycleBatchLogBean {

    private Long id;

    private Long orgId;

    private Integer orgType;

    private String batchId;

    private Long createTime;

    private Long doUserId;

    private String doUserName;

    private Integer doUserType;

    private Long orgAgentId;
    private String productCode;

    private String userIp;
    private Integer doType;


    private CodeRecycleCountBean logCount;

    private CodeRecycleCountBean logCountByDay;

    /**
     * The entity must be non-null. Every scalar field is copied through its getter, and each
     * counter set is then built from it.
     */
    public CodeRecycleBatchLogBean(CodeRecycleBatchLogEntity RecycleLogEntity) {
        this.id = RecycleLogEntity.getId();
        this.orgId = RecycleLogEntity.getOrgId();
        this.orgType = RecycleLogEntity.getOrgType();
        this.batchId = RecycleLogEntity.getBatchId();
        this.createTime = RecycleLogEntity.getCreateTime();
        this.doUserId = RecycleLogEntity.getDoUserId();
        this.doUserType = RecycleLogEntity.getDoUserType();
        this.doUserName = RecycleLogEntity.getDoUserName();
        this.orgAgentId = RecycleLogEntity.getOrgAgentId();
        this.productCode = RecycleLogEntity.getProductCode();
        this.userIp = RecycleLogEntity.getUserIp();
        this.doType = RecycleLogEntity.getDoType();
        // Null counts on the entity become 0 here. For example, a stored scanCount of 12 with a
        // null repeatScanCount gives counters of 12 and 0.
        logCount = new CodeRecycleCountBean(RecycleLogEntity);
        // This set always starts at zero and never reads the entity, so it tallies only what is
        // counted after this bean is built.
        logCountByDay = new CodeRecycleCountBean();
    }

    /**
     * Builds a partial entity for an update that carries only the id and the five totals from
     * logCount. logCountByDay is never written. If logCount was set to null, this method throws a
     * NullPointerException.
     */
    public CodeRecycleBatchLogEntity toUpdateEntity(){
        CodeRecycleBatchLogEntity log = new CodeRecycleBatchLogEntity();
        log.setId(this.id);
        // Each get() is a separate read, so other threads may increment the counters between these
        // lines. The five values are therefore not one consistent snapshot. For example, scanCount
        // could be read as 10, and then validScanCount read after an eleventh scan has been
        // counted.
        log.setScanCount(this.logCount.scanCount.get());
        log.setValidScanCount(this.logCount.validScanCount.get());
        log.setInvalidScanCount(this.logCount.invalidScanCount.get());
        log.setRepeatScanCount(this.logCount.repeatScanCount.get());
        log.setExceptionScanCount(this.logCount.exceptionScanCount.get());
        return log;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getDoUserId() {
        return doUserId;
    }

    public void setDoUserId(Long doUserId) {
        this.doUserId = doUserId;
    }

    public String getDoUserName() {
        return doUserName;
    }

    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
    }

    public Integer getDoUserType() {
        return doUserType;
    }

    public void setDoUserType(Integer doUserType) {
        this.doUserType = doUserType;
    }

    public Long getOrgAgentId() {
        return orgAgentId;
    }

    public void setOrgAgentId(Long orgAgentId) {
        this.orgAgentId = orgAgentId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public Integer getDoType() {
        return doType;
    }

    public void setDoType(Integer doType) {
        this.doType = doType;
    }



    public CodeRecycleCountBean getLogCount() {
        return logCount;
    }

    /**
     * This replaces the whole counter holder. toUpdateEntity reads whichever holder is current
     * when it runs.
     */
    public void setLogCount(CodeRecycleCountBean logCount) {
        this.logCount = logCount;
    }

    public CodeRecycleCountBean getLogCountByDay() {
        return logCountByDay;
    }

    public void setLogCountByDay(CodeRecycleCountBean logCountByDay) {
        this.logCountByDay = logCountByDay;
    }

}
