/*
 * Serves the activity admin endpoints under /goodsqrcode/activityinfo: a paged search, a save that
 * either inserts or updates, and a delete by id. Each handler first builds its reply with code 0
 * and a success text. A failed check or a caught exception then overwrites the code and message,
 * so errors inside the handlers come back in the reply body instead of being thrown. All reads and
 * writes go through the injected activity logic, which maps between GoodsCodeActivityInfoEntity
 * rows and the GoodsCodeActivityInfoView objects sent over the wire.
 */
package com.lanrotro.goodsqrcode.module.activity.common.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.common.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.common.vo.GoodsCodeActivityInfoView;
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

@Path("/goodsqrcode/activityinfo")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="活动")
public class ActivityInfoController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(ActivityInfoController.class);

	/**
	 * Filled in by Guice, and every handler calls it, so an instance created with new would fail
	 * on its first request.
	 */
	@Inject
	IActivityInfoLogic _activityInfoLogic;

	/**
	 * Parses the raw JSON body and builds one filter, then uses that filter twice: once for the
	 * total match count and once for the requested page. The count therefore covers every match,
	 * not just the page that is returned.
	 */
	@POST
	@Path("findlist")
	@Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.view")
    @PermissionName("活动查看")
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

			// getOrDefault returns Object, so these casts need the parsed value to already be an
			// Integer. A string such as "2" raises ClassCastException, which the catch turns into
			// code -10. If the keys are absent, pageNum is 0 and pageSize is
			// MyAppConstant.PAGE_MAX_SIZE.
			Integer pageNum = (Integer) queryObj.getOrDefault("pageNum",0);
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
			String name = (String) queryObj.getOrDefault("name","");
			// getLong accepts a number or a numeric string and yields null when the key is absent.
			// That null is passed into the filter unchanged.
			Long startTime = queryObj.getLong("startTime");
			Long endTime = queryObj.getLong("endTime");

			Wheres where = Wheres.where()
							.like("name", name)
							.gt("endTime",endTime)
							.lt("startTime",startTime)
							;
			Long whereCount= _activityInfoLogic.getWhereCount(GoodsCodeActivityInfoEntity.class, where);

			msg.setCount(whereCount);
			List<GoodsCodeActivityInfoEntity> GoodsCodeActivityInfoEntityList = _activityInfoLogic.findWhere(GoodsCodeActivityInfoEntity.class, where,pageNum,pageSize);
			for (GoodsCodeActivityInfoEntity entity : GoodsCodeActivityInfoEntityList ) {
				GoodsCodeActivityInfoView view = new GoodsCodeActivityInfoView(entity);
				msg.getData().add(view);
			}
		} catch (Exception e) {
			// An exception without a message leaves msg null next to code -10.
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}

		return msg;
	}


	/**
	 * Chooses update or insert by whether the view carries an id. Name, errorURL and indexURL must
	 * all be non-empty (StringUtils.isEmpty treats null and "" alike); otherwise the reply is code
	 * -1 and storage is not touched.
	 */
	@POST
	@Path("save")
	@Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.edit")
    @PermissionName("活动保存")
	public MsgResponse save(@Context HttpRequest request,
                            @HeaderParam(HttpHeaders.AUTHORIZATION) String token,
                            @Context HttpResponse response,
                            GoodsCodeActivityInfoView view
	) {
		ObjMsgResponse msg = new ObjMsgResponse();

		msg.setCode(0L);
		msg.setMsg("保存成功");

		try {
			if(    StringUtils.isEmpty(view.getName())
					|| StringUtils.isEmpty(view.getErrorURL())
					|| StringUtils.isEmpty(view.getIndexURL()) ) {
				msg.setCode(-1L);
				msg.setMsg("数据错误");
				return msg;
			}
			if (view.getId() != null) {
				// The loaded row only proves that the id exists. The update writes a new entity
				// built from the view, so fields the client leaves out take whatever toEntity
				// gives them rather than the stored values.
				GoodsCodeActivityInfoEntity activityInfoEntity = _activityInfoLogic.get(view.getId());
				if (activityInfoEntity == null) {
					msg.setCode(-1L);
					msg.setMsg("操作记录不存在");
					return msg;
				}
				GoodsCodeActivityInfoEntity data = view.toEntity();
				_activityInfoLogic.update(data);
			} else {
				GoodsCodeActivityInfoEntity data = view.toEntity();
				// New activities start with nstate 0. The update branch does not set nstate, so
				// there it comes from the view.
				data.setNstate(0);
				_activityInfoLogic.save(data);
				// Only an insert returns the saved record; an update replies with code 0 and sets
				// no data.
				msg.setData(new GoodsCodeActivityInfoView(data));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}
		return msg;
	}


	/**
	 * Guarded by the edit permission, not a separate delete permission. The id is cast to Integer,
	 * so a string id fails the cast and lands in the catch with code -10. A missing id and an
	 * unknown id each return code -10, each with its own message.
	 */
	@POST
	@Path("delete")
	@Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.edit")
    @PermissionName("活动删除")
	public MsgResponse delete( @Context HttpRequest request,
							   @HeaderParam(HttpHeaders.AUTHORIZATION) String token,
							   @Context HttpResponse response,
							   String queryString )
	{
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("删除成功");
		try {
			JSONObject queryObj = JSONObject.parseObject(queryString);
			Integer id = (Integer) queryObj.get("id");

			if(id == null ) {
				msg.setCode(-10L);
				msg.setMsg("请提供删除的id");
				return msg;
			}
			GoodsCodeActivityInfoEntity entity = _activityInfoLogic.get(id.intValue());
			if(entity == null ) {
				msg.setCode(-10L);
				msg.setMsg("该id没有对应的数据!");
				return msg;
			}
			_activityInfoLogic.delete(entity);
			// Built from the entity loaded before deletion, so the reply echoes the record that
			// was removed.
			msg.setData(new GoodsCodeActivityInfoView(entity));
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}
		return msg;
	}

}
