/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat pay: the outcome of a pay request. */
package com.lanrotro.walnut.basicservice.module.wechat.config;

public class WechatResponse {

    private final boolean ok;

    private final String message;

    public WechatResponse(boolean ok, String message) {
        this.ok = ok;
        this.message = message;
    }

    public boolean isOK() {
        return ok;
    }

    public String getMessage() {
        return message;
    }
}
