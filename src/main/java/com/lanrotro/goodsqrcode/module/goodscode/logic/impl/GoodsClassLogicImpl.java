/*
 * Serves goods-class entities by ID through a Guava cache that holds at most 100 entries, each
 * expiring one day after it is written. The cache loader delegates back to getGoodsClass, so a
 * cache get on a miss reads the mapper itself. getGoodsClassFromCache adds a second, explicit
 * mapper fallback around that get.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsClassMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsClassLogicImpl extends MapperDao<GoodsClassEntity>
		implements IGoodsClassLogic {
	protected final static Logger logger = LoggerFactory
			.getLogger(GoodsClassLogicImpl.class);
	@Inject
	IGoodsClassMapper _daoMapper;
	private LoadingCache<Long, GoodsClassEntity> _goodsClassCache = 
			CacheBuilder.newBuilder().maximumSize(100).expireAfterWrite(1, TimeUnit.DAYS)
			.build(new GoodsClassCacheLoader(this));

	@Inject
	public GoodsClassLogicImpl(IGoodsClassMapper daompper) {
		super(daompper, GoodsClassEntity.class);
	}

	@Override
	public GoodsClassEntity getGoodsClassFromCache(Long classId) {
		// IDs that are null or below 1 return null without touching the cache or the mapper.
		if (classId == null || classId < 1) {
			return null;
		}
		GoodsClassEntity goodsClass = null;
		try {
			// For an ID the mapper doesn't have, the loader returns null, which makes the Guava
			// get throw. The exception is caught, getGoodsClass then queries a second time and
			// also gets null. Nothing is cached, so each such call reads the mapper twice.
			goodsClass = _goodsClassCache.get(classId);
		} catch (Exception e) {
			goodsClass = null;
		}
		if (goodsClass == null) {
			goodsClass = getGoodsClass(classId);
			if (goodsClass != null) {
				_goodsClassCache.put(classId, goodsClass);
			}
		}
		return goodsClass;
	}

	@Override
	public GoodsClassEntity getGoodsClass(Long classId) {
		if (classId == null || classId < 1) {
			return null;
		}

		return _daoMapper.get(GoodsClassEntity.class, classId);
	}

	/**
	 * The loader keeps a reference to its owning instance so that it can call getGoodsClass on
	 * that instance.
	 */
	private static class GoodsClassCacheLoader extends CacheLoader<Long, GoodsClassEntity> {
		GoodsClassLogicImpl _server;

		public GoodsClassCacheLoader(GoodsClassLogicImpl server) {
			_server = server;
		}

		@Override
		public GoodsClassEntity load(Long key) throws Exception {
			return _server.getGoodsClass(key);
		}
	}

}
