/*
 * Serves three JSON POST endpoints for recycle-log records of goods codes: a paged, filtered
 * listing, a create-or-update save, and a delete. Each endpoint first resolves the caller from the
 * Authorization header through the inherited getUserByToken, then returns early with whatever
 * checkLogin put on the response if that check fails. Save confirms that the goods code exists and
 * that a product binding exists for the corp and product code before writing. Update and delete
 * also check the caller's organisation with isUserOrg. Exceptions inside the try blocks are logged
 * and turned into an error response rather than rethrown.
 */
package com.lanrotro.goodsqrcode.module.goodscode.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.view.CodeRecycleLogView;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.annotation.PermissionName;
import com.lanrotro.webbase.common.mapper.where.Wheres;
import com.lanrotro.webbase.common.utils.IpAddressUtil;

import java.util.List;

import javax.ws.rs.Consumes;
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

/**
 * 回收码
 */
@Path("/goodsqrcode/coderecyclelog")
@Produces("application/json")
@NettyController
@DefinePermission(name = "回收码日志")
public class CodeRecycleLogController extends ApiBaseController {
    protected static final Logger logger = LoggerFactory.getLogger(CodeRecycleLogController.class);

    /**
     * All recycle-log reads and writes go through this logic object: counting, paged search, get,
     * save, update and delete.
     */
    @Inject
    private ICodeRecycleLogLogic _recycleCodeLogLogic;
    /**
     * Used only by save, to confirm that the submitted goods code exists before a log row is
     * written.
     */
    @Inject
    private IGoodsCodeLogic _goodCodeLogic;
    /**
     * Used only by save, to look up the product binding by corp id and product code.
     */
    @Inject
    private IGoodsCodeProductLogic _goodCodeProductLogic;

    @Path("/findlist")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @RequiresPermissions(value = {"goodscode.recycle.search"})
    @PermissionName(value = "一物一码回收信息查询")
    public MsgResponse findList(String queryString, @HeaderParam("Authorization") String token, @Context HttpRequest request) {
        ListMsgResponse resp = new ListMsgResponse();
        // The response starts as success (code 0), and each failure branch below overwrites the
        // code and message.
        resp.setCode(0L);
        PlatformUserEntity loginUser = getUserByToken(token);
        if (checkLogin(loginUser, resp) == false) {
            return resp;
        }
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            // orgId is the only required filter; a body without it gets the system error code and
            // "数据错误" before any query runs.
            Long corpId = queryObj.getLong("orgId");
            if (corpId == null) {
                resp.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
                resp.setMsg("数据错误");
                return resp;
            }
            // getOrDefault returns the raw parsed value, so the cast needs a JSON number that
            // fastjson stores as Integer; a quoted string such as "1" throws ClassCastException,
            // which the catch turns into a system error. Absent keys fall back to page 0 and
            // PAGE_MAX_SIZE.
            Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
            String code = (String) queryObj.getOrDefault("code", "");
            Integer doType = (Integer) queryObj.getOrDefault("doType", 0);
            String productCode = (String) queryObj.getOrDefault("productCode", "");
            String batchCode = (String) queryObj.getOrDefault("batchCode", "");
            // One filter chain, ordered by id descending so the newest records come first, feeds
            // both the count and the page query, so the count is the total number of matches and
            // not the size of the returned page.
            Wheres where = Wheres.where().equal("goodsCode", code)
                    .equal("orgId", corpId).equal("doType", doType)
                    .equal("productCode", productCode).equal("productBatchCode", batchCode)
                    .orderDesc("id");
            /**
             * 统计数量
             */
            Long whereCount = _recycleCodeLogLogic.getWhereCount(CodeRecycleLogEntity.class, where);
            // The count is set before the list query, so if the list query throws, the response
            // still carries the count, but with the error code.
            resp.setCount(whereCount);
            /**
             * 查询列表
             */
            List<CodeRecycleLogEntity> RecycleCodeLogEntityList = _recycleCodeLogLogic
                    .findWhere(CodeRecycleLogEntity.class, where, pageNum, pageSize);
            // Each entity is wrapped in a CodeRecycleLogView before it is added to the response
            // data.
            for (CodeRecycleLogEntity entity : RecycleCodeLogEntityList) {
                CodeRecycleLogView view = new CodeRecycleLogView(entity);
                resp.getData().add(view);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resp.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            resp.setMsg("逻辑错误！");
        }
        return resp;
    }

    @Path("/save")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @RequiresPermissions(value = {"goodscode.recycle.edit"})
    @PermissionName(value = "一物一码回收信息编辑")
    public MsgResponse save(@Context HttpRequest request, @HeaderParam("Authorization") String token, CodeRecycleLogView view) {
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setMsg("保存成功");
        msg.setCode(0L);
        PlatformUserEntity loginUser = getUserByToken(token);
        if (checkLogin(loginUser, msg) == false) {
            return msg;
        }
        try {
            //检查传递数据的合法性
            if (StringUtils.isEmpty(view.getCode())
                    || StringUtils.isEmpty(view.getProductCode())
                    || StringUtils.isEmpty(view.getBatchCode())
                    || view.getDoType() == null || view.getCorpId() == null || view.getProductCode() == null) {
                msg.setCode(-10L);
                msg.setMsg("数据错误！");
                return msg;
            }
            // The goods code must already exist; a lookup that returns null stops the save with
            // "二维码不存在！".
            GoodsCodeEntity goodscodeentity = _goodCodeLogic.getCode(view.getCode());
            if (goodscodeentity == null) {
                msg.setCode(-10L);
                msg.setMsg("二维码不存在！");
                return msg;
            }
            // The binding lookup uses the corp id and product code from the request, not the goods
            // code found above.
            GoodsCodeProductEntity goodscodeproductentity = _goodCodeProductLogic.getCode(view.getCorpId(), view.getProductCode());
            if (goodscodeproductentity == null) {
                msg.setCode(-10L);
                msg.setMsg("二维码未绑定商品！");
                return msg;
            }
            // The id is read from the view before conversion; null means insert and any other
            // value means update of that record.
            Long id = view.getId();
            CodeRecycleLogEntity recycleCodeLogEntity = view.setView2Entity();
            String ip = IpAddressUtil.getIpAddr(request);
            // When the address utility returns null, the loopback address is stored, so userIp is
            // never null on a written row.
            if (ip == null) {
                ip = "127.0.0.1";
            }
            recycleCodeLogEntity.setUserIp(ip);
            // doTime is set to the server clock in epoch milliseconds on both insert and update.
            recycleCodeLogEntity.setDoTime(System.currentTimeMillis());
            // Only the update branch runs the isUserOrg checks; an insert proceeds once the code
            // and binding checks above pass.
            if (id == null) {
                // 新增记录
                _recycleCodeLogLogic.save(recycleCodeLogEntity);
                return msg;
            } else {
                //数据已经存在
                CodeRecycleLogEntity oldLogEntity = _recycleCodeLogLogic.get(id);
                // An update needs an existing record and a caller who belongs to both the stored
                // organisation and the submitted corpId, so a record cannot be moved into an
                // organisation the caller is outside. Every one of these failures is reported as
                // "回收记录不存在！" with -10.
                if (oldLogEntity == null || !isUserOrg(loginUser, oldLogEntity.getOrgId())
                        || !isUserOrg(loginUser, view.getCorpId())) {
                    msg.setCode(-10L);
                    msg.setMsg("回收记录不存在！");
                    return msg;
                }
                _recycleCodeLogLogic.update(recycleCodeLogEntity);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            // Unlike findList, save and delete send the exception's own message back to the
            // client.
            msg.setMsg(e.getMessage());
            return msg;
        }
        return msg;
    }

    @Path("/delete")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @RequiresPermissions(value = {"goodscode.recycle.edit"})
    @PermissionName(value = "一物一码回收信息编辑")
    public MsgResponse delete(@Context HttpRequest request, @HeaderParam("Authorization") String token, String queryString) {
        ObjMsgResponse resp = new ObjMsgResponse();
        resp.setMsg("删除成功");
        resp.setCode(0L);
        PlatformUserEntity loginUser = getUserByToken(token);
        if (checkLogin(loginUser, resp) == false) {
            return resp;
        }
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            // The body must carry both id and orgId; if either is missing, the request fails with
            // -10 before any lookup.
            Long id = queryObj.getLong("id");
            Long orgId = queryObj.getLong("orgId");
            if (id == null || orgId == null) {
                resp.setCode(-10L);
                resp.setMsg("数据错误！");
                return resp;
            }
            CodeRecycleLogEntity recycleCodeLogEntity = _recycleCodeLogLogic.get(id);
            // The submitted orgId must equal the record's stored orgId, and the caller must belong
            // to it. A missing record or either mismatch gives the same -20 "没有回收记录！" answer.
            if (recycleCodeLogEntity == null || !orgId.equals(recycleCodeLogEntity.getOrgId())
                    || !isUserOrg(loginUser, orgId)) {
                resp.setCode(-20L);
                resp.setMsg("没有回收记录！");
                return resp;
            }
            //数据已经存在
            _recycleCodeLogLogic.delete(recycleCodeLogEntity);
            resp.setMsg("删除成功！");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resp.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            resp.setMsg(e.getMessage());
        }
        return resp;
    }
}
