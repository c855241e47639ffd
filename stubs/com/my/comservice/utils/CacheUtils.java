/** Stand-in for the in-house framework (com.my.comservice): cache helpers (named Redis client lookup, key building). */
package com.my.comservice.utils;

import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.redis.IRedis;

public class CacheUtils {

    private CacheUtils() {
    }

    /** The Redis client with this name, or null when the service or the name is absent. */
    public static IRedis getRedisCacheClient(INameResourceService<IRedis> service, String name) {
        if (service == null) {
            return null;
        }
        return service.getResource(name);
    }

    public static String genCacheKey(String format, Object... args) {
        return String.format(format, args);
    }
}
