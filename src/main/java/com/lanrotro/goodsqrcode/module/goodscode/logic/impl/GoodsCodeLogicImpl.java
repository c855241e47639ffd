/*
 * Looks up goods code entities by their code string through a Redis read-through cache that falls
 * back to the database. Reads try Redis first and, on a miss or error, query the database and
 * store any hit back in Redis. update writes the database and then overwrites the cached copy, so
 * readers that go through getCode see the new value. updateAsync hands the entity to a background
 * task on the shared IO executor together with this logic object.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.utils.CacheUtils;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.module.goodscode.async.GoodsCodeUpdateAsyncImpl;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsCodeMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;
import com.lanrotro.webbase.service.common.impl.GlobalServiceImpl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeLogicImpl extends MapperDao<GoodsCodeEntity> implements IGoodsCodeLogic {
    protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeLogicImpl.class);
    @Inject
    IGoodsCodeMapper _daoMapper;
    @Inject
    @ServiceRedis
    protected INameResourceService<IRedis> _cacheService;
    
    static final String VERSION = "v1.0.1_";
    /**
     * Cache keys combine the VERSION prefix with the code. Changing VERSION makes every existing
     * cached entry unreachable.
     */
    static final String  CACHE_SUB_KEY = VERSION + "org_goodscode_code_cache_%s";
    /**
     * Passed as the expiry argument on every Redis read and write here.
     */
    private static final int CACHE_TIME = TimeUtils.DAY_SECONDS;

    private static final String _cacheServiceName = "core_cache_group_entity_0";
    
    @Inject
    public GoodsCodeLogicImpl(IGoodsCodeMapper daompper) {
        super(daompper, GoodsCodeEntity.class);
    }
    
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, _cacheServiceName);
    }
    
    /**
     * Returns null both on a miss and on any Redis error, so a cache outage degrades to database
     * reads.
     */
    private GoodsCodeEntity getCodeFromCache(String code) {
        String key = CacheUtils.genCacheKey(CACHE_SUB_KEY, code);
        try {
            GoodsCodeEntity entity = getCacheClient().getObject(key, CACHE_TIME);
            return entity;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }
    
    protected void setToCache(GoodsCodeEntity t) {
        IRedis cacheClient = getCacheClient();
        // With no Redis client the write is skipped and callers continue without caching.
        if (cacheClient != null) {
            String key = CacheUtils.genCacheKey(CACHE_SUB_KEY, t.getCode());
            cacheClient.setObject(key, t, CACHE_TIME);
        }
    }

    /**
     * Read-through lookup: Redis first, then the database. Only a found entity is cached, so an
     * unknown code hits the database on every call.
     */
    @Override
    public GoodsCodeEntity getCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        
        GoodsCodeEntity entity = getCodeFromCache(code);
        if(entity == null) {
            entity = getCodeFromDb(code);
            if(entity != null) {
                setToCache(entity);
            }
        }
        
        return entity;
    }

    @Override
    public GoodsCodeEntity getCodeFromDb(String code) {
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        GoodsCodeEntity param = new GoodsCodeEntity();
        param.setCode(code);
        
        // Asks for up to 5 rows so that duplicate codes can be detected.
        List<GoodsCodeEntity> list =  _daoMapper.find(param, null, 0, 5);
        if(list == null || list.size() < 1) {
            return null;
        }
        // More than one row for a code throws IllegalArgumentException, which is not caught here
        // and reaches the caller.
        Preconditions.checkArgument(list.size() < 2);
        return list.get(0);
    }

    @Override
    public long update(GoodsCodeEntity entity) {
        long relt = super.update(entity);
        
        // The cache is overwritten whatever the update count returned, so Redis holds the entity
        // as passed in.
        setToCache(entity);
        
        return relt;
    }

    @Override
    public void updateAsync(GoodsCodeEntity codeEntity) {
        // Entities without a code are dropped, since they could not be cached or looked up by
        // code.
        if(codeEntity == null || StringUtils.isEmpty(codeEntity.getCode())) {
            return;
        }
        GoodsCodeUpdateAsyncImpl updateAsync = new GoodsCodeUpdateAsyncImpl(codeEntity, this) ;
        GlobalServiceImpl.getIoOperationService().execute(updateAsync);
    }

    @Override
    public void deleteFromCache(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }

        // Removal errors are logged and swallowed, so a failed delete can leave a stale entry
        // until it expires.
        try {
            String key = CacheUtils.genCacheKey(CACHE_SUB_KEY, code);
            getCacheClient().del(key);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
}
