/** Stand-in for the in-house framework (com.my.mycommon): JSON text of an object, through fastjson. */
package com.my.mycommon.utils;

import com.alibaba.fastjson.JSON;

public class JSONUtil {

    private JSONUtil() {
    }

    public static String obj2Json(Object obj) {
        return JSON.toJSONString(obj);
    }
}
