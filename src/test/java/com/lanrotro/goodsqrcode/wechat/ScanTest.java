/*
 * Checks what the landing routes do when a code is scanned, and the H5 routes for the scan log,
 * product info, a few routes with fixed answers and the WeChat JS-SDK signature. Every request
 * goes through AppTestSupport.call against the running app. The post helper sends a JSON body
 * together with the token under the name the app reads, and answers the parsed JSON. Data is built
 * with Consumer, and Consumer.await waits where the app writes in the background.
 */
package com.lanrotro.goodsqrcode.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IScanCodeLogic;
import com.lanrotro.walnut.basicservice.common.utils.GeoUtils;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.net.URI;
import java.net.URLEncoder;

import org.junit.Test;

/** The landing pages a scan reaches, and the H5 routes around the scan log and the product. */
public class ScanTest {

    /**
     * Location of each failed landing, compared verbatim, double slash included.
     */
    static final String ERROR = "http://page.qrpage.example//blue-activty/common/error.html";

    static JSONObject post(String path, String token, String body) throws Exception {
        // The token is passed as a name and value pair; routes that need no user get an empty
        // string.
        return AppTestSupport.call("POST", path, body, "silastoken23434goodscode12", token).json();
    }

    @Test
    public void landingSignsInOnceAndRedirectsToTheScanIndex() throws Exception {
        long org = System.nanoTime() % 1000000000;
        GoodsCodeEntity code = Consumer.newCode(org, true);
        String wxCode = "alice" + System.nanoTime();
        // Three landing forms for the same code, all signed in with the same WeChat code:
        // /1/<code>, /ljve/<code> and /m.m?goodscode=<code>.
        URI first = Consumer.scan("/1/" + code.getCode(), wxCode);
        URI second = Consumer.scan("/ljve/" + code.getCode(), wxCode);
        URI third = Consumer.scan("/m.m?goodscode=" + code.getCode(), wxCode);
        // Redirect to the class's scan index carrying weixin id, token, subscribe, org, org type
        // and code; e.g. org 42 gives ?weixinId=wx42&... and ends
        // &orgId=42&orgType=1&goodscode=<code>.
        assertTrue(first.toString().startsWith(Consumer.INDEX + "?weixinId=wx" + org + "&silastoken23434goodscode12="));
        assertTrue(first.toString().endsWith("&subscribe=1&orgId=" + org + "&orgType=1&goodscode=" + code.getCode()));
        IWeixinUserService users = Consumer.get(IWeixinUserService.class);
        String token = Consumer.param(first, "silastoken23434goodscode12");
        // The first and third sign-ins hand out different tokens, yet all three resolve to one
        // user id through the shared WeChat code.
        assertNotEquals(token, Consumer.param(third, "silastoken23434goodscode12"));
        long userId = users.getUserByToken(token).getId();
        assertEquals(userId, (long) users.getUserByToken(Consumer.param(second, "silastoken23434goodscode12")).getId());
        assertEquals(userId, (long) users.getUserByToken(Consumer.param(third, "silastoken23434goodscode12")).getId());

        String logs = "/goodsqrcode/scanlog/" + code.getCode() + "/getlogs";
        // Scan logs are written asynchronously; the test waits until all three scans are counted.
        Consumer.await(() -> post(logs, token, "{}").getLongValue("count") == 3);
        // pageSize 1 answers one log, with the signed-in user and the client IP 127.0.0.1.
        JSONObject log = post(logs, token, "{\"pageSize\":1}").getJSONArray("data").getJSONObject(0);
        assertEquals(userId, log.getLongValue("userId"));
        assertEquals("127.0.0.1", log.getString("userIp"));

        String complete = "/goodsqrcode/scanlog/" + code.getCode() + "/completeLog";
        assertEquals(0L, post(complete, token, "{\"lat\":31.5,\"lng\":121.25}").getLongValue("code"));
        IScanCodeLogic scans = Consumer.get(IScanCodeLogic.class);
        // completeLog fills the coordinates of the latest scan log, stored as degrees times
        // GeoUtils.SCALE, rounded.
        Consumer.await(() -> Long.valueOf(Math.round(121.25 * GeoUtils.SCALE)).equals(scans.findWhere(ScanCodeLogEntity.class,
                Wheres.where().equal("goodsCode", code.getCode()).orderDesc("scanTime"), 0, 1).get(0).getLng()));
        // Without lng the request is refused with -2.
        assertEquals(-2L, post(complete, token, "{\"lat\":31.5}").getLongValue("code"));
    }

    @Test
    public void landingRedirectsToTheErrorPage() throws Exception {
        // Three failures: an unknown code, a code whose class row is missing, and a class without
        // a scan index; each must answer 307 to ERROR.
        GoodsCodeEntity noIndex = Consumer.newCode(1L, false);
        GoodsCodeEntity noClass = Consumer.newCode(Long.MAX_VALUE);
        for (String path : new String[] {"/1/unknown" + System.nanoTime(), "/ljve/" + noClass.getCode(),
                "/m.m?goodscode=" + noIndex.getCode()}) {
            AppTestSupport.Answer a = AppTestSupport.call("GET", path, null);
            assertEquals(path, 307, a.status);
            assertEquals(path, ERROR, a.header("Location"));
        }
    }

    @Test
    public void productInfo() throws Exception {
        long org = System.nanoTime() % 1000000000;
        GoodsCodeEntity code = Consumer.newCode(org, false);
        GoodsCodeProductEntity product = new GoodsCodeProductEntity();
        product.setCode(code.getProductCode());
        product.setOrgId(org);
        product.setOrgType(1);
        product.setName("豆奶");
        product.setSpecs("250ml");
        Consumer.get(IGoodsCodeProductLogic.class).save(product);
        // Product info needs no token; the product is found by the code's product code and org.
        JSONObject r = post("/goodsqrcode/goodscode/product/" + code.getCode() + "/getInfo", "", "{}");
        assertEquals(0L, r.getLongValue("code"));
        assertEquals("豆奶", r.getJSONObject("data").getString("name"));
        assertEquals("250ml", r.getJSONObject("data").getString("specs"));
        // Produce time set by Consumer.newCode.
        assertEquals(1700000000000L, r.getJSONObject("data").getLongValue("produceTime"));
        // An unknown code answers -10; a code whose class row is missing answers -20.
        assertEquals(-10L, post("/goodsqrcode/goodscode/product/none" + org + "/getInfo", "", "{}").getLongValue("code"));
        String noClass = Consumer.newCode(Long.MAX_VALUE).getCode();
        assertEquals(-20L, post("/goodsqrcode/goodscode/product/" + noClass + "/getInfo", "", "{}").getLongValue("code"));
    }

    @Test
    public void routesThatOnlyAnswerZeroAndTheCodeEcho() throws Exception {
        String c = "any" + System.nanoTime();
        for (String path : new String[] {"/goodsqrcode/scanlog/" + c + "/auth", "/goodsqrcode/authgoods/" + c + "/auth",
                "/goodsqrcode/user/report/" + c + "/report"}) {
            // These three routes answer code 0 for any code, even one that was never made.
            assertEquals(path, 0L, post(path, "", "{}").getLongValue("code"));
        }
        assertEquals(0L, AppTestSupport.call("GET", "/goodsqrcode/authgoods/" + c, null).json().getLongValue("code"));
        GoodsCodeEntity code = Consumer.newCode(1L, false);
        // /m.m/<code> echoes an existing code in msg and answers a fixed text for an unknown one.
        assertEquals(code.getCode(), AppTestSupport.call("GET", "/m.m/" + code.getCode(), null).json().getString("msg"));
        assertEquals("数据成功", AppTestSupport.call("GET", "/m.m/" + c, null).json().getString("msg"));
    }

    @Test
    public void jsSdkSignature() throws Exception {
        String url = "http://h5.test/index.html?a=1";
        // The url parameter is sent encoded with a fragment; the answer's url has the fragment
        // removed.
        JSONObject r = AppTestSupport.call("GET", "/goodsqrcode/wechat/singn/wx1/jsticket/singn?url="
                + URLEncoder.encode(url + "#top", "UTF-8"), null).json();
        assertEquals(0L, r.getLongValue("code"));
        assertEquals("wx1", r.getString("appId"));
        assertEquals(url, r.getString("url"));
        // 40 lowercase hex digits, the length of a SHA-1 digest.
        assertTrue(r.getString("signature").matches("[0-9a-f]{40}"));
        // Without the url parameter the route answers -2.
        assertEquals(-2L, AppTestSupport.call("GET", "/goodsqrcode/wechat/singn/wx1/jsticket/singn", null).json()
                .getLongValue("code"));
    }
}
