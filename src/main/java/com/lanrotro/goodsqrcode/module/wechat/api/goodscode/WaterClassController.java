/*
 * Serves a GET endpoint at /m.m. It reads the goods code from the query string and a token from a
 * request header, then hands both, with the raw request, to the inherited goodscodeIndex, which
 * builds the response.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.goodscode;

import com.my.mycommon.annotation.NettyController;
import com.lanrotro.webbase.common.annotation.DefinePermission;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/m.m")
@Produces({ "application/json" })
@NettyController
@DefinePermission(name="桶装水二维码首页")
public class WaterClassController extends GoodsCodeIndexController {
	protected static final Logger   logger = LoggerFactory.getLogger(WaterClassController.class);
 
	@GET
	@Produces("application/json")
    public Response goodscodeIndex2(@Context HttpRequest request,
                                    @HeaderParam("silastoken23434goodscode12") String token,
                                    @QueryParam("goodscode") String goodscode) {
        // If the goodscode query parameter is absent, JAX-RS injects null, and that null is passed
        // on unchanged.
        return goodscodeIndex(request,token,goodscode);
    }

}
