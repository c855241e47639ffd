/*
 * Drives the activity routes end to end: each test posts JSON through AppTestSupport to the
 * running program, then checks the answer and the rows it left in MySQL. The activity and save
 * helpers build and send bodies that the luck-draw item tests reuse, and rows reads the program's
 * own database directly. The shared token comes from signIn, which must run before save because
 * save posts with it; the get, status, delete and findlist calls here go without any token. Names
 * carry a nanoTime suffix, so queries by name pick out this run's rows.
 */
package com.lanrotro.goodsqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityInfoLogicImpl;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** /goodsqrcode/activityinfo/* over HTTP, and the scheduled reload of online activities. */
public class ActivityInfoTest {

    /**
     * Every route under test is BASE plus its last path part, for example BASE + "save".
     */
    static final String BASE = "/goodsqrcode/activityinfo/";
    /**
     * Set once per class by signIn. ActivityLuckDrawItemTest calls signIn too, because the save
     * helper reads this field.
     */
    static String token;

    @BeforeClass
    public static void signIn() throws Exception {
        // The org id is the nanoTime remainder below 10^9, so each run signs in a fresh user of a
        // new org.
        token = AppTestSupport.login(System.nanoTime() % 1000000000L);
    }

    /** A save body: the activity, started a minute ago for a day, with one item per name in items. */
    static JSONObject activity(String name, Long productClassId, String... items) {
        JSONArray list = new JSONArray();
        for (String item : items) {
            // Every item gets type 1 and probability 10. A body with no items at all is rejected,
            // as saveChecksLoginDataAndId shows.
            list.add(new JSONObject().fluentPut("itemName", item).fluentPut("itemType", 1).fluentPut("probability", 10));
        }
        // Start is a minute back and end is a day (86 400 000 ms) ahead, so the activity is
        // running when the test checks it.
        long now = System.currentTimeMillis();
        return new JSONObject().fluentPut("name", name).fluentPut("indexURL", "http://shop.test/index")
                .fluentPut("errorURL", "http://shop.test/error").fluentPut("weixinId", "wx-test")
                .fluentPut("productClassId", productClassId).fluentPut("startTime", now - 60000L)
                .fluentPut("endTime", now + 86400000L).fluentPut("itemEntityList", list);
    }

    /** Saves a new activity over HTTP; answers its id. */
    static long save(String name, Long productClassId, String... items) throws Exception {
        JSONObject r = AppTestSupport.post(BASE + "save", token, activity(name, productClassId, items));
        // The whole answer is the failure message, so a rejected save shows the program's code and
        // msg.
        assertEquals(r.toJSONString(), 0L, r.getLongValue("code"));
        return r.getJSONObject("data").getLongValue("id");
    }

    /** Rows of a query on the program's database (mysql/db-goodscode.properties), column label to value. */
    static List<Map<String, Object>> rows(String sql, Object... args) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Each call opens and closes its own connection, so rows the program has already committed
        // are visible.
        try (Connection c = AppTestSupport.db("mysql/db-goodscode.properties");
             PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters count from 1, so args[0] fills the first ?.
                st.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // Keys are column labels, so an alias in the SELECT becomes the key.
                        // Values keep the driver's Java types, which is why nstate is compared
                        // with an int and ids with a long.
                        row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    @Test
    public void saveNewActivityWithItemsInStateZero() throws Exception {
        String name = unique("春季抽奖");
        long id = save(name, null, name + "-a", name + "-b");
        List<Map<String, Object>> act = rows("SELECT name, nstate FROM t_goodscode_activity_info WHERE id = ?", id);
        assertEquals(name, act.get(0).get("name"));
        // A freshly saved activity is in state 0; statusSetsState moves it to 1.
        assertEquals(0, act.get(0).get("nstate"));
        // ORDER BY id puts the items in the order the body listed them, which is what the
        // assertion expects.
        List<Map<String, Object>> items = rows("SELECT item_name FROM t_goodscode_activity_luckdraw_item WHERE activity_id = ? ORDER BY id", id);
        assertEquals(2, items.size());
        assertEquals(name + "-a", items.get(0).get("item_name"));
    }

    @Test
    public void saveWithIdUpdatesAndReplacesItems() throws Exception {
        String name = unique("act");
        long id = save(name, null, name + "-old");
        // A body with an id takes the update path. The name changes and the old item is replaced
        // rather than kept, so exactly x and y remain.
        JSONObject r = AppTestSupport.post(BASE + "save", token, activity(name + "-new", null, name + "-x", name + "-y").fluentPut("id", id));
        assertEquals(0L, r.getLongValue("code"));
        assertEquals("保存成功", r.getString("msg"));
        assertEquals(name + "-new", rows("SELECT name FROM t_goodscode_activity_info WHERE id = ?", id).get(0).get("name"));
        List<Map<String, Object>> items = rows("SELECT item_name FROM t_goodscode_activity_luckdraw_item WHERE activity_id = ? ORDER BY id", id);
        assertEquals(2, items.size());
        assertEquals(name + "-x", items.get(0).get("item_name"));
        assertEquals(name + "-y", items.get(1).get("item_name"));
    }

    @Test
    public void saveChecksLoginDataAndId() throws Exception {
        String name = unique("act");
        // Without a token the route answers -100000, whatever the body holds.
        assertEquals(-100000L, AppTestSupport.post(BASE + "save", null, activity(name, null, "i")).getLongValue("code"));
        // Four invalid bodies, each breaking one rule: an empty name, no errorURL, an empty
        // indexURL, and no items.
        JSONObject[] bad = {
            activity("", null, "i"), activity(name, null, "i").fluentRemove("errorURL"),
            activity(name, null, "i").fluentPut("indexURL", ""), activity(name, null)
        };
        for (JSONObject body : bad) {
            JSONObject r = AppTestSupport.post(BASE + "save", token, body);
            assertEquals(-1L, r.getLongValue("code"));
            assertEquals("数据错误", r.getString("msg"));
        }
        // An id that no activity has makes the update path answer 操作记录不存在.
        JSONObject r = AppTestSupport.post(BASE + "save", token, activity(name, null, "i").fluentPut("id", Integer.MAX_VALUE));
        assertEquals(-1L, r.getLongValue("code"));
        assertEquals("操作记录不存在", r.getString("msg"));
        // None of the rejected saves above left a row under this name.
        assertTrue(rows("SELECT id FROM t_goodscode_activity_info WHERE name = ?", name).isEmpty());
    }

    @Test
    public void findlistFiltersOnNameAndTimeWindow() throws Exception {
        String name = unique("act");
        long id = save(name, null, "i");
        long now = System.currentTimeMillis();
        // The query window starts now and spans an hour. The activity began a minute before the
        // save and lasts a day, and this query finds it.
        JSONObject inside = new JSONObject().fluentPut("name", name).fluentPut("startTime", now).fluentPut("endTime", now + 3600000L);
        JSONObject r = AppTestSupport.post(BASE + "findlist", null, inside);
        assertEquals(0L, r.getLongValue("code"));
        assertEquals(1L, r.getLongValue("count"));
        assertEquals(id, r.getJSONArray("data").getJSONObject(0).getLongValue("id"));
        // fluentPut changes inside itself, so before is the same body with its start moved an hour
        // back, before the activity's own start; that query finds nothing.
        JSONObject before = inside.fluentPut("startTime", now - 3600000L);
        assertEquals(0L, AppTestSupport.post(BASE + "findlist", null, before).getLongValue("count"));
    }

    @Test
    public void getAnswersActivityWithItems() throws Exception {
        String name = unique("act");
        long id = save(name, null, name + "-a");
        JSONObject data = AppTestSupport.post(BASE + "get", null, new JSONObject().fluentPut("id", id)).getJSONObject("data");
        assertEquals(name, data.getString("name"));
        JSONObject item = data.getJSONArray("itemEntityList").getJSONObject(0);
        assertEquals(name + "-a", item.getString("itemName"));
        // Each returned item carries the id of its activity.
        assertEquals(id, item.getLongValue("activityId"));
    }

    @Test
    public void statusSetsState() throws Exception {
        long id = save(unique("act"), null, "i");
        JSONObject r = AppTestSupport.post(BASE + "status", null, new JSONObject().fluentPut("id", id).fluentPut("nstatus", 1));
        assertEquals("更改成功", r.getString("msg"));
        // The answer carries the updated activity, and the row in the table shows the same state.
        assertEquals(1, r.getJSONObject("data").getIntValue("nstate"));
        assertEquals(1, rows("SELECT nstate FROM t_goodscode_activity_info WHERE id = ?", id).get(0).get("nstate"));
    }

    @Test
    public void deleteRemovesActivity() throws Exception {
        long id = save(unique("act"), null, "i");
        JSONObject r = AppTestSupport.post(BASE + "delete", null, new JSONObject().fluentPut("id", id));
        assertEquals(0L, r.getLongValue("code"));
        assertEquals(id, r.getJSONObject("data").getLongValue("id"));
        assertTrue(rows("SELECT id FROM t_goodscode_activity_info WHERE id = ?", id).isEmpty());
    }

    @Test
    public void idRoutesAnswerMissingAndUnknownId() throws Exception {
        String[][] missing = {{"get", "请提供活动id!"}, {"status", "请提供id!"}, {"delete", "请提供删除的id"}};
        for (String[] m : missing) {
            // A body of {} has no id, and each route answers -10 with its own message.
            JSONObject r = AppTestSupport.post(BASE + m[0], null, "{}");
            assertEquals(-10L, r.getLongValue("code"));
            assertEquals(m[1], r.getString("msg"));
            // nstatus is set so that status gets as far as its id lookup. Integer.MAX_VALUE is
            // taken to have no row, and all three routes answer the same way.
            r = AppTestSupport.post(BASE + m[0], null, new JSONObject().fluentPut("id", Integer.MAX_VALUE).fluentPut("nstatus", 1));
            assertEquals(-10L, r.getLongValue("code"));
            assertEquals("该id没有对应的数据!", r.getString("msg"));
        }
    }

    @Test
    public void rewardLotteryAnswersSuccess() throws Exception {
        // The lottery route answers success even for an empty body.
        JSONObject r = AppTestSupport.post(BASE + "reward/lottery", null, "{}");
        assertEquals(0L, r.getLongValue("code"));
        assertEquals("抽奖成功", r.getString("msg"));
    }

    /**
     * The reload runs 30 s after the logic is made (then every 30 min): a logic made now picks the activity up then.
     * A later reload drops an activity switched off, and never takes one that has ended.
     */
    @Test
    public void scheduledReloadPicksUpOnlineActivity() throws Exception {
        // A product class id of this test's own, below 10^12, so no other activity is online for
        // it.
        long productClassId = System.nanoTime() % 1000000000000L;
        long id = save(unique("act"), productClassId, "i");
        AppTestSupport.post(BASE + "status", null, new JSONObject().fluentPut("id", id).fluentPut("nstatus", 1));
        ActivityInfoLogicImpl logic = AppTestSupport.boot().getInstance(ActivityInfoLogicImpl.class);
        GoodsActivityInfoEntity online = null;
        // Up to 45 polls one second apart. This covers the first reload at 30 s with time to
        // spare; online stays null until then.
        for (int i = 0; i < 45 && online == null; i++) {
            Thread.sleep(1000);
            online = logic.getOnlineActivityByProductClass(productClassId);
        }
        assertNotNull(online);
        assertEquals(id, online.getId().longValue());

        // The next class id, so the ended activity does not share a class with the first one.
        long endedClassId = productClassId + 1;
        // This activity ended a second ago and is then switched on; the reload must still skip it.
        JSONObject ended = activity(unique("act"), endedClassId, "i").fluentPut("endTime", System.currentTimeMillis() - 1000L);
        long endedId = AppTestSupport.post(BASE + "save", token, ended).getJSONObject("data").getLongValue("id");
        AppTestSupport.post(BASE + "status", null, new JSONObject().fluentPut("id", endedId).fluentPut("nstatus", 1));
        AppTestSupport.post(BASE + "status", null, new JSONObject().fluentPut("id", id).fluentPut("nstatus", 0));
        // reloadProductActivity is private, so it is called through reflection instead of waiting
        // half an hour for the next scheduled run.
        Method reload = ActivityInfoLogicImpl.class.getDeclaredMethod("reloadProductActivity");
        reload.setAccessible(true);
        reload.invoke(logic);
        assertNull(logic.getOnlineActivityByProductClass(productClassId));
        assertNull(logic.getOnlineActivityByProductClass(endedClassId));
    }
}
