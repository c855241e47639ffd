/*
 * Keeps an in-memory map from product class id to an activity that passes every check for being
 * live, and answers lookups from that map alone. A fixed-delay task registered in the constructor
 * refreshes it: each run pages through all entities with nstate 1, validates each one and puts the
 * ones that pass under their product class id, then drops map values that were not among the
 * loaded rows. The map is a concurrent map because the scheduler thread writes it while callers
 * read it. Until the first run completes, every lookup returns null.
 */
package com.lanrotro.goodsqrcode.module.activity.logic.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityInfoMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityInfoLogicImpl extends MapperDao<GoodsActivityInfoEntity> implements IActivityInfoLogic{

    protected static final Logger logger = LoggerFactory.getLogger(ActivityInfoLogicImpl.class);
    /**
     * Same mapper type as the constructor argument; this injected field is the one used for paging
     * in the refresh.
     */
    @Inject
    IActivityInfoMapper _daoMapper;

    /**
     * When two qualifying activities share a product class id, the one processed last in a run
     * overwrites the other.
     */
    Map<Long, GoodsActivityInfoEntity> _productActivityInfoCacheMap = Maps.newConcurrentMap();

    @Inject
    public ActivityInfoLogicImpl(IActivityInfoMapper mapper, final IScheduleService scheduleService) {
        super(mapper, GoodsActivityInfoEntity.class);

        // The task holds this instance and calls its private refresh, so the map is filled on the
        // scheduler's thread, not here.
        scheduleService.addFixedDelayTask(new MyScheduleThread(this),TimeUtils.MIN / 2,TimeUtils.MIN * 30);
    }

    @Override
    public GoodsActivityInfoEntity getOnlineActivityByProductClass(Long productClassId) {
        try {

            // Guarded first because the ConcurrentHashMap behind Maps.newConcurrentMap throws on a
            // null key.
            if (productClassId == null){
                return null;
            }
            // Reads only the cache, with no database access; null means nothing qualifying is
            // cached for that class.
            return _productActivityInfoCacheMap.get(productClassId);

        }catch (Exception ex){

            logger.error(ex.getMessage(),ex);
            return null;
        }
    }

    /**
     * Static nested runnable that reaches the private refresh method through the stored service
     * reference.
     */
    private static class MyScheduleThread implements Runnable {
        ActivityInfoLogicImpl _selfService;
        public MyScheduleThread(ActivityInfoLogicImpl service){
            _selfService = service;
        }

        @Override
        public void run() {

            _selfService.reloadProductActivity();

            logger.info("checkUnDispatchOrder run");
        }
    }

    /**
     * Puts an activity into the cache only if every check passes; a failing one is skipped, not
     * removed. Example: start 1000, end 5000, now 3000 is cached; now 6000 returns at the end-time
     * check.
     */
    private void reloadProductActivity(GoodsActivityInfoEntity activityInfo){

        if (activityInfo == null){
            return;
        }

        if (activityInfo.getNstate() == null){
            return;
        }

        // Only state 1 counts as online; the same value is the filter of the paged query.
        if (activityInfo.getNstate().intValue() != 1){
            return;
        }

        try{

            long timeNow = System.currentTimeMillis();

            Long startTime = activityInfo.getStartTime();
            Long endTime = activityInfo.getEndTime();

            if (startTime == null){
                return;
            }

            // Start and end are compared with System.currentTimeMillis(), so a start in the future
            // keeps the activity out for now.
            if (timeNow < startTime){
                return;
            }

            if (endTime != null){

                // An end time is optional; when present it must be neither before the start nor
                // already passed.
                if (endTime < startTime || endTime < timeNow){
                    return;
                }
            }

            if (activityInfo.getProductClassId() == null){
                return;
            }

            if (StringUtils.isEmpty(activityInfo.getIndexURL())){
                return;
            }

            if (StringUtils.isEmpty(activityInfo.getWeixinId())){
                return;
            }

            // A malformed URL makes the URI constructor throw URISyntaxException, which lands in
            // the catch below and skips this activity.
            URI uri = new URI(activityInfo.getIndexURL());

            if (uri == null){
                return;
            }

            //这里就认为是一个合格的数据了

            _productActivityInfoCacheMap.put(activityInfo.getProductClassId(),activityInfo);

        }catch (Exception ex){

            // Failures are per activity, so one bad row does not stop the loop over the others.
            logger.error(ex.getMessage(),ex);
        }
    }

    private void reloadProductActivity(){

        try{

            GoodsActivityInfoEntity param = new GoodsActivityInfoEntity();
            // Only rows with nstate 1 are queried.
            param.setNstate(1);

            List<GoodsActivityInfoEntity> activityList = null;
            List<GoodsActivityInfoEntity> loadedList = Lists.newArrayList();
            // Keeps fetching while a page comes back full. Example with 85 rows: pages of 40, 40
            // and 5, stopping after the third; with exactly 80 rows the third page is empty and
            // breaks.
            int pageSize = 40;
            int pageIndex = 0;

            do{
                activityList = _daoMapper.find(param,"id", pageIndex, pageSize);

                if (activityList == null || activityList.size() < 1){
                    break;
                }

                pageIndex ++;
                // Holds every loaded row, qualifying or not, as the reference for the removal step
                // below.
                loadedList.addAll(activityList);

                for(GoodsActivityInfoEntity activity : activityList){

                    this.reloadProductActivity(activity);
                }

            }while(activityList.size() >= pageSize);

            //下线的活动从缓存中去掉
            _productActivityInfoCacheMap.values().retainAll(loadedList);

        }catch(Exception ex){

            // An exception here also skips the removal step, leaving the map as it was.
            logger.error(ex.getMessage(),ex);
        }
    }

}
