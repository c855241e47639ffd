/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: Shiro's DefaultSessionManager. */
package com.lanrotro.webbase.common.shiro;

import org.apache.shiro.session.mgt.DefaultSessionManager;

public class SessionManager extends DefaultSessionManager {
}
