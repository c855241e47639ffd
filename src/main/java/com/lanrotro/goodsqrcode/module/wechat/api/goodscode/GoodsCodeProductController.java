/*
 * Looks up display information for one goods code: the code record gives a product class id and a
 * product code, the class comes from a cache, and the product is fetched from a cache by the
 * class's organisation id and type plus the product code. The endpoint answers with name, specs
 * and production time in a JSON object, or with a negative code saying which lookup failed.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.goodscode;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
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

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/goodsqrcode/goodscode/product")
@Produces({ MediaType.APPLICATION_JSON })
@NettyController
@DefinePermission(name = "一物一码产品")
public class GoodsCodeProductController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeProductController.class);

	@Inject
	IGoodsCodeLogic _goodsCodeLogic;

	@Inject
	IGoodsClassLogic _goodsClassLogic;

	@Inject
	IGoodsCodeProductLogic _goodsProductLogic;

	// Codes: -1 empty goods code, -10 no code record, -20 no goods class, the system-error code
	// with the exception message on any exception, and 0 with data on success.
	@POST
	@Path("{goodscode}/getInfo")
	@Produces({ MediaType.APPLICATION_JSON })
	public MsgResponse getInfo(

			@Context HttpRequest request,

			@HeaderParam("silastoken23434goodscode12") String token,

			@PathParam("goodscode") String goodscode,

			String dataJson,

			@Context HttpResponse response) {

		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);

		try {

			if (StringUtils.isEmpty(goodscode)) {
				msg.setCode(-1L);
				return msg;
			}

			JSONObject productInfoObj = new JSONObject();

			GoodsCodeEntity goodsCodeEntity = _goodsCodeLogic.getCode(goodscode);
			if (goodsCodeEntity == null) {
				msg.setCode(-10L);
				return msg;
			}

			GoodsClassEntity goodsClass = _goodsClassLogic.getGoodsClassFromCache(goodsCodeEntity.getProductClassID());

			if (goodsClass == null) {
				msg.setCode(-20L);
				return msg;
			}

			// A null product is allowed here; the response then falls back to the class name and
			// has no specs.
			GoodsCodeProductEntity goodsProduct = _goodsProductLogic.getProductFromCache(goodsClass.getOrgId(),
					goodsClass.getOrgType(), goodsCodeEntity.getProductCode());

			// The class name is written first and overwritten when a product exists; for example a
			// class named "Tea" with a product named "Green Tea 250g" yields the name "Green Tea
			// 250g".
			productInfoObj.put("name", goodsClass.getName());
			if (goodsProduct != null) {
				productInfoObj.put("name", goodsProduct.getName());
				productInfoObj.put("specs", goodsProduct.getSpecs());
			}
			// Production time comes from the code record itself, so codes of the same product can
			// differ here.
			productInfoObj.put("produceTime", goodsCodeEntity.getProduceTime());

			msg.setData(productInfoObj);
			msg.setCode(0L);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}

		return msg;
	}

}
