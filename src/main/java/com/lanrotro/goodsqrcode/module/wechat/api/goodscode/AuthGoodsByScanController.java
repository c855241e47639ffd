/*
 * Exposes a JSON POST endpoint at /goodsqrcode/authgoods/{goodscode}/auth, registered as a
 * Netty-served controller under a named permission, whose handler builds its reply without reading
 * the request, header token, path code or body.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.goodscode;

import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AuthGoodsByScanController
 * 扫描二维码鉴别真伪
 */
@Path("/goodsqrcode/authgoods")
@Produces("application/json")
@NettyController
@DefinePermission(name  = "扫码辨真伪")
public class AuthGoodsByScanController extends ApiBaseController {

    protected final static Logger logger = LoggerFactory.getLogger(AuthGoodsByScanController.class);

    /**
     * 商品码验证，返回状态
     */
    @POST
    @Path("{goodscode}/auth")
    @Produces("application/json")
    public MsgResponse authGoods(
            @Context HttpRequest request,
            @HeaderParam("Authorization") String token,
            @PathParam("goodscode") String goodscode,
            String dataJson,
            @Context HttpResponse response) {
        // The result does not depend on any argument: every call gets the same kind of object,
        // whatever goodscode or Authorization value it carries.
        ObjMsgResponse msg = new ObjMsgResponse();
        // Code 0 is set explicitly and is the only field populated before the response is
        // returned.
        msg.setCode(0L);
        return msg;
    }




}
