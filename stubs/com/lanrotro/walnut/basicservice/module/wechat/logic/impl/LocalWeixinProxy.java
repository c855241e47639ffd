/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for the WeChat official-account API: a
 * WeixinProxy whose OAuth API (LocalOauthApi) and user info answer locally. The user info is built from the openid: a
 * nickname from its last characters, no head image or location, subscribed.
 */
package com.lanrotro.walnut.basicservice.module.wechat.logic.impl;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.foxinmy.weixin4j.exception.WeixinException;
import com.foxinmy.weixin4j.model.Token;
import com.foxinmy.weixin4j.model.WeixinAccount;
import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.api.OauthApi;
import com.foxinmy.weixin4j.mp.model.User;

import org.apache.commons.lang3.StringUtils;

public class LocalWeixinProxy extends WeixinProxy {

    private final LocalOauthApi oauthApi;

    public LocalWeixinProxy(String weixinId, CacheStorager<Token> cache) {
        super(new WeixinAccount(weixinId, ""), cache);
        this.oauthApi = new LocalOauthApi(getWeixinAccount());
    }

    @Override
    public OauthApi getOauthApi() {
        return oauthApi;
    }

    @Override
    public User getUser(String openId) throws WeixinException {
        if (StringUtils.isBlank(openId)) {
            throw new WeixinException("40003", "invalid openid");
        }
        User user = new User();
        user.setOpenId(openId);
        user.setNickName("wx_" + openId.substring(Math.max(0, openId.length() - 6)));
        user.setHeadimgurl("");
        user.setCountry("");
        user.setProvince("");
        user.setCity("");
        user.setSubscribe(true);
        return user;
    }
}
