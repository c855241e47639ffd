/*
 * Serves the QR code endpoints under /goodsqrcode/goodscode: save (insert or update), a paged
 * list, enable/disable and binding a code to a product. Each handler resolves the caller from the
 * Authorization header with getUserByToken and stops if checkLogin fails. It then validates the
 * input and loads and persists GoodsCodeEntity records through _goodCodeLogic. Product records
 * come from _goodCodeProductLogic. Handlers return code 0 on success and -1 for bad input or a
 * missing record. An exception is logged and its message is returned with an error code.
 */
package com.lanrotro.goodsqrcode.module.goodscode.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.goodsqrcode.module.goodscode.view.GoodsCodeInfoView;
import com.lanrotro.goodsqrcode.module.goodscode.view.GoodsCodeProductView;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.common.utils.IdGen;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/goodsqrcode/goodscode")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="二维码")
public class GoodscodeController extends ApiBaseController {
	protected static final Logger logger = LoggerFactory.getLogger(GoodscodeController.class);

	/**
	 * Loads GoodsCodeEntity rows by code, runs filtered counts and paged queries, and persists
	 * inserts and updates.
	 */
	@Inject
	private IGoodsCodeLogic _goodCodeLogic;
	/**
	 * Gives product lookups: a cached one for the list and a direct one by corpId and productCode
	 * for binding.
	 */
	@Inject
	private IGoodsCodeProductLogic _goodCodeProductLogic;
	@Inject
	IGoodsCodeService _goodsCodeService;

	/**
	 * A null code in the view means insert and any other value means update. The update path needs
	 * an existing record with that code, or it returns -1 with a not-found message.
	 */
	@POST
	@Path("save")
	@Produces(MediaType.APPLICATION_JSON)
	@RequiresPermissions("goodscode.code.edit")
	@PermissionName("一物一码码段编辑")
	public MsgResponse saveqrcode(@Context HttpRequest request,
								  @HeaderParam("Authorization") String token,
								  GoodsCodeInfoView view){
		// The response starts as success, and each failure branch overwrites the code and message
		// before returning.
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("保存成功");
		// This runs outside the try block, so an exception from the token lookup is not turned
		// into an error response here.
		PlatformUserEntity loginUser = getUserByToken(token);
		if(!checkLogin(loginUser,msg)){
			return msg;
		}
		try {
			// One timestamp serves the whole request, so on insert createTime and updateTime are
			// equal.
			Long time = System.currentTimeMillis();
			if(view.getOrgId() == null||view.getOrgId() == null||view.getOrgType() == null ){
				msg.setCode(-1L);
				msg.setMsg("数据错误");
				return msg;
			}
			// Only null selects insert; an empty string goes to the update lookup and, unless a
			// record has that code, gets the not-found reply.
			if (view.getCode() == null) {// 新增
				// A new record's code comes from IdGen.uuid(); any code the client sends is
				// treated as an update key instead.
				view.setCode(IdGen.uuid());
				view.setCreateTime(time);
				view.setUpdateTime(time);
				GoodsCodeEntity data = view.viewToEntity();
				_goodCodeLogic.save2(data);
				return msg;
			} else {
				GoodsCodeEntity updateentity = _goodCodeLogic.getCode(view.getCode());
				if (updateentity != null) {// 更新
					// Only updateTime is refreshed; the entity written is rebuilt wholly from the
					// view, not merged into updateentity.
					view.setUpdateTime(time);
					GoodsCodeEntity data = view.viewToEntity();
					_goodCodeLogic.update(data);
					return msg;
				} else {
					msg.setCode(-1L);
					msg.setMsg("二维码不存在");
					return msg;
				}
			}

		} catch (Exception e) {
			// The raw exception message goes back to the client with RESPONSE_CODE_SYS_ERROR.
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}
	/**
	 * 查询二维码列表
	 * @param request
	 * @param token
	 * @param dataString
	 * @return
	 */
	@POST
	@Path("findlist")
	@Produces(MediaType.APPLICATION_JSON)
	@RequiresPermissions("goodscode.code.view")
	@PermissionName("一物一码码段查看")
	public MsgResponse findqrcode(@Context HttpRequest request,@HeaderParam("Authorization") String token,String dataString){
		ListMsgResponse msg = new ListMsgResponse();
		msg.setCode(0L);
		msg.setMsg("数据成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			com.alibaba.fastjson.JSONObject queryObj = com.alibaba.fastjson.JSONObject.parseObject(dataString);

			Integer pageNum = queryObj.getInteger("pageNum");
			// pageSize defaults to 20 when absent, and the cast needs the JSON value to be an
			// integer. pageNum has no default and may reach findWhere as null.
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize",20);
			String code = queryObj.getString("code");
			Long nstate = queryObj.getLong("nstate");
			Long corpId = queryObj.getLong("orgId");
			Long orgType = queryObj.getLong("orgType");
			// Requires a non-empty code, an orgId, and an orgType equal to the corp index. For
			// example, orgType 2 passes only if OrgTypeEnum.corp.getIndex() is 2.
			if(StringUtils.isEmpty(code) || corpId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()){
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				return msg;
			}
			// The query filters on exact code and corpId; the same Wheres feeds both the count and
			// the page, so count is the total number of matches.
			Wheres where = Wheres.where().equal("code", code).equal("corpId", corpId);
			msg.setCount(_goodCodeLogic.getWhereCount(GoodsCodeEntity.class,where));
			List<GoodsCodeEntity> entityList = _goodCodeLogic.findWhere(GoodsCodeEntity.class,where,pageNum,pageSize);
			if(entityList!=null){
				for(GoodsCodeEntity entity:entityList){
					GoodsCodeInfoView view = new GoodsCodeInfoView(entity);
					//查询商品信息
					GoodsCodeProductEntity productEntity = _goodCodeProductLogic.getProductFromCache(entity.getCorpId(),
							OrgTypeEnum.corp.getIndex(),entity.getProductCode());
					if(productEntity != null){
						GoodsCodeProductView productView = new GoodsCodeProductView(productEntity);
						view.setProductView(productView);
					}

					msg.getData().add(view);
				}
			}
			return msg;
		}catch (Exception e){
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}

	/**
	 * 禁用/启用二维码
	 * @param request
	 * @param token
	 * @param dataString
	 * @return
	 */
	@POST
	@Path("forbidden")
	@Produces(MediaType.APPLICATION_JSON)
	@RequiresPermissions("goodscode.code.edit")
	@PermissionName("一物一码码段编辑")
	public MsgResponse forbiddenqrcode(@Context HttpRequest request,@HeaderParam("Authorization") String token,String dataString){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			JSONObject queryObj = JSONObject.parseObject(dataString);

			String code = queryObj.getString("code");
			Long corpid = queryObj.getLong("orgId");
			Integer nstate = queryObj.getInteger("nstate");
			Long orgType = queryObj.getLong("orgType");
			// nstate is only null-checked, so any integer sent is stored as the new state.
			if(StringUtils.isEmpty(code) || corpid == null || orgType == null || nstate == null){
				msg.setCode(-1L);
				msg.setMsg("数据错误");
				return msg;
			}
			//通过code查询码段详情。
			GoodsCodeEntity findqrcodeentity = _goodCodeLogic.getCode(code);
			// A missing record, an orgId that differs from the record's corpId, and an org the
			// user does not belong to all get the same not-found reply.
			if(findqrcodeentity == null || !corpid.equals(findqrcodeentity.getCorpId()) || !isUserOrg(loginUser, corpid)){
				msg.setCode(-1L);
				msg.setMsg("二维码不存在");
				return msg;
			}
			// Only nstate changes on the loaded entity, so its other fields are written back as
			// read.
			findqrcodeentity.setNstate(nstate);
			_goodCodeLogic.update(findqrcodeentity);
			return msg;
		}catch (Exception e){
			logger.error(e.getMessage(), e);
			// Unlike the other handlers, exceptions here report -10 rather than
			// RESPONSE_CODE_SYS_ERROR.
			msg.setCode(-10L);
			msg.setMsg(e.getMessage());
			return msg;
		}

	}
	/**
	 * 二维码绑定产品
	 * @param request
	 * @param token
	 * @param dataString
	 * @return
	 */
	@POST
	@Path("bind")
	@Produces(MediaType.APPLICATION_JSON)
	@RequiresPermissions("goodscode.code.edit")
	@PermissionName("一物一码码段编辑")
	public MsgResponse bindqrcode(@Context HttpRequest request,@HeaderParam("Authorization") String token,String dataString){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			JSONObject queryObj = JSONObject.parseObject(dataString);
			String code = queryObj.getString("code");
			Long corpid = queryObj.getLong("orgId");
			String productCode = queryObj.getString("productCode");
			Long orgType = queryObj.getLong("orgType");
			// productCode is only null-checked; an empty string passes through to the product
			// lookup.
			if(StringUtils.isEmpty(code) || corpid == null || productCode == null || orgType == null){
				msg.setCode(-1L);
				msg.setMsg("数据错误");
				return msg;
			}

			//通过code查询码段详情。
			GoodsCodeEntity findqrcodeentity = _goodCodeLogic.getCode(code);
			if(findqrcodeentity == null || !corpid.equals(findqrcodeentity.getCorpId()) || !isUserOrg(loginUser, corpid)){
				msg.setCode(-1L);
				msg.setMsg("二维码不存在");
				return msg;
			}
			// The product must exist for the same corpid as the QR code, so a code can only be
			// bound to its own org's products.
			GoodsCodeProductEntity findgoodscodeproductentity = _goodCodeProductLogic.getCode(corpid,productCode);
			if(findgoodscodeproductentity == null){
				msg.setCode(-1L);
				msg.setMsg("商品不存在");
				return msg;
			}
			// Only productCode is changed on the loaded record before the update.
			findqrcodeentity.setProductCode(productCode);
			_goodCodeLogic.update(findqrcodeentity);
			return msg;
		}catch (Exception e){
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}

	}
}
