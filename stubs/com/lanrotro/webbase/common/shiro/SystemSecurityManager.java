/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: Shiro's DefaultSecurityManager. */
package com.lanrotro.webbase.common.shiro;

import org.apache.shiro.mgt.DefaultSecurityManager;

public class SystemSecurityManager extends DefaultSecurityManager {
}
