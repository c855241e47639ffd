/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat pay: a billing stand-in with no
 * merchant account behind it. It pays nothing: every red packet is logged and answered not OK (unpaid).
 */
package com.lanrotro.walnut.basicservice.module.wechat.pay.impl;

import com.foxinmy.weixin4j.payment.mch.Redpacket;
import com.lanrotro.walnut.basicservice.module.wechat.config.WechatResponse;
import com.lanrotro.walnut.basicservice.module.wechat.pay.IWechatPayService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WechatPayServiceImpl implements IWechatPayService {

    private static final Logger logger = LoggerFactory.getLogger(WechatPayServiceImpl.class);

    @Override
    public WechatResponse sendRedpack(String weixinId, Redpacket redpacket) {
        logger.info("red packet not paid (WeChat pay stand-in): account={} outTradeNo={} openId={} amount={}", weixinId,
                redpacket.getOutTradeNo(), redpacket.getOpenId(), redpacket.getFormatTotalAmount());
        return new WechatResponse(false, "unpaid: no WeChat pay here (stand-in)");
    }
}
