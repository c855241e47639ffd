/*
 * Checks the list, give and delete routes for activity operation logs, reward logs and activity
 * users. Each test first writes its rows through the logic classes taken from the booted injector.
 * It then posts queries over HTTP without a token, and reads the database through
 * ActivityInfoTest.rows where a change must show. Rows carry an activity id taken from nanoTime,
 * so the filtered counts below can expect exactly 1.
 */
package com.lanrotro.goodsqrcode.activity;

import static com.lanrotro.goodsqrcode.activity.ActivityInfoTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityUserEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityOperationLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityUserLogic;

import org.junit.Test;

/**
 * Operation logs, reward logs and activity users over HTTP. The consumer side writes these rows; the tests make
 * them through the program's own logic, on an activity id of their own.
 */
public class ActivityLogsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own activity id.
     */
    private final long activityId = System.nanoTime();

    /**
     * A reward log not yet given (isGive 0), for user 9 with reward item 7 and log 8. The saved
     * entity comes back with its id.
     */
    private GoodsActivityRewardLogEntity rewardLog() throws Exception {
        GoodsActivityRewardLogEntity log = new GoodsActivityRewardLogEntity();
        log.setActivityId(activityId);
        log.setRewardItemId(7L);
        log.setLogId(8L);
        log.setUserId(9L);
        log.setIsGive(0);
        return AppTestSupport.boot().getInstance(IActivityRewardLogLogic.class).save(log);
    }

    private GoodsActivityUserEntity user() throws Exception {
        GoodsActivityUserEntity user = new GoodsActivityUserEntity();
        user.setActivityId(activityId);
        user.setUserId(9L);
        user.setUserType(1);
        // The nickname contains the activity id, so the user list can be searched for this exact
        // user.
        user.setNickName("nick" + activityId);
        return AppTestSupport.boot().getInstance(IActivityUserLogic.class).save(user);
    }

    @Test
    public void operationLogFindlistFiltersOnActivityUserAndType() throws Exception {
        GoodsActivityOperationLogEntity log = new GoodsActivityOperationLogEntity();
        log.setActivityId(activityId);
        log.setUserId(9L);
        log.setUserType(1);
        log.setOperationType(2);
        log.setOperationTime(System.currentTimeMillis());
        // The test reads the id from log after this call, so addOperationLog is expected to fill
        // it in.
        AppTestSupport.boot().getInstance(IActivityOperationLogLogic.class).addOperationLog(log);
        // All three filters are applied at once, and the log matches each of them.
        JSONObject query = new JSONObject().fluentPut("activityId", activityId).fluentPut("userId", 9).fluentPut("operationType", 2);
        JSONObject r = AppTestSupport.post("/goodsqrcode/activityOperationLog/findlist", null, query);
        assertEquals(0L, r.getLongValue("code"));
        assertEquals(1L, r.getLongValue("count"));
        assertEquals(log.getId().longValue(), r.getJSONArray("data").getJSONObject(0).getLongValue("id"));
        // Only operationType changes, to a type the log does not have, and the count drops to 0.
        query.put("operationType", 3);
        assertEquals(0L, AppTestSupport.post("/goodsqrcode/activityOperationLog/findlist", null, query).getLongValue("count"));
    }

    @Test
    public void rewardLogFindlistFiltersOnActivityAndGiven() throws Exception {
        long id = rewardLog().getId();
        JSONObject query = new JSONObject().fluentPut("activityId", activityId).fluentPut("rewardItemId", 7).fluentPut("userId", 9).fluentPut("isGive", 0);
        JSONObject r = AppTestSupport.post("/goodsqrcode/activityrewardlog/findlist", null, query);
        assertEquals(1L, r.getLongValue("count"));
        assertEquals(id, r.getJSONArray("data").getJSONObject(0).getLongValue("id"));
        // isGive 1 leaves the log out, because it has not been given yet.
        query.put("isGive", 1);
        assertEquals(0L, AppTestSupport.post("/goodsqrcode/activityrewardlog/findlist", null, query).getLongValue("count"));
    }

    @Test
    public void rewardLogGiveMarksGiven() throws Exception {
        GoodsActivityRewardLogEntity log = rewardLog();
        // Both the reward log id and its logId are sent; afterwards the row's is_give reads 1.
        JSONObject r = AppTestSupport.post("/goodsqrcode/activityrewardlog/give", null,
                new JSONObject().fluentPut("id", log.getId()).fluentPut("logId", log.getLogId()));
        assertEquals(0L, r.getLongValue("code"));
        assertEquals("发放成功!", r.getString("msg"));
        assertEquals(1, rows("SELECT is_give FROM t_goodscode_activity_reward_log WHERE id = ?", log.getId()).get(0).get("is_give"));
        // The same id sent without logId answers -10 with 数据错误!.
        r = AppTestSupport.post("/goodsqrcode/activityrewardlog/give", null, new JSONObject().fluentPut("id", log.getId()));
        assertEquals(-10L, r.getLongValue("code"));
        assertEquals("数据错误!", r.getString("msg"));
    }

    @Test
    public void userFindlistListsUsers() throws Exception {
        user();
        // A page size of a million puts every user on the first page, so the new user shows up
        // however many rows the table holds.
        JSONObject r = AppTestSupport.post("/goodsqrcode/activityuser/findlist", null, new JSONObject().fluentPut("pageSize", 1000000));
        assertEquals(0L, r.getLongValue("code"));
        // The quotes around the nickname stop a longer nickname that starts with it from matching.
        assertTrue(r.getJSONArray("data").toJSONString().contains("\"nick" + activityId + "\""));
        // count is the total across all pages, so it is at least the number of rows on this page.
        assertTrue(r.getLongValue("count") >= r.getJSONArray("data").size());
    }

    @Test
    public void userDeleteRemovesUser() throws Exception {
        long id = user().getId();
        JSONObject r = AppTestSupport.post("/goodsqrcode/activityuser/delete", null, new JSONObject().fluentPut("id", id));
        assertEquals(0L, r.getLongValue("code"));
        assertEquals("删除成功!", r.getString("msg"));
        assertTrue(rows("SELECT id FROM t_goodscode_activity_user WHERE id = ?", id).isEmpty());
        // After the delete, an empty body and the deleted id both answer -10 with 没有id!.
        for (String body : new String[] {"{}", "{\"id\":" + id + "}"}) {
            r = AppTestSupport.post("/goodsqrcode/activityuser/delete", null, body);
            assertEquals(-10L, r.getLongValue("code"));
            assertEquals("没有id!", r.getString("msg"));
        }
    }
}
