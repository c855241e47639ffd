/*
 * Exercises the activity routes for the lucky draw, completing the consumer's details and claiming
 * the reward, posting JSON through ScanTest.post with a user token and reading the answer's code.
 * Helpers build an activity of a chosen gap type with two prize items and create a WeChat user and
 * token through IWeixinUserService. They can also seed a prior draw in the operation log so the
 * gap rules have a last draw to compare with. Tests check 0 for a draw that goes through and a
 * distinct negative code for each refusal.
 */
package com.lanrotro.goodsqrcode.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityUserEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityLuckDrawItemLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityOperationLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityUserLogic;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;

import java.util.Calendar;

import org.junit.Test;

/** The lucky draw of an activity, the consumer's details, the red packet, and the rules that refuse a draw. */
public class LuckDrawTest {

    /**
     * One day in milliseconds, 86 400 000.
     */
    static final long DAY = 24 * 3600 * 1000L;

    /**
     * User type of WeChat users; operation logs and activity users are looked up by it.
     */
    static final int WX = UserTypeEnum.weixin.getIndex();

    /**
     * A null start or end leaves that bound unset; drawAndRewardRefusals uses this to reach -21
     * and -22.
     */
    static long activity(long classId, int gapType, Long start, Long end) throws Exception {
        GoodsActivityInfoEntity a = new GoodsActivityInfoEntity();
        a.setName("act" + System.nanoTime());
        a.setWeixinId("wx1");
        a.setGapType(gapType);
        a.setStartTime(start);
        a.setEndTime(end);
        a.setNstate(1);
        a.setProductClassId(classId);
        Consumer.get(IActivityInfoLogic.class).save(a);
        for (int p = 0; p < 2; p++) {
            GoodsActivityLuckDrawItemEntity item = new GoodsActivityLuckDrawItemEntity();
            item.setActivityId(a.getId());
            item.setItemType(p == 0 ? 1 : 2);
            item.setItemName(p == 0 ? "never" : "红包");
            // p * 100 gives probabilities 0 and 100, so a draw lands on the second item, named 红包,
            // which the tests expect as rewardItemName.
            item.setProbability(p * 100);
            item.setMoney(100);
            item.setSenderName("sender");
            item.setWishing("wish");
            Consumer.get(IActivityLuckDrawItemLogic.class).save(item);
        }
        return a.getId();
    }

    static long now(long classId, int gapType) throws Exception {
        // Open from a day ago until a day ahead, so a draw made now falls inside.
        return activity(classId, gapType, System.currentTimeMillis() - DAY, System.currentTimeMillis() + DAY);
    }

    static String user() throws Exception {
        WeixinUserInfoEntity u = new WeixinUserInfoEntity();
        u.setWeixinId("wx1");
        u.setOpenid("o" + System.nanoTime());
        IWeixinUserService users = Consumer.get(IWeixinUserService.class);
        // A new user under weixin id wx1, the same id as the activities', and a token for it.
        return users.generateToken(users.add(u).getId());
    }

    static JSONObject call(String route, String code, String token, String body) throws Exception {
        // {c} in the route becomes the goods code, e.g. luckdraw/{c}/do with code g1 posts to
        // /goodsqrcode/activity/luckdraw/g1/do.
        return ScanTest.post("/goodsqrcode/activity/" + route.replace("{c}", code), token, body);
    }

    static long draw(String code, String token, long activityId) throws Exception {
        // Keeps only the answer's code.
        return call("luckdraw/{c}/do", code, token, "{\"activityId\":" + activityId + "}").getLongValue("code");
    }

    /** Code of a draw in a new activity of gapType by a new user whose last draw was at lastDraw. */
    static long drawAfter(GoodsCodeEntity code, int gapType, long lastDraw) throws Exception {
        long act = now(code.getProductClassID(), gapType);
        String token = user();
        // An operation of type 1 at lastDraw for this user and activity; the gap rule compares the
        // new draw with it.
        GoodsActivityOperationLogEntity log = new GoodsActivityOperationLogEntity();
        log.setActivityId(act);
        log.setUserId(Consumer.get(IWeixinUserService.class).getUserByToken(token).getId());
        log.setUserType(WX);
        log.setOperationType(1);
        log.setOperationTime(lastDraw);
        Consumer.get(IActivityOperationLogLogic.class).addOperationLog(log);
        return draw(code.getCode(), token, act);
    }

    @Test
    public void drawCompleteDetailsAndGetTheRedPacket() throws Exception {
        // Indexed class of a fresh org, so the scan can sign in through the landing page.
        GoodsCodeEntity code = Consumer.newCode(System.nanoTime() % 1000000000, true);
        String c = code.getCode();
        // The token comes from the landing redirect after a WeChat sign-in with a fresh code,
        // which makes a new user.
        String token = Consumer.param(Consumer.scan("/1/" + c, "bob" + System.nanoTime()), "silastoken23434goodscode12");
        long userId = Consumer.get(IWeixinUserService.class).getUserByToken(token).getId();
        long act = now(code.getProductClassID(), 2);
        // Coordinates are sent in degrees and stored scaled by a million, so lat 31.5 is logged as
        // 31500000.
        JSONObject r = call("luckdraw/{c}/do", c, token, "{\"activityId\":" + act + ",\"lat\":31.5,\"lng\":121.25}");
        assertEquals(0L, r.getLongValue("code"));
        JSONObject view = r.getJSONObject("data");
        assertEquals("红包", view.getString("rewardItemName"));
        // The red packet is drawn but not yet given.
        assertEquals(0, view.getIntValue("isGive"));
        GoodsActivityOperationLogEntity log = Consumer.get(IActivityOperationLogLogic.class).get(view.getLongValue("logId"));
        assertEquals(view.getLong("rewardItemId"), log.getOperObjId());
        assertEquals(31500000L, (long) log.getLat());
        IActivityRewardLogLogic rewards = Consumer.get(IActivityRewardLogLogic.class);
        assertEquals(userId, (long) rewards.get(view.getLongValue("id")).getUserId());
        // A second draw the same day under gap type 2 is refused with -10020.
        assertEquals(-10020L, draw(c, token, act));

        IActivityUserLogic users = Consumer.get(IActivityUserLogic.class);
        // The activity user is written asynchronously after the draw, so the test waits for it
        // before completing details.
        Consumer.await(() -> users.getActivityUser(act, WX, userId) != null);
        assertEquals(0L, call("luckdraw/{c}/completeAuserInfo", c, token,
                "{\"activityId\":" + act + ",\"mobile\":\"13800000000\",\"lat\":30,\"lng\":120}").getLongValue("code"));
        Consumer.await(() -> "13800000000".equals(users.getActivityUser(act, WX, userId).getMobile()));
        GoodsActivityUserEntity auser = users.getActivityUser(act, WX, userId);
        // Lat 30 and lng 120 are stored as 30000000 and 120000000.
        assertEquals(30000000L, (long) auser.getLat());
        assertEquals(120000000L, (long) auser.getLng());

        String get = "{\"activityId\":" + act + ",\"rewardLogId\":" + view.getLong("id") + ",\"operLogId\":" + log.getId() + "}";
        // Another user's token claiming this reward is refused with -10022.
        assertEquals(-10022L, call("getreward/{c}/get", c, user(), get).getLongValue("code"));
        // the WeChat pay stand-in answers unpaid: the red packet stays to be claimed
        assertEquals(-10050L, call("getreward/{c}/get", c, token, get).getLongValue("code"));
        GoodsActivityRewardLogEntity reward = rewards.get(view.getLongValue("id"));
        // The unpaid claim left isGive at 0. Setting it to 1 by hand makes the next claim answer
        // -10030 with the already-claimed message.
        assertEquals(0, (int) reward.getIsGive());
        reward.setIsGive(1);
        rewards.update(reward);
        JSONObject again = call("getreward/{c}/get", c, token, get);
        assertEquals(-10030L, again.getLongValue("code"));
        assertEquals("您已经领奖!", again.getString("msg"));
    }

    @Test
    public void drawAndRewardRefusals() throws Exception {
        // Class of org 1 with no scan index; the draw routes here do not pass through the landing
        // page.
        GoodsCodeEntity code = Consumer.newCode(1L, false);
        String c = code.getCode();
        long classId = code.getProductClassID();
        String token = user();
        long act = now(classId, 2);
        long now = System.currentTimeMillis();
        // Refusals in this order: unknown token -1, unknown code -10, code whose class row is
        // missing -11, unknown activity -20, activity without times -21, not yet started -22,
        // already ended -23.
        assertEquals(-1L, draw(c, "unknown", act));
        assertEquals(-10L, draw("unknown" + now, token, act));
        assertEquals(-11L, draw(Consumer.newCode(Long.MAX_VALUE).getCode(), token, act));
        assertEquals(-20L, draw(c, token, Long.MAX_VALUE));
        assertEquals(-21L, draw(c, token, activity(classId, 2, null, null)));
        assertEquals(-22L, draw(c, token, activity(classId, 2, now + DAY, null)));
        assertEquals(-23L, draw(c, token, activity(classId, 2, now - DAY, now - 1000)));
        assertEquals(-1L, call("luckdraw/{c}/completeAuserInfo", c, "unknown", "{\"activityId\":" + act + "}").getLongValue("code"));

        // Long.MAX_VALUE names no operation log, so with a valid token, code and activity the
        // claim is refused with -10010.
        String get = "{\"activityId\":" + act + ",\"rewardLogId\":1,\"operLogId\":" + Long.MAX_VALUE + "}";
        assertEquals(-1L, call("getreward/{c}/get", c, "unknown", get).getLongValue("code"));
        // replace swaps the activity id in the body for Long.MAX_VALUE, which gives -20.
        assertEquals(-20L, call("getreward/{c}/get", c, token, get.replace("" + act, "" + Long.MAX_VALUE)).getLongValue("code"));
        assertEquals(-10L, call("getreward/{c}/get", "unknown" + now, token, get).getLongValue("code"));
        assertEquals(-10010L, call("getreward/{c}/get", c, token, get).getLongValue("code"));
    }

    @Test
    public void gapTypeRules() throws Exception {
        GoodsCodeEntity code = Consumer.newCode(1L, false);
        long now = System.currentTimeMillis();
        // The week rule depends on today: a draw one day back is in an earlier week only when
        // today is Monday.
        boolean monday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        // hour: a later hour
        assertEquals(-10011L, drawAfter(code, 1, now));
        assertEquals(0L, drawAfter(code, 1, now - DAY));
        assertEquals(0L, drawAfter(code, 1, now - 3600 * 1000L));
        // day: a later day
        assertEquals(-10020L, drawAfter(code, 2, now));
        assertEquals(0L, drawAfter(code, 2, now - DAY));
        // week: a later week
        assertEquals(-10030L, drawAfter(code, 3, now));
        assertEquals(0L, drawAfter(code, 3, now - 7 * DAY));
        assertEquals(monday ? 0L : -10031L, drawAfter(code, 3, now - DAY));
        // only once; any other gap type refuses any second draw
        assertEquals(-10040L, drawAfter(code, 4, now));
        assertEquals(-1L, drawAfter(code, 0, now));

        // the last draw is looked up per user and activity: user 7's draw in activity 2<n> is not user 72's in activity <n>
        IActivityOperationLogLogic logs = Consumer.get(IActivityOperationLogLogic.class);
        // With n = 123 the seeded log is user 7 in activity 2123 and the lookup is user 72 in
        // activity 123; both pairs concatenate to 72123, so the null answer shows the two keys are
        // kept apart.
        long n = System.nanoTime() % 1000000000L;
        GoodsActivityOperationLogEntity other = new GoodsActivityOperationLogEntity();
        other.setUserId(7L);
        other.setUserType(WX);
        other.setActivityId(Long.parseLong("2" + n));
        other.setOperationType(1);
        other.setOperationTime(now);
        logs.addOperationLog(other);
        assertNull(logs.getLastOperationLog(72L, WX, n, 1));
    }
}
