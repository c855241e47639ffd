/*
 * Signs pages for the WeChat JS-SDK: a GET request carries an account id in the path and the page
 * URL as a query parameter, and the injected wechat logic builds the signature map that is
 * returned as JSON. Failures never produce an error status; they are logged and answered with HTTP
 * 200 and code -2.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.common;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.walnut.basicservice.module.wechat.logic.IWechatLogic;

import java.net.URISyntaxException;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公众号调用微信js sdk
 */
@Path("/goodsqrcode/wechat")
@Produces({ MediaType.APPLICATION_JSON })
@NettyController
public class WechatController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(WechatController.class);

	// Supplies createJSSingn, which produces the whole response map on success.
	@Inject
	IWechatLogic _wechatLogic;

	/**
	 * 微信js-sdk签名
	 * 
	 * @param url
	 *            调用js的url
	 */
	@GET
	@Path("/singn/{weixinId}/jsticket/singn")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response weixinsingn(@Context HttpRequest request, @PathParam("weixinId") String weixinId,
			@QueryParam("url") String url,

			@Context HttpResponse response) throws URISyntaxException {

		Map<String, Object> result = Maps.newHashMap();
		// If createJSSingn throws, the assignment below never happens, so the catch adds -2 and a
		// message to this map, replacing the 0.
		result.put("code", 0L);
		try {
			String appid = weixinId;

			result = _wechatLogic.createJSSingn(appid, url);

			return Response.ok(result).build();

		} catch (Exception e) {
			logger.error(" web oauth error!", e);
			result.put("code", -2L);
			result.put("msg", "token 无法获取");
			return Response.ok(result).build();
		}

	}

}
