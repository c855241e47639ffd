/*
 * Carries one code-recycle batch record to the view layer, copying an entity's values into boxed
 * properties with plain getters and setters. The copy constructor fills every field from the
 * entity except orgType, which it fixes to the corp index of OrgTypeEnum whatever the entity
 * holds. The no-argument constructor leaves every field null until setters fill it.
 */
package com.lanrotro.goodsqrcode.module.goodscode.view;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.webbase.module.common.view.BaseVO;

/**
 * 回收码批量记录View
 */
public class CodeRecycleBatchLogView  extends BaseVO{


	private Long id;
	private String dayTime;

	private Long orgId;

	private Integer orgType;

	private String batchId;

	private Long createTime;

	private Long doUserId;
    private String doUserName;

	private Integer doUserType;

	private Integer doType;

	private Long orgAgentId;

    private String orgAgentName;

	private String productCode;

	private String userIp;

	private Long scanCount;

	private Long validScanCount;

	private Long invalidScanCount;

	private Long repeatScanCount;

	private Long exceptionScanCount;


	public CodeRecycleBatchLogView() {
	}
	
	/**
	 * Calls the entity's getters directly, so a null entity throws NullPointerException; boxed
	 * values are copied by reference, so a null count or id on the entity stays null here.
	 */
	public CodeRecycleBatchLogView(CodeRecycleBatchLogEntity entity){
		this.id = entity.getId();
		this.orgId=entity.getOrgId();
		// orgType is not read from the entity, so every view built by this constructor reports the
		// corp type until setOrgType replaces it.
		this.orgType= OrgTypeEnum.corp.getIndex();
		this.batchId = entity.getBatchId();
		this.createTime = entity.getCreateTime();
		this.doUserId = entity.getDoUserId();
		this.doUserType = entity.getDoUserType();
		this.doType = entity.getDoType();
		this.userIp = entity.getUserIp();
        this.doUserName = entity.getDoUserName();
        this.orgAgentId = entity.getOrgAgentId();
        this.orgAgentName = entity.getOrgAgentName();
        this.productCode = entity.getProductCode();

		// The five scan counters are copied one by one; nothing here checks that the valid,
		// invalid, repeat and exception counts add up to scanCount.
		this.scanCount = entity.getScanCount();
		this.validScanCount = entity.getValidScanCount();
		this.invalidScanCount = entity.getInvalidScanCount();
		this.repeatScanCount = entity.getRepeatScanCount();
		this.exceptionScanCount = entity.getExceptionScanCount();
		this.dayTime = entity.getDayTime();
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Overrides the BaseVO accessor, so base-class code that asks for the org id gets this field.
	 */
	@Override
	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	/**
	 * Also overrides BaseVO; after the entity constructor it returns the corp index unless
	 * setOrgType was called afterwards.
	 */
	@Override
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

	public Long getScanCount() {
		return scanCount;
	}

	public void setScanCount(Long scanCount) {
		this.scanCount = scanCount;
	}

	public Long getValidScanCount() {
		return validScanCount;
	}

	public void setValidScanCount(Long validScanCount) {
		this.validScanCount = validScanCount;
	}

	public Long getInvalidScanCount() {
		return invalidScanCount;
	}

	public void setInvalidScanCount(Long invalidScanCount) {
		this.invalidScanCount = invalidScanCount;
	}

	public Long getRepeatScanCount() {
		return repeatScanCount;
	}

	public void setRepeatScanCount(Long repeatScanCount) {
		this.repeatScanCount = repeatScanCount;
	}

	public Long getExceptionScanCount() {
		return exceptionScanCount;
	}

	public void setExceptionScanCount(Long exceptionScanCount) {
		this.exceptionScanCount = exceptionScanCount;
	}

    public String getOrgAgentName() {
        return orgAgentName;
    }

    public void setOrgAgentName(String orgAgentName) {
        this.orgAgentName = orgAgentName;
    }

    public String getDoUserName() {
        return doUserName;
    }

    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
    }

	/**
	 * Returns the day label exactly as the entity held it; no parsing or formatting happens in
	 * this class.
	 */
	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}
}
