/*
 * Turns a scanned goods code into a browser redirect. It looks up the code, its product class and
 * the online activity for that class. With the activity's WeChat account, it exchanges the OAuth
 * "code" query parameter for the visitor's openId and profile, then finds or creates the stored
 * WeChat user and issues a user token. It redirects to the activity's index URL with the account,
 * token, subscription flag and organization parameters appended. Any failed lookup or any
 * exception redirects to one fixed error page instead.
 */
package com.lanrotro.goodsqrcode.module.wechat.api.controller;

import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.model.OauthToken;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;
import com.lanrotro.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.lanrotro.walnut.basicservice.module.wechat.logic.impl.WechatLogicImpl;

import java.net.URI;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeIndexController  extends ApiBaseController {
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
	
	protected Response goodscodeIndex(HttpRequest request, String token, String goodscode){
		// Declared before the try so the catch block can redirect to the same error page.
		URI erorDefault = null;
		try {
			erorDefault = new URI("http://pages.example//blue-activty/common/error.html");
			GoodsCodeEntity goodsCodeEntity = this._goodsCodeLogic.getCode(goodscode);
			if(goodsCodeEntity == null){
				logger.info(goodscode + " is wrong");
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);					
				return response.build();
			}
			// The product class must be found in the cache, but the activity lookup below uses the
			// class code from the goods code, not from this entity.
			GoodsClassEntity goodsClass = this._goodsClassLogic.getCodeFromCache(goodsCodeEntity.getProductClassCode());
			if(goodsClass == null){
				logger.info("goodsClass is wrong");
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);					
				return response.build();
			}
			// Only an activity reported as online for this product class is accepted; its WeChat
			// account id drives the OAuth exchange and user lookup below.
			GoodsActivityInfoEntity activityInfo = this._activityLogic.getOnlineActivityByProductClass(goodsCodeEntity.getProductClassCode());
			if(activityInfo == null){
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);					
				return response.build();
			}
			// "code" is the WeChat OAuth authorization code carried on the request; it is
			// exchanged for an openId with the activity's account.
			String code = request.getUri().getQueryParameters().getFirst("code");
			logger.info(goodscode);
			String weixinId = activityInfo.getWeixinId();
			WeixinProxy weixinProxy  = _wechatLogic.getMp(weixinId);
			OauthToken authToken = weixinProxy.getOauthApi().getAuthorizationToken(code);
			String openId = authToken.getOpenId();
			User wechatUser = weixinProxy.getUser(openId);
			WeixinUserInfoEntity weixinUser = _weixinUserService.getUser(weixinId, openId);
			// A visitor not yet stored locally is built from the WeChat profile and saved; if
			// WeChat returned no profile either, no user exists and the error page follows.
			if(weixinUser == null && wechatUser != null){
				weixinUser = WechatLogicImpl.toWeiUser(weixinId , wechatUser);
				weixinUser = _weixinUserService.add(weixinUser);
			}
			if(weixinUser == null){	
				ResponseBuilder response = Response.temporaryRedirect(erorDefault);					
				return response.build();
			}
			// A missing WeChat profile counts as not subscribed, so subscribe is 1 only for a
			// profile that reports subscription.
			boolean isSubscribe = wechatUser != null && wechatUser.isSubscribe();
			int subscribe = isSubscribe?1:0;
			String userToken = _weixinUserService.generateToken(weixinUser.getId());			
			//跳转首页
			String url = activityInfo.getIndexURL();
			url = StringUtils.trim(url);
			// Example: index URL "a/b", weixinId w1, token t, subscribed user, corp id 7 gives
			// "a/b?weixinId=w1&silastoken23434goodscode12=t&subscribe=1&orgId=7&orgType=" followed
			// by the corp org type index.
			String indexurl = String.format("%s?%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", 
					url, 
					"weixinId", weixinId,
					"silastoken23434goodscode12", userToken,
					"subscribe", subscribe + "",
					"orgId", activityInfo.getCorpId() + "",
					"orgType", OrgTypeEnum.corp.getIndex() + ""
			);		
			logger.info(url);
			URI activityIndex = new URI(indexurl);
			ResponseBuilder response = Response.temporaryRedirect(activityIndex);
			
			return response.build();
		} catch (Exception e) {
			// Failures from the WeChat calls, the user service or building the index URI all end
			// here and send the visitor to the error page.
			logger.error(e.getMessage(), e);
			return Response.temporaryRedirect(erorDefault).build();
		}
	}
}
