/*
 * Drives the scan code routes save and findlist over HTTP and counts the scan log rows per code
 * through IScanCodeLogic. Each test first stores a product and a goods code bound to it directly
 * through the logic layer, and then scans that code. One test logs two scans and filters the list
 * by user. The other checks the rejected cases and confirms that none of them wrote a scan row.
 */
package com.lanrotro.goodsqrcode.goodscode;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IScanCodeLogic;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import org.junit.Test;

/** /goodsqrcode/scancode: save and findlist. */
public class ScanCodeRouteTest {

    /**
     * Both fields are set again for each test method's instance. So each test has its own org and
     * its own code, and a scan count for one code never sees another test's rows.
     */
    private final long orgId = System.nanoTime() % 1000000000;
    private final String code = "s" + System.nanoTime();

    /**
     * The code is stored with corpId set to the org and productCode set to "P" + orgId. The
     * returned JSON fragment has no braces, so callers wrap it and add the user fields.
     */
    private String makeBoundCode() throws Exception {
        GoodsCodeProductEntity product = new GoodsCodeProductEntity();
        product.setOrgId(orgId);
        product.setOrgType(1);
        product.setCode("P" + orgId);
        AppTestSupport.boot().getInstance(IGoodsCodeProductLogic.class).save(product);
        GoodsCodeEntity goodsCode = new GoodsCodeEntity();
        goodsCode.setCode(code);
        goodsCode.setCorpId(orgId);
        goodsCode.setProductCode("P" + orgId);
        AppTestSupport.boot().getInstance(IGoodsCodeLogic.class).save(goodsCode);
        return "\"orgId\":" + orgId + ",\"code\":\"" + code + "\",\"productCode\":\"P" + orgId + "\"";
    }

    /**
     * Counts log rows by goodsCode across all orgs, which is enough because the code itself is
     * unique to the instance.
     */
    private static long scans(String code) throws Exception {
        return AppTestSupport.boot().getInstance(IScanCodeLogic.class)
                .getWhereCount(ScanCodeLogEntity.class, Wheres.where().equal("goodsCode", code));
    }

    @Test
    public void saveThenFindList() throws Exception {
        String token = AppTestSupport.login(orgId);
        String bound = makeBoundCode();
        // The reply's data echoes the scanned code. city is optional, since the second save below
        // leaves it out and is still counted.
        JSONObject r = AppTestSupport.post("/goodsqrcode/scancode/save", token, "{" + bound + ",\"userId\":5,\"userType\":2,\"city\":\"Hangzhou\"}");
        assertEquals("保存成功", r.getString("msg"));
        assertEquals(code, r.getJSONObject("data").getString("code"));
        AppTestSupport.post("/goodsqrcode/scancode/save", token, "{" + bound + ",\"userId\":6,\"userType\":2}");
        assertEquals(2L, scans(code));

        // Filtering on userId 5 keeps only the first scan. Its view carries the city and the
        // product code of the bound code.
        r = AppTestSupport.post("/goodsqrcode/scancode/findlist", token, "{\"orgId\":" + orgId + ",\"code\":\"" + code + "\",\"userId\":5}");
        assertEquals(1L, r.getLongValue("count"));
        JSONObject view = r.getJSONArray("data").getJSONObject(0);
        assertEquals("Hangzhou", view.getString("city"));
        assertEquals("P" + orgId, view.getString("productCode"));
    }

    @Test
    public void missingFieldsUnknownCodeUnboundAndNoToken() throws Exception {
        String token = AppTestSupport.login(orgId);
        String bound = makeBoundCode();
        // userId is missing, and the route answers with the data-error message.
        assertEquals("数据错误", AppTestSupport.post("/goodsqrcode/scancode/save", token, "{" + bound + "}").getString("msg"));
        assertEquals("二维码不存在", AppTestSupport.post("/goodsqrcode/scancode/save", token,
                "{\"orgId\":" + orgId + ",\"code\":\"nocode\",\"userId\":5}").getString("msg"));
        // The request leaves out productCode even though the stored code is bound. The route still
        // answers -10 with the not-bound message.
        JSONObject r = AppTestSupport.post("/goodsqrcode/scancode/save", token, "{\"orgId\":" + orgId + ",\"code\":\"" + code + "\",\"userId\":5}");
        assertEquals(-10L, r.getLongValue("code"));
        assertEquals("二维码未绑定商品！", r.getString("msg"));
        // An empty findlist body is a data error.
        assertEquals("数据错误", AppTestSupport.post("/goodsqrcode/scancode/findlist", token, "{}").getString("msg"));

        for (String t : new String[] {null, "no-such-token"}) {
            assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/scancode/save", t, "{" + bound + ",\"userId\":5}").getLongValue("code"));
            assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/scancode/findlist", t, "{\"orgId\":1}").getLongValue("code"));
        }
        // Zero rows means that no rejected or tokenless save logged a scan.
        assertEquals(0L, scans(code));
    }
}
