/*
 * Exposes a GoodsCodeBatchLogEntity as JSON, copying every column except downloadQrFile and
 * putting orgId and orgType into the inherited BaseVO fields. The goods class is attached
 * afterwards through setGoodsclass, and jobId can be replaced after construction; every other
 * property has a getter only.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.webbase.module.common.view.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 二维码批次记录View
 */
public class GoodsCodeBatchLogView extends BaseVO {

    private Long id;
    private String batch;
    private Long createTime;
    private Long userId;
    private String userName;
    private Long total;
    private Long count;
    private String jobId;
    private Long productClassId;
    private String uploadFile;
    private String desc1;
    /**
     * Not set by the constructor, so it is null unless a caller attaches it; the entity itself
     * only holds productClassId.
     */
    private GoodsClassView goodsclass;

    /**
     * The only constructor takes an entity, so Jackson cannot create this view from incoming JSON.
     */
    @JsonIgnore
    public GoodsCodeBatchLogView(GoodsCodeBatchLogEntity entity) {
        this.id = entity.getId();
        this.batch = entity.getBatch();
        this.createTime = entity.getCreateTime();
        this.userId = entity.getUserId();
        this.userName = entity.getUserName();
        this.total = entity.getTotal();
        this.count = entity.getCount();
        this.jobId = entity.getJobId();
        this.productClassId = entity.getProductClassId();
        this.uploadFile = entity.getUploadFile();
        this.desc1 = entity.getDesc1();
        this.orgId = entity.getOrgId();
        this.orgType = entity.getOrgType();
    }

    public Long getId() {
        return id;
    }

    public String getBatch() {
        return batch;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Long getTotal() {
        return total;
    }

    public Long getCount() {
        return count;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * One of two setters; changing it alters only this view, not the entity it was copied from.
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public Long getProductClassId() {
        return productClassId;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public String getDesc1() {
        return desc1;
    }

    public GoodsClassView getGoodsclass() {
        return goodsclass;
    }

    public void setGoodsclass(GoodsClassView goodsclass) {
        this.goodsclass = goodsclass;
    }
}
