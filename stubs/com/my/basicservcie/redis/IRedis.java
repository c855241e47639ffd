/** Stand-in for the in-house framework (com.my.basicservcie): a Redis client that stores Java-serialised objects. */
package com.my.basicservcie.redis;

import java.util.Set;

public interface IRedis {

    /** The object under the key, or null; a hit renews the key's expiry when expireSeconds is above 0. */
    <T> T getObject(String key, int expireSeconds);

    /** Stores the object under the key, expiring after expireSeconds (never when 0 or less). */
    void setObject(String key, Object value, int expireSeconds);

    void del(String key);

    /** The members of the set under the key (empty when there is none). */
    <T> Set<T> smembersObject(String key);

    void saddObject(String key, Object member);

    void expire(String key, int seconds);
}
