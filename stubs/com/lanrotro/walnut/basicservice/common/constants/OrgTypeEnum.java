/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): organisation types. */
package com.lanrotro.walnut.basicservice.common.constants;

public enum OrgTypeEnum {
    /** 企业 (a company). */
    corp(1);

    private final int index;

    OrgTypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
