/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat: no WeChat server here.
 * getMp answers a LocalWeixinProxy (local OAuth sign-in and user info); createJSSingn signs for real (SHA-1 over
 * jsapi_ticket, noncestr, timestamp and url) with a jsapi ticket the stand-in issues and keeps in the weixin4j token cache
 * (Redis) for 7200 seconds; getPayService answers the pay stand-in, which pays nothing.
 */
package com.lanrotro.walnut.basicservice.module.wechat.logic.impl;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.foxinmy.weixin4j.model.Token;
import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.inject.Inject;
import com.lanrotro.walnut.basicservice.common.utils.IdGen;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.lanrotro.walnut.basicservice.module.wechat.pay.IWechatPayService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WechatLogicImpl implements IWechatLogic {

    private static final Logger logger = LoggerFactory.getLogger(WechatLogicImpl.class);

    /** Lifetime of a jsapi ticket, in milliseconds (as WeChat's 7200 seconds). */
    private static final long TICKET_EXPIRES = 7200L * 1000L;

    private static final String TICKET_KEY = "weixin4j_stub_jsapi_ticket_";

    private final CacheStorager<Token> cache;

    private final IWechatPayService payService;

    private final Map<String, WeixinProxy> proxies = new ConcurrentHashMap<String, WeixinProxy>();

    @Inject
    @SuppressWarnings({"rawtypes", "unchecked"})
    public WechatLogicImpl(@ServiceRedis CacheStorager cache, IWechatPayService payService) {
        this.cache = cache;
        this.payService = payService;
    }

    @Override
    public void init() {
        logger.info("WeChat stand-in: sign-in, user info and JS-SDK tickets are answered locally; red packets are not paid");
    }

    @Override
    public IWechatPayService getPayService() {
        return payService;
    }

    @Override
    public WeixinProxy getMp(String weixinId) {
        if (StringUtils.isEmpty(weixinId)) {
            throw new IllegalArgumentException("weixinId is empty");
        }
        return proxies.computeIfAbsent(weixinId, id -> new LocalWeixinProxy(id, cache));
    }

    @Override
    public Map<String, Object> createJSSingn(String appId, String url) {
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(url)) {
            throw new IllegalArgumentException("appId and url are required");
        }
        int hash = url.indexOf('#');
        if (hash >= 0) {
            url = url.substring(0, hash);
        }
        String nonceStr = IdGen.uuid().substring(0, 16);
        long timestamp = System.currentTimeMillis() / 1000L;
        String signature = LocalOauthApi.sha1Hex("jsapi_ticket=" + jsapiTicket(appId) + "&noncestr=" + nonceStr
                + "&timestamp=" + timestamp + "&url=" + url);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("code", 0L);
        result.put("appId", appId);
        result.put("timestamp", timestamp);
        result.put("nonceStr", nonceStr);
        result.put("signature", signature);
        result.put("url", url);
        return result;
    }

    /** The account's current jsapi ticket; a new one is issued when there is none or it has expired. */
    private String jsapiTicket(String appId) {
        String key = TICKET_KEY + appId;
        Token ticket = cache.lookup(key);
        if (ticket == null || ticket.getCreateTime() + ticket.getExpires() <= System.currentTimeMillis()) {
            ticket = new Token(IdGen.uuid() + IdGen.uuid(), TICKET_EXPIRES);
            cache.caching(key, ticket);
        }
        return ticket.getAccessToken();
    }

    /** A new WeChat user record (not yet stored) from the official account's user info. */
    public static WeixinUserInfoEntity toWeiUser(String weixinId, User user) {
        WeixinUserInfoEntity entity = new WeixinUserInfoEntity();
        entity.setWeixinId(weixinId);
        entity.setOpenid(user.getOpenId());
        entity.setNickName(user.getNickName());
        entity.setHeadimgurl(user.getHeadimgurl());
        entity.setCountry(user.getCountry());
        entity.setProvince(user.getProvince());
        entity.setCity(user.getCity());
        return entity;
    }
}
