/*
 * Abstract base for API controllers that provides a shared logger, an injected global service and
 * a check that an organization id belongs to the logged-in user.
 */
package com.lanrotro.goodsqrcode.api.controller;

import com.google.inject.Inject;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.controller.BaseController;
import com.lanrotro.webbase.service.common.IGlobalService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ApiBaseController extends BaseController
{
	protected final static Logger _baseLogger = LoggerFactory.getLogger(ApiBaseController.class);

	@Inject
	protected IGlobalService _globalService;
	
	/**
	 * 机构是否为登录用户所属的机构
	 */
	protected boolean isUserOrg(PlatformUserEntity loginUser, Long orgId) {
		// A null orgId gives false. Long.equals compares values, and a user without an orgId also
		// gives false. loginUser must not be null.
		return orgId != null && orgId.equals(loginUser.getOrgId());
	}
}
