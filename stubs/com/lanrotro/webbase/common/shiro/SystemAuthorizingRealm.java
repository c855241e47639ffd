/**
 * Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: a Shiro realm over the platform
 * users (user name and password). It grants no roles or permissions: the stand-in does not enforce @RequiresPermissions.
 */
package com.lanrotro.webbase.common.shiro;

import com.google.inject.Inject;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.module.platform.user.logic.IPlatformUserLogic;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class SystemAuthorizingRealm extends AuthorizingRealm {

    private final IPlatformUserLogic platformUserLogic;

    @Inject
    public SystemAuthorizingRealm(IPlatformUserLogic platformUserLogic) {
        this.platformUserLogic = platformUserLogic;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        String name = ((UsernamePasswordToken) token).getUsername();
        PlatformUserEntity user = platformUserLogic.getUserByName(name);
        if (user == null) {
            throw new UnknownAccountException(name);
        }
        return new SimpleAuthenticationInfo(user, user.getPassword(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        return new SimpleAuthorizationInfo();
    }
}
