/*
 * Handles paged search, save and delete for activity participant records under
 * /goodsqrcode/activityuser. Storage is delegated to the injected user logic, and rows are
 * converted to GoodsCodeActivityUserView for replies. Every handler returns a reply object instead
 * of throwing. The reply starts at code 0; a validation failure sets -1, a missing id or record
 * sets -10, and a caught exception is logged and reported as -10 with its message. Save chooses
 * between update and insert by whether the incoming view has an id.
 */
package com.lanrotro.goodsqrcode.module.activity.common.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.common.entity.GoodsCodeActivityUserEntity;
import com.lanrotro.goodsqrcode.module.activity.common.logic.IActivityUserLogic;
import com.lanrotro.goodsqrcode.module.activity.common.vo.GoodsCodeActivityUserView;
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

@Path("/goodsqrcode/activityuser")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="活动参与人员")
public class ActivityUserController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(ActivityUserController.class);

	@Inject
	IActivityUserLogic _activityUserLogic;

	/**
	 * Filters on className, senderName, senderId and senderType with the same keys and operators
	 * as the reward log search, here applied to GoodsCodeActivityUserEntity. The shared filter
	 * feeds first the total count and then the page query.
	 */
	@POST
	@Path("findlist")
	@Produces(MediaType.APPLICATION_JSON)
	@RequiresPermissions("corp.activityUser.view")
	@PermissionName("人员查看")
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

			// The casts need Integer values, otherwise the reply is code -10. With no keys given,
			// the page is 0 and the size is MyAppConstant.PAGE_MAX_SIZE.
			Integer pageNum = (Integer) queryObj.getOrDefault("pageNum",0);
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
			String className = (String) queryObj.getOrDefault("className","");
			// getLong accepts a number or a numeric string. An absent key gives null, which is
			// passed into equal unchanged.
			Long senderId = queryObj.getLong("senderId");
			String senderName = (String) queryObj.get("senderName");
			String senderType = (String) queryObj.get("senderType");

			Wheres where = Wheres.where()
					.like("className",className)
					.like("senderName",senderName)
					.equal("senderId",senderId)
					.equal("senderType",senderType);
			Long whereCount= _activityUserLogic.getWhereCount(GoodsCodeActivityUserEntity.class, where);

			msg.setCount(whereCount);
			List<GoodsCodeActivityUserEntity> GoodsCodeActivityUserEntityList = _activityUserLogic.findWhere(GoodsCodeActivityUserEntity.class, where,pageNum,pageSize);
			for (GoodsCodeActivityUserEntity entity : GoodsCodeActivityUserEntityList ) {
				GoodsCodeActivityUserView view = new GoodsCodeActivityUserView(entity);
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
	 * Requires all five address parts (address, city, district, province, country) plus a mobile
	 * number. If any of them is null or "", the reply is code -1 before any lookup is made.
	 */
	@POST
	@Path("save")
	@Produces(MediaType.APPLICATION_JSON)
	@RequiresPermissions("corp.activityUser.edit")
	@PermissionName("人员编辑")
	public MsgResponse save(@Context HttpRequest request,
							@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
							@Context HttpResponse response,
							GoodsCodeActivityUserView view
	) {
		ObjMsgResponse msg = new ObjMsgResponse();

		msg.setCode(0L);
		msg.setMsg("");
		try {

			if( StringUtils.isEmpty(view.getAddress())
					|| StringUtils.isEmpty(view.getCity())
					|| StringUtils.isEmpty(view.getDistrict())
					|| StringUtils.isEmpty(view.getProvince())
					|| StringUtils.isEmpty(view.getCountry())
					|| StringUtils.isEmpty(view.getMobile())
 				) {
				msg.setCode(-1L);
				msg.setMsg("数据错误");
				return msg;
			}
			if (view.getId() != null) {
				// Existence check only: an unknown id gives code -10. Otherwise the row is
				// replaced by the entity built from the view, and no data is returned.
				GoodsCodeActivityUserEntity activityUserEntity = _activityUserLogic.get(view.getId());
				if (activityUserEntity == null) {
					msg.setCode(-10L);
					msg.setMsg("操作记录不存在");
					return msg;
				}
				GoodsCodeActivityUserEntity data = view.toEntity();
				_activityUserLogic.update(data);
			} else {
				GoodsCodeActivityUserEntity data = view.toEntity();
				// Inserted as given, with no default fields set, and echoed back in data.
				_activityUserLogic.save(data);
				msg.setData(new GoodsCodeActivityUserView(data));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}
		return msg;
	}


	/**
	 * Guarded by corp.activityUser.delete. getLong accepts a number or a numeric string as the id.
	 * A missing id and an id with no record both reply code -10 with the same message. On success
	 * data stays unset and only the message reports the deletion.
	 */
	@POST
	@Path("delete")
	@Produces(MediaType.APPLICATION_JSON)
	@RequiresPermissions("corp.activityUser.delete")
	@PermissionName("删除人员")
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
			GoodsCodeActivityUserEntity entity = _activityUserLogic.get(id);
			if( entity == null ) {
				msg.setCode(-10L);
				msg.setMsg("没有id!");
				return msg;
			}
			_activityUserLogic.delete(entity);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
		}
		return msg;
	}
	
}
