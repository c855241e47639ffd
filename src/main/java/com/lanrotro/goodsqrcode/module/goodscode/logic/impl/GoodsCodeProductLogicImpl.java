/*
 * Resolves a goods code's product record for a corporation, with a per-instance in-memory cache in
 * front of the database. getProductFromCache is the cached path: it accepts only the corp org
 * type, tries the cache keyed by code and org id, and on a miss calls getCode and caches any hit.
 * getCode queries directly by org id, corp type and code and insists on at most one match.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsCodeProductMapper;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.webbase.common.mapper.MapperDao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeProductLogicImpl extends MapperDao<GoodsCodeProductEntity> implements IGoodsCodeProductLogic{
    protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeProductLogicImpl.class);
    @Inject
    IGoodsCodeProductMapper _daoMapper;
    
    /**
     * Keyed "code_orgId", e.g. code "A1" and org 42 give "A1_42". Holds up to 10000 entries, each
     * dropped an hour after it was written.
     */
    private LoadingCache<String, GoodsCodeProductEntity> _goodCodeProductCache = CacheBuilder.<String,GoodsCodeProductEntity> newBuilder()
            .maximumSize(10000).expireAfterWrite(1, TimeUnit.HOURS).build(new GoodsCodeProductCacheLoader());
    
    
    @Inject
    public  GoodsCodeProductLogicImpl (IGoodsCodeProductMapper daompper) {
        super(daompper, GoodsCodeProductEntity.class);
    }

    /**
     * orgType is fixed to corp in the query regardless of the caller.
     */
    @Override
    public GoodsCodeProductEntity getCode(long corpId, String code) {
        if (StringUtils.isEmpty(code)) {
            return null;
        }

        GoodsCodeProductEntity param = new GoodsCodeProductEntity();
        param.setOrgId(corpId);
        param.setOrgType(OrgTypeEnum.corp.getIndex());
        param.setCode(code);
        // Asks for up to 5 rows so that duplicates can be detected; more than one match throws
        // IllegalArgumentException.
        List<GoodsCodeProductEntity> list = find(param, null, 0, 5);
        if (list == null || list.size() < 1) {
            return null;
        }
        Preconditions.checkArgument(list.size() < 2);
        return list.get(0);
    }

    /**
     * Always yields null, so a cache miss surfaces as an exception from get rather than a database
     * load.
     */
    private static class GoodsCodeProductCacheLoader extends CacheLoader<String, GoodsCodeProductEntity> {

        public GoodsCodeProductCacheLoader() {
        }

        @Override
        public GoodsCodeProductEntity load(String key) throws Exception {
            return null;
        }
    }

    @Override
    public GoodsCodeProductEntity getProductFromCache(long orgId,int orgType,String code) {
        // Any org type other than corp returns null without touching the cache or the database.
        if (orgType != OrgTypeEnum.corp.getIndex()) {
            return null;
        }
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        try {
            // On a miss, the loader's null makes get throw. The empty catch lets control fall
            // through to the database lookup.
            GoodsCodeProductEntity product = _goodCodeProductCache.get(code + "_" + orgId);
            if (product != null) {
                return product;
            }
        } catch (Exception e) {
            
        }

        try {
            // A code with no product returns null and is not cached, so later calls query the
            // database again.
            GoodsCodeProductEntity product =getCode(orgId, code);
            if (product == null) {
                return null;
            }
            _goodCodeProductCache.put(code + "_" + orgId, product);
            return product;
        } catch (Exception e) {
            // Duplicate matches from getCode end here: they are logged and the method returns
            // null.
            logger.error(e.getMessage(), e);
        }
        return null;
    }

}
