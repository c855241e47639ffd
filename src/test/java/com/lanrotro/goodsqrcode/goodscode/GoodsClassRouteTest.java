/*
 * Drives the goods class save and findlist routes over HTTP as a logged-in org user and checks the
 * results both in the JSON replies and in the rows read back through IGoodsClassLogic. One test
 * saves two classes, updates the first, shows that another org cannot overwrite it, and then lists
 * with and without a search term. The other test sends bad bodies, an unknown id and missing or
 * bogus tokens, and then checks that none of them left a row for the org.
 */
package com.lanrotro.goodsqrcode.goodscode;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import org.junit.Test;

/** /goodsqrcode/goodsclass: save (new, update) and findlist. */
public class GoodsClassRouteTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own org. For
     * example, a nanoTime of 123456789012345 gives org 789012345, which keeps rows from other runs
     * out of the counts.
     */
    private final long orgId = System.nanoTime() % 1000000000;

    /**
     * Rows come back in ascending id order, so index 0 is the class that was saved first.
     */
    private static List<GoodsClassEntity> rows(long orgId) throws Exception {
        return AppTestSupport.boot().getInstance(IGoodsClassLogic.class)
                .findWhere(GoodsClassEntity.class, Wheres.where().equal("orgId", orgId).orderAsc("id"), null, null);
    }

    @Test
    public void saveNewThenUpdateAndFindList() throws Exception {
        String token = AppTestSupport.login(orgId);
        JSONObject r = AppTestSupport.post("/goodsqrcode/goodsclass/save", token,
                "{\"orgId\":" + orgId + ",\"orgType\":1,\"name\":\"tea\",\"code\":\"c1\",\"domainUrl\":\"q.test\"}");
        assertEquals("保存成功", r.getString("msg"));
        AppTestSupport.post("/goodsqrcode/goodsclass/save", token,
                "{\"orgId\":" + orgId + ",\"orgType\":1,\"name\":\"rice\",\"domainUrl\":\"r.test\"}");
        // Index 0 is the "tea" class with code c1, because it was saved before "rice".
        long id = rows(orgId).get(0).getId();

        r = AppTestSupport.post("/goodsqrcode/goodsclass/save", token,
                "{\"id\":" + id + ",\"orgId\":" + orgId + ",\"orgType\":1,\"name\":\"green tea\",\"domainUrl\":\"g.test\"}");
        // The update body leaves out code, and the check below expects the stored c1 to survive
        // the update.
        assertEquals(0L, r.getLongValue("code"));
        GoodsClassEntity row = AppTestSupport.boot().getInstance(IGoodsClassLogic.class).get(id);
        assertEquals("green tea", row.getName());
        assertEquals("c1", row.getCode());
        // a user of another org does not overwrite it
        long other = orgId + 1;
        // The same id is sent under the other org's token and orgId, and the route answers with
        // the not-found message rather than updating the row.
        r = AppTestSupport.post("/goodsqrcode/goodsclass/save", AppTestSupport.login(other),
                "{\"id\":" + id + ",\"orgId\":" + other + ",\"orgType\":1,\"name\":\"taken\",\"domainUrl\":\"t.test\"}");
        assertEquals("分类不存在", r.getString("msg"));
        assertEquals("green tea", AppTestSupport.boot().getInstance(IGoodsClassLogic.class).get(id).getName());

        r = AppTestSupport.post("/goodsqrcode/goodsclass/findlist", token,
                "{\"orgId\":" + orgId + ",\"orgType\":1,\"search\":\"tea\"}");
        // Only "green tea" matches the search "tea", so "rice" is not counted. The domainUrl in
        // the reply is the one from the update.
        assertEquals(1L, r.getLongValue("count"));
        assertEquals("g.test", r.getJSONArray("data").getJSONObject(0).getString("domainUrl"));
        r = AppTestSupport.post("/goodsqrcode/goodsclass/findlist", token, "{\"orgId\":" + orgId + ",\"orgType\":1}");
        assertEquals(2L, r.getLongValue("count"));
        assertEquals(2, r.getJSONArray("data").size());
    }

    @Test
    public void missingFieldsUnknownIdAndNoToken() throws Exception {
        String token = AppTestSupport.login(orgId);
        // domainUrl is left out, and the route answers with code -1 and the data-error message.
        JSONObject r = AppTestSupport.post("/goodsqrcode/goodsclass/save", token, "{\"orgId\":" + orgId + ",\"orgType\":1,\"name\":\"x\"}");
        assertEquals(-1L, r.getLongValue("code"));
        assertEquals("数据错误", r.getString("msg"));
        r = AppTestSupport.post("/goodsqrcode/goodsclass/save", token,
                "{\"id\":999999999999,\"orgId\":" + orgId + ",\"orgType\":1,\"name\":\"x\",\"domainUrl\":\"x.test\"}");
        assertEquals("分类不存在", r.getString("msg"));
        // orgType 2 is rejected with the parameter-error message, while every other call in these
        // tests uses orgType 1.
        r = AppTestSupport.post("/goodsqrcode/goodsclass/findlist", token, "{\"orgId\":" + orgId + ",\"orgType\":2}");
        assertEquals("参数错误", r.getString("msg"));

        String body = "{\"orgId\":" + orgId + ",\"orgType\":1,\"name\":\"x\",\"domainUrl\":\"x.test\"}";
        // A null token and an unknown token must both give -100000 on both routes.
        for (String t : new String[] {null, "no-such-token"}) {
            assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/goodsclass/save", t, body).getLongValue("code"));
            assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/goodsclass/findlist", t, body).getLongValue("code"));
        }
        // The check is zero rows because every save above was rejected, including the tokenless
        // ones that had a full body.
        assertEquals(0, rows(orgId).size());
    }
}
