/*
 * Maps one row of t_goodscode_batch_log, recording a single run that produced or imported goods QR
 * codes. It stores who started the run, which organisation and product class it was for, how many
 * codes were asked for against how many were made, and the files involved. Column mappings sit on
 * the getters rather than the fields, so a getter's name and annotation decide the stored column.
 * GoodsCodeBatchLogView copies every property here except downloadQrFile into its own fields.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 二维码生成/导入批次记录
 */
@Entity
@Table(name = "t_goodscode_batch_log")
public class GoodsCodeBatchLogEntity extends AutoIdEntity {

    /**
     * Stored as a plain number; this class sets no unit or default, so it stays null until the
     * caller fills it.
     */
    private Long createTime;

    private Long userId;

    private String userName;

    /**
     * 计划生成数量
     */
    private Long total;

    /**
     * 实际生成数量
     */
    private Long count;

    /**
     * Allows 64 characters, the same limit as the batch column of t_goodscode_code, so a batch
     * name that fits here also fits on each code row.
     */
    private String batch;

    /**
     * Paired with orgType; GoodsCodeBatchLogView passes both into the orgId and orgType it
     * inherits from BaseVO.
     */
    private Long orgId;

    private Integer orgType;

    private String jobId;

    private Long productClassId;

    private String downloadQrFile;

    /**
     * 导入的码文件
     */
    private String uploadFile;

    private String desc1;

    @Column(name = "create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Column(name = "user_id")
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column(name = "user_name", length = 64)
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Column(name = "total")
    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    @Column(name = "count")
    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    @Column(name = "batch", length = 64)
    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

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

    @Column(name = "job_id", length = 64)
    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Column(name = "product_class_id")
    public Long getProductClassId() {
        return productClassId;
    }

    public void setProductClassId(Long productClassId) {
        this.productClassId = productClassId;
    }

    @Column(name = "download_qr_file", length = 255)
    public String getDownloadQrFile() {
        return downloadQrFile;
    }

    public void setDownloadQrFile(String downloadQrFile) {
        this.downloadQrFile = downloadQrFile;
    }

    @Column(name = "upload_file", length = 255)
    public String getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

    @Column(name = "desc1", length = 255)
    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }
}
