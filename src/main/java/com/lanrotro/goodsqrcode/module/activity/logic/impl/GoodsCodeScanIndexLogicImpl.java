/*
 * Serves scan index lookups from an in-memory map keyed by product class id. A scheduled task
 * fills the map by paging through every row of the mapper. The map is replaced entry by entry and
 * never cleared. Rows deleted from the database therefore stay visible until the process restarts.
 */
package com.lanrotro.goodsqrcode.module.activity.logic.impl;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsCodeScanIndexEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IGoodsCodeScanIndexLogic;
import com.lanrotro.goodsqrcode.module.activity.mapper.IGoodsCodeScanIndexMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeScanIndexLogicImpl extends MapperDao<GoodsCodeScanIndexEntity> implements IGoodsCodeScanIndexLogic{

    protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeScanIndexLogicImpl.class);

    @Inject
    IGoodsCodeScanIndexMapper _daoMapper;

    /**
     * Concurrent map so request threads can read while the scheduled reload writes. Guava returns
     * a ConcurrentHashMap, which rejects null keys.
     */
    Map<Long, GoodsCodeScanIndexEntity> _productClassIndexInfoCacheMap = Maps.newConcurrentMap();

    @Inject
    public GoodsCodeScanIndexLogicImpl(IGoodsCodeScanIndexMapper mapper,final IScheduleService scheduleService) {
        super(mapper, GoodsCodeScanIndexEntity.class);

        // Registers the repeating reload from the constructor, timed by TimeUtils.MIN / 5 and
        // TimeUtils.MIN * 30. Until the first run finishes, every lookup returns null.
        scheduleService.addFixedDelayTask(new MyScheduleThread(this),TimeUtils.MIN / 5,TimeUtils.MIN * 30);
    }

    /**
     * Static nested task holding an explicit reference, so it can call the private reload on the
     * instance that scheduled it.
     */
    private static class MyScheduleThread implements Runnable {
        GoodsCodeScanIndexLogicImpl _selfService;
        public MyScheduleThread(GoodsCodeScanIndexLogicImpl service){
            _selfService = service;
        }

        @Override
        public void run() {

            _selfService.reloadScanIndex();

            logger.info("GoodsCodeScanIndexLogicImpl reloadScanIndex run");
        }
    }

    @Override
    public GoodsCodeScanIndexEntity getProductClassScanIndex(long productClassId) {
        // Reads only the map and never the database; an unknown product class or a not yet loaded
        // map gives null.
        return _productClassIndexInfoCacheMap.get(productClassId);
    }

    private void reloadScanIndex(){

        try{

            GoodsCodeScanIndexEntity param = new GoodsCodeScanIndexEntity();

            // Pages of 40 ordered by id. For 85 rows, pages of 40, 40 and 5 come back and the loop
            // ends because 5 < 40. For exactly 80 rows, a third, empty page is read and ends it
            // through the break.
            int pageSize = 40;
            int pageIndex = 0;

            List<GoodsCodeScanIndexEntity> classIndexList = null;

            do{
                classIndexList = _daoMapper.find(param,"id", pageIndex, pageSize);

                if (classIndexList == null || classIndexList.size() < 1){
                    break;
                }

                pageIndex ++;

                for (GoodsCodeScanIndexEntity cindex : classIndexList){

                    // A later row with the same productClassId replaces an earlier one, so the
                    // highest id wins. A null productClassId throws and stops the reload, leaving
                    // the rows after it unloaded.
                    this._productClassIndexInfoCacheMap.put(cindex.getProductClassId(),cindex);
                }

            }while (classIndexList.size() >= pageSize);

        }catch (Exception ex){

            // A failed reload keeps whatever entries were already in the map, and the next
            // scheduled run tries again.
            logger.error(ex.getMessage(),ex);
        }

    }
}
