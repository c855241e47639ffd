package com.lanrotro.goodsqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.lanrotro.goodsqrcode.guice.db.MyDBGoodsCodeModule;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeRecycleBatchLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeRecycleLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsClassLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeBatchLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.webbase.common.mapper.where.Wheres;
import com.lanrotro.webbase.module.org.agent.logic.IAgentInfoLogic;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.schedule.IScheduleService;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The generic persistence (EntityMapper / MapperDao / Wheres) against the schema in
 * src/main/resources/sql/goodsqrcode.sql, through the project's own DB module. Load the schema first.
 * Every case works on rows of its own org id, unique to the run.
 */
public class PersistenceTest {

    private static final long ORG = System.currentTimeMillis() * 100;
    private static final String U = "pt" + System.nanoTime();
    private static final long DAY = 86400000L;

    private static GoodsClassLogicImpl classLogic;
    private static GoodsCodeBatchLogLogicImpl batchLogic;
    private static CodeRecycleBatchLogLogicImpl recycleLogic;

    /** The module's dependencies from outside it; the ones the cases never call are inert. */
    private static class OutsideModule extends AbstractModule {
        @Override
        protected void configure() {
            bind(IGoodsCodeLogic.class).to(GoodsCodeLogicImpl.class);
            bind(IGoodsClassLogic.class).to(GoodsClassLogicImpl.class);
            bind(ICodeRecycleLogLogic.class).to(CodeRecycleLogLogicImpl.class);
            bind(IGoodsCodeService.class).toInstance(inert(IGoodsCodeService.class));
            bind(IAgentInfoLogic.class).toInstance(inert(IAgentInfoLogic.class));
            bind(IScheduleService.class).toInstance(inert(IScheduleService.class));
            bind(new TypeLiteral<INameResourceService<IRedis>>() { }).annotatedWith(ServiceRedis.class)
                    .toInstance(inert(INameResourceService.class));
            bind(new TypeLiteral<ImmutableMap<String, String>>() { }).annotatedWith(Names.named("APP.GLOBAL.CONF"))
                    .toInstance(ImmutableMap.of("file.cache", "/tmp/"));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T inert(Class<?> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (method.getName().equals("toString")) {
                return "inert " + type.getSimpleName();
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    @BeforeClass
    public static void setUp() {
        Injector injector = Guice.createInjector(new MyDBGoodsCodeModule(), new OutsideModule());
        classLogic = injector.getInstance(GoodsClassLogicImpl.class);
        batchLogic = injector.getInstance(GoodsCodeBatchLogLogicImpl.class);
        recycleLogic = injector.getInstance(CodeRecycleBatchLogLogicImpl.class);
    }

    private static GoodsClassEntity goodsClass(long org, String code, String name) {
        GoodsClassEntity e = new GoodsClassEntity();
        e.setOrgId(org);
        e.setOrgType(1);
        e.setCode(code);
        e.setName(name);
        return classLogic.save(e);
    }

    private static GoodsCodeBatchLogEntity batchLog(long org, long createTime, String jobId) {
        GoodsCodeBatchLogEntity e = new GoodsCodeBatchLogEntity();
        e.setOrgId(org);
        e.setOrgType(1);
        e.setBatch(U + "-" + createTime);
        e.setCreateTime(createTime);
        e.setJobId(jobId);
        e.setUserName("操作员");
        e.setTotal(10L);
        return batchLogic.save(e);
    }

    private static List<Long> createTimes(List<GoodsCodeBatchLogEntity> list) {
        List<Long> times = new ArrayList<Long>();
        for (GoodsCodeBatchLogEntity e : list) {
            times.add(e.getCreateTime());
        }
        return times;
    }

    @Test
    public void saveThenGet() {
        GoodsClassEntity saved = goodsClass(ORG + 1, U + "-get", "名称😀");
        assertNotNull(saved.getId());
        GoodsClassEntity got = classLogic.get(saved.getId());
        assertEquals(U + "-get", got.getCode());
        assertEquals("名称😀", got.getName());
        assertEquals(Long.valueOf(ORG + 1), got.getOrgId());
        assertEquals(Integer.valueOf(1), got.getOrgType());
        assertNull(got.getDomainUrl());
        assertNull(classLogic.get(-1L));
    }

    @Test
    public void findByExample() {
        goodsClass(ORG + 2, U + "-find", "a");
        goodsClass(ORG + 2, U + "-find", "b");
        GoodsClassEntity example = new GoodsClassEntity();
        example.setCode(U + "-find");
        assertEquals(2, classLogic.find(example, "id desc", 0, 5).size());
        assertEquals("b", classLogic.find(example, "id desc", 0, 5).get(0).getName());
        example.setName("a");
        assertEquals(1, classLogic.find(example, null, null, null).size());
    }

    @Test
    public void nullAndEmptyValuesAreSkipped() {
        long org = ORG + 3;
        batchLog(org, 1, "j1");
        batchLog(org, 2, "j2");
        Wheres where = Wheres.where().equal("orgId", org).equal("batch", null).like("userName", "").gt("createTime", null);
        assertEquals(2, batchLogic.getWhereCount(GoodsCodeBatchLogEntity.class, where));
        assertEquals(2, batchLogic.findWhere(GoodsCodeBatchLogEntity.class, where, null, null).size());
    }

    @Test
    public void gtNotNullOrderDescAndPaging() {
        long org = ORG + 4;
        for (long t = 100; t <= 105; t++) {
            batchLog(org, t, t == 102 ? null : "job" + t);
        }
        Wheres where = Wheres.where().equal("orgId", org).gt("createTime", 100L).notNull("jobId").orderDesc("createTime");
        assertEquals(4, batchLogic.getWhereCount(GoodsCodeBatchLogEntity.class, where));
        assertEquals(Arrays.asList(105L, 104L), createTimes(batchLogic.findWhere(GoodsCodeBatchLogEntity.class, where, 0, 2)));
        assertEquals(Arrays.asList(103L, 101L), createTimes(batchLogic.findWhere(GoodsCodeBatchLogEntity.class, where, 1, 2)));
        assertEquals(0, batchLogic.findWhere(GoodsCodeBatchLogEntity.class, where, 2, 2).size());
        assertEquals(4, batchLogic.findWhere(GoodsCodeBatchLogEntity.class, where, null, null).size());
    }

    @Test
    public void updateLeavesNullColumnsUntouched() {
        GoodsCodeBatchLogEntity saved = batchLog(ORG + 5, 1, "job");
        GoodsCodeBatchLogEntity change = new GoodsCodeBatchLogEntity();
        change.setId(saved.getId());
        change.setCount(7L);
        assertEquals(1, batchLogic.update(change));
        GoodsCodeBatchLogEntity got = batchLogic.get(saved.getId());
        assertEquals(Long.valueOf(7), got.getCount());
        assertEquals(Long.valueOf(10), got.getTotal());
        assertEquals("操作员", got.getUserName());
        assertEquals("job", got.getJobId());
    }

    @Test
    public void update2ChangesMatchingRows() {
        long org = ORG + 6;
        goodsClass(org, U + "-u2", "x");
        goodsClass(org, U + "-u2", "y");
        goodsClass(org, U + "-u2", null);
        GoodsClassEntity change = new GoodsClassEntity();
        change.setDomainUrl("d.example");
        assertEquals(2, classLogic.update2(change, Wheres.where().equal("orgId", org).notNull("name")));
        assertEquals(2, classLogic.getWhereCount(GoodsClassEntity.class,
                Wheres.where().equal("orgId", org).equal("domainUrl", "d.example").equal("code", U + "-u2")));
    }

    @Test
    public void deleteWhere() {
        long org = ORG + 7;
        goodsClass(org, U + "-del", "x");
        GoodsClassEntity kept = goodsClass(org, U + "-keep", "y");
        assertEquals(1, classLogic.deleteWhere(GoodsClassEntity.class, Wheres.where().equal("orgId", org).equal("code", U + "-del")));
        List<GoodsClassEntity> left = classLogic.findWhere(GoodsClassEntity.class, Wheres.where().equal("orgId", org), null, null);
        assertEquals(1, left.size());
        assertEquals(kept.getId(), left.get(0).getId());
    }

    @Test
    public void orLikeIsOneOrGroup() {
        long org = ORG + 8;
        goodsClass(org, "A" + U, "apple");
        goodsClass(org, "B" + U, "banana");
        goodsClass(org, "C" + U, "cherry");
        goodsClass(ORG + 9, "D" + U, "apple");
        Wheres where = Wheres.where().equal("orgId", org).orLike("name", "ppl").orLike("code", "B" + U).orderAsc("code");
        List<GoodsClassEntity> found = classLogic.findWhere(GoodsClassEntity.class, where, 0, 10);
        assertEquals(2, found.size());
        assertEquals("apple", found.get(0).getName());
        assertEquals("banana", found.get(1).getName());
    }

    @Test
    public void statisticsGroupedByDay() {
        long org = ORG + 10;
        long day = (System.currentTimeMillis() / DAY - 3) * DAY + DAY / 2;
        long[][] rows = {{day, 3, 2}, {day + 60000, 4, 1}, {day + DAY, 10, 7}};
        for (long[] r : rows) {
            CodeRecycleBatchLogEntity e = new CodeRecycleBatchLogEntity();
            e.setOrgId(org);
            e.setOrgType(1);
            e.setBatchId(U + "-" + r[0]);
            e.setCreateTime(r[0]);
            e.setScanCount(r[1]);
            e.setValidScanCount(r[2]);
            e.setInvalidScanCount(0L);
            e.setRepeatScanCount(0L);
            e.setExceptionScanCount(1L);
            recycleLogic.save(e);
        }
        // as CodeRecycleBatchLogController.statisticFindList builds it
        Wheres where = Wheres.where().equal("orgId", org)
                .equal("orgType", 1L)
                .gt("createTime", day - DAY)
                .lt("createTime", null)
                .groupBy("DATE(FROM_UNIXTIME(create_time/1000))")
                .orderDesc("id");
        List<CodeRecycleBatchLogEntity> days = recycleLogic.getDaoMapper().getWhereEntityWithGroupBy(CodeRecycleBatchLogEntity.class,
                where,
                null,
                "DATE(FROM_UNIXTIME(create_time/1000)) as dayTime, sum(scan_count) as scanCount, sum(valid_scan_count) as validScanCount, sum(invalid_scan_count) as invalidScanCount, sum(repeat_scan_count) as repeatScanCount, sum(exception_scan_count) as exceptionScanCount ",
                null, 0, 20);
        days.sort((a, b) -> a.getDayTime().compareTo(b.getDayTime()));
        assertEquals(2, days.size());
        assertEquals(LocalDate.parse(days.get(0).getDayTime()).plusDays(1), LocalDate.parse(days.get(1).getDayTime()));
        assertEquals(Long.valueOf(7), days.get(0).getScanCount());
        assertEquals(Long.valueOf(3), days.get(0).getValidScanCount());
        assertEquals(Long.valueOf(2), days.get(0).getExceptionScanCount());
        assertEquals(Long.valueOf(10), days.get(1).getScanCount());
        assertEquals(Long.valueOf(7), days.get(1).getValidScanCount());
    }
}
