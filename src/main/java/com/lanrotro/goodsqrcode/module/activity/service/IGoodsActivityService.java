package com.lanrotro.goodsqrcode.module.activity.service;

import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.webbase.api.response.MsgResponse;

/**
 * 微信活动处理
 */
public interface IGoodsActivityService {

    /**
     * 抽奖
     */
    GoodsActivityRewardLogEntity luckdraw(WeixinUserInfoEntity weixin, GoodsActivityInfoEntity activityInfo,
                                          Long lat, Long lng, String userIp, MsgResponse msg);

    /**
     * 领奖
     */
    GoodsActivityRewardLogEntity getRewardFromLuckDraw(WeixinUserInfoEntity weixin, GoodsActivityInfoEntity activityInfo,
                                                       Long lat, Long lng, String userIp, Long rewardLogId, Long operId,
                                                       MsgResponse msg);

}
