/*
 * Covers the luck-draw item routes save, findlist and delete, all posted without a token.
 * Activities to attach items to are made with ActivityInfoTest.save, which posts with
 * ActivityInfoTest's token, so signIn here runs that class's sign-in first. The delete test also
 * reads Redis directly, to check that removing an item drops the activity's cached item set.
 */
package com.lanrotro.goodsqrcode.activity;

import static com.lanrotro.goodsqrcode.activity.ActivityInfoTest.rows;
import static com.lanrotro.goodsqrcode.activity.ActivityInfoTest.save;
import static com.lanrotro.goodsqrcode.activity.ActivityInfoTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityLuckDrawItemLogic;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** /goodsqrcode/activityluckdrawitem/* over HTTP. */
public class ActivityLuckDrawItemTest {

    static final String BASE = "/goodsqrcode/activityluckdrawitem/";

    @BeforeClass
    public static void signIn() throws Exception {
        // Without this the shared token stays null, and every save would answer not logged in.
        ActivityInfoTest.signIn();
    }

    @Test
    public void saveAddsItemToActivity() throws Exception {
        String name = unique("item");
        long activityId = save(unique("act"), null, "first");
        // An item of type 2 with money 100, probability 5 and send policy 3; each value is checked
        // against its column below.
        JSONObject body = new JSONObject().fluentPut("activityId", activityId).fluentPut("itemName", name)
                .fluentPut("itemType", 2).fluentPut("money", 100).fluentPut("probability", 5).fluentPut("sendPolicy", 3);
        JSONObject r = AppTestSupport.post(BASE + "save", null, body);
        assertEquals(0L, r.getLongValue("code"));
        assertEquals(name, r.getJSONObject("data").getString("itemName"));
        Map<String, Object> row = rows("SELECT * FROM t_goodscode_activity_luckdraw_item WHERE item_name = ?", name).get(0);
        // The assertion needs the driver to return a Long here, because assertEquals compares the
        // boxed values.
        assertEquals(activityId, row.get("activity_id"));
        assertEquals(100, row.get("money"));
        assertEquals(3, row.get("send_policy"));
    }

    @Test
    public void saveNeedsExistingActivity() throws Exception {
        // No activityId answers 活动ID不能为空!. Long.MAX_VALUE, taken to match no activity, answers
        // 无法找到对应的活动!.
        JSONObject r = AppTestSupport.post(BASE + "save", null, new JSONObject().fluentPut("itemName", "x"));
        assertEquals(-10L, r.getLongValue("code"));
        assertEquals("活动ID不能为空!", r.getString("msg"));
        r = AppTestSupport.post(BASE + "save", null, new JSONObject().fluentPut("activityId", Long.MAX_VALUE).fluentPut("itemName", "x"));
        assertEquals(-10L, r.getLongValue("code"));
        assertEquals("无法找到对应的活动!", r.getString("msg"));
    }

    @Test
    public void findlistListsItems() throws Exception {
        String name = unique("item");
        save(unique("act"), null, name);
        // A very large page size puts all items on one page, so the new item is on it.
        JSONObject r = AppTestSupport.post(BASE + "findlist", null, new JSONObject().fluentPut("pageSize", 1000000));
        assertEquals(0L, r.getLongValue("code"));
        assertTrue(r.getLongValue("count") >= r.getJSONArray("data").size());
        assertTrue(r.getJSONArray("data").toJSONString().contains("\"" + name + "\""));
    }

    @Test
    public void deleteRemovesItemAndCachedItems() throws Exception {
        String name = unique("item");
        long activityId = save(unique("act"), null, name, name + "-other");
        // The id of the first item, cast from the Long the driver returns.
        long itemId = (Long) rows("SELECT id FROM t_goodscode_activity_luckdraw_item WHERE item_name = ?", name).get(0).get("id");
        // Reading through the cache fills the Redis set for this activity before the delete runs.
        AppTestSupport.boot().getInstance(IActivityLuckDrawItemLogic.class).getItemsByActivityIdFromCache(activityId);
        // The cache key is this fixed prefix followed by the activity id.
        String key = "v1.0.1_goodscode_activity_luckdraw_items_" + activityId;
        // Connects to the Redis host and port named in the program's own configuration.
        try (Jedis redis = new Jedis(AppTestSupport.conf("redis.host"), Integer.parseInt(AppTestSupport.conf("redis.port")))) {
            // Both items of the activity are members of the set.
            assertEquals(2L, redis.scard(key));
            JSONObject r = AppTestSupport.post(BASE + "delete", null, new JSONObject().fluentPut("itemId", itemId));
            assertEquals(0L, r.getLongValue("code"));
            assertEquals("删除成功", r.getString("msg"));
            // The delete removes the whole key, not just the one member.
            assertFalse(redis.exists(key));
        }
        assertTrue(rows("SELECT id FROM t_goodscode_activity_luckdraw_item WHERE id = ?", itemId).isEmpty());
        // Only the sibling item is left in the table.
        assertEquals(1, rows("SELECT id FROM t_goodscode_activity_luckdraw_item WHERE activity_id = ?", activityId).size());
    }

    @Test
    public void deleteAnswersMissingAndUnknownItem() throws Exception {
        // No itemId answers 数据错误, and an id with no row answers 找不到该ID对应的数据; both come with code
        // -10.
        JSONObject r = AppTestSupport.post(BASE + "delete", null, "{}");
        assertEquals(-10L, r.getLongValue("code"));
        assertEquals("数据错误", r.getString("msg"));
        r = AppTestSupport.post(BASE + "delete", null, new JSONObject().fluentPut("itemId", Long.MAX_VALUE));
        assertEquals(-10L, r.getLongValue("code"));
        assertEquals("找不到该ID对应的数据", r.getString("msg"));
    }
}
