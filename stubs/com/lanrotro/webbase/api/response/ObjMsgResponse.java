/** Stand-in for the in-house framework (com.lanrotro.webbase): the JSON answer {code, msg, data} carrying one object. */
package com.lanrotro.webbase.api.response;

public class ObjMsgResponse extends MsgResponse {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
