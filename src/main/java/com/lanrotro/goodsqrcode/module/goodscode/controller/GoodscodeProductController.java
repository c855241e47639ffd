/*
 * Serves the product endpoints under /goodsqrcode/goodscodeproduct for corp-type orgs: a paged
 * search, save (insert or update) and delete. Delete sets nstatus to -1 instead of removing the
 * row. The search filters with nstatus greater than -1, so deleted products drop out of results.
 * Each handler checks the login first, and save and delete also check that the user belongs to the
 * product's org with isUserOrg. The search fills each product view with its goods class through
 * _goodsClassLogic.
 */
package com.lanrotro.goodsqrcode.module.goodscode.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.view.GoodsClassView;
import com.lanrotro.goodsqrcode.module.goodscode.view.GoodsCodeProductView;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.annotation.PermissionName;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import javax.ws.rs.Consumes;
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

@Path("/goodsqrcode/goodscodeproduct")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="二维码货品")
public class GoodscodeProductController extends ApiBaseController {
	protected static final Logger logger = LoggerFactory.getLogger(GoodscodeProductController.class);

	/**
	 * Handles product lookup by id or by org and code, filtered counts, paged queries, and saving
	 * and updating.
	 */
	@Inject
	private IGoodsCodeProductLogic _goodCodeProductLogic;
	/**
	 * Resolves a product's classId to its GoodsClassEntity for the search results.
	 */
	@Inject
	private IGoodsClassLogic _goodsClassLogic;

	@POST
	@Path("findlist")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@RequiresPermissions("goodscode.product.search")
	@PermissionName("一物一码产品查询")
	public MsgResponse findList(String queryString,
			@HeaderParam("Authorization") String token,
			@Context HttpRequest request) {
		ListMsgResponse msg = new ListMsgResponse();
		msg.setCode(0L);
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if (!checkLogin(loginUser, msg)) {
				return msg;
			}
			JSONObject queryObj = JSONObject.parseObject(queryString);

			// Missing paging values default to page 0 and PAGE_MAX_SIZE; the casts need the JSON
			// values to be integers.
			Integer pageNum = (Integer) queryObj.getOrDefault("pageNum",0);
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize",MyAppConstant.PAGE_MAX_SIZE);
			// code defaults to an empty string, so the like condition on code is always added.
			String code = (String) queryObj.getOrDefault("code","");
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			String search = queryObj.getString("search");

			// Only corp-type orgs are accepted; any other orgType, or a missing orgId, gets -1.
			if(orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()){
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				return msg;
			}
			// The filters are exact orgId and orgType, a like on code, and nstatus > -1, which
			// hides rows deleted with -1. Results are ordered newest id first.
			Wheres where = Wheres.where().equal("orgId",orgId).equal("orgType",orgType).like("code",code).gt("nstatus",-1).orderDesc("id");
			// A non-empty search adds orLike conditions on both code and name.
			if (StringUtils.isNotEmpty(search)) {
				where = where.orLike("code", search).orLike("name", search);
			}
			// The count uses the same where as the page fetch, so it is the total number of
			// matches, not the page length.
			Long whereCount = _goodCodeProductLogic.getWhereCount(GoodsCodeProductEntity.class,where);

			msg.setCount(whereCount);
			List<GoodsCodeProductEntity> goodsCodeProductEntityList = _goodCodeProductLogic.findWhere(GoodsCodeProductEntity.class,where,pageNum,pageSize);
			for (GoodsCodeProductEntity entity:goodsCodeProductEntityList){
				GoodsCodeProductView view = new GoodsCodeProductView(entity);
				// A classId with no class leaves goodsclassview unset rather than failing the
				// item.
				GoodsClassEntity classEntity = _goodsClassLogic.getGoodsClass(view.getClassId());
				if(classEntity != null){
					view.setGoodsclassview(new GoodsClassView(classEntity));
				}
				msg.getData().add(view);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
		}
		return msg;
	}

	@POST
	@Path("/save")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@RequiresPermissions("goodscode.product.edit")
	@PermissionName("一物一码产品编辑")
	public MsgResponse save(@Context HttpRequest request,@HeaderParam("Authorization") String token,
			GoodsCodeProductView view) {
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if (!checkLogin(loginUser, msg)) {
				return msg;
			}
			// code, iconImg, name, perunit, orgId, classId and a corp orgType are all required; if
			// any is missing, the reply is -10.
			if(StringUtils.isEmpty(view.getCode()) || StringUtils.isEmpty(view.getIconImg()) || StringUtils.isEmpty(view.getName())
					|| StringUtils.isEmpty(view.getPerunit()) || view.getOrgId() == null || view.getClassId() == null ||
						view.getOrgType() == null || view.getOrgType().intValue() != OrgTypeEnum.corp.getIndex()){
				msg.setCode(-10L);
				msg.setMsg("数据错误！");
				return msg;
			}
			Long id = view.getId();

			// A null id means insert. Codes must be unique per org: if org 5 already has code
			// "A1", a second insert of "A1" for org 5 gets -10.
			if (id == null) {
				//新增时判断code是否存在。
				GoodsCodeProductEntity oldproduct = _goodCodeProductLogic.getCode(view.getOrgId(),view.getCode());
				if(oldproduct != null){
					msg.setCode(-10L);
					msg.setMsg("此编码已经存在！");
					return msg;
				}
				GoodsCodeProductEntity GoodsCodeProduct = view.setView2Entity();
				// A new product with no nstatus gets 0, which passes the search's nstatus > -1
				// filter.
				if(GoodsCodeProduct.getNstatus() == null){
					GoodsCodeProduct.setNstatus(0);
				}
				_goodCodeProductLogic.save(GoodsCodeProduct);
				msg.setMsg("保存成功！");
				return msg;

			} else {

				GoodsCodeProductEntity oldproduct = _goodCodeProductLogic.get(id);
				// Both the stored orgId and the requested orgId must belong to the user, so an
				// update cannot move a product into or out of another org's data.
				if (oldproduct == null || !isUserOrg(loginUser, oldproduct.getOrgId()) || !isUserOrg(loginUser, view.getOrgId())) {
					msg.setCode(-20L);
					msg.setMsg("没有对应的产品！");
					return msg;
				}
				// The update entity is built wholly from the view, so fields the client omits are
				// written as the view holds them.
				GoodsCodeProductEntity updateEntity = view.setView2Entity();
				_goodCodeProductLogic.update(updateEntity);
				msg.setMsg("更新成功！");
				return msg;

			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}

	@POST
	@Path("/delete")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@RequiresPermissions("goodscode.product.edit")
	@PermissionName("一物一码产品编辑")
	public MsgResponse delete(@Context HttpRequest request,@HeaderParam("Authorization") String token,String queryString) {
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if (!checkLogin(loginUser, msg)) {
				return msg;
			}
			JSONObject queryObj = JSONObject.parseObject(queryString);
			Long id = queryObj.getLong("id");
			// A missing id gets -10 before any lookup.
			if (id == null) {
				msg.setCode(-10L);
				msg.setMsg("数据错误！");
				return msg;
			} else {

				GoodsCodeProductEntity goodsCodeProduct = _goodCodeProductLogic.get(id);
				// A product that does not exist and one outside the user's orgs both get -20 with
				// the same message.
				if (goodsCodeProduct == null || !isUserOrg(loginUser, goodsCodeProduct.getOrgId())) {
					msg.setCode(-20L);
					msg.setMsg("没有对应的产品！");
					return msg;
				}
				// Setting nstatus to -1 keeps the row but excludes it from findList, whose filter
				// is nstatus > -1.
				goodsCodeProduct.setNstatus(-1);
				_goodCodeProductLogic.update(goodsCodeProduct);
				msg.setMsg("删除成功！");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
		}
		// The success path and the exception path both return here, with the message set by
		// whichever ran.
		return msg;
	}

}
