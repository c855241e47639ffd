/*
 * Maps one row of t_goodscode_product, a product that is owned by an organisation given as orgId
 * plus orgType and filed under a goods class. The class name is held in its own column next to the
 * class id. Mappings are on the getters.
 */
package com.lanrotro.goodsqrcode.module.goodscode.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 一物一码产品
 */
@Entity
@Table(name = "t_goodscode_product")
public class GoodsCodeProductEntity extends AutoIdEntity {

    /**
     * Up to 64 characters, matching the productCode columns of the code table and the scan log
     * table.
     */
    private String code;

    private Long orgId;

    private Integer orgType;

    private String name;

    /**
     * 单位
     */
    private String perunit;

    /**
     * 规格
     */
    private String specs;

    private String iconImg;

    private String desc1;

    /**
     * 状态, -1 已删除
     */
    private Integer nstatus;

    /**
     * 商品分类id
     */
    private Long classID;

    /**
     * Stored beside classID rather than looked up through it. Nothing in this class keeps the two
     * in step, so setting classID alone leaves the old name in place.
     */
    private String className;

    @Column(name = "code", length = 64)
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    @Column(name = "name", length = 128)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "perunit", length = 32)
    public String getPerunit() {
        return perunit;
    }

    public void setPerunit(String perunit) {
        this.perunit = perunit;
    }

    @Column(name = "specs", length = 128)
    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    @Column(name = "icon_img", length = 255)
    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    @Column(name = "desc1", length = 255)
    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    /**
     * Only -1 is given a meaning here. Being an Integer, the value can also be null on a new row,
     * which is distinct from -1.
     */
    @Column(name = "nstatus")
    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    @Column(name = "class_id")
    public Long getClassID() {
        return classID;
    }

    public void setClassID(Long classID) {
        this.classID = classID;
    }

    @Column(name = "class_name", length = 128)
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
