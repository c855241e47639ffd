/*
 * Maps a goods class to the t_goodscode_goods_class table, on top of the generated id that
 * AutoIdEntity carries. Column names and lengths are declared on the getters: code holds at most
 * 64 characters, name 128 and domainUrl 255. The class adds no behaviour of its own beyond the
 * getter and setter pairs.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 商品分类
 */
@Entity
@Table(name = "t_goodscode_goods_class")
public class GoodsClassEntity extends AutoIdEntity {

    private String code;

    private String name;

    /**
     * 二维码链接的域名
     */
    private String domainUrl;

    private Long orgId;

    private Integer orgType;

    @Column(name = "code", length = 64)
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Column(name = "name", length = 128)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "domain_url", length = 255)
    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    /**
     * No length is given on the two numeric columns, so their SQL types follow the Java types Long
     * and Integer.
     */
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
}
