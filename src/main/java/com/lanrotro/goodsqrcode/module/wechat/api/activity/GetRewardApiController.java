/*
 * Serves a POST that lets a WeChat user claim a prize from a lucky-draw activity after scanning a
 * goods code. It resolves the user from a header token and reads the activityId, optional
 * coordinates and log ids from the JSON body. It then checks the user's WeChat identifiers, the
 * activity and the scanned code in turn, returning a distinct negative code at the first failure.
 * Only when all checks pass does it call the activity service, which draws the reward and may
 * write its own code and message into the shared response. Any exception becomes the system error
 * code.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.activity;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.service.IGoodsActivityService;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.walnut.basicservice.common.utils.GeoUtils;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.utils.IpAddressUtil;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/goodsqrcode/activity/getreward")
@Produces({ "application/json" })
@NettyController
@DefinePermission(name="领奖接口")
public class GetRewardApiController extends ApiBaseController {
    protected static final Logger logger=LoggerFactory.getLogger(GetRewardApiController.class);

    @Inject
    IGoodsCodeLogic _goodsCodeLogic;
    @Inject
    IGoodsActivityService _activityService;
    @Inject
    IWeixinUserService _weixinUserService;
    @Inject
    IActivityInfoLogic _activityLogic;






    @POST
    @Path("{goodscode}/get")
    @Produces("application/json")
    public MsgResponse getReward(
            @Context HttpRequest request,
            @HeaderParam("silastoken23434goodscode12") String token,
            @PathParam("goodscode") String goodscode,
            String dataJson,
            @Context HttpResponse response) {

        ObjMsgResponse msg = new ObjMsgResponse();
        // Starts at success; each early exit below overwrites it.
        msg.setCode(0l);

        try{

            String userIp= IpAddressUtil.getIpAddr(request);
            // Falls back to the loopback address so that the service always receives a non-null
            // IP.
            if(userIp==null){
                userIp="127.0.0.1";
            }
            WeixinUserInfoEntity activeUser=_weixinUserService.getUserByToken(token);
            // A body that parses to null makes the next line throw, which ends in the catch block
            // with the system error code.
            JSONObject dataObj=JSONObject.parseObject(dataJson);
            Long activityId=dataObj.getLong("activityId");
            // An unknown token and a missing activityId both give -1 with the same message.
            if(activityId==null || activeUser==null){
                msg.setCode(-1l);msg.setMsg("参数错误");
                return msg;
            }

            Double latDouble=dataObj.getDouble("lat");
            Double lngDouble=dataObj.getDouble("lng");
            Long lat=null;
            Long lng=null;
            if(latDouble!=null){
                // Coordinates are kept as scaled whole numbers: the degree value is multiplied by
                // GeoUtils.SCALE and rounded to the nearest long, so a product of 123.5 becomes
                // 124; an absent coordinate stays null and is passed on as null.
                lat= Math.round(latDouble.doubleValue()* GeoUtils.SCALE);
            }
            if(lngDouble!=null){
                lng=Math.round(lngDouble.doubleValue()*GeoUtils.SCALE);
            }

            // Both ids are optional and are passed through unchecked; each is null when absent.
            Long rewardLogId = dataObj.getLong("rewardLogId");
            Long operLogId = dataObj.getLong("operLogId");

            String openId= activeUser.getOpenid();
            String weixinId=activeUser.getWeixinId();
            // A user without both an openid and a WeChat id gets -2, and the user record is logged
            // as JSON for diagnosis.
            if(StringUtils.isEmpty(openId)|| StringUtils.isEmpty(weixinId)){
                msg.setCode(-2l); msg.setMsg("参数错误");
                logger.info("{}", JSONUtil.obj2Json(activeUser));
                return msg;
            }

            GoodsActivityInfoEntity activityInfo=_activityLogic.get(activityId);
            if(activityInfo==null){
                msg.setCode(-20l); msg.setMsg("当前没有活动");
                return msg;
            }
            WeixinUserInfoEntity wechatUser=activeUser;
            if (wechatUser == null) {
                msg.setCode(-1l); msg.setMsg("用户不存在");
                return msg;
            }
            // Only the existence of the scanned code is checked here; the entity itself is not
            // passed to the reward call.
            GoodsCodeEntity goodsCodeEntity=_goodsCodeLogic.getCode(goodscode);
            if(goodsCodeEntity==null){
                msg.setCode(-10l); msg.setMsg("非法的二维码");
                return msg;
            }

            // The service receives msg and can set its code and message itself.
            GoodsActivityRewardLogEntity rewardlog=_activityService.getRewardFromLuckDraw(
                    wechatUser,activityInfo,
                    lat,lng,userIp,
                    rewardLogId,operLogId,msg);
            // A null log means the draw produced no reward; msg goes back with whatever the
            // service wrote into it.
            if(rewardlog==null){
                return msg;
            }

            // Overrides any code the service left in msg once a log was returned.
            msg.setCode(0l);
            return msg;

        }catch(Exception e){
            logger.error(e.getMessage(),e);
            // The exception is logged with its stack trace, while the client sees only the generic
            // system error code.
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            return msg;
        }

    }

}
