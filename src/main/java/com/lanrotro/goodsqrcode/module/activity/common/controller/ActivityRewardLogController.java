/*
 * Exposes paged search, save and delete for activity reward log records under
 * /goodsqrcode/activityrewardlog, each guarded by its own Shiro permission. The handlers share one
 * reply pattern. The response starts as code 0; a validation failure sets -1 and a missing id or
 * record sets -10. Any exception in the body is logged and returned as code -10 with the exception
 * text. All storage access goes through the injected reward log logic, which converts between
 * GoodsCodeActivityRewardLogEntity and GoodsCodeActivityRewardLogView.
 */
package com.lanrotro.goodsqrcode.module.activity.common.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityRewardLogEntity;
import com.lanrotro.goodsqrcode.module.activity.common.logic.IActivityRewardLogLogic;
import com.lanrotro.goodsqrcode.module.activity.common.vo.GoodsCodeActivityRewardLogView;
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
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/goodsqrcode/activityrewardlog")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="活动奖励记录")
public class ActivityRewardLogController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(ActivityRewardLogController.class);

	@Inject
	IActivityRewardLogLogic _activityRewardLogLogic;

	/**
	 * Builds one filter from four optional fields and uses it for both the total count and the
	 * page fetch, so count covers every match, not just the returned page. className defaults to
	 * "" when absent, while senderName and senderType stay null.
	 */
	@POST
	@Path("findlist")
	@Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityRewardLog.view")
	@PermissionName("活动奖励记录查看")
	public MsgResponse getlist(@Context HttpRequest request,
                               @HeaderParam(HttpHeaders.AUTHORIZATION) String token,
                               @Context HttpResponse response,
                               String queryString )
	{
		ListMsgResponse msg = new ListMsgResponse();

		msg.setCode(0L);
		msg.setMsg("");

		try {
			JSONObject queryObj = JSONObject.parseObject(queryString);

			// As in the other list handlers, pageNum and pageSize must parse as Integer or the
			// cast fails into the catch. When absent they become 0 and
			// MyAppConstant.PAGE_MAX_SIZE.
			Integer pageNum = (Integer) queryObj.getOrDefault("pageNum",0);
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
			String className = (String) queryObj.getOrDefault("className","");
			// senderId goes through getLong, so both a JSON number and a numeric string are
			// accepted.
			Long senderId = queryObj.getLong("senderId");
			// These are plain casts, so sending a number for senderName or senderType throws
			// ClassCastException and the reply carries code -10.
			String senderName = (String) queryObj.get("senderName");
			String senderType = (String) queryObj.get("senderType");

			Wheres where = Wheres.where()
							.like("className",className)
							.like("senderName",senderName)
							.equal("senderId",senderId)
							.equal("senderType",senderType);
			Long whereCount= _activityRewardLogLogic.getWhereCount(GoodsCodeActivityRewardLogEntity.class, where);

			msg.setCount(whereCount);
			List<GoodsCodeActivityRewardLogEntity> GoodsCodeActivityRewardLogEntityList = _activityRewardLogLogic.findWhere(GoodsCodeActivityRewardLogEntity.class, where,pageNum,pageSize);
			for (GoodsCodeActivityRewardLogEntity entity : GoodsCodeActivityRewardLogEntityList ) {
				GoodsCodeActivityRewardLogView view = new GoodsCodeActivityRewardLogView(entity);
				msg.getData().add(view);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}

		return msg;
	}


	/**
	 * Returns code -1 unless className and contentJson are non-empty and count, activityId and
	 * senderId are non-null. A view with an id updates an existing row; a view without one is
	 * inserted.
	 */
	@POST
	@Path("save")
	@Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityRewardLog.edit")
	@PermissionName("活动奖励记录编辑")
	public MsgResponse save(@Context HttpRequest request,
                            @HeaderParam(HttpHeaders.AUTHORIZATION) String token,
                            @Context HttpResponse response,
                            GoodsCodeActivityRewardLogView view
	) {
		ObjMsgResponse msg = new ObjMsgResponse();

		msg.setCode(0L);
		msg.setMsg("");
		try {

			if( StringUtils.isEmpty(view.getClassName())
					|| view.getCount() == null
					|| view.getActivityId() == null
					|| StringUtils.isEmpty(view.getContentJson())
					|| view.getSenderId() == null) {
				msg.setCode(-1L);
				msg.setMsg("数据错误");
				return msg;
			}
			if (view.getId() != null) {
				// The fetched row is only an existence check and gives code -10 when absent. The
				// update writes the entity rebuilt from the view, and no data is returned.
				GoodsCodeActivityRewardLogEntity rewardLogEntity = _activityRewardLogLogic.get(view.getId());
				if (rewardLogEntity == null) {
					msg.setCode(-10L);
					msg.setMsg("操作记录不存在");
					return msg;
				}
				GoodsCodeActivityRewardLogEntity data = view.toEntity();
				_activityRewardLogLogic.update(data);
			} else {
				GoodsCodeActivityRewardLogEntity data = view.toEntity();
				// No field is defaulted before the insert, unlike the activity save that sets
				// nstate. The saved entity is echoed back in data.
				_activityRewardLogLogic.save(data);
				msg.setData(new GoodsCodeActivityRewardLogView(data));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}
		return msg;
	}


	/**
	 * Needs corp.activityRewardLog.delete. The id is read with getLong, so a number and a numeric
	 * string both work. An absent id and an id with no row both answer code -10 with the same
	 * message. A successful delete returns no data, only the success text.
	 */
	@POST
	@Path("delete")
	@Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityRewardLog.delete")
	@PermissionName("运营活动编辑")
	public MsgResponse delete( @Context HttpRequest request,
							   @HeaderParam(HttpHeaders.AUTHORIZATION) String token,
							   @Context HttpResponse response,
							   String queryString )
	{
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("删除成功!");
		try {
			JSONObject queryObj = JSONObject.parseObject(queryString);

			Long id = queryObj.getLong("id");
			if( id == null) {
				msg.setCode(-10L);
				msg.setMsg("没有id!");
				return msg;
			}
			GoodsCodeActivityRewardLogEntity entity = _activityRewardLogLogic.get(id);
			if( entity == null ) {
				msg.setCode(-10L);
				msg.setMsg("没有id!");
				return msg;
			}
			_activityRewardLogLogic.delete(entity);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}
		return msg;
	}
	
}
