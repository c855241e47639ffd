/*
 * Reads the lucky draw items of an activity through Redis, falling back to the mapper on a cache
 * miss and writing the rows back into a Redis set with an expiry. deleteFromCache removes that
 * set, so the next read rebuilds it from the database. Errors from Redis or the mapper are logged
 * and do not propagate. The cached read returns null on failure, and deleteFromCache returns
 * silently.
 */
package com.lanrotro.goodsqrcode.module.activity.logic.impl;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.utils.CacheUtils;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityLuckDrawItemLogic;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityLuckyDrawItemMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityLuckDrawItemLogicImpl extends MapperDao<GoodsActivityLuckDrawItemEntity> implements IActivityLuckDrawItemLogic {

    protected static final Logger logger = LoggerFactory.getLogger(ActivityLuckDrawItemLogicImpl.class);
    /**
     * Field-injected copy of the mapper that the constructor also passes to MapperDao; the cached
     * read queries through this field.
     */
    @Inject
    IActivityLuckyDrawItemMapper _daoMapper;

    @Inject
    @ServiceRedis
    protected INameResourceService<IRedis> _cacheService;

    /**
     * Prefix for every cache key, so changing it moves all reads to new keys and leaves old
     * entries to expire.
     */
    static final String VERSION = "v1.0.1_";
    static final String CACHE_ACTIVITY_ITEMS_KEY = VERSION + "goodscode_activity_luckdraw_items_%s";

    @Inject
    public ActivityLuckDrawItemLogicImpl(IActivityLuckyDrawItemMapper mapper) {
        super(mapper, GoodsActivityLuckDrawItemEntity.class);
    }

    /**
     * Ten times TimeUtils.DAY_SECONDS, passed to Redis expire, which takes seconds.
     */
    private static final int CACHE_TIME = TimeUtils.DAY_SECONDS * 10;
    private static final String _cacheServiceName = "core_cache_group_entity_0";

    /**
     * Resolves the Redis client for the named cache group on every call instead of holding it in a
     * field.
     */
    protected IRedis getCacheClient(){

        return CacheUtils.getRedisCacheClient(this._cacheService,_cacheServiceName);
    }

    @Override
    public List<GoodsActivityLuckDrawItemEntity> getItemsByActivityIdFromCache(Long activityId) {

        // A null id returns null, not an empty list, so callers must handle both.
        if(activityId == null) return null;

        try{

            String key = CacheUtils.genCacheKey(CACHE_ACTIVITY_ITEMS_KEY,activityId);

            List<GoodsActivityLuckDrawItemEntity>  itemList = Lists.newArrayList();

            IRedis redis = this.getCacheClient();

            // Items are stored as Redis set members, so a cache hit does not keep database order,
            // and members that compare equal in the set collapse into one.
            Set<GoodsActivityLuckDrawItemEntity> itemSets = redis.smembersObject(key);

            if (itemSets != null && ! itemSets.isEmpty()){
                itemList = Lists.newArrayList(itemSets);
            }

            // An empty or missing set counts as a miss. If the database also has no items, nothing
            // is added and the key does not exist. Each later call then queries the database
            // again.
            if (itemList.isEmpty()){

                GoodsActivityLuckDrawItemEntity param = new GoodsActivityLuckDrawItemEntity();
                param.setActivityId(activityId);

                List<GoodsActivityLuckDrawItemEntity> alllist = _daoMapper.find(param,null,null, null);

                if (alllist != null && alllist.size() > 0){

                    for (GoodsActivityLuckDrawItemEntity e : alllist){
                        itemList.add(e);
                        // Items are added one at a time, so a failure partway leaves a partial set
                        // that later reads treat as a hit.
                        redis.saddObject(key,e);
                    }
                }

                // The expiry is reset only when the set was rebuilt; hits leave the remaining time
                // unchanged.
                redis.expire(key,CACHE_TIME);
            }

            return itemList;

        }catch (Exception ex){

            // Any cache or database error is logged and reported as null, the same result as a
            // null id.
            logger.error(ex.getMessage(),ex);
            return null;
        }
    }

    @Override
    public void deleteFromCache(Long activityId) {
        if(activityId == null) return;

        try{
            String key = CacheUtils.genCacheKey(CACHE_ACTIVITY_ITEMS_KEY,activityId);

            // Deleting a key that does not exist does nothing, so this can be called whether or
            // not the items were cached.
            this.getCacheClient().del(key);

        }catch (Exception ex){

            logger.error(ex.getMessage(),ex);
        }
    }
}
