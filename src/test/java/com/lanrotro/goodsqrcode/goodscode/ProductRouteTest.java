/*
 * Drives the goods code product routes findlist, save and delete over HTTP and checks the stored
 * products through IGoodsCodeProductLogic. The first test saves two products under a class that
 * was saved directly, lists them, and updates one. It then checks that another org is refused with
 * -20, and it deletes the product, which sets nstatus to -1 rather than removing the row. The
 * second test covers a duplicate code within the org, missing fields, an unknown id, a missing
 * orgType and requests without a valid token.
 */
package com.lanrotro.goodsqrcode.goodscode;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;

import org.junit.Test;

/** /goodsqrcode/goodscodeproduct: findlist, save (new, update, duplicate code), delete. */
public class ProductRouteTest {

    /**
     * Each test method gets its own instance and therefore its own org, so codes such as D1 do not
     * collide between runs.
     */
    private final long orgId = System.nanoTime() % 1000000000;

    /**
     * Builds a full save body, with perunit and iconImg always filled in. Tests drop or add keys
     * by string replacement.
     */
    private String product(long classId, String code, String name) {
        return "{\"orgId\":" + orgId + ",\"orgType\":1,\"classId\":" + classId + ",\"code\":\"" + code + "\",\"name\":\"" + name
                + "\",\"perunit\":\"box\",\"iconImg\":\"http://img.test/1.png\"}";
    }

    @Test
    public void saveFindListUpdateAndDelete() throws Exception {
        String token = AppTestSupport.login(orgId);
        GoodsClassEntity cls = new GoodsClassEntity();
        cls.setName("tea");
        cls.setDomainUrl("q.test");
        // The class is saved with no org set. Its generated id becomes classId, and findlist later
        // resolves it into goodsclassview.
        long classId = AppTestSupport.boot().getInstance(IGoodsClassLogic.class).save(cls).getId();
        IGoodsCodeProductLogic products = AppTestSupport.boot().getInstance(IGoodsCodeProductLogic.class);

        JSONObject r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", token, product(classId, "P1", "green tea"));
        assertEquals("保存成功！", r.getString("msg"));
        AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", token, product(classId, "P2", "rice"));
        GoodsCodeProductEntity row = products.getCode(orgId, "P1");
        // A product that was just saved has nstatus 0.
        assertEquals(Integer.valueOf(0), row.getNstatus());

        // Only "green tea" contains "tea", so the count is 1. The class name "tea" is reached
        // through classId.
        r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/findlist", token, "{\"orgId\":" + orgId + ",\"orgType\":1,\"search\":\"tea\"}");
        assertEquals(1L, r.getLongValue("count"));
        JSONObject view = r.getJSONArray("data").getJSONObject(0);
        assertEquals("P1", view.getString("code"));
        assertEquals("tea", view.getJSONObject("goodsclassview").getString("name"));
        r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/findlist", token, "{\"orgId\":" + orgId + ",\"orgType\":1}");
        assertEquals(2L, r.getLongValue("count"));

        // Replacing the only "{" in the body puts the id first, which turns the save into an
        // update of P1.
        String update = product(classId, "P1", "black tea").replace("{", "{\"id\":" + row.getId() + ",");
        assertEquals("更新成功！", AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", token, update).getString("msg"));
        assertEquals("black tea", products.get(row.getId()).getName());

        // a user of another org neither overwrites nor deletes it
        String otherToken = AppTestSupport.login(orgId + 1);
        // The body keeps the same id and only switches orgId and the name. The save is refused
        // with -20, and the check below shows the name is still "black tea".
        String taken = update.replace("\"orgId\":" + orgId, "\"orgId\":" + (orgId + 1)).replace("black tea", "taken");
        assertEquals(-20L, AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", otherToken, taken).getLongValue("code"));
        assertEquals(-20L, AppTestSupport.post("/goodsqrcode/goodscodeproduct/delete", otherToken, "{\"id\":" + row.getId() + "}").getLongValue("code"));
        assertEquals("black tea", products.get(row.getId()).getName());

        r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/delete", token, "{\"id\":" + row.getId() + "}");
        assertEquals("删除成功！", r.getString("msg"));
        // After delete the row can still be read by id, with nstatus -1. The list that follows
        // counts only P2.
        assertEquals(Integer.valueOf(-1), products.get(row.getId()).getNstatus());
        r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/findlist", token, "{\"orgId\":" + orgId + ",\"orgType\":1}");
        assertEquals(1L, r.getLongValue("count"));
    }

    @Test
    public void duplicateCodeMissingFieldsUnknownIdAndNoToken() throws Exception {
        String token = AppTestSupport.login(orgId);
        // Class id 1 is passed without checking that such a class exists. The second save with
        // code D1 is what gets rejected.
        AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", token, product(1, "D1", "a"));
        JSONObject r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", token, product(1, "D1", "b"));
        assertEquals(-10L, r.getLongValue("code"));
        assertEquals("此编码已经存在！", r.getString("msg"));
        // Dropping perunit makes the save a data error.
        r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", token, product(1, "D2", "b").replace("\"perunit\":\"box\",", ""));
        assertEquals("数据错误！", r.getString("msg"));
        assertEquals("数据错误！", AppTestSupport.post("/goodsqrcode/goodscodeproduct/delete", token, "{}").getString("msg"));
        // Deleting an id that does not exist gives the same -20 that a foreign org gets.
        r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/delete", token, "{\"id\":999999999999}");
        assertEquals(-20L, r.getLongValue("code"));
        // A findlist body without orgType is a parameter error.
        r = AppTestSupport.post("/goodsqrcode/goodscodeproduct/findlist", token, "{\"orgId\":" + orgId + "}");
        assertEquals("参数错误", r.getString("msg"));

        for (String t : new String[] {null, "no-such-token"}) {
            assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/goodscodeproduct/save", t, product(1, "N1", "c")).getLongValue("code"));
            assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/goodscodeproduct/findlist", t, "{}").getLongValue("code"));
            assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/goodscodeproduct/delete", t, "{\"id\":1}").getLongValue("code"));
        }
        // N1 was sent only without a valid token, so no product with that code exists for the org.
        assertEquals(null, AppTestSupport.boot().getInstance(IGoodsCodeProductLogic.class).getCode(orgId, "N1"));
    }
}
