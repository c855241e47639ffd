/*
 * Exposes a JSON GET endpoint at /goodsqrcode/authgoods/{goodscode}, registered as a Netty
 * controller under the 扫码辨真伪 permission name. Its one handler takes the raw request, the
 * Authorization header value and the path segment. It ignores all three and returns a new
 * ObjMsgResponse whose code is set to 0.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.controller;

import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 扫码辨真伪
 */
@Path("/goodsqrcode/authgoods")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name = "扫码辨真伪")
public class AuthGoodsByScanController extends ApiBaseController {
	protected static final Logger logger = LoggerFactory.getLogger(AuthGoodsByScanController.class);

	/**
	 * JAX-RS binds goodscode to a single non-empty path segment without slashes. A request with a
	 * missing Authorization header still reaches this method, with token as null.
	 */
	@GET
	@Path("{goodscode}")
	@Produces(MediaType.APPLICATION_JSON)
	public MsgResponse goodscodeIndex2(@Context HttpRequest request, @HeaderParam(HttpHeaders.AUTHORIZATION) String token, @PathParam("goodscode") String goodscode) {
		// A fresh response is built on each call, so requests share no state through it.
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		return msg;
	}
}
