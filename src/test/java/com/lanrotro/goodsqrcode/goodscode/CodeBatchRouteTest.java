/*
 * Exercises the code-batch routes end to end, for one org per test instance whose id comes from
 * nanoTime. Batches are created or uploaded, and waitJob polls the background jobs they start
 * through job/info until finish is 1. The codes are then read back through IGoodsCodeLogic, and
 * the text and zip files the jobs write are checked on disk. Goods classes are made directly
 * through IGoodsClassLogic with the domain name.test, which shows up in the generated links.
 * Several steps poll, because binding and file jobs carry on after the route has answered.
 */
package com.lanrotro.goodsqrcode.goodscode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

/** /goodsqrcode/codebatch: create/batch, job/info, findlist, bind/product, upload, download/startJob, download/qrcodes. */
public class CodeBatchRouteTest {

    /**
     * Kept below 10^9. JUnit makes a new instance per test, so each test works in an org of its
     * own.
     */
    private final long orgId = System.nanoTime() % 1000000000;
    /**
     * A JSON fragment with the org fields, spliced into every body; for orgId 42 it reads
     * "orgId":42,"orgType":1.
     */
    private final String scope = "\"orgId\":" + orgId + ",\"orgType\":1";

    private long newClass(String name) throws Exception {
        GoodsClassEntity cls = new GoodsClassEntity();
        cls.setName(name);
        cls.setDomainUrl(name + ".test");
        cls.setOrgId(orgId);
        cls.setOrgType(1);
        return AppTestSupport.boot().getInstance(IGoodsClassLogic.class).save(cls).getId();
    }

    /**
     * The codes of one batch for an org, oldest first; corpId is the org field of a code.
     */
    private static List<GoodsCodeEntity> codes(long orgId, String batch) throws Exception {
        return AppTestSupport.boot().getInstance(IGoodsCodeLogic.class).findWhere(GoodsCodeEntity.class,
                Wheres.where().equal("corpId", orgId).equal("batch", batch).orderAsc("id"), null, null);
    }

    /** Polls job/info until the job is finished; answers its last state. */
    private static JSONObject waitJob(String token, String jobId) throws Exception {
        // At most 100 polls 100 ms apart, about ten seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            JSONObject job = AppTestSupport.post("/goodsqrcode/codebatch/job/info", token, "{\"jobId\":\"" + jobId + "\"}").getJSONObject("data");
            if (job.getIntValue("finish") == 1) {
                return job;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("job " + jobId + " did not finish");
    }

    private static String unzip(byte[] zip) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Only the first entry of the zip is read.
            in.getNextEntry();
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void createFindBindAndDownload() throws Exception {
        String token = AppTestSupport.login(orgId);
        long classId = newClass("tea");
        // total is the number of codes to make, 3 here.
        JSONObject r = AppTestSupport.post("/goodsqrcode/codebatch/create/batch", token, "{" + scope + ",\"productClassId\":" + classId + ",\"total\":3}");
        assertEquals("操作成功", r.getString("msg"));
        JSONObject job = waitJob(token, r.getJSONObject("data").getString("jobId"));
        assertEquals(3L, job.getLongValue("total"));
        assertEquals(3L, job.getLongValue("count"));
        // logid in the job info points to the batch log, which holds the batch name and the count.
        GoodsCodeBatchLogEntity log = AppTestSupport.boot().getInstance(IGoodsCodeBatchLogLogic.class).get(job.getLongValue("logid"));
        assertEquals(Long.valueOf(3), log.getCount());
        List<GoodsCodeEntity> codes = codes(orgId, log.getBatch());
        assertEquals(3, codes.size());
        // The job writes orgId_batch.txt under file.cache, one link per line, each line ending in
        // CRLF.
        String txt = AppTestSupport.conf("file.cache") + orgId + "_" + log.getBatch() + ".txt";
        assertTrue(FileUtils.readFileToString(new File(txt), StandardCharsets.UTF_8).contains("http://tea.test/1/" + codes.get(0).getCode() + "\r\n"));

        // pageNum 0 asks for the first page; a fresh org has only this one batch.
        r = AppTestSupport.post("/goodsqrcode/codebatch/findlist", token, "{" + scope + ",\"pageNum\":0}");
        assertEquals(1L, r.getLongValue("count"));
        JSONObject view = r.getJSONArray("data").getJSONObject(0);
        assertEquals(log.getBatch(), view.getString("batch"));
        assertEquals("tea", view.getJSONObject("goodsclass").getString("name"));
        // jobId is null in the list view once the job has finished.
        assertNull(view.getString("jobId"));

        r = AppTestSupport.post("/goodsqrcode/codebatch/download/startJob", token, "{" + scope + ",\"batchId\":\"" + log.getBatch() + "\"}");
        // The file already exists, so startJob answers finish 1 without starting anything to wait
        // for.
        assertEquals(1, r.getJSONObject("data").getIntValue("finish"));
        AppTestSupport.Answer a = AppTestSupport.call("POST", "/goodsqrcode/codebatch/download/qrcodes",
                "{" + scope + ",\"batchId\":\"" + log.getBatch() + "\"}", "Authorization", token);
        assertEquals("application/octet-stream", a.header("Content-Type"));
        // Splitting on CRLF gives one line per code, so 3 lines.
        assertEquals(3, unzip(a.body).split("\r\n").length);

        // A code of the next org under the same batch name, used to check that binding touches
        // only the caller's org.
        GoodsCodeEntity otherOrgCode = new GoodsCodeEntity();
        otherOrgCode.setCode("o" + System.nanoTime());
        otherOrgCode.setBatch(log.getBatch());
        otherOrgCode.setCorpId(orgId + 1);
        otherOrgCode.setProductClassID(classId);
        AppTestSupport.boot().getInstance(IGoodsCodeLogic.class).save(otherOrgCode);
        long otherClassId = newClass("rice");
        // A token for org orgId+1, while the body still names orgId, does not find the batch.
        r = AppTestSupport.post("/goodsqrcode/codebatch/bind/product", AppTestSupport.login(orgId + 1),
                "{" + scope + ",\"productClassId\":" + otherClassId + ",\"batchId\":\"" + log.getBatch() + "\"}");
        assertEquals("请选择二维码批次", r.getString("msg"));
        r = AppTestSupport.post("/goodsqrcode/codebatch/bind/product", token,
                "{" + scope + ",\"productClassId\":" + otherClassId + ",\"batchId\":\"" + log.getBatch() + "\"}");
        // With the owner's token the binding is accepted.
        assertEquals("操作成功", r.getString("msg"));
        // Binding deletes the download file right away, because its links carry the old class's
        // domain.
        assertFalse(new File(log.getDownloadQrFile()).exists());
        // The codes are rebound after the answer has gone out, so this waits up to 5 s for the
        // third code to show the new class.
        for (int i = 0; i < 50 && !Long.valueOf(otherClassId).equals(codes(orgId, log.getBatch()).get(2).getProductClassID()); i++) {
            Thread.sleep(100);
        }
        assertEquals(Long.valueOf(otherClassId), codes(orgId, log.getBatch()).get(0).getProductClassID());

        a = AppTestSupport.call("POST", "/goodsqrcode/codebatch/download/qrcodes", "{" + scope + ",\"batchId\":\"" + log.getBatch() + "\"}",
                "Authorization", token);
        // With the file gone, the download answers -20 along with the id of a job that rebuilds
        // the file.
        assertEquals(-20L, a.json().getLongValue("code"));
        waitJob(token, a.json().getJSONObject("data").getString("jobId"));
        a = AppTestSupport.call("POST", "/goodsqrcode/codebatch/download/qrcodes", "{" + scope + ",\"batchId\":\"" + log.getBatch() + "\"}",
                "Authorization", token);
        // The rebuilt file links to the new class's domain, rice.test.
        assertTrue(unzip(a.body).startsWith("http://rice.test/1/" + codes.get(0).getCode() + "\r\n"));
        // The other org's code in the same batch keeps its first class.
        assertEquals(Long.valueOf(classId), codes(orgId + 1, log.getBatch()).get(0).getProductClassID());

        // After the file is deleted, startJob answers finish 0 and starts a job that writes the
        // file again.
        FileUtils.forceDelete(new File(log.getDownloadQrFile()));
        r = AppTestSupport.post("/goodsqrcode/codebatch/download/startJob", token, "{" + scope + ",\"batchId\":\"" + log.getBatch() + "\"}");
        assertEquals(0, r.getJSONObject("data").getIntValue("finish"));
        waitJob(token, r.getJSONObject("data").getString("jobId"));
        assertTrue(new File(log.getDownloadQrFile()).exists());
    }

    /** Creates that run at once for one org each get a batch of their own. */
    @Test
    public void concurrentCreatesGetBatchesOfTheirOwn() throws Exception {
        final IGoodsCodeBatchLogLogic logic = AppTestSupport.boot().getInstance(IGoodsCodeBatchLogLogic.class);
        final GoodsClassEntity cls = AppTestSupport.boot().getInstance(IGoodsClassLogic.class).get(newClass("tea"));
        final PlatformUserEntity user = new PlatformUserEntity();
        // A bare user with only an id and a name is passed straight to the logic, bypassing the
        // routes and the login.
        user.setId(1L);
        user.setName("u");
        // The barrier releases all four tasks into createGoodsCode at the same moment.
        final CyclicBarrier start = new CyclicBarrier(4);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String>> jobs = new ArrayList<Future<String>>();
        for (int i = 0; i < 4; i++) {
            jobs.add(pool.submit(() -> {
                start.await();
                return logic.createGoodsCode(user, cls, orgId, 1, new ObjMsgResponse());
            }));
        }
        for (Future<String> job : jobs) {
            // get rethrows any exception a task threw, so a failing create fails the test.
            assertNotNull(job.get());
        }
        pool.shutdown();
        // Four separate batch logs for the org, one per create.
        assertEquals(4L, logic.getWhereCount(GoodsCodeBatchLogEntity.class, Wheres.where().equal("orgId", orgId)));
    }

    /** Writes the code file under the storage folder, uploads it (once the org's last job is done), waits for the job. */
    private GoodsCodeBatchLogEntity upload(String token, long classId, String name, String lines) throws Exception {
        // The file goes to upyun.local.dir/orgId/name, the same orgId/name path as the file URL
        // sent below.
        FileUtils.writeStringToFile(new File(AppTestSupport.conf("upyun.local.dir"), orgId + "/" + name), lines, StandardCharsets.UTF_8);
        JSONObject r = null;
        // Retries every 100 ms, up to 50 times, as long as the route answers -10.
        for (int i = 0; i < 50 && (r == null || r.getLongValue("code") == -10); i++) {
            Thread.sleep(100);
            r = AppTestSupport.post("/goodsqrcode/codebatch/upload", token, "{" + scope + ",\"productClassId\":" + classId
                    + ",\"file\":\"http://files.test/" + orgId + "/" + name + "\",\"desc\":\"" + name + "\"}");
        }
        JSONObject job = waitJob(token, r.getJSONObject("data").getString("jobId"));
        return AppTestSupport.boot().getInstance(IGoodsCodeBatchLogLogic.class).get(job.getLongValue("logid"));
    }

    @Test
    public void uploadBothFormsThenFindUploaded() throws Exception {
        String token = AppTestSupport.login(orgId);
        long classId = newClass("tea");
        AppTestSupport.post("/goodsqrcode/codebatch/create/batch", token, "{" + scope + ",\"productClassId\":" + classId + ",\"total\":1}");
        String c = "u" + System.nanoTime();
        // The first form: a UTF-8 byte-order mark, then links of the form host:88/m.m?code
        // separated by CRLF; the code is the text after ?.
        GoodsCodeBatchLogEntity log = upload(token, classId, "tong.txt", "\uFEFFhttp://old.test:88/m.m?" + c + "a\r\nhttp://old.test:88/m.m?" + c + "b\r\n");
        // Two lines give a count of 2.
        assertEquals(Long.valueOf(2), log.getCount());
        assertEquals(c + "b", codes(orgId, log.getBatch()).get(1).getCode());
        // The second form: links of the form /ljve/code, ending in a plain LF.
        log = upload(token, classId, "weiyi.txt", "http://wy.test/ljve/" + c + "c\n");
        assertEquals(c + "c", codes(orgId, log.getBatch()).get(0).getCode());

        // isupload 1 lists only the two uploaded batches, latest upload first. Without that filter
        // the created batch counts too, which makes 3.
        JSONObject r = AppTestSupport.post("/goodsqrcode/codebatch/findlist", token, "{" + scope + ",\"pageNum\":0,\"isupload\":1}");
        assertEquals(2L, r.getLongValue("count"));
        assertEquals("weiyi.txt", r.getJSONArray("data").getJSONObject(0).getString("desc1"));
        assertEquals(3L, AppTestSupport.post("/goodsqrcode/codebatch/findlist", token, "{" + scope + ",\"pageNum\":0}").getLongValue("count"));
    }

    @Test
    public void errorPathsAndNoToken() throws Exception {
        String token = AppTestSupport.login(orgId);
        long classId = newClass("tea");
        String path = "/goodsqrcode/codebatch/";
        // A missing total answers 参数错误, and an unknown productClassId answers 分类不存在.
        assertEquals("参数错误", AppTestSupport.post(path + "create/batch", token, "{" + scope + ",\"productClassId\":" + classId + "}").getString("msg"));
        assertEquals("分类不存在", AppTestSupport.post(path + "create/batch", token, "{" + scope + ",\"productClassId\":999999999999,\"total\":1}").getString("msg"));
        assertEquals("参数错误", AppTestSupport.post(path + "job/info", token, "{}").getString("msg"));
        // findlist without pageNum answers 数据错误.
        assertEquals("数据错误", AppTestSupport.post(path + "findlist", token, "{" + scope + "}").getString("msg"));
        // A batch name that does not exist: bind, startJob and download all answer 请选择二维码批次.
        String noBatch = "{" + scope + ",\"productClassId\":" + classId + ",\"batchId\":\"nobatch\"}";
        assertEquals("请选择二维码批次", AppTestSupport.post(path + "bind/product", token, noBatch).getString("msg"));
        assertEquals("请选择二维码批次", AppTestSupport.post(path + "download/startJob", token, noBatch).getString("msg"));
        assertEquals("请选择二维码批次", AppTestSupport.call("POST", path + "download/qrcodes", noBatch, "Authorization", token).json().getString("msg"));

        File file = new File(AppTestSupport.conf("upyun.local.dir"), orgId + "/other.txt");
        // Links of this form match neither upload form, so the upload answers -1 with 不支持的码段格式.
        FileUtils.writeStringToFile(file, "http://other.test/1/abc\r\n", StandardCharsets.UTF_8);
        String upload = "{" + scope + ",\"productClassId\":" + classId + ",\"file\":\"http://files.test/" + orgId + "/other.txt\"}";
        JSONObject r = AppTestSupport.post(path + "upload", token, upload);
        assertEquals(-1L, r.getLongValue("code"));
        assertEquals("不支持的码段格式", r.getString("msg"));

        // The body carries every field the routes read, so only the absent or unknown token
        // decides the answer: -100000 on each route.
        String body = "{" + scope + ",\"productClassId\":" + classId + ",\"total\":1,\"pageNum\":0,\"jobId\":\"1\",\"batchId\":\"b\",\"file\":\"http://f/"
                + orgId + "/other.txt\"}";
        for (String t : new String[] {null, "no-such-token"}) {
            for (String route : new String[] {"create/batch", "job/info", "findlist", "bind/product", "upload", "download/startJob", "download/qrcodes"}) {
                assertEquals(route, -100000L, AppTestSupport.call("POST", path + route, body, t == null ? new String[0] : new String[] {"Authorization", t})
                        .json().getLongValue("code"));
            }
        }
        // None of these failed calls created a batch log for this org.
        assertEquals(0L, AppTestSupport.boot().getInstance(IGoodsCodeBatchLogLogic.class)
                .getWhereCount(GoodsCodeBatchLogEntity.class, Wheres.where().equal("orgId", orgId)));
    }
}
