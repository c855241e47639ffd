/*
 * Serves two JSON POST endpoints for an organisation's goods classes: save creates or updates a
 * class, and findlist returns a paged list filtered by organisation, with an optional name search.
 * Both resolve the caller from the Authorization token and stop early when checkLogin fails.
 * Updates are allowed only when the caller belongs to both the stored and the submitted
 * organisation. Exceptions are logged, and their message is returned with the system error code.
 */
package com.lanrotro.goodsqrcode.module.goodscode.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.view.GoodsClassView;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/goodsqrcode/goodsclass")
@Produces("application/json")
@NettyController
@DefinePermission(name = "商品分类")
public class GoodClassController extends ApiBaseController {

    protected static final Logger logger = LoggerFactory.getLogger(GoodClassController.class);

    @Inject
    private IGoodsClassLogic _goodsClassLogic;

    @POST
    @Path("save")
    @Produces("application/json")
    @RequiresPermissions(value = {"goodscode.code.edit"})
    @PermissionName(value = "一物一码商品分类")
    public MsgResponse saveqrcode(@Context HttpRequest request, @HeaderParam("Authorization") String token, GoodsClassView view) {
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("保存成功");
        PlatformUserEntity loginUser = getUserByToken(token);
        if (checkLogin(loginUser, msg) == false) {
            return msg;
        }
        try {
            // orgId, orgType, name and domainUrl are all required; if any is null, the request is
            // rejected with -1 before any lookup.
            if (view.getOrgId() == null || view.getOrgType() == null || view.getName() == null || view.getDomainUrl() == null) {
                msg.setCode(-1L);
                msg.setMsg("数据错误");
                return msg;
            }
            // A null id means insert; no organisation membership check is made on this branch.
            if (view.getId() == null) {
                //新增
                GoodsClassEntity data = view.viewToEntity();
                _goodsClassLogic.save(data);
                return msg;
            } else {
                //修改
                GoodsClassEntity updateentity = _goodsClassLogic.get(view.getId());
                // An update needs an existing class and a caller who belongs to both its stored
                // orgId and the submitted orgId. Any of these failures gives -1 "分类不存在".
                if (updateentity != null && isUserOrg(loginUser, updateentity.getOrgId()) && isUserOrg(loginUser, view.getOrgId())) {
                    GoodsClassEntity data = view.viewToEntity();
                    _goodsClassLogic.update(data);
                } else {
                    //请求的数据不对
                    msg.setCode(-1L);
                    msg.setMsg("分类不存在");
                    return msg;
                }

            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg(e.getMessage());
            return msg;
        }
        return msg;
    }

    @POST
    @Path("findlist")
    @Produces("application/json")
    @RequiresPermissions(value = {"goodscode.code.view"})
    @PermissionName(value = "一物一码码段查看")
    public MsgResponse findqrcode(@Context HttpRequest request, @HeaderParam("Authorization") String token, String dataString) {
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("数据成功");
        try {
            // Here the login check runs inside the try block, so a failure while resolving the
            // token is also caught and reported as a system error.
            PlatformUserEntity loginUser = getUserByToken(token);
            if (checkLogin(loginUser, msg) == false) {
                return msg;
            }
            JSONObject queryObj = JSONObject.parseObject(dataString);
            // pageNum uses getInteger and stays null when absent, and it is passed to findWhere as
            // is. pageSize defaults to 20, and its cast requires a value parsed as Integer.
            Integer pageNum = queryObj.getInteger("pageNum");
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", 20);
            String code = queryObj.getString("code");
            Long orgId = queryObj.getLong("orgId");
            Long orgType = queryObj.getLong("orgType");
            String search = queryObj.getString("search");
            // Only requests whose orgType equals the corp organisation type are served; a missing
            // orgId or orgType, or any other type, gives -1 "参数错误".
            if (orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
                //参数校验
                msg.setCode(-1L);
                msg.setMsg("参数错误");
                return msg;
            }
            Wheres where = Wheres.where()
                    .equal("code", code)
                    .equal("orgId", orgId)
                    .equal("orgType", orgType);
            //模糊查询
            if (StringUtils.isNotEmpty(search)) {
                where = where.orLike("name", search);
            }
            //总数
            msg.setCount(_goodsClassLogic.getWhereCount(GoodsClassEntity.class, where));
            //列表
            List<GoodsClassEntity> entityList = _goodsClassLogic.findWhere(GoodsClassEntity.class, where, pageNum, pageSize);
            // A null result list is treated as no rows, leaving the data list empty.
            if (entityList != null) {
                for (GoodsClassEntity entity : entityList) {
                    GoodsClassView view = new GoodsClassView(entity);
                    msg.getData().add(view);
                }
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg(e.getMessage());
            return msg;
        }
        return msg;
    }

}
