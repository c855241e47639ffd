/*
 * Serves the shared goods-code redirect at "/m.m". The goods code comes from the "goodscode" query
 * parameter instead of the path, so a request without it passes null, and the code lookup decides
 * the outcome.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.controller;

import com.my.mycommon.annotation.NettyController;
import com.lanrotro.webbase.common.annotation.DefinePermission;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 桶装水二维码首页
 *
 */
@Path("/m.m")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name = "桶装水二维码首页")
public class WaterClassController extends GoodsCodeIndexController {
	/**
	 * Hides the parent's logger; messages from the inherited handler still go to the parent's
	 * logger.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(WaterClassController.class);

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response goodscodeIndex2( @Context HttpRequest request,
			@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@QueryParam("goodscode") String goodscode
			){
		return super.goodscodeIndex(request, token, goodscode);
	}
}
