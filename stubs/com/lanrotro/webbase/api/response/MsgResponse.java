/** Stand-in for the in-house framework (com.lanrotro.webbase): the JSON answer {code, msg} of the API. */
package com.lanrotro.webbase.api.response;

public class MsgResponse {

    private Long code;

    private String msg;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
