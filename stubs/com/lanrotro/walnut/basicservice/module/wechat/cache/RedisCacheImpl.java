/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): weixin4j's token cache over the Redis resource
 * core_cache_group_entity_0 of {@code @ServiceRedis INameResourceService<IRedis>}. A token expires in Redis one minute
 * (CUTMS) before its own expiry; the keys are listed in the set ALLKEY so that clear() can remove them.
 */
package com.lanrotro.walnut.basicservice.module.wechat.cache;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.foxinmy.weixin4j.model.Token;
import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.utils.CacheUtils;

import java.util.Set;

public class RedisCacheImpl implements CacheStorager<Token> {

    private static final String REDIS_NAME = "core_cache_group_entity_0";

    private final INameResourceService<IRedis> redisService;

    @Inject
    public RedisCacheImpl(@ServiceRedis INameResourceService<IRedis> redisService) {
        this.redisService = redisService;
    }

    private IRedis redis() {
        IRedis redis = CacheUtils.getRedisCacheClient(redisService, REDIS_NAME);
        if (redis == null) {
            throw new IllegalStateException("no Redis resource " + REDIS_NAME);
        }
        return redis;
    }

    @Override
    public Token lookup(String key) {
        return redis().getObject(key, 0);
    }

    @Override
    public void caching(String key, Token value) {
        int seconds = 0;
        if (value.getExpires() > 0) {
            seconds = (int) Math.max(1L, (value.getExpires() - CUTMS) / 1000L);
        }
        IRedis redis = redis();
        redis.setObject(key, value, seconds);
        redis.saddObject(ALLKEY, key);
    }

    @Override
    public Token evict(String key) {
        IRedis redis = redis();
        Token old = redis.getObject(key, 0);
        redis.del(key);
        return old;
    }

    @Override
    public void clear() {
        IRedis redis = redis();
        Set<String> keys = redis.smembersObject(ALLKEY);
        for (String key : keys) {
            redis.del(key);
        }
        redis.del(ALLKEY);
    }
}
