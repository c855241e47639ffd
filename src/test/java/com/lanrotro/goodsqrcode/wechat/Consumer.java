/*
 * Helpers shared by the WeChat tests. They make goods classes, scan-index rows and codes through
 * the application's own logic beans from the booted injector. They replay a consumer's scan by
 * following its two 307 redirects by hand, swapping in a chosen WeChat code. They also pull a
 * query parameter from a URI and poll for writes that land asynchronously.
 */
package com.lanrotro.goodsqrcode.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsCodeScanIndexEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IGoodsCodeScanIndexLogic;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.concurrent.Callable;

/** Data made through the program's own logic, and a consumer's scan followed by hand through the WeChat sign-in. */
final class Consumer {

    /**
     * Scan-index page that each indexed class points to; ScanTest expects the landing redirect to
     * begin with it.
     */
    static final String INDEX = "http://h5.test/index.html";

    private Consumer() {
    }

    /**
     * Each lookup goes through AppTestSupport.boot(), so any helper may be the first call in a
     * test.
     */
    static <T> T get(Class<T> c) throws Exception {
        return AppTestSupport.boot().getInstance(c);
    }

    /** A goods class of org orgId (with a scan-index row of that org when withIndex) and one code of it. */
    static GoodsCodeEntity newCode(long orgId, boolean withIndex) throws Exception {
        long n = System.nanoTime();
        GoodsClassEntity cls = new GoodsClassEntity();
        cls.setCode("c" + n);
        cls.setName("class" + n);
        cls.setOrgId(orgId);
        cls.setOrgType(1);
        get(IGoodsClassLogic.class).save(cls);
        if (withIndex) {
            GoodsCodeScanIndexEntity index = new GoodsCodeScanIndexEntity();
            index.setProductClassId(cls.getId());
            index.setCorpId(orgId);
            // Weixin id derived from the org, e.g. wx42 for org 42; ScanTest checks that the
            // landing URL carries it.
            index.setWeixinId("wx" + orgId);
            index.setIndexURL(INDEX);
            IGoodsCodeScanIndexLogic logic = get(IGoodsCodeScanIndexLogic.class);
            logic.save(index);
            // the reload the program schedules every 30 minutes
            Method reload = logic.getClass().getDeclaredMethod("reloadScanIndex");
            reload.setAccessible(true);
            reload.invoke(logic);
        }
        return newCode(cls.getId());
    }

    /**
     * A class id with no class row (tests pass Long.MAX_VALUE) gives a code whose class cannot be
     * found.
     */
    static GoodsCodeEntity newCode(long classId) throws Exception {
        GoodsCodeEntity code = new GoodsCodeEntity();
        code.setCode("g" + System.nanoTime());
        code.setProductClassID(classId);
        code.setProductCode("p" + System.nanoTime());
        // Fixed produce time that ScanTest.productInfo reads back through the product route.
        code.setProduceTime(1700000000000L);
        get(IGoodsCodeLogic.class).save(code);
        return code;
    }

    /** Scans path: WeChat's authorization redirect, then the return with wxCode; answers the landing page's redirect. */
    static URI scan(String path, String wxCode) throws Exception {
        AppTestSupport.Answer auth = AppTestSupport.call("GET", path, null);
        // The first GET carries no WeChat code and must answer 307.
        assertEquals(307, auth.status);
        URI back = URI.create(auth.header("Location"));
        // The return address in Location must point at this app's configured port.
        assertEquals(AppTestSupport.conf("port"), back.getPort() + "");
        // The query must hold a code parameter, first or after an &, with a non-empty value.
        assertTrue(back.getRawQuery().matches("(.*&)?code=[^&]+"));
        // Rewrites that code to wxCode and keeps the rest of the query, e.g. a=1&code=x becomes
        // a=1&code=bob7; the host is dropped, so the call goes to path and query only.
        String again = back.getRawPath() + "?" + back.getRawQuery().replaceAll("(^|&)code=[^&]*", "$1code=" + wxCode);
        AppTestSupport.Answer index = AppTestSupport.call("GET", again, null);
        assertEquals(307, index.status);
        return URI.create(index.header("Location"));
    }

    static String param(URI uri, String name) {
        // Reads the raw query, so the value answered is still percent-encoded; null means the
        // parameter is absent.
        for (String kv : uri.getRawQuery().split("&")) {
            if (kv.startsWith(name + "=")) {
                return kv.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Waits up to 5 s for an asynchronous write to show. */
    static void await(Callable<Boolean> seen) throws Exception {
        // Polls every 100 ms, at most 50 times. The final assertTrue asks once more, so a write
        // that lands just after the loop still passes.
        for (int i = 0; i < 50 && !seen.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(seen.call());
    }
}
