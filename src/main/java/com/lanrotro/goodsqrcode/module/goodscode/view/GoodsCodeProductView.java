/*
 * Carries a product record between the goods-code entity and its callers, and adds fields that the
 * entity does not fill. The entity constructor copies each shared field in, and setView2Entity
 * builds a new entity from the same fields. A round trip therefore keeps the id, code, name,
 * class, unit, specs, image, description and status. Both directions force the organisation type
 * to the corp index instead of copying it, so any other type is lost. The QR code URL and the
 * nested class view move in neither direction and must be set separately.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.webbase.module.common.view.BaseVO;

public class GoodsCodeProductView extends BaseVO{

    private Long id;

	private String code;

	private String name;

	private Long classId;

	private String className;

	private String perunit;

	private String specs;

	private String iconImg;

	/**
	 * Never filled from or written to the entity; only its own setter sets it.
	 */
	private String qrcodeUr;

	private String desc1;

	private Integer nstatus;

	/**
	 * Like qrcodeUr, this is left out of both conversions, so callers attach the class view
	 * themselves.
	 */
	private GoodsClassView goodsclassview;

    public GoodsCodeProductView(){

    }

	/**
	 * The entity must be non-null, because its getters are called straight away; orgId lands in
	 * the inherited field.
	 */
	public GoodsCodeProductView( GoodsCodeProductEntity pojo){
    	this.id=pojo.getId();
        this.code=pojo.getCode();
        this.orgId=pojo.getOrgId();
        // Always corp, whatever organisation type the entity holds.
        this.orgType= OrgTypeEnum.corp.getIndex();
        this.name=pojo.getName();
        this.perunit=pojo.getPerunit();
        this.specs=pojo.getSpecs();
        this.iconImg=pojo.getIconImg();
        this.desc1=pojo.getDesc1();
        this.nstatus=pojo.getNstatus();
        this.classId =pojo.getClassID();
        this.className=pojo.getClassName();
   }

   /**
    * Returns a fresh entity on each call, with the id copied as well, so a view with a null id
    * yields an entity with a null id.
    */
   public GoodsCodeProductEntity setView2Entity(){
         GoodsCodeProductEntity  pojo=new   GoodsCodeProductEntity();
         pojo.setCode(this.getCode());
		 pojo.setName(this.getName());
		 pojo.setOrgId(this.getOrgId());
		 // Forces corp in the same way as the constructor, so the view's own orgType value is
		 // ignored here.
		 pojo.setOrgType(OrgTypeEnum.corp.getIndex());
		 pojo.setDesc1(this.getDesc1());
		 pojo.setIconImg(this.getIconImg());
		 pojo.setNstatus(this.getNstatus());
		 pojo.setPerunit(this.getPerunit());
		 pojo.setSpecs(this.getSpecs());
		 pojo.setId(this.getId());
		 pojo.setClassID(this.getClassId());
		 pojo.setClassName(this.getClassName());
		return pojo;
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

    public String getPerunit() {
        return perunit;
    }

    public void setPerunit(String perunit) {
        this.perunit = perunit;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }


    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }


    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQrcodeUr() {
        return qrcodeUr;
    }

    public void setQrcodeUr(String qrcodeUr) {
        this.qrcodeUr = qrcodeUr;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public GoodsClassView getGoodsclassview() {
        return goodsclassview;
    }

    public void setGoodsclassview(GoodsClassView goodsclassview) {
        this.goodsclassview = goodsclassview;
    }
}
