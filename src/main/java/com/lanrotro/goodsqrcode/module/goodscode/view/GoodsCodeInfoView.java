/*
 * Carries one goods QR code between GoodsCodeEntity and JSON. The entity constructor copies every
 * column, moves corpId into the inherited orgId and fixes orgType to the corp index. viewToEntity
 * reverses the copy, writing orgId back to corpId. The attached GoodsCodeProductView is filled
 * separately through setProductView and is not part of either conversion.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.webbase.module.common.view.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 二维码信息View
 */
public class GoodsCodeInfoView extends BaseVO {

    private Long id;
    private String code;
    private String batch;
    private Long productClassId;
    private Integer nstate;
    private String productCode;
    private String productBatchCode;
    private Long produceTime;
    private Long createTime;
    private Long updateTime;
    private GoodsCodeProductView productView;

    /**
     * Needed so Jackson can create the view from request JSON and fill it through the setters.
     */
    public GoodsCodeInfoView() {
    }

    @JsonIgnore
    public GoodsCodeInfoView(GoodsCodeEntity entity) {
        this.id = entity.getId();
        this.code = entity.getCode();
        this.batch = entity.getBatch();
        // The entity getter is productClassID; here the property is productClassId, which is also
        // its JSON name.
        this.productClassId = entity.getProductClassID();
        this.nstate = entity.getNstate();
        this.productCode = entity.getProductCode();
        this.productBatchCode = entity.getProductBatchCode();
        this.produceTime = entity.getProduceTime();
        this.createTime = entity.getCreateTime();
        this.updateTime = entity.getUpdateTime();
        this.orgId = entity.getCorpId();
        // Set regardless of the entity, because GoodsCodeEntity stores only corpId. For example, a
        // code with corpId 42 yields orgId 42 and orgType equal to OrgTypeEnum.corp's index.
        this.orgType = OrgTypeEnum.corp.getIndex();
    }

    /**
     * Ignores orgType: a view carrying any other org type still becomes an entity whose corpId is
     * orgId, so orgId 7 with a non-corp type ends up as corpId 7. productView is dropped as well.
     */
    @JsonIgnore
    public GoodsCodeEntity viewToEntity() {
        GoodsCodeEntity entity = new GoodsCodeEntity();
        entity.setCorpId(this.orgId);
        entity.setId(this.id);
        entity.setCode(this.code);
        entity.setBatch(this.batch);
        entity.setProductClassID(this.productClassId);
        entity.setNstate(this.nstate);
        entity.setProductCode(this.productCode);
        entity.setProductBatchCode(this.productBatchCode);
        entity.setProduceTime(this.produceTime);
        // createTime and updateTime are passed back unchanged, so whatever values the view holds
        // land on the entity.
        entity.setCreateTime(this.createTime);
        entity.setUpdateTime(this.updateTime);
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public Long getProductClassId() {
        return productClassId;
    }

    public void setProductClassId(Long productClassId) {
        this.productClassId = productClassId;
    }

    public Integer getNstate() {
        return nstate;
    }

    public void setNstate(Integer nstate) {
        this.nstate = nstate;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductBatchCode() {
        return productBatchCode;
    }

    public void setProductBatchCode(String productBatchCode) {
        this.productBatchCode = productBatchCode;
    }

    public Long getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(Long produceTime) {
        this.produceTime = produceTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public GoodsCodeProductView getProductView() {
        return productView;
    }

    public void setProductView(GoodsCodeProductView productView) {
        this.productView = productView;
    }
}
