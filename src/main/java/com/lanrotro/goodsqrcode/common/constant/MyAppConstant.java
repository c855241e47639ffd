/*
 * Collects application-wide constants such as the debug flag, page-size cap, base path, header and
 * cookie names and Long error codes, plus a private null-checked logger factory.
 */
package com.lanrotro.goodsqrcode.common.constant;

import com.google.common.base.Preconditions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyAppConstant {
	/** 是否为debug模式. */
	public static final boolean _DEBUG = true;
	
	/**
	 * 每页最多显示多少条记录.
	 */
	public static final Integer PAGE_MAX_SIZE = 50;
	
	
	public static final String BASE_URL = "/goodsqrcode";
	
	public static final String AUTHORIZATION_PROPERTY = "Authorization";
	public static final String HTTP_HEADER_WEIXINID = "weixinId";
	public static final String COOKIE_TOKEN_USER = "apptoken23434goodscode12";
	public static final Long TOKEN_ERROR = -100000L;
	public static final Long RESPONSE_CODE_SYS_ERROR = -1111111L;
	
	/**
	 * WeChat OAuth scope that yields only the user's openid, without a consent page.
	 */
	public static final String AUTH_SCOP_BASE = "snsapi_base";
	
	public static final String SHA_BASE = "SHA_BASE_PLACEHOLDER";
	
	public static final String REST_EASY_REST_PACKAGES = "com.lanrotro.goodsqrcode.module";
	public static final String MODULE_PACKAGES = "com.lanrotro.goodsqrcode.module";

	/**
	 * Guava's checkNotNull throws NullPointerException on a null name before SLF4J is called.
	 */
	private static Logger getLogger(final String name) {
		Preconditions.checkNotNull(name);
		return LoggerFactory.getLogger(name);
	}
}
