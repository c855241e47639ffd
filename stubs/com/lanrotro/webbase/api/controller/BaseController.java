/** Stand-in for the in-house framework (com.lanrotro.webbase): base of the API controllers (platform user by token, login check). */
package com.lanrotro.webbase.api.controller;

import com.google.inject.Inject;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.module.platform.user.logic.IPlatformUserLogic;

public abstract class BaseController {

    /** Answer code when no user is signed in (the project's MyAppConstant.TOKEN_ERROR). */
    private static final long TOKEN_ERROR = -100000L;

    @Inject
    private IPlatformUserLogic platformUserLogic;

    /** The platform user the token was issued to; null for a null or unknown token. */
    protected PlatformUserEntity getUserByToken(String token) {
        return platformUserLogic.getUserByToken(token);
    }

    /** False, with the answer set to "not logged in", when there is no user. */
    protected boolean checkLogin(PlatformUserEntity user, MsgResponse msg) {
        if (user == null) {
            msg.setCode(TOKEN_ERROR);
            msg.setMsg("用户未登录，请重新登录");
            return false;
        }
        return true;
    }
}
