/*
 * Serves the shared goods-code redirect at "/1/{goodscode}". It takes the code from the URL path
 * and the Authorization header value, and hands both with the request to the inherited handler,
 * which does all the work.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.controller;

import com.my.mycommon.annotation.NettyController;
import com.lanrotro.webbase.common.annotation.DefinePermission;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 二维码首页
 *
 */
@Path("/1")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name = "二维码首页")
public class IndexController extends GoodsCodeIndexController {
	/**
	 * Hides the parent's logger with one named for this class; the inherited handler still logs
	 * through the parent's logger.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(IndexController.class);

	@GET
	@Path("{goodscode}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response goodscodeIndex2(@Context HttpRequest request, @HeaderParam(HttpHeaders.AUTHORIZATION) String token, @PathParam("goodscode") String goodscode){
		return super.goodscodeIndex(request, token, goodscode);
	}
}
