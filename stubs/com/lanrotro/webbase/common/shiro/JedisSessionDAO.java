/**
 * Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: the Shiro session store. The
 * stand-in keeps the sessions in memory (Shiro's MemorySessionDAO), not in Redis.
 */
package com.lanrotro.webbase.common.shiro;

import org.apache.shiro.session.mgt.eis.MemorySessionDAO;

public class JedisSessionDAO extends MemorySessionDAO {
}
