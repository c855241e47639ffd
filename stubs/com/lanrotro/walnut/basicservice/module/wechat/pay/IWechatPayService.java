/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat pay: red packets. */
package com.lanrotro.walnut.basicservice.module.wechat.pay;

import com.foxinmy.weixin4j.payment.mch.Redpacket;
import com.lanrotro.walnut.basicservice.module.wechat.config.WechatResponse;

public interface IWechatPayService {

    /** Sends a cash red packet from the official account's merchant account. */
    WechatResponse sendRedpack(String weixinId, Redpacket redpacket);
}
