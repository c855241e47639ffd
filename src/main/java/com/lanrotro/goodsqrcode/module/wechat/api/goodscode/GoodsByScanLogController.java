/*
 * Handles scan records for a goods code through the injected scan-code logic, which both working
 * endpoints query by goods code with the newest scan time first. completeLog writes the caller's
 * coordinates onto the most recent scan record and runs the update on a background executor.
 * getScanlog returns a total count plus one page of selected user fields. Each endpoint binds a
 * token header and the request and response contexts, but no method body reads them; an exception
 * in the two working endpoints is logged and reported with the system-error code and its message.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.goodscode;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IScanCodeLogic;
import com.lanrotro.walnut.basicservice.common.utils.GeoUtils;
import com.lanrotro.webbase.api.factory.ExecutorFactory;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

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

@Path("/goodsqrcode/scanlog")
@Produces({ MediaType.APPLICATION_JSON })
@NettyController
@DefinePermission(name = "扫码")
public class GoodsByScanLogController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(GoodsByScanLogController.class);

	@Inject
	IScanCodeLogic _scanCodeLogic;

	// Returns -1 for an empty goods code, -2 when the JSON body lacks lat or lng, and 0 otherwise,
	// including when no scan record exists and nothing is updated.
	@POST
	@Path("{goodscode}/completeLog")
	@Produces({ MediaType.APPLICATION_JSON })
	public MsgResponse completeLog(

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

			JSONObject dataObj = JSONObject.parseObject(dataJson);

			Double lat = dataObj.getDouble("lat");
			Double lng = dataObj.getDouble("lng");

			if (lat == null || lng == null) {
				msg.setCode(-2L);
				return msg;
			}

			Wheres wheres = Wheres.where().equal("goodsCode", goodscode).orderDesc("scanTime");

			// Asks for page 0 of size 2 under the same newest-first order, and only the first
			// entry, the latest scan, is changed.
			List<ScanCodeLogEntity> scanLogList = _scanCodeLogic.findWhere(ScanCodeLogEntity.class, wheres, 0, 2);

			if (scanLogList != null && scanLogList.size() > 0) {

				final ScanCodeLogEntity scanlog = scanLogList.get(0);
				// Coordinates are stored as longs: the degree value times GeoUtils.SCALE, rounded
				// to the nearest whole number.
				scanlog.setLat(Math.round(lat * GeoUtils.SCALE));
				scanlog.setLng(Math.round(lng * GeoUtils.SCALE));
				// The update is only queued here, so the caller can get code 0 before it finishes
				// and never sees an update failure; scanlog is final so the anonymous Runnable can
				// capture it.
				ExecutorFactory.getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						_scanCodeLogic.update(scanlog);
					}
				});
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
		}

		return msg;
	}

	@POST
	@Path("{goodscode}/getlogs")
	@Produces({ MediaType.APPLICATION_JSON })
	public MsgResponse getScanlog(

			@Context HttpRequest request,

			@HeaderParam("silastoken23434goodscode12") String token,

			@PathParam("goodscode") String goodscode,

			String dataJson,

			@Context HttpResponse response) {
		ListMsgResponse msg = new ListMsgResponse();
		msg.setCode(0L);
		try {

			JSONObject dataObj = JSONObject.parseObject(dataJson);

			// Missing keys default to page 0 and MyAppConstant.PAGE_MAX_SIZE; a value fastjson
			// does not hold as an Integer, such as a string, fails the cast and ends in the catch.
			Integer pageNum = (Integer) dataObj.getOrDefault("pageNum", 0);
			Integer pageSize = (Integer) dataObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);

			Wheres wheres = Wheres.where().equal("goodsCode", goodscode).orderDesc("scanTime");

			// The count covers all matching records, not just the page fetched below.
			Long whereCount = _scanCodeLogic.getWhereCount(ScanCodeLogEntity.class, wheres);

			msg.setCount(whereCount);

			List<ScanCodeLogEntity> scanLogList = _scanCodeLogic.findWhere(ScanCodeLogEntity.class, wheres, pageNum,
					pageSize);

			for (ScanCodeLogEntity entity : scanLogList) {

				JSONObject logObj = new JSONObject();
				logObj.put("userNickName", entity.getUserNickName());
				logObj.put("userHeadImg", entity.getUserHeadImg());
				logObj.put("scanTime", entity.getScanTime());
				logObj.put("userIp", entity.getUserIp());
				logObj.put("userId", entity.getUserId());
				logObj.put("userType", entity.getUserType());
				// Only these six fields are copied, so stored coordinates are not sent.
				msg.getData().add(logObj);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Resets the count already set above so a failed page does not report a total.
			msg.setCount(0L);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}

		return msg;
	}

	// Replies with code 0 and no data; none of the parameters is read.
	@POST
	@Path("{goodscode}/auth")
	@Produces({ MediaType.APPLICATION_JSON })
	public MsgResponse authGoods(

			@Context HttpRequest request,

			@HeaderParam("silastoken23434goodscode12") String token,

			@PathParam("goodscode") String goodscode,

			String dataJson,

			@Context HttpResponse response) {

		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);

		return msg;
	}

}
