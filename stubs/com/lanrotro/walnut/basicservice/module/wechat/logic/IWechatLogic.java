/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat: the official accounts' services. */
package com.lanrotro.walnut.basicservice.module.wechat.logic;

import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.lanrotro.walnut.basicservice.module.wechat.pay.IWechatPayService;

import java.util.Map;

public interface IWechatLogic {

    void init() throws Exception;

    /** The pay service (red packets). */
    IWechatPayService getPayService();

    /** The API of the official account weixinId (OAuth sign-in, user info). */
    WeixinProxy getMp(String weixinId) throws Exception;

    /** The JS-SDK configuration (appId, timestamp, nonceStr, signature) for a page URL. */
    Map<String, Object> createJSSingn(String appId, String url) throws Exception;
}
