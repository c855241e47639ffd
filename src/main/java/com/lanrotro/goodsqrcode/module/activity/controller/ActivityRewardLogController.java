/*
 * Exposes admin endpoints over activity reward logs: a paged, filtered list and a give action that
 * marks one log as handed out. Both handlers parse the JSON body themselves and start from a
 * success response with code 0. Either one switches to code -10 with a message when a check fails
 * or when any exception is thrown inside its try block. All reads and writes go through the
 * injected reward log logic.
 */
package com.lanrotro.goodsqrcode.module.activity.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.vo.GoodsCodeActivityRewardLogView;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.annotation.PermissionName;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动奖励记录
 */
@Path("/goodsqrcode/activityrewardlog")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="活动奖励记录")
public class ActivityRewardLogController extends ApiBaseController{
    protected static final Logger logger = LoggerFactory.getLogger(ActivityRewardLogController.class);

    /**
     * Injected reward log logic, shared by both handlers for counting, paging, loading and
     * updating.
     */
    @Inject
    IActivityRewardLogLogic _activityRewardLogLogic;

    /**
     * Lists reward logs a page at a time, filtered by optional userId, activityId, rewardItemId
     * and isGive. pageNum defaults to 0 and pageSize to MyAppConstant.PAGE_MAX_SIZE, and both are
     * cast from the raw JSON value, so a non-integer value ends the call with code -10.
     */
    @POST
    @Path("findlist")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityRewardLog.view")
    @PermissionName("活动奖励记录查看")
    public MsgResponse getlist(@Context final HttpRequest request, @HeaderParam("Authorization") final String token, @Context final HttpResponse response, String queryString) {
        final ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);

            Integer pageNum = (Integer)queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer)queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);

            // getLong and getInteger return null for absent keys, so each filter value may be null
            // when it reaches the Wheres builder.
            Long userId = queryObj.getLong("userId");
            Long activityId = queryObj.getLong("activityId");
            Long rewardItemId = queryObj.getLong("rewardItemId");
            Integer isGive = queryObj.getInteger("isGive");

            // The same condition set feeds both the count and the page query, so the count is the
            // total for the filter, not the length of this page.
            Wheres where = Wheres.where()
                    .equal("userId", userId)
                    .equal("rewardItemId", rewardItemId)
                    .equal("activityId", activityId)
                    .equal("isGive", isGive);

            Long whereCount = _activityRewardLogLogic.getWhereCount(GoodsActivityRewardLogEntity.class, where);
            msg.setCount(whereCount);//总数量
            List<GoodsActivityRewardLogEntity> GoodsCodeActivityRewardLogEntityList = _activityRewardLogLogic.findWhere(GoodsActivityRewardLogEntity.class, where, pageNum, pageSize);
            for(GoodsActivityRewardLogEntity entity: GoodsCodeActivityRewardLogEntityList) {
                GoodsCodeActivityRewardLogView view = new GoodsCodeActivityRewardLogView(entity);
                msg.getData().add(view);
            }
        }
        catch(Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    /**
     * Marks one reward log as given. The body must hold both id and logId, and the log is looked
     * up by id.
     */
    @POST
    @Path("give")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityRewardLog.give")
    @PermissionName("发放活动发放")
    public MsgResponse save(@Context final HttpRequest request, @HeaderParam("Authorization") final String token, @Context final HttpResponse response, String queryString)  {
        final ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("发放成功!");
        try {
            // The body is parsed as a JSON object; a parse failure falls through to the catch
            // block and returns code -10.
            JSONObject queryObj = JSONObject.parseObject(queryString);


            Long id = queryObj.getLong("id");
            Long logId = queryObj.getLong("logId");
            // If either key is missing, the call ends with code -10 before any database access.
            if (id == null || logId == null) {
                msg.setCode(-10L);
                msg.setMsg("数据错误!");
                return msg;
            }



            // An id with no matching log gives the same message as a missing key.
            GoodsActivityRewardLogEntity logEntity  = _activityRewardLogLogic.get(id);
            if (logEntity == null) {
                msg.setCode(-10L);
                msg.setMsg("数据错误!");
                return msg;
            }
            //设为已经发放
            logEntity.setIsGive(1);
            // The whole loaded entity is written back with isGive set to 1. Calling this again on
            // a log already given just writes 1 again, because the current value is not checked
            // first.
            _activityRewardLogLogic.update(logEntity);
        }
        catch(Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }
}
