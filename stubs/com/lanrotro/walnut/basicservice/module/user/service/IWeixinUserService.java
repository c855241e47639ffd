/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat sign-in: the WeChat users and their tokens. */
package com.lanrotro.walnut.basicservice.module.user.service;

import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;

public interface IWeixinUserService {

    /** The user the token was issued to; null for a null or unknown token. */
    WeixinUserInfoEntity getUserByToken(String token);

    /** The user with this openid in this official account, or null. */
    WeixinUserInfoEntity getUser(String weixinId, String openId);

    /** Stores a new user; answers the stored user (with its id). */
    WeixinUserInfoEntity add(WeixinUserInfoEntity user);

    /** Issues a new token for the user. */
    String generateToken(Long weixinUserId);
}
