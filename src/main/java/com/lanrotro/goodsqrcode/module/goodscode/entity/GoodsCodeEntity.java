/*
 * Maps one row of t_goodscode_code: a single QR code value, the batch it came from, its owning
 * corp, its product class and state, and the product and production batch it is bound to. Mappings
 * are on the getters. GoodsCodeInfoView reads every column here into its fields, moving corpId
 * into the inherited orgId, and its viewToEntity writes them back the same way.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 一物一码: 单个商品二维码
 */
@Entity
@Table(name = "t_goodscode_code")
public class GoodsCodeEntity extends AutoIdEntity {

    /**
     * 码值(二维码内容)
     */
    private String code;

    /**
     * 生成批次
     */
    private String batch;

    /**
     * This is the only owner column on the table. Unlike the batch log and product tables it has
     * no org type, and GoodsCodeInfoView always reports these codes as corp-owned.
     */
    private Long corpId;

    private Long createTime;

    /**
     * Stored next to createTime; this class fills neither stamp, so both stay null until the
     * caller sets them.
     */
    private Long updateTime;

    /**
     * 商品分类id
     */
    private Long productClassID;

    /**
     * 状态, 见 CodeStatusEnum
     */
    private Integer nstate;

    /**
     * 绑定的产品编码
     */
    private String productCode;

    /**
     * 产品生产批次
     */
    private String productBatchCode;

    /**
     * 生产时间
     */
    private Long produceTime;

    @Column(name = "code", length = 64)
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Column(name = "batch", length = 64)
    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    @Column(name = "corp_id")
    public Long getCorpId() {
        return corpId;
    }

    public void setCorpId(Long corpId) {
        this.corpId = corpId;
    }

    @Column(name = "create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Column(name = "update_time")
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The getter ends in ID, so the bean property is productClassID; GoodsCodeInfoView bridges it
     * to its own productClassId.
     */
    @Column(name = "product_class_id")
    public Long getProductClassID() {
        return productClassID;
    }

    public void setProductClassID(Long productClassID) {
        this.productClassID = productClassID;
    }

    @Column(name = "nstate")
    public Integer getNstate() {
        return nstate;
    }

    public void setNstate(Integer nstate) {
        this.nstate = nstate;
    }

    /**
     * Same 64-character limit as the code column of t_goodscode_product and the product_code
     * column of the scan log.
     */
    @Column(name = "product_code", length = 64)
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Column(name = "product_batch_code", length = 64)
    public String getProductBatchCode() {
        return productBatchCode;
    }

    public void setProductBatchCode(String productBatchCode) {
        this.productBatchCode = productBatchCode;
    }

    @Column(name = "produce_time")
    public Long getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(Long produceTime) {
        this.produceTime = produceTime;
    }
}
