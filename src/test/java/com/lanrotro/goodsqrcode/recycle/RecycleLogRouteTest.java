package com.lanrotro.goodsqrcode.recycle;

import static com.lanrotro.goodsqrcode.recycle.RecycleRpcTest.org;
import static com.lanrotro.goodsqrcode.recycle.RecycleRpcTest.sql;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The recycle records over HTTP: single code records and the machines' batches with their sums. */
public class RecycleLogRouteTest {

    private static final String LOG = "/goodsqrcode/coderecyclelog/";
    private static final String BATCH = "/goodsqrcode/coderecyclebatchlog/";

    /**
     * Builds a save body for the recycle log route, always with batch B1 and doType 0; corpId
     * carries the org, and a save without it is refused with a data error.
     */
    private static JSONObject view(long org, String code, String product) {
        JSONObject v = new JSONObject();
        v.put("code", code);
        v.put("productCode", product);
        v.put("batchCode", "B1");
        v.put("doType", 0);
        v.put("corpId", org);
        return v;
    }

    @Test
    public void recycleLogSaveFindDelete() throws Exception {
        long org = org();
        String token = AppTestSupport.login(org);
        // The nanoTime suffix keeps code and product new on every run, so a count of exactly 1
        // holds on a shared database.
        String code = "lc" + System.nanoTime();
        String product = "lp" + System.nanoTime();
        sql("INSERT INTO t_goodscode_code (code, corp_id) VALUES (?, ?)", code, org);
        sql("INSERT INTO t_goodscode_product (code, org_id, org_type) VALUES (?, ?, 1)", product, org);

        assertEquals("保存成功", AppTestSupport.post(LOG + "save", token, view(org, code, product)).getString("msg"));
        JSONObject found = AppTestSupport.post(LOG + "findlist", token, "{\"orgId\":" + org + ",\"code\":\"" + code + "\"}");
        assertEquals(1L, found.getLongValue("count"));
        JSONObject row = found.getJSONArray("data").getJSONObject(0);
        assertEquals(product, row.getString("productCode"));
        assertEquals("B1", row.getString("batchCode"));

        // The batchCode filter narrows the search: the same code with B2 finds nothing while the
        // record still holds B1.
        assertEquals(0L, AppTestSupport.post(LOG + "findlist", token, "{\"orgId\":" + org + ",\"code\":\"" + code
                + "\",\"batchCode\":\"B2\"}").getLongValue("count"));

        // a user of another org neither finds, overwrites nor deletes the record
        long other = org + 1;
        String otherToken = AppTestSupport.login(other);
        // Gives the second org a product of the same code, so only the record's own org differs
        // from the owner's request.
        sql("INSERT INTO t_goodscode_product (code, org_id, org_type) VALUES (?, ?, 1)", product, other);
        assertEquals(0L, AppTestSupport.post(LOG + "findlist", otherToken, "{\"orgId\":" + other + ",\"code\":\"" + code + "\"}")
                .getLongValue("count"));
        JSONObject taken = view(other, code, product);
        taken.put("id", row.getLong("id"));
        assertEquals("回收记录不存在！", AppTestSupport.post(LOG + "save", otherToken, taken).getString("msg"));
        // A delete of a record outside the caller's org answers -20, the same code as a delete of
        // an id that does not exist.
        assertEquals(-20L, AppTestSupport.post(LOG + "delete", otherToken, "{\"id\":" + row.getLong("id") + ",\"orgId\":" + other + "}")
                .getLongValue("code"));
        // After the refused save and delete, the row still belongs to the first org.
        assertEquals(org, ((Number) sql("SELECT org_id FROM t_goodscode_code_recycle_log WHERE id = ?", row.getLong("id")).get(0)).longValue());

        JSONObject edit = view(org, code, product);
        edit.put("id", row.getLong("id"));
        edit.put("batchCode", "B2");
        // The owner's save with the id answers 0 and changes the stored row in place rather than
        // adding one.
        assertEquals(0L, AppTestSupport.post(LOG + "save", token, edit).getLongValue("code"));
        assertEquals("B2", sql("SELECT product_batch_code FROM t_goodscode_code_recycle_log WHERE id = ?", row.getLong("id")).get(0));

        JSONObject del = AppTestSupport.post(LOG + "delete", token, "{\"id\":" + row.getLong("id") + ",\"orgId\":" + org + "}");
        assertEquals("删除成功！", del.getString("msg"));
        // The delete removes the row itself; no row of the code is left.
        assertEquals(0, sql("SELECT id FROM t_goodscode_code_recycle_log WHERE goods_code = ?", code).size());
    }

    @Test
    public void recycleLogRejectsBadInput() throws Exception {
        long org = org();
        String token = AppTestSupport.login(org);
        String code = "lc" + System.nanoTime();
        sql("INSERT INTO t_goodscode_code (code, corp_id) VALUES (?, ?)", code, org);
        JSONObject noCorp = view(org, code, "P");
        noCorp.remove("corpId");
        // Each bad request below is refused with its own message: no corpId, unknown code, unbound
        // product, no orgId, no id, an id that cannot exist.
        assertEquals("数据错误！", AppTestSupport.post(LOG + "save", token, noCorp).getString("msg"));
        assertEquals("二维码不存在！", AppTestSupport.post(LOG + "save", token, view(org, "none" + code, "P")).getString("msg"));
        assertEquals("二维码未绑定商品！", AppTestSupport.post(LOG + "save", token, view(org, code, "none")).getString("msg"));
        assertEquals("数据错误", AppTestSupport.post(LOG + "findlist", token, "{}").getString("msg"));
        assertEquals("数据错误！", AppTestSupport.post(LOG + "delete", token, "{\"orgId\":1}").getString("msg"));
        JSONObject del = AppTestSupport.post(LOG + "delete", token, "{\"id\":-1,\"orgId\":1}");
        assertEquals(-20L, del.getLongValue("code"));
        assertEquals("没有回收记录！", del.getString("msg"));
    }

    /**
     * Writes a batch row straight to the table; exception count is scan minus valid, invalid and
     * repeat stay 0. Example: scan 3, valid 2 gives exception 1.
     */
    private static void batch(long org, long time, String product, String machine, long agent, long scan, long valid)
            throws Exception {
        sql("INSERT INTO t_goodscode_code_recycle_batch_log (org_id, org_type, batch_id, create_time, org_agent_id, product_code, "
                + "machine_id, scan_count, valid_scan_count, invalid_scan_count, repeat_scan_count, exception_scan_count) "
                + "VALUES (?, 1, ?, ?, ?, ?, ?, ?, ?, 0, 0, ?)", org, "b" + System.nanoTime(), time, agent, product, machine,
                scan, valid, scan - valid);
    }

    @Test
    public void batchLogListAndSums() throws Exception {
        long org = org();
        String token = AppTestSupport.login(org);
        long now = System.currentTimeMillis();
        // Three days back, so this batch falls on another calendar day than the two below.
        long before = now - 3 * 24 * 3600 * 1000L;
        batch(org, before, "PA", "M1", 5, 3, 2);
        // now - 2 and now - 1 give the two batches of today a fixed order; the list must show PB,
        // the newest, first.
        batch(org, now - 2, "PA", "M2", 6, 4, 4);
        batch(org, now - 1, "PB", "M1", 6, 10, 7);
        String scope = "\"orgId\":" + org + ",\"orgType\":1";

        JSONObject list = AppTestSupport.post(BATCH + "findlist", token, "{" + scope + "}");
        assertEquals(3L, list.getLongValue("count"));
        assertEquals("PB", list.getJSONArray("data").getJSONObject(0).getString("productCode"));
        // Agent 6 owns two of the three batches.
        assertEquals(2L, AppTestSupport.post(BATCH + "findlist", token, "{" + scope + ",\"orgAgentId\":6}").getLongValue("count"));
        // Without orgType the list is refused.
        assertEquals("数据错误", AppTestSupport.post(BATCH + "findlist", token, "{\"orgId\":" + org + "}").getString("msg"));

        JSONArray days = AppTestSupport.post(BATCH + "statistic/findlist", token,
                "{" + scope + ",\"startTime\":" + (before - 1) + ",\"endTime\":" + (now + 1) + "}").getJSONArray("data");
        Map<String, Long> perDay = new HashMap<String, Long>();
        for (int i = 0; i < days.size(); i++) {
            perDay.put(days.getJSONObject(i).getString("dayTime"), days.getJSONObject(i).getLong("scanCount"));
        }
        Map<String, Long> expected = new HashMap<String, Long>();
        // The expected day keys come from the database's own DATE(FROM_UNIXTIME), so they use the
        // same time zone as the dates the route groups by. Sums: 3 on the earlier day, 4 + 10 = 14
        // today.
        expected.put(String.valueOf(sql("SELECT DATE(FROM_UNIXTIME(? / 1000))", before).get(0)), 3L);
        expected.put(String.valueOf(sql("SELECT DATE(FROM_UNIXTIME(? / 1000))", now).get(0)), 14L);
        assertEquals(expected, perDay);
        JSONObject page = AppTestSupport.post(BATCH + "statistic/findlist", token,
                "{" + scope + ",\"startTime\":" + (before - 1) + ",\"endTime\":" + (now + 1) + ",\"pageSize\":1}");
        // count is the number of days (2) even when pageSize 1 returns a single row.
        assertEquals(2L, page.getLongValue("count"));
        assertEquals(1, page.getJSONArray("data").size());

        JSONObject perProduct = AppTestSupport.post(BATCH + "statistic/all", token, "{" + scope + ",\"productCode\":\"PA\"}")
                .getJSONArray("data").getJSONObject(0);
        // PA sums: scans 3 + 4 = 7, valid 2 + 4 = 6, exception 1 + 0 = 1.
        assertEquals("PA|7|6|1", perProduct.getString("productCode") + "|" + perProduct.getLong("scanCount") + "|"
                + perProduct.getLong("validScanCount") + "|" + perProduct.getLong("exceptionScanCount"));
        JSONObject perMachine = AppTestSupport.post(BATCH + "statistic/all", token, "{" + scope + ",\"machineId\":\"M1\"}")
                .getJSONArray("data").getJSONObject(0);
        // M1 sums: scans 3 + 10 = 13, valid 2 + 7 = 9.
        assertEquals("13|9", perMachine.getLong("scanCount") + "|" + perMachine.getLong("validScanCount"));
        // All batches: 3 + 4 + 10 = 17; agent 6 alone: 4 + 10 = 14.
        assertEquals(17L, AppTestSupport.post(BATCH + "statistic/all", token, "{" + scope + "}")
                .getJSONArray("data").getJSONObject(0).getLongValue("scanCount"));
        assertEquals(14L, AppTestSupport.post(BATCH + "statistic/all", token, "{" + scope + ",\"orgAgentId\":6}")
                .getJSONArray("data").getJSONObject(0).getLongValue("scanCount"));
    }
}
