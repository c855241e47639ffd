/*
 * Handles two JSON POST endpoints for a lucky-draw activity reached through a scanned goods code,
 * for a WeChat user found by a header token. The draw endpoint checks the user, the goods code and
 * its goods class, and the activity's time window. It registers the user in the activity on a
 * background executor if they are not yet registered, then runs the draw through the activity
 * service under a per-user lock and returns a reward-log view. The second endpoint updates an
 * existing activity user's coordinates and mobile number, also on the executor. Both report
 * through a numeric code on the response: 0 for success, negative values for rejected input, and a
 * system-error code for any exception.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.activity;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.GoodsActItemTypeEnum;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityUserEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityLuckDrawItemLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityOperationLogLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityUserLogic;
import com.lanrotro.goodsqrcode.module.activity.service.IGoodsActivityService;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.wechat.api.activity.vo.GoodsActivityRewardLogView;
import com.lanrotro.walnut.basicservice.common.utils.GeoUtils;
import com.lanrotro.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;
import com.lanrotro.webbase.api.factory.ExecutorFactory;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.utils.IpAddressUtil;
import com.lanrotro.webbase.service.common.impl.GlobalServiceImpl;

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

/**
 * Routes hang off this path; the goods code is a path segment, and the request body arrives as a
 * raw JSON string that each method parses itself.
 */
@Path("/goodsqrcode/activity/luckdraw")
@Produces({ "application/json" })
@NettyController
@DefinePermission(name="抽奖接口")
public class luckydrawApiController extends ApiBaseController {
    protected static final Logger logger=LoggerFactory.getLogger(luckydrawApiController.class);

    // Collaborators are filled in by Guice injection; the controller keeps no other instance
    // state, so concurrent requests share only these and the static logger.
    @Inject
    IGoodsCodeLogic _goodsCodeLogic;
    @Inject
    IWeixinUserService _weixinUserService;
    @Inject
    IGoodsClassLogic _goodsClassLogic;
    @Inject
    IActivityInfoLogic _activityLogic;
    @Inject
    IActivityOperationLogLogic _operationLogLogic;
    @Inject
    IGoodsActivityService _activityService;
    @Inject
    IActivityLuckDrawItemLogic _luckDrawitemsLoigc;
    @Inject
    IActivityUserLogic _activityUserLogic;


    // Runs one draw for the token's user in the activity whose id is in the body, with optional
    // lat and lng. Codes: -1 bad parameters, -10 unknown goods code, -11 missing goods class, -20
    // unknown activity, -21 no start time, -22 not started, -23 ended; on success, code 0 with the
    // reward view as data.
    @POST
    @Path("{goodscode}/do")
    @Produces("application/json")
    public MsgResponse doluckdraw(
            @Context HttpRequest request,
            @HeaderParam("silastoken23434goodscode12") String token,
            @PathParam("goodscode") String goodscode,
            String dataJson,
            @Context HttpResponse response) {

        ObjMsgResponse msg = new ObjMsgResponse();
        // The code starts at 0, and later steps overwrite it on rejection or error.
        msg.setCode(0l);

        try{

            // A missing client address falls back to loopback, so the IP stored on a new
            // participant is never null.
            String userIp= IpAddressUtil.getIpAddr(request);
            if(userIp==null){
                userIp="127.0.0.1";
            }
            // The body must carry activityId and the header token must resolve to a user; if
            // either is missing, the request ends with -1 before any other lookup.
            JSONObject dataObj=JSONObject.parseObject(dataJson);
            WeixinUserInfoEntity activeUser=_weixinUserService.getUserByToken(token);
            Long activityId=dataObj.getLong("activityId");
            if(activityId==null || activeUser==null){
                msg.setCode(-1l);msg.setMsg("参数错误");
                return msg;
            }

            // Coordinates are optional. Each present value is multiplied by GeoUtils.SCALE and
            // rounded to a whole Long with Math.round, which rounds halves up, so a scaled 2.5
            // becomes 3 and -2.5 becomes -2. Absent values stay null.
            Double latDouble=dataObj.getDouble("lat");
            Double lngDouble=dataObj.getDouble("lng");
            Long lat=null;
            Long lng=null;
            if(latDouble!=null){
                lat= Math.round(latDouble.doubleValue()* GeoUtils.SCALE);
            }
            if(lngDouble!=null){
                lng=Math.round(lngDouble.doubleValue()*GeoUtils.SCALE);
            }

            // Both WeChat identifiers must be non-null and non-empty, otherwise the request gets
            // -1.
            String openId= activeUser.getOpenid();
            String weixinId=activeUser.getWeixinId();
            if(StringUtils.isEmpty(openId)|| StringUtils.isEmpty(weixinId)){
                msg.setCode(-1l); msg.setMsg("参数错误");
                return msg;
            }

            WeixinUserInfoEntity wechatUser=activeUser;
            if (wechatUser == null) {
                msg.setCode(-1l); msg.setMsg("用户不存在");
                return msg;
            }
            // The path's goods code must resolve to a code record, and that record's product class
            // must be found in the class cache; failures return -10 and -11.
            GoodsCodeEntity goodsCodeEntity=_goodsCodeLogic.getCode(goodscode);
            if(goodsCodeEntity==null){
                msg.setCode(-10l); msg.setMsg("非法的二维码");
                return msg;
            }

            GoodsClassEntity goodsClass=_goodsClassLogic.getGoodsClassFromCache(goodsCodeEntity.getProductClassID());
            if(goodsClass==null){
                logger.info("goodsClass is wrong");
                msg.setCode(-11l); msg.setMsg("非法的二维码2");
                return msg;
            }

            // The activity is loaded by the id the client sent, not one derived from the goods
            // code.
            GoodsActivityInfoEntity activityInfo=_activityLogic.get(activityId);
            if(activityInfo==null){
                msg.setCode(-20l); msg.setMsg("当前没有活动");
                return msg;
            }

            // This single timestamp is used for every window check that follows.
            long timeNow=System.currentTimeMillis();

            if(activityInfo.getStartTime()==null){
                msg.setCode(-21l); msg.setMsg("活动不会开启");
                return msg;
            }
            if(activityInfo.getStartTime()>timeNow){
                msg.setCode(-22l); msg.setMsg("活动未开启");
                return msg;
            }
            // A null end time means the activity never ends, and the end bound is inclusive: with
            // an end of 2000, a request at 2000 passes and one at 2001 gets -23.
            if(activityInfo.getEndTime()==null
                    || activityInfo.getEndTime()>=timeNow){

            }else{
                msg.setCode(-23l); msg.setMsg("活动已结束");
                return msg;
            }

            // 将抽奖用户记录下来

           final GoodsActivityUserEntity goodsAuser=_activityUserLogic.getActivityUser(activityInfo.getId(), UserTypeEnum.weixin.getIndex(),
                    wechatUser.getId());
            // A first-time participant is recorded with status 0, the scaled coordinates and the
            // request IP. A returning participant's record is not touched here.
            if(goodsAuser==null){
                GoodsActivityUserEntity newGoodsAuser=new GoodsActivityUserEntity();
                newGoodsAuser.setUserId(wechatUser.getId());
                newGoodsAuser.setUserType(UserTypeEnum.weixin.getIndex());
                newGoodsAuser.setActivityId(activityInfo.getId());
                newGoodsAuser.setNickName(wechatUser.getNickName());
                newGoodsAuser.setUserHeadImg(wechatUser.getHeadimgurl());
                newGoodsAuser.setLastIP(userIp);
                newGoodsAuser.setCountry(wechatUser.getCountry());
                newGoodsAuser.setProvince(wechatUser.getProvince());
                newGoodsAuser.setCity(wechatUser.getCity());
                newGoodsAuser.setCreateTime(System.currentTimeMillis());
                newGoodsAuser.setLng(lng);
                newGoodsAuser.setLat(lat);
                newGoodsAuser.setNstatus(0);


                // The save is handed to the shared executor, so the response does not wait for it.
                ExecutorFactory.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        _activityUserLogic.save(newGoodsAuser);
                    }
                });
            }

            // Interning the user id's string yields one lock object per id within this JVM.
            // Concurrent draws by the same user therefore run one at a time, while different users
            // proceed in parallel.
            synchronized (String.valueOf(wechatUser.getId()).intern()){
                // msg is handed to the service. When the service returns null, msg is returned as
                // the service left it, and the user is written to the error log as JSON.
                GoodsActivityRewardLogEntity rewardLog= _activityService.luckdraw(
                        wechatUser,activityInfo,lat,lng,userIp,msg);
                if(rewardLog==null){
                    GlobalServiceImpl.ErrorLogger.info("{} luckdraw fail",JSONUtil.obj2Json(wechatUser));
                    return msg;
                }
                // The reward log's item id must resolve to a draw item before any result is
                // reported.
                GoodsActivityLuckDrawItemEntity luckDrawItem=_luckDrawitemsLoigc.get(rewardLog.getRewardItemId());
                if(luckDrawItem==null){
                    GlobalServiceImpl.ErrorLogger.info("{} luckdraw item fail",JSONUtil.obj2Json(wechatUser));
                    return msg;
                }

                // The response carries a view built from the reward log rather than the log entity
                // itself.
                GoodsActivityRewardLogView view=new GoodsActivityRewardLogView(rewardLog);
                if(luckDrawItem.getItemType()== GoodsActItemTypeEnum.wechatRedpack.getIndex()){

                }

                msg.setCode(0l);
                msg.setData(view);

                return msg;
            }

        }catch(Exception e){
            // Any exception is logged with its stack trace and answered with the system-error code
            // instead of propagating.
            logger.error(e.getMessage(),e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            return msg;
        }

    }


    // 完善信息
    @POST
    @Path("{goodscode}/completeAuserInfo")
    @Produces("application/json")
    public MsgResponse completeAUserInfo(
            @Context HttpRequest request,
            @HeaderParam("silastoken23434goodscode12") String token,
            @PathParam("goodscode") String goodscode,
            String dataJson,
            @Context HttpResponse response) {

        // Sets lat, lng and mobile from the body on the caller's activity user record. It returns
        // code 0 whether or not such a record exists, and -1 when the token or activityId is
        // missing.
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0l);

        try{

            String userIp= IpAddressUtil.getIpAddr(request);
            if(userIp==null){
                userIp="127.0.0.1";
            }
            // Same token and activityId checks as the draw endpoint.
            JSONObject dataObj=JSONObject.parseObject(dataJson);
            WeixinUserInfoEntity activeUser=_weixinUserService.getUserByToken(token);
            Long activityId=dataObj.getLong("activityId");
            if(activityId==null || activeUser==null){
                msg.setCode(-1l);msg.setMsg("参数错误");
                return msg;
            }

            // Coordinates are scaled and rounded exactly as in the draw; a missing lat or lng is
            // set as null on the record.
            Double latDouble=dataObj.getDouble("lat");
            Double lngDouble=dataObj.getDouble("lng");
            Long lat=null;
            Long lng=null;
            if(latDouble!=null){
                lat= Math.round(latDouble.doubleValue()* GeoUtils.SCALE);
            }
            if(lngDouble!=null){
                lng=Math.round(lngDouble.doubleValue()*GeoUtils.SCALE);
            }

            // When mobile is absent, null is set on the record.
            String mobile=dataObj.getString("mobile");

            final GoodsActivityUserEntity goodsAuser=_activityUserLogic.getActivityUser(activityId, UserTypeEnum.weixin.getIndex(),
                    activeUser.getId());
            // Only an existing participant is changed; no record is created here.
            if(goodsAuser!=null){
                goodsAuser.setLng(lng);
                goodsAuser.setLat(lat);
                goodsAuser.setMobile(mobile);
                // The update runs on the executor, so the returned code does not reflect whether
                // it succeeded.
                ExecutorFactory.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        _activityUserLogic.update(goodsAuser);
                    }
                });
            }


            return msg;

        }catch(Exception e){
            // Exceptions here also map to the system-error code.
            logger.error(e.getMessage(),e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            return msg;
        }

    }


}
