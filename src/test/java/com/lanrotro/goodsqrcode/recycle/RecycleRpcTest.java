/*
 * Drives the recycling machines' Ice service end to end. Class setup boots the application, opens
 * one communicator and checks a proxy to the service object. Every test reuses that proxy, and the
 * communicator is destroyed after the last test. Tests seed rows with the sql helper, then call
 * login, startRecycle, recycleQrCode, setCallback, endRecycle and getlastRecycle over the wire and
 * read the tables back to check what the service wrote. Org ids, names and codes carry
 * System.nanoTime suffixes, so each test's rows differ from earlier ones.
 */
package com.lanrotro.goodsqrcode.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.RpcMsgException;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.clientMsgRPC;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.clientMsgRPCPrx;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.goodsCodeRPCPrx;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.loginSCMsg;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.recycleInfoSCMsg;
import com.lanrotro.data.goodsqrcode.zeroc.test.RPC.ClientSessionPrx;
import com.lanrotro.data.goodsqrcode.zeroc.test.RPC.SessionFactoryPrx;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.ObjectAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The recycling machines' Ice service, through a client built from the project's Slice file. */
public class RecycleRpcTest {

    /**
     * Opened once in connect and destroyed in close; callbackEndAndLastRecycle also builds its
     * object adapter on it.
     */
    private static Communicator ic;
    /**
     * checkedCast asks the remote object for its type, so an unreachable object fails setup for
     * the whole class, and an object of another type leaves this null.
     */
    private static goodsCodeRPCPrx rpc;

    @BeforeClass
    public static void connect() throws Exception {
        // Booted before the communicator, so the service the proxy names is already running when
        // checkedCast contacts it.
        AppTestSupport.boot();
        // the runtime finds the Slice module's exception classes in their Java package by this property
        ic = com.zeroc.Ice.Util.initialize(new String[] {"--Ice.Package.goodscode=com.lanrotro.data.goodsqrcode.zeroc"});
        // Builds one stringified proxy from the object identity and the configured Locator text.
        rpc = goodsCodeRPCPrx.checkedCast(ic.stringToProxy("silasGoodsCodeEntity:" + AppTestSupport.conf("Locator")));
    }

    @AfterClass
    public static void close() {
        // Destroying the communicator also closes its connections and any adapter still open.
        ic.destroy();
    }

    /** Runs one statement on the program's database; answers the generated id of an insert, or the first column of a query's rows. */
    static List<Object> sql(String sql, Object... args) throws Exception {
        List<Object> out = new ArrayList<Object>();
        // Every call opens and closes its own connection from the db-center properties, so no
        // transaction spans two calls.
        try (Connection c = AppTestSupport.db("mysql/db-center.properties");
             PreparedStatement st = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            // JDBC parameters are 1-based, so args[0] binds the first ?.
            for (int i = 0; i < args.length; i++) {
                st.setObject(i + 1, args[i]);
            }
            // execute answers true only when the statement yields a result set. A SELECT reads its
            // rows; otherwise the generated keys are read, which hold a row only when a key was
            // generated.
            boolean query = st.execute();
            try (ResultSet rs = query ? st.getResultSet() : st.getGeneratedKeys()) {
                while (rs.next()) {
                    // Only column 1 is kept, e.g. the user_id of each matching token row, or the
                    // single auto-increment id of an insert.
                    out.add(rs.getObject(1));
                }
            }
        }
        return out;
    }

    static long org() {
        // Org id below 10^9 from the nanosecond clock; nanoTime may be negative, and the remainder
        // then keeps that sign.
        return System.nanoTime() % 1000000000L;
    }

    @Test
    public void loginAnswersSessionOrError() throws Exception {
        long org = org();
        String name = "r" + System.nanoTime();
        // Seeds the user straight into the table with password pw, so login is checked against a
        // known row.
        sql("INSERT INTO t_platform_user (name, password, org_id) VALUES (?, 'pw', ?)", name, org);
        // An empty last argument means no prior session, so name and password are checked.
        loginSCMsg ok = rpc.login(org, name, "pw", "");
        assertEquals(0, ok.code);
        assertEquals("成功", ok.msg);
        assertEquals(org, ok.corpId);
        // The answered session is a token stored in t_platform_user_token, exactly one row for it.
        assertEquals(1, sql("SELECT user_id FROM t_platform_user_token WHERE token = ?", ok.session).size());

        loginSCMsg bad = rpc.login(org, name, "wrong", "");
        assertTrue(bad.code < 0);
        assertEquals("用户名或密码错误,请重新输入!", bad.msg);

        // With the earlier session passed, a wrong password still answers 0 and the same session,
        // so a live session is honoured before the password.
        loginSCMsg again = rpc.login(org, name, "wrong", ok.session);
        assertEquals(0, again.code);
        assertEquals(ok.session, again.session);
    }

    @Test
    public void startRecycleCreatesOrReusesBatch() throws Exception {
        long org = org();
        String token = AppTestSupport.login(org);
        String agentName = "agent" + System.nanoTime();
        // The generated id of the new agent; the batch row later records this agent's name.
        long agentId = ((Number) sql("INSERT INTO t_org_agent (name) VALUES (?)", agentName).get(0)).longValue();
        try {
            // The unknown token must throw RpcMsgException; fail() is reached only if nothing is
            // thrown.
            rpc.startRecycle("no-such-token", "m1", "", agentId, "P1");
            fail();
        } catch (RpcMsgException e) {
            assertEquals("未登陆", e.reason);
        }
        // Batch ids are the local date as yyyyMMdd plus a per-day counter, so the first batch of
        // this new org is <day>-1.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String batch = rpc.startRecycle(token, "m1", "", agentId, "P1");
        assertEquals(day + "-1", batch);
        // CONCAT_WS joins agent name, machine and product so one comparison checks all three
        // columns.
        assertEquals(agentName + "|m1|P1", sql("SELECT CONCAT_WS('|', org_agent_name, machine_id, product_code) "
                + "FROM t_goodscode_code_recycle_batch_log WHERE org_id = ? AND batch_id = ?", org, batch).get(0));
        // Passing the current batch with the same agent and product answers it unchanged. Changing
        // the product (P2) or the agent (agentId + 1) opens the next number of the day, -2 and
        // then -3.
        assertEquals(batch, rpc.startRecycle(token, "m1", batch, agentId, "P1"));
        assertEquals(day + "-2", rpc.startRecycle(token, "m1", batch, agentId, "P2"));
        assertEquals(day + "-3", rpc.startRecycle(token, "m1", batch, agentId + 1, "P1"));
    }

    @Test
    public void recycleQrCodeCountsEachKind() throws Exception {
        long org = org();
        String token = AppTestSupport.login(org);
        // Agent id 0 still opens a batch.
        String batch = rpc.startRecycle(token, "m1", "", 0, "P1");
        String code = "rc" + System.nanoTime();
        // The code starts in state 2 with product P1; the end of the test expects state 4 after
        // its valid recycle.
        sql("INSERT INTO t_goodscode_code (code, corp_id, nstate, product_code) VALUES (?, ?, 2, 'P1')", code, org);
        try {
            // The scanned text is a URL whose last path segment is the code.
            rpc.recycleQrCode("no-such-token", batch, "http://x.test/1/" + code);
            fail();
        } catch (RpcMsgException e) {
            assertEquals("未登陆", e.reason);
        }
        try {
            rpc.recycleQrCode(token, "no-such-batch", "http://x.test/1/" + code);
            fail();
        } catch (RpcMsgException e) {
            assertEquals("未找到本批次信息", e.reason);
        }
        // Five scans in one batch: an empty and a short text, the real code twice, and an unknown
        // code. The asserted counts are 5 scans, 1 valid, 1 repeat, 1 invalid and 2 exception.
        rpc.recycleQrCode(token, batch, "");
        rpc.recycleQrCode(token, batch, "short");
        rpc.recycleQrCode(token, batch, "http://x.test/1/" + code);
        rpc.recycleQrCode(token, batch, "http://x.test/1/" + code);
        recycleInfoSCMsg m = rpc.recycleQrCode(token, batch, "http://x.test/1/none" + code);
        assertEquals(batch, m.batchId);
        assertEquals(5, m.scanCount);
        assertEquals(1, m.validScanCount);
        assertEquals(1, m.repeatScanCount);
        assertEquals(1, m.invalidScanCount);
        assertEquals(2, m.exceptionScanCount);
        // The batch log row holds the same five counters as the answer.
        assertEquals("5|1|1|1|2", sql("SELECT CONCAT_WS('|', scan_count, valid_scan_count, repeat_scan_count, invalid_scan_count, "
                + "exception_scan_count) FROM t_goodscode_code_recycle_batch_log WHERE id = ?", m.id).get(0));
        // Both scans of the real code are logged against this batch.
        assertEquals(2, sql("SELECT id FROM t_goodscode_code_recycle_log WHERE goods_code = ? AND batch_id = ?", code, batch).size());
        Object state = null;
        // The state changes asynchronously, so the loop polls every 100 ms, at most 50 times
        // (about 5 s). The equals test keeps it going while state is null or another number.
        for (int i = 0; i < 50 && !Integer.valueOf(4).equals(state); i++) {
            Thread.sleep(100);
            state = sql("SELECT nstate FROM t_goodscode_code WHERE code = ?", code).get(0);
        }
        // If the change never came, this fails with the last state read.
        assertEquals(4, state);
    }

    /** The recycle logic: a valid scan answers its new log; a scan finds a batch that is only in the database. */
    @Test
    public void recycleLogicAnswersLogAndFindsStoredBatch() throws Exception {
        long org = org();
        String token = AppTestSupport.login(org);
        // Logic and service come from the booted application's injector, so these calls skip Ice.
        ICodeRecycleBatchLogLogic logic = AppTestSupport.boot().getInstance(ICodeRecycleBatchLogLogic.class);
        PlatformUserEntity user = AppTestSupport.boot().getInstance(IGoodsCodeService.class).getUserByToken(token);
        String batch = rpc.startRecycle(token, "m1", "", 0, "P1");
        String code = "rl" + System.nanoTime();
        sql("INSERT INTO t_goodscode_code (code, corp_id) VALUES (?, ?)", code, org);
        // getBatchlogFromCache finds the batch startRecycle just opened, and the direct call
        // answers the new log entity.
        CodeRecycleLogEntity log = logic.recycleQrCode(user, logic.getBatchlogFromCache(org, batch), "http://x.test/1/" + code);
        assertEquals(code, log.getGoodsCode());

        String stored = "s" + System.nanoTime();
        // A batch written only to the table, never through startRecycle; recycleQrCodeAsync must
        // still find it by org and batch id.
        sql("INSERT INTO t_goodscode_code_recycle_batch_log (org_id, org_type, batch_id, create_time, scan_count, valid_scan_count, "
                + "invalid_scan_count, repeat_scan_count, exception_scan_count) VALUES (?, 1, ?, ?, 0, 0, 0, 0, 0)", org, stored,
                System.currentTimeMillis());
        assertEquals(stored, logic.recycleQrCodeAsync(user, org, stored, "http://x.test/1/" + code).getBatchId());
    }

    @Test
    public void callbackEndAndLastRecycle() throws Exception {
        // Loopback adapter with no port given, so the system picks one; the service calls back
        // into this process through it.
        ObjectAdapter adapter = ic.createObjectAdapterWithEndpoints("", "tcp -h 127.0.0.1");
        final List<String> got = new ArrayList<String>();
        // The callback servant only records each message it receives.
        clientMsgRPC servant = (msg, current) -> got.add(msg);
        clientMsgRPCPrx cb = clientMsgRPCPrx.uncheckedCast(adapter.addWithUUID(servant));
        adapter.activate();
        // By the time setCallback returns, exactly one message, test, must have been recorded.
        rpc.setCallback("any", cb);
        assertEquals("[test]", got.toString());

        String token = AppTestSupport.login(org());
        // On a fresh org endRecycle answers 0, and getlastRecycle answers a record whose id is 0.
        assertEquals(0, rpc.endRecycle(token, "any"));
        assertEquals(0L, rpc.getlastRecycle(token, 1L).id);

        // A second service object, from the test Slice module, reached through the same locator.
        SessionFactoryPrx factory = SessionFactoryPrx.checkedCast(
                ic.stringToProxy("silasGoodsCodeTestEntity:" + AppTestSupport.conf("Locator")));
        factory.login("name", "pw");
        // uncheckedCast reuses the callback proxy as a ClientSession proxy without contacting it
        // or checking its type.
        factory.setSession(token, ClientSessionPrx.uncheckedCast(cb));
        // The factory and then the adapter are destroyed; the communicator stays for the other
        // tests.
        factory.destroy();
        adapter.destroy();
    }
}
