/*
 * Serves a POST endpoint that returns one page of activity operation log records as JSON, filtered
 * by user, activity and operation type. The JSON request body is parsed into an equality filter.
 * That filter is used first to count all matching rows and then to fetch one page of them. Each
 * entity on the page is wrapped in a view object and added to the response data. Failures are
 * reported through the response code and message rather than thrown.
 */
package com.lanrotro.goodsqrcode.module.activity.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityOperationLogEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityOperationLogLogic;
import com.lanrotro.goodsqrcode.module.activity.vo.GoodsActivityOperationLogView;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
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

@Path("/goodsqrcode/activityOperationLog")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="活动操作记录")
public class ActivityOperationLogController extends ApiBaseController{
    protected static final Logger logger = LoggerFactory.getLogger(ActivityOperationLogController.class);

    /**
     * Injected logic layer that runs both the count and the paged query against the log entity
     * table.
     */
    @Inject
    IActivityOperationLogLogic _activityOperationLogic;

    @POST
    @Path("findlist")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityOperationLog.view")
    @PermissionName("活动操作记录查看")
    public MsgResponse getlist(@Context final HttpRequest request, @HeaderParam("Authorization") final String token, @Context final HttpResponse response, String queryString) {
        // Code 0 with an empty message marks success; only the catch block below overwrites them.
        final ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);

            // Missing paging keys fall back to page 0 and PAGE_MAX_SIZE, so an empty body still
            // returns the first page at the maximum size.
            Integer pageNum = (Integer)queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer)queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);

            Long userId = queryObj.getLong("userId");
            Long activityId = queryObj.getLong("activityId");
            Integer operationType = queryObj.getInteger("operationType");

            // The three equality conditions are built once and reused, so the total count and the
            // page come from the same filter.
            Wheres where = Wheres.where()
                    .equal("userId", userId)
                    .equal("operationType", operationType)
                    .equal("activityId", activityId);

            // The count covers every matching row, not just this page, so the client can work out
            // how many pages there are.
            Long whereCount = _activityOperationLogic.getWhereCount(GoodsActivityOperationLogEntity.class, where);
            msg.setCount(whereCount);//总数量
            List<GoodsActivityOperationLogEntity> GoodsActivityOperationLogEntityList = _activityOperationLogic.findWhere(GoodsActivityOperationLogEntity.class, where, pageNum, pageSize);
            for(GoodsActivityOperationLogEntity entity: GoodsActivityOperationLogEntityList) {
                GoodsActivityOperationLogView view = new GoodsActivityOperationLogView(entity);
                msg.getData().add(view);
            }
        }
        catch(Exception e) {
            // Any failure from parsing through the queries lands here and sets code -10 with the
            // exception message; a count set earlier stays in the response.
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }
}
