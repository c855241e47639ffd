/*
 * Serves a JSON GET endpoint that looks up a goods code taken from the URL path. The goods-code
 * logic resolves the entity first, and only a found entity leads to a cached product-class lookup
 * and a reply that echoes the code. The class has no class-level @Path, so a subclass supplies the
 * base path.
 */
package com.lanrotro.goodsqrcode.module.goodscode.api.controller;

import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeIndexController extends ApiBaseController {

    protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeIndexController.class);

    @Inject
    IGoodsCodeLogic _goodsCodeLogic;

    @Inject
    IGoodsClassLogic _goodsClassLogic;


    @GET
    @Path("{goodscode}")
    @Produces(MediaType.APPLICATION_JSON)
    public MsgResponse goodscodeIndex(@Context HttpRequest request, @HeaderParam("Authorization") final String token, @PathParam("goodscode") String goodscode) {
        // The response starts as code 0 with the default message, and both the unknown-code and
        // the found-code paths keep code 0. Only the message tells these two outcomes apart.
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("数据成功");
        try {
            GoodsCodeEntity goodsCodeEntity = _goodsCodeLogic.getCode(goodscode);
            // An unknown goods code ends the request here and returns the default message.
            if (goodsCodeEntity == null) {
                logger.info(goodscode + " is wrong");
                return msg;
            }
            _goodsClassLogic.getGoodsClassFromCache(goodsCodeEntity.getProductClassID());

            String code = request.getUri().getQueryParameters().getFirst("code");
            logger.info(goodscode);
            msg.setMsg(goodscode);
            return msg;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
            return msg;
        }

    }
}
