/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): kinds of user (platform staff, WeChat user). */
package com.lanrotro.walnut.basicservice.module.user.constant;

public enum UserTypeEnum {
    /** 系统用户 (a platform user). */
    sys(1),
    /** 微信用户 (a WeChat user). */
    weixin(2);

    private final int index;

    UserTypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
