/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: Shiro session ids (random UUIDs). */
package com.lanrotro.webbase.common.shiro;

import java.io.Serializable;
import java.util.UUID;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionIdGenerator;

public class MySessionIdGenerator implements SessionIdGenerator {

    @Override
    public Serializable generateId(Session session) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
