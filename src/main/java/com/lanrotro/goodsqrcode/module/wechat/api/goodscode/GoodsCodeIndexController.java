/*
 * Resolves a scanned goods code through WeChat OAuth and redirects the browser to the configured
 * index page for the product's class. goodscodeIndex works in a fixed order: it looks up the code,
 * then its product class, then the class's scan-index entry, and redirects to the error page if
 * any of these is missing. A first visit has no "code" query parameter, so it is sent to WeChat
 * authorization with the same request URI as the return address. On the return visit the code is
 * exchanged for an openId and a stored or newly added user, a scan log is saved in the background,
 * and a user token goes into the final redirect. Any exception also ends in the error redirect.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.goodscode;

import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.model.OauthToken;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.my.mycommon.utils.JSONUtil;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsCodeScanIndexEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityUserLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IGoodsCodeScanIndexLogic;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.ScanCodeLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IScanCodeLogic;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;
import com.lanrotro.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.lanrotro.walnut.basicservice.module.wechat.logic.impl.WechatLogicImpl;
import com.lanrotro.webbase.api.factory.ExecutorFactory;
import com.lanrotro.webbase.common.utils.IpAddressUtil;

import java.net.URI;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeIndexController extends ApiBaseController {

	protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeIndexController.class);

	@Inject
	IGoodsCodeLogic _goodsCodeLogic;

	@Inject
	IGoodsClassLogic _goodsClassLogic;

	@Inject
	IActivityInfoLogic _activityLogic;

	@Inject
	IWechatLogic _wechatLogic;

	@Inject
	IWeixinUserService _weixinUserService;
	@Inject
	IActivityUserLogic _activityUserLogic;

	@Inject
	IScanCodeLogic _scanCodeLogic;

	@Inject
	IGoodsCodeScanIndexLogic _goodsCodeScanIndexLogic;

	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;

	/**
	 * Builds the OAuth authorization URL for the WeChat account found by weixinId, using base
	 * scope, so that WeChat sends the user back to requestStr after authorization.
	 */
	protected URI getAuthorURLByWeixin(String requestStr, String weixinId) throws Exception {

		String scope = MyAppConstant.AUTH_SCOP_BASE;

		logger.info("request url: {}", requestStr);
		WeixinProxy weixinProxy = _wechatLogic.getMp(weixinId);

		String authURL = weixinProxy.getOauthApi().getUserAuthorizationURL(requestStr, "STATE", scope);

		logger.info("auth: " + authURL);

		URI redirect = new URI(authURL);

		return redirect;

	}

	protected URI getAuthorURLByWeixin(HttpRequest request, String weixinId, String host) throws Exception {
		URI requesturi = request.getUri().getRequestUri();

		// A null or empty host falls back to the weixin.server.host setting, and then to the
		// built-in default.
		if (StringUtils.isEmpty(host)) {
			host = _conf.getOrDefault("weixin.server.host", "wechat.qrpage.example");
		}

		String requestStr = requesturi.toString();

		// String.replace swaps every occurrence of the host text, including any copy of it in the
		// path or query.
		String newurl = requestStr.replace(requesturi.getHost(), host);

		return getAuthorURLByWeixin(newurl, weixinId);

	}

	protected Response goodscodeIndex(

			HttpRequest request,

			String token,

			String goodscode

	) {

		// Declared outside the try so the catch block can redirect to it.
		URI erorDefault = null;

		try {
			String remoteIp = IpAddressUtil.getIpAddr(request);
			// The fallback value only feeds the scan log's userIp.
			if (remoteIp == null) {
				remoteIp = "127.0.0.1";
			}
			erorDefault = new URI("http://page.qrpage.example//blue-activty/common/error.html");

			GoodsCodeEntity goodsCodeEntity = _goodsCodeLogic.getCode(goodscode);

			if (goodsCodeEntity == null) {
				logger.info(goodscode + " is wrong");
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);
				return response.build();
			}

			// 产品分类
			GoodsClassEntity goodsClass = _goodsClassLogic.getGoodsClassFromCache(goodsCodeEntity.getProductClassID());
			if (goodsClass == null) {
				logger.info("goodsClass is wrong");
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);
				return response.build();
			}

			logger.info("{}", JSONUtil.obj2Json(goodsClass));

			GoodsCodeScanIndexEntity scanIndexEntity = _goodsCodeScanIndexLogic
					.getProductClassScanIndex(goodsClass.getId());

			if (scanIndexEntity == null) {
				logger.info("GoodsCodeScanIndexEntity have no");
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);
				return response.build();
			}

			String weixinId = scanIndexEntity.getWeixinId();

			// The presence of "code" marks the return leg of the OAuth round trip. Without it, the
			// user has not yet been authorized.
			String code = request.getUri().getQueryParameters().getFirst("code");

			if (code == null) {
				URI redirect = getAuthorURLByWeixin(request, weixinId, null);
				ResponseBuilder response = Response.temporaryRedirect(redirect);
				return response.build();
			}

			logger.info("{} {}", goodscode, code);

			WeixinProxy weixinProxy = _wechatLogic.getMp(weixinId);

			OauthToken authToken = weixinProxy.getOauthApi().getAuthorizationToken(code);

			String openId = authToken.getOpenId();
			User wechatUser = weixinProxy.getUser(openId);

			WeixinUserInfoEntity weixinUser = _weixinUserService.getUser(weixinId, openId);
			// A local user record is created only when none is stored and WeChat returned a
			// profile. If both are null, the request goes to the error page.
			if (weixinUser == null && wechatUser != null) {
				weixinUser = WechatLogicImpl.toWeiUser(weixinId, wechatUser);
				weixinUser = _weixinUserService.add(weixinUser);
			}

			if (weixinUser == null) {
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);
				return response.build();
			}

			ScanCodeLogEntity scanLog = new ScanCodeLogEntity();
			scanLog.setGoodsCode(goodscode);
			scanLog.setProductCode(goodsCodeEntity.getProductCode());
			scanLog.setProductBatchCode(goodsCodeEntity.getProductBatchCode());
			scanLog.setUserNickName(weixinUser.getNickName());
			scanLog.setUserHeadImg(weixinUser.getHeadimgurl());
			scanLog.setUserId(weixinUser.getId());
			scanLog.setUserType(UserTypeEnum.weixin.getIndex());
			scanLog.setCountry(weixinUser.getCountry());
			scanLog.setProvice(weixinUser.getProvince());
			scanLog.setCity(weixinUser.getCity());
			scanLog.setScanTime(System.currentTimeMillis());
			scanLog.setUserIp(remoteIp);

			// The log is saved on the shared executor so the redirect does not wait for it. An
			// exception thrown in save stays on that thread and never reaches this method's catch.
			ExecutorFactory.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					_scanCodeLogic.save(scanLog);
				}
			});

			// Gives 1 only when WeChat reports the user as subscribed; a null profile counts as 0.
			boolean isSubscribe = wechatUser != null && wechatUser.isSubscribe();
			int subscribe = isSubscribe ? 1 : 0;

			String userToken = _weixinUserService.generateToken(weixinUser.getId());

			String url = scanIndexEntity.getIndexURL();
			url = StringUtils.trim(url);
			String indexurl = String.format("%s?%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", url, "weixinId",
					weixinId, "silastoken23434goodscode12", userToken, "subscribe", subscribe + "", "orgId",
					scanIndexEntity.getCorpId() + "", "orgType", OrgTypeEnum.corp.getIndex() + "", "goodscode",
					goodscode);

			logger.info(indexurl);

			URI activityIndex = new URI(indexurl);

			ResponseBuilder response = Response.temporaryRedirect(activityIndex);
			return response.build();

		} catch (Exception e) {
			// Errors from lookups, the OAuth exchange or URI parsing all end here and become the
			// error redirect.
			logger.error(e.getMessage(), e);

			return Response.temporaryRedirect(erorDefault).build();

		}
	}

}
