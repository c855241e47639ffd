/*
 * Serves two JSON POST endpoints for scan-code records: one stores or updates a scan entry after
 * checking that the code exists and its product is bound, the other returns a filtered page of
 * entries with a total count. Both resolve the caller from the Authorization header and return at
 * once when checkLogin rejects it. Saving calls the goods code logic, then the goods code product
 * logic, then the scan log logic, while listing uses only the scan log logic. Exceptions are
 * logged and returned as a non-zero code carrying the exception message.
 */
package com.lanrotro.goodsqrcode.module.goodscode.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IScanCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.view.ScanCodeLogView;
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

/**
 * 扫码记录
 *
 */
@Path("/goodsqrcode/scancode")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name = "扫码记录")
public class ScancodeLogController extends ApiBaseController {
    protected static final Logger logger = LoggerFactory.getLogger(ScancodeLogController.class);
    /**
     * Guice fills these; saveqrcode uses all three services and findqrcode uses only
     * _scanCodeLogic.
     */
    @Inject
    private IScanCodeLogic _scanCodeLogic;
    @Inject
    private IGoodsCodeLogic _goodCodeLogic;
    @Inject
    private IGoodsCodeProductLogic _goodCodeProductLogic;

    /**
     * 保存扫码信息
     */
    @POST
    @Path(value = "save")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("goodscode.scancode.edit")
    @PermissionName("一物一码扫码信息编辑")
    public MsgResponse saveqrcode(@Context HttpRequest request,
                                  @HeaderParam("Authorization") String token,
                                  ScanCodeLogView view) {
        // The response starts as success with code 0, and each failing branch overwrites the code
        // and message before returning.
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("保存成功");
        PlatformUserEntity loginUser = getUserByToken(token);
        // On a rejected login the response goes back as checkLogin left it, so no view field has
        // been read yet.
        if (!checkLogin(loginUser, msg)) {
            return msg;
        }
        try {
            // One timestamp is taken up front, so whichever branch runs, scanTime is the moment
            // this request was handled.
            Long time = System.currentTimeMillis();
            // A null code, an empty code or a missing userId gives -1; a null view throws here
            // instead and ends in the catch block with -10.
            if (StringUtils.isEmpty(view.getCode()) || view.getUserId() == null) {
                msg.setCode(-1L);
                msg.setMsg("数据错误");
                return msg;
            }

            // Only the existence of the code is checked; the returned entity is not used further.
            GoodsCodeEntity updateentity = _goodCodeLogic.getCode(view.getCode());
            if (updateentity == null) {
                msg.setCode(-1L);
                msg.setMsg("二维码不存在");
                return msg;
            }
            // The binding is looked up by the view's orgId and productCode, not through the code
            // entity found above; a miss returns -10, the same code the exception path uses.
            GoodsCodeProductEntity goodscodeproductentity =
                    _goodCodeProductLogic.getCode(view.getOrgId(), view.getProductCode());
            if (goodscodeproductentity == null) {
                msg.setCode(-10L);
                msg.setMsg("二维码未绑定商品！");
                return msg;
            }
            // A non-null id selects update and a null id selects insert; both stamp the same time
            // and echo the view back as data.
            if (view.getId() != null) {
                view.setScanTime(time);
                ScanCodeLogEntity data = view.viewToEntity();
                _scanCodeLogic.update(data);
                msg.setData(view);
                return msg;
            }
            view.setScanTime(time);
            ScanCodeLogEntity data = view.viewToEntity();
            _scanCodeLogic.save(data);
            msg.setData(view);
            return msg;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }


    /**
     * 查询
     */
    @POST
    @Path(value = "findlist")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("goodscode.scancode.search")
    @PermissionName("一物一码扫码信息查询")
    public MsgResponse findqrcode(@Context HttpRequest request,
                                  @HeaderParam("Authorization") String token,
                                  String dataString) {
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("数据成功");
        PlatformUserEntity loginUser = getUserByToken(token);
        if (!checkLogin(loginUser, msg)) {
            return msg;
        }
        try {
            // Input that is not valid JSON makes fastjson throw, which is reported through the
            // catch block with the system error code.
            JSONObject queryObj = JSONObject.parseObject(dataString);

            // pageNum may be null and is passed on unchanged to findWhere.
            Integer pageNum = queryObj.getInteger("pageNum");
            // getOrDefault returns the raw parsed value, so {"pageSize":50} gives 50 and a missing
            // key gives 20; a quoted "50" is stored as a String and the cast throws into the catch
            // block.
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", 20);
            String code = queryObj.getString("code");
            Long userId = queryObj.getLong("userId");
            Integer userType = queryObj.getInteger("userType");
            Long corpId = queryObj.getLong("orgId");
            // orgId is required; without it the response is -1 before any query runs.
            if (corpId == null) {
                msg.setCode(-1L);
                msg.setMsg("数据错误");
                return msg;
            }
            // The same where object feeds both the count and the page query, so count is the total
            // number of matches, not the size of this page.
            Wheres where = Wheres.where().equal("goodsCode", code).equal("userId", userId).equal("userType", userType);
            msg.setCount(_scanCodeLogic.getWhereCount(ScanCodeLogEntity.class, where));
            List<ScanCodeLogEntity> entityList = _scanCodeLogic.findWhere(ScanCodeLogEntity.class, where, pageNum, pageSize);
            // A null list leaves data empty while the count already set stays in the response.
            if (entityList != null) {
                for (ScanCodeLogEntity entity : entityList
                        ) {
                    ScanCodeLogView view = new ScanCodeLogView(entity);
                    msg.getData().add(view);
                }
            }
            return msg;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // This endpoint reports failures with the shared system error constant rather than the
            // literal -10 used in saveqrcode.
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }
}
