/*
 * Runs a WeChat lucky draw and the later claim of its prize. luckdraw checks the user's last draw
 * log against the activity's gap type, picks an item by weighted random choice, then writes an
 * operation log and an unclaimed reward log. The caller later passes that reward log's id, with an
 * operation log id, to getRewardFromLuckDraw. The claim checks that logs, activity and user match
 * and writes a claim log. For red-packet items it marks the reward given, sends the packet through
 * the WeChat pay service, and resets the flag if sending fails. Both methods report failures by
 * filling the passed MsgResponse and returning null.
 */
package com.lanrotro.goodsqrcode.module.activity.service.impl;

import com.foxinmy.weixin4j.payment.mch.Redpacket;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.common.constant.GoodsActItemTypeEnum;
import com.lanrotro.goodsqrcode.common.constant.GoodsActOperTypeEnum;
import com.lanrotro.goodsqrcode.common.constant.UserJoinActGapTimeTypeEnum;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityLuckDrawItemLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityOperationLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.service.IGoodsActivityService;
import com.lanrotro.walnut.basicservice.common.utils.MyMathUtils;
import com.lanrotro.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.wechat.config.WechatResponse;
import com.lanrotro.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.service.common.impl.GlobalServiceImpl;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动服务
 */
public class GoodsActivityServiceImpl implements IGoodsActivityService {
    /**
     * Used for the missing-item-list error and the red-packet send result; other failures go to
     * GlobalServiceImpl.ErrorLogger.
     */
    final static protected Logger logger = LoggerFactory.getLogger(GoodsActivityServiceImpl.class);

    /**
     * Reads the user's last draw log to enforce gap rules, and stores a log for each draw and each
     * claim.
     */
    @Inject
    IActivityOperationLogLogic _operationLogLogic;
    /**
     * Supplies the cached item list for the weighted pick and single-item lookups by id.
     */
    @Inject
    IActivityLuckDrawItemLogic _luckDrawitemsLoigc;

    /**
     * Stores reward logs, where isGive 0 means unclaimed and 1 means given.
     */
    @Inject
    IActivityRewardLogLogic _rewardLogLogic;

    /**
     * Source of the pay service that sends red packets.
     */
    @Inject
    protected IWechatLogic _wechatLogic;

    /**
     * Returns the saved reward log, or null with msg filled; code 0 with "谢谢参与" is used when no
     * item can be drawn or saved, so the user sees those as a losing draw.
     */
    @Override
    public GoodsActivityRewardLogEntity luckdraw(WeixinUserInfoEntity weixin,
                                                 GoodsActivityInfoEntity activityInfo, Long lat, Long lng,
                                                 String userIp, MsgResponse msg) {
        if(weixin == null || activityInfo == null){
            msg.setCode(-1L);
            msg.setMsg("参数错误");
            return null;
        }
        // Captured once for the gap checks; the new logs below take their own fresh timestamps.
        long timeNow = System.currentTimeMillis();
        //若限制领取时间，则校验参与时间
        GoodsActivityOperationLogEntity operLog = _operationLogLogic.getLastOperationLog(weixin.getId(),
                UserTypeEnum.weixin.getIndex(), activityInfo.getId(), GoodsActOperTypeEnum.luckdarw.getIndex());
        // With no earlier draw log every gap type goes straight to the draw, including an unknown
        // one.
        if(operLog != null){
            // Both times are cut to the start of their day, so day and week rules compare calendar
            // days rather than 24-hour spans.
            long nowDay = TimeUtils.getBeginOfDay(timeNow);
            long logDay = TimeUtils.getBeginOfDay(operLog.getOperationTime());
            int gapType = activityInfo.getGapType();
            if(gapType == UserJoinActGapTimeTypeEnum.hour.getIndex()) {//一天一小时
                if(nowDay < logDay) {
                    msg.setCode(-10010L);
                    msg.setMsg("请稍后参与");
                    return null;
                }
                // Passes only when TimeUtils.getHourTime of now is greater than that of the last
                // draw.
                if (TimeUtils.getHourTime(timeNow) <= TimeUtils.getHourTime(operLog.getOperationTime())) {
                    msg.setCode(-10011L);
                    msg.setMsg("请稍后参与");
                    return null;
                }
            } else if(gapType == UserJoinActGapTimeTypeEnum.day.getIndex()){//一天一次
                // Example: last draw at 23:00 yesterday and now 00:10 today gives nowDay greater
                // than logDay, so the draw is allowed.
                if(nowDay <= logDay){
                    msg.setCode(-10020L);
                    msg.setMsg("请稍后参与");
                    return null;
                }
            } else if(gapType == UserJoinActGapTimeTypeEnum.week.getIndex()){//一周一次
                if(nowDay <= logDay){
                    msg.setCode(-10030L);
                    msg.setMsg("请稍后参与");
                    return null;
                }
                // Besides a later day, the weekly rule needs the two days to fall in different
                // weeks per TimeUtils.isInSameWeek.
                if(TimeUtils.isInSameWeek(nowDay, logDay)){
                    msg.setCode(-10031L);
                    msg.setMsg("请稍后参与");
                    return null;
                }
            } else if(gapType == UserJoinActGapTimeTypeEnum.oneTime.getIndex()){
                // For a one-time activity any earlier draw log rejects the request.
                msg.setCode(-10040L);
                msg.setMsg("您已经参与抽奖!");
                return null;
            } else {
                msg.setCode(-1L);
                msg.setMsg("参数错误");
                return null;
            }
        }

        //获取抽奖项目,按照比例抽奖
        List<GoodsActivityLuckDrawItemEntity> luckyItemList = _luckDrawitemsLoigc.getItemsByActivityIdFromCache(activityInfo.getId());
        // A null list ends the request as a losing draw and is logged with the activity id.
        if(luckyItemList == null || luckyItemList.size() < 0){
            logger.error("无抽奖项{}", activityInfo.getId());
            msg.setCode(0L);
            msg.setMsg("谢谢参与");
            return null;
        }
        // List positions become keys: each index maps to the item's probability and to its id, so
        // the chosen index can be turned back into an item; weights 70, 20, 10 sit at indices 0,
        // 1, 2.
        int index = 0;
        Map<Integer,Integer> frequencies = Maps.newHashMap();
        Map<Integer, Long> index2SelectMap = Maps.newHashMap();
        for(GoodsActivityLuckDrawItemEntity item : luckyItemList){
            frequencies.put(index, item.getProbability());
            index2SelectMap.put(index, item.getId());
            index ++;
        }

        GoodsActivityLuckDrawItemEntity luckyItem = null;
        index = MyMathUtils.randomSelectByFrequency(frequencies, null);
        // An index with no entry leaves itemId null, and the request then ends as a losing draw.
        Long itemId = index2SelectMap.get(index);
        if(itemId != null){
            // The item is reloaded by id rather than taken from the cached list.
            luckyItem = _luckDrawitemsLoigc.get(itemId);
        }
        if(luckyItem == null){
            GlobalServiceImpl.ErrorLogger.error("抽奖项失败{} - {} 获取抽奖项失败", activityInfo.getId(), itemId);
            msg.setCode(0L);
            msg.setMsg("谢谢参与");
            return null;
        }

        // 保存操作日志
        GoodsActivityOperationLogEntity newOperLog = new GoodsActivityOperationLogEntity();
        newOperLog.setActivityId(activityInfo.getId());
        newOperLog.setUserId(weixin.getId());
        newOperLog.setUserType(UserTypeEnum.weixin.getIndex());
        newOperLog.setOperationTime(System.currentTimeMillis());
        newOperLog.setLat(lat);
        newOperLog.setLng(lng);
        newOperLog.setUserIp(userIp);
        newOperLog.setOperationType(GoodsActOperTypeEnum.luckdarw.getIndex());
        // Draw logs keep the won item id here, while claim logs keep the reward log id.
        newOperLog.setOperObjId(luckyItem.getId());
        _operationLogLogic.addOperationLog(newOperLog);

        // 保存领奖记录
        GoodsActivityRewardLogEntity rewardLog = new GoodsActivityRewardLogEntity();
        rewardLog.setActivityId(activityInfo.getId());
        rewardLog.setRewardItemId(luckyItem.getId());
        rewardLog.setRewardItemName(luckyItem.getItemName());
        rewardLog.setLogId(newOperLog.getId());
        rewardLog.setUserId(weixin.getId());
        rewardLog.setUserType(UserTypeEnum.weixin.getIndex());
        rewardLog.setReceiveTime(System.currentTimeMillis());
        // A new reward starts unclaimed with a count of one per draw.
        rewardLog.setIsGive(0);
        rewardLog.setCount(1);
        rewardLog = _rewardLogLogic.save(rewardLog);
        if(rewardLog == null){
            // The draw log is removed so a failed save does not count against the user's gap
            // limit.
            _operationLogLogic.delete(newOperLog);
            GlobalServiceImpl.ErrorLogger.error("抽奖失败{} - {} 获取抽奖项失败", activityInfo.getId(), itemId);
            msg.setCode(0L);
            msg.setMsg("谢谢参与");
            return null;
        }

        return rewardLog;
    }

    /**
     * Returns the reward log only after a red packet is sent; other item types get a claim log and
     * a null return with msg left unset.
     */
    @Override
    public GoodsActivityRewardLogEntity getRewardFromLuckDraw(WeixinUserInfoEntity weixin,
                                                              GoodsActivityInfoEntity activityInfo,
                                                              Long lat, Long lng,
                                                              String userIp, Long rewardLogId, Long operId,
                                                              MsgResponse msg) {
        if(weixin == null || activityInfo == null){
            msg.setCode(-1L);
            msg.setMsg("参数错误");
            return null;
        }

        // Unboxed to long so the != checks below compare values, not Long references.
        long activityId = activityInfo.getId();

        // Only the operation log's existence and activity are checked; its user and type are not
        // compared.
        GoodsActivityOperationLogEntity operLog = _operationLogLogic.get(operId);
        if(operLog == null){
            msg.setCode(-10010L);
            msg.setMsg("无操作日志，无法领奖");
            return null;
        }
        if(activityId != operLog.getActivityId()){
            msg.setCode(-10011L);
            msg.setMsg("活动不存在,无法领奖");
            return null;
        }

        // Locks on the interned user id string so claims by the same user run one at a time in
        // this process, keeping the isGive check and its update together.
        synchronized (String.valueOf(weixin.getId()).intern()){
            GoodsActivityRewardLogEntity rewardLog = _rewardLogLogic.get(rewardLogId);
            if(rewardLog == null){
                msg.setCode(-10020L);
                msg.setMsg("奖励不存在，无法领奖");
                return null;
            }
            if(activityId != rewardLog.getActivityId()){
                msg.setCode(-10021L);
                msg.setMsg("活动不存在，无法领奖");
                return null;
            }
            // Uses equals because both ids are Long objects; stops one user from claiming another
            // user's reward log.
            if(!weixin.getId().equals(rewardLog.getUserId())){
                msg.setCode(-10022L);
                msg.setMsg("奖励不存在，无法领奖");
                return null;
            }
            if(rewardLog.getIsGive() != 0){
                msg.setCode(-10030L);
                msg.setMsg("您已经领奖!");
                return null;
            }

            //查找奖项
            GoodsActivityLuckDrawItemEntity luckItem = _luckDrawitemsLoigc.get(rewardLog.getRewardItemId());
            if(luckItem == null){
                GlobalServiceImpl.ErrorLogger.error("奖项不存在 {}", rewardLog.getRewardItemId());
                msg.setCode(-10040L);
                msg.setMsg("无法领奖!");
                return null;
            }

            // 保存操作日志
            GoodsActivityOperationLogEntity newOperLog = new GoodsActivityOperationLogEntity();
            newOperLog.setActivityId(activityInfo.getId());
            newOperLog.setUserId(weixin.getId());
            newOperLog.setUserType(UserTypeEnum.weixin.getIndex());
            newOperLog.setOperationTime(System.currentTimeMillis());
            newOperLog.setOperObjId(rewardLog.getId());
            newOperLog.setLat(lat);
            newOperLog.setLng(lng);
            newOperLog.setUserIp(userIp);
            newOperLog.setOperationType(GoodsActOperTypeEnum.getReward.getIndex());
            _operationLogLogic.addOperationLog(newOperLog);

            //如果微信红包,发送红包
            if(luckItem.getItemType() == GoodsActItemTypeEnum.wechatRedpack.getIndex()){
                // Marked given and saved before sending, so a repeat claim already sees isGive 1
                // while the send runs.
                rewardLog.setIsGive(1);
                rewardLog.setGetRewrdTime(System.currentTimeMillis());
                _rewardLogLogic.update(rewardLog);

                // The stored amount is divided by 100, so a stored 150 becomes 1.5.
                double money = (luckItem.getMoney().intValue()*1.0F)/100.0;
                // The reward log id goes in as the first argument, tying each packet to one reward
                // log, and the packet count is 1.
                Redpacket rp = new Redpacket(rewardLog.getId()+"", weixin.getOpenid(),
                        luckItem.getSenderName(), money, 1, luckItem.getWishing(), userIp,
                        activityInfo.getName(), "");
                // Sent under the user's weixinId account.
                WechatResponse rdResp = _wechatLogic.getPayService().sendRedpack(weixin.getWeixinId(), rp);
                logger.info(rdResp.isOK()+" msg:"+rdResp.getMessage());
                if(!rdResp.isOK()){
                    // Only isGive is reset; getRewrdTime keeps the attempted time and the claim
                    // log remains, so the user can try again later.
                    rewardLog.setIsGive(0);
                    _rewardLogLogic.update(rewardLog);
                    msg.setCode(-10050L);
                    msg.setMsg("红包发放失败，请稍后领奖");
                    return null;
                }
                return rewardLog;
            }

            // Items that are not red packets reach here after the claim log is written, with
            // isGive left at 0.
            return null;
        }
    }

}
