/**
 * Stand-in for the in-house framework (com.my.comservice): the Redis modules. BASIC_MODULE_REDIS_CONF binds a Jedis pool
 * to the server named by the keys redis.host and redis.port of APP.GLOBAL.CONF (redis/redis.conf.xml);
 * BASIC_MODULE_REDIS_SERVICE binds {@code @ServiceRedis INameResourceService<IRedis>} holding that server under the name
 * core_cache_group_entity_0.
 */
package com.my.comservice.guice.factory;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class StaticModuleFactory {

    /** Name of the one Redis resource. */
    static final String CORE_CACHE_RESOURCE = "core_cache_group_entity_0";

    public static final Module BASIC_MODULE_REDIS_CONF = new AbstractModule() {
        @Provides
        @Singleton
        @ServiceRedis
        JedisPool redisPool(@Named("APP.GLOBAL.CONF") ImmutableMap<String, String> conf) {
            String host = conf.get("redis.host");
            String port = conf.get("redis.port");
            if (host == null || port == null) {
                throw new IllegalStateException("redis.host and redis.port must be set (redis/redis.conf.xml)");
            }
            return new JedisPool(host, Integer.parseInt(port.trim()));
        }
    };

    public static final Module BASIC_MODULE_REDIS_SERVICE = new AbstractModule() {
        @Provides
        @Singleton
        @ServiceRedis
        INameResourceService<IRedis> redisResources(@ServiceRedis JedisPool pool) {
            return new NamedResources<IRedis>(ImmutableMap.<String, IRedis>of(CORE_CACHE_RESOURCE, new JedisRedis(pool)));
        }
    };

    private StaticModuleFactory() {
    }

    private static final class NamedResources<T> implements INameResourceService<T> {

        private final Map<String, T> resources;

        NamedResources(Map<String, T> resources) {
            this.resources = resources;
        }

        @Override
        public T getResource(String name) {
            return resources.get(name);
        }
    }

    /** IRedis over a Jedis pool; keys are UTF-8, values Java-serialised. */
    private static final class JedisRedis implements IRedis {

        private final JedisPool pool;

        JedisRedis(JedisPool pool) {
            this.pool = pool;
        }

        @Override
        public <T> T getObject(String key, int expireSeconds) {
            try (Jedis jedis = pool.getResource()) {
                byte[] k = bytes(key);
                byte[] data = jedis.get(k);
                if (data == null) {
                    return null;
                }
                if (expireSeconds > 0) {
                    jedis.expire(k, expireSeconds);
                }
                return deserialize(data);
            }
        }

        @Override
        public void setObject(String key, Object value, int expireSeconds) {
            try (Jedis jedis = pool.getResource()) {
                if (expireSeconds > 0) {
                    jedis.setex(bytes(key), expireSeconds, serialize(value));
                } else {
                    jedis.set(bytes(key), serialize(value));
                }
            }
        }

        @Override
        public void del(String key) {
            try (Jedis jedis = pool.getResource()) {
                jedis.del(bytes(key));
            }
        }

        @Override
        public <T> Set<T> smembersObject(String key) {
            try (Jedis jedis = pool.getResource()) {
                Set<T> result = new HashSet<T>();
                for (byte[] data : jedis.smembers(bytes(key))) {
                    T member = deserialize(data);
                    result.add(member);
                }
                return result;
            }
        }

        @Override
        public void saddObject(String key, Object member) {
            try (Jedis jedis = pool.getResource()) {
                jedis.sadd(bytes(key), serialize(member));
            }
        }

        @Override
        public void expire(String key, int seconds) {
            try (Jedis jedis = pool.getResource()) {
                jedis.expire(bytes(key), seconds);
            }
        }

        private static byte[] bytes(String key) {
            return key.getBytes(StandardCharsets.UTF_8);
        }

        private static byte[] serialize(Object value) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(buffer)) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot serialise " + value.getClass().getName(), e);
            }
            return buffer.toByteArray();
        }

        @SuppressWarnings("unchecked")
        private static <T> T deserialize(byte[] data) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
                return (T) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot deserialise a cached object", e);
            }
        }
    }
}
