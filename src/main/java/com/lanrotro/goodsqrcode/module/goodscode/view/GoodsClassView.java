/*
 * Carries a goods class between GoodsClassEntity and the JSON layer. The entity constructor copies
 * id, code, name, domain URL and owner into the view, and viewToEntity builds a fresh entity from
 * the same six values, with orgId and orgType held in the inherited BaseVO fields.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.webbase.module.common.view.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 商品分类View
 */
public class GoodsClassView extends BaseVO {

    private Long id;
    private String code;
    private String name;
    private String domainUrl;

    /**
     * No-argument form, needed for Jackson to build the view from request JSON before its setters
     * run.
     */
    public GoodsClassView() {
    }

    @JsonIgnore
    public GoodsClassView(GoodsClassEntity entity) {
        this.id = entity.getId();
        this.code = entity.getCode();
        this.name = entity.getName();
        this.domainUrl = entity.getDomainUrl();
        this.orgId = entity.getOrgId();
        this.orgType = entity.getOrgType();
    }

    /**
     * Copies the id too, so a view that came from an existing row yields an entity with that same
     * id.
     */
    @JsonIgnore
    public GoodsClassEntity viewToEntity() {
        GoodsClassEntity entity = new GoodsClassEntity();
        entity.setOrgId(this.orgId);
        entity.setOrgType(this.orgType);
        entity.setId(this.id);
        entity.setCode(this.code);
        entity.setName(this.name);
        entity.setDomainUrl(this.domainUrl);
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }
}
