/** Stand-in for the in-house framework (com.lanrotro.webbase): base of the views, carrying the organisation scope. */
package com.lanrotro.webbase.module.common.view;

public class BaseVO {

    protected Long orgId;

    protected Integer orgType;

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
}
