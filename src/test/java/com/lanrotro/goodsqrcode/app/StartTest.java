package com.lanrotro.goodsqrcode.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** The program as main starts it: a route over HTTP, the CORS preflight, and the Ice adapter. */
public class StartTest {

    @Test
    public void routeAnswersNotLoggedInWithoutToken() throws Exception {
        // The first of the comma-separated configured origins.
        String origin = AppTestSupport.conf("cors.origins").split(",")[0];
        AppTestSupport.Answer a = AppTestSupport.call("POST", "/goodsqrcode/goodsclass/findlist", "{}", "Origin", origin);
        assertEquals(200, a.status);
        // The call still answers HTTP 200; the missing login shows only in code -100000.
        assertEquals(-100000L, a.json().getLongValue("code"));
        // A listed origin is echoed back, while an unlisted one gets *.
        assertEquals(origin, a.header("Access-Control-Allow-Origin"));
        a = AppTestSupport.call("POST", "/goodsqrcode/goodsclass/findlist", "{}", "Origin", "http://shop.test");
        assertEquals("*", a.header("Access-Control-Allow-Origin"));
    }

    @Test
    public void preflightAnswersCorsHeaders() throws Exception {
        String origin = AppTestSupport.conf("cors.origins").split(",")[0];
        AppTestSupport.Answer a = AppTestSupport.call("OPTIONS", "/goodsqrcode/goodsclass/findlist", null, "Origin", origin);
        assertEquals(200, a.status);
        assertEquals(origin, a.header("Access-Control-Allow-Origin"));
        // The preflight allows the Authorization header, which is the header the token travels in.
        assertTrue(a.header("Access-Control-Allow-Headers").contains("Authorization"));
        a = AppTestSupport.call("OPTIONS", "/goodsqrcode/goodsclass/findlist", null, "Origin", "http://shop.test");
        assertEquals("*", a.header("Access-Control-Allow-Origin"));
    }

    @Test
    public void iceAdapterServesBothEntities() throws Exception {
        AppTestSupport.boot();
        // A client communicator of the test's own, closed by try-with-resources.
        try (com.zeroc.Ice.Communicator ic = com.zeroc.Ice.Util.initialize()) {
            String endpoints = AppTestSupport.conf("Locator");
            // The endpoints come from the Locator setting. ice_ping throws if the object is not
            // served, which fails the test.
            ic.stringToProxy("silasGoodsCodeEntity:" + endpoints).ice_ping();
            ic.stringToProxy("silasGoodsCodeTestEntity:" + endpoints).ice_ping();
        }
    }

    @Test
    public void loginIssuesTokenThatRoutesAccept() throws Exception {
        String token = AppTestSupport.login(7001L);
        // The body's orgId matches the org the user was created in.
        JSONObject r = AppTestSupport.post("/goodsqrcode/goodsclass/findlist", token, "{\"orgId\":7001,\"orgType\":1}");
        assertEquals(0L, r.getLongValue("code"));
    }
}
