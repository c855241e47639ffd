/*
 * Declares a POST endpoint for user reports against a goods code, under the report permission
 * name; it answers with an empty response whose code is 0.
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
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/goodsqrcode/user/report")
@Produces({ MediaType.APPLICATION_JSON })
@NettyController
@DefinePermission(name = "用户举报")
public class UserReportAPIController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(UserReportAPIController.class);
	
	@POST
	@Path("{goodscode}/report")
	@Produces({ MediaType.APPLICATION_JSON })
	public MsgResponse userReport(
			
			@Context HttpRequest request,
			
			@HeaderParam("silastoken23434goodscode12") String token,
			
			@PathParam("goodscode") String goodscode,  
			
			String dataJson,
			
			@Context HttpResponse response) {
		
		// The token header, goods code and JSON body are bound by the framework but not read, so
		// every request, with or without data, gets the same code 0 reply.
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		
		return msg;
	}
	
}
