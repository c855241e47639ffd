/*
 * Serves GET /ljve/{goodscode}, taking the goods code from the last path segment instead of a
 * query parameter. It then delegates to the inherited goodscodeIndex with the same header token as
 * the query-string variant.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.goodscode;

import com.my.mycommon.annotation.NettyController;
import com.lanrotro.webbase.common.annotation.DefinePermission;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/ljve")
@Produces({ "application/json" })
@NettyController
@DefinePermission(name="禾川豆奶二维码首页")
public class WeiyiController extends GoodsCodeIndexController{
	protected static final Logger   logger = LoggerFactory.getLogger(WeiyiController.class);
 
    @GET
    @Path("{goodscode}")
    @Produces("application/json")
    public Response goodscodeIndex1(@Context HttpRequest request,
                                    @HeaderParam("silastoken23434goodscode12") String token,
                                    @PathParam("goodscode") String goodscode) {

        return goodscodeIndex(request,token,goodscode);
    }

}
