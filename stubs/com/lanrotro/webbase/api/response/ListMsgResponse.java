/** Stand-in for the in-house framework (com.lanrotro.webbase): the JSON answer {code, msg, count, data: [...]} of a list query. */
package com.lanrotro.webbase.api.response;

import java.util.ArrayList;
import java.util.List;

public class ListMsgResponse extends MsgResponse {

    private Long count;

    private final List<Object> data = new ArrayList<Object>();

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public List<Object> getData() {
        return data;
    }
}
