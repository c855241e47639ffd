/*
 * Saves operation logs and returns the newest log for a user, user type, activity and operation
 * type, with a Guava LoadingCache in front of the database. Cache keys join those four values with
 * underscores. The loader yields null, which Guava rejects, so every miss falls through to a
 * database query whose first row is then cached. addOperationLog puts each successfully saved log
 * under the same key, so a following lookup sees it without a query.
 */
package com.lanrotro.goodsqrcode.module.activity.logic.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityOperationLogLogic;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityOperationLogMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityOperationLogicImpl extends MapperDao<GoodsActivityOperationLogEntity> implements IActivityOperationLogLogic {

    protected static final Logger logger = LoggerFactory.getLogger(ActivityOperationLogicImpl.class);

    @Inject
    IActivityOperationLogMapper _daoMapper;

    /**
     * Bounded to 10000 entries, each dropped one hour after it was written.
     */
    LoadingCache<String, GoodsActivityOperationLogEntity> _logCache =
            CacheBuilder.newBuilder()
                    .maximumSize(10000)
                    .expireAfterWrite(1, TimeUnit.HOURS)
                    .build(new OperationLogCacheLoader());

    @Inject
    public ActivityOperationLogicImpl(IActivityOperationLogMapper mapper) {
        super(mapper, GoodsActivityOperationLogEntity.class);
    }

    private static class OperationLogCacheLoader
            extends CacheLoader<String, GoodsActivityOperationLogEntity> {

        @Override
        public GoodsActivityOperationLogEntity load(String key) throws Exception {

            // A null result makes LoadingCache.get throw InvalidCacheLoadException, which the
            // lookup catches as a miss.
            return null;
        }
    }


    @Override
    public GoodsActivityOperationLogEntity getLastOperationLog(Long userId, Integer userType, Long activityId, Integer operType) {

        // Any null part returns null without touching the cache or the database.
        if(userId == null || userType == null || activityId == null || operType == null){
            return null;
        }

        GoodsActivityOperationLogEntity log = null;
        // Example: userId 7, userType 1, activityId 30, operType 2 gives "7_1_30_2".
        String key = userId + "_" + userType + "_" + activityId + "_" + operType;

        try{

            log = _logCache.get(key);

            if (log != null){
                return log;
            }

        }catch (Exception ex){

            // cache miss: the loader yields nothing, fall through to the database
        }

        try{

            GoodsActivityOperationLogEntity param = new GoodsActivityOperationLogEntity();
            param.setActivityId(activityId);
            param.setUserId(userId);
            param.setUserType(userType);
            param.setOperationType(operType);

            // Ordered by id descending, so the first row is the one with the highest id; the
            // second row fetched is never used.
            List<GoodsActivityOperationLogEntity> logList = _daoMapper.find(param ,"id desc", 0, 2);

            if (logList == null || logList.size() < 1){
                return null;
            }

            // Later lookups hit this entry for up to an hour, so rows saved other than through
            // addOperationLog stay unseen until it expires.
            _logCache.put(key, logList.get(0));

            return logList.get(0);

        }catch (Exception ex){

            logger.error(ex.getMessage(),ex);
            return null;
        }
    }

    @Override
    public void addOperationLog(GoodsActivityOperationLogEntity log) {

        if (log == null){
            return;
        }

        try{

            long id = _daoMapper.save(log);

            // An id below 1 is taken as a failed save, and the log is not cached.
            if (id < 1l){
                return;
            }

            // Built exactly as in the lookup so the entry is found there; a null field becomes the
            // text "null" in the key.
            String key = log.getUserId() + "_" + log.getUserType() + "_" + log.getActivityId() + "_" + log.getOperationType();

            _logCache.put(key, log);

        }catch (Exception ex){

            // Errors are only logged, so the caller cannot tell that the save or caching failed.
            logger.error(ex.getMessage(),ex);
        }
    }
}
