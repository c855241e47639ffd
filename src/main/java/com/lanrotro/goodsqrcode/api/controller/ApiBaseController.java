package com.lanrotro.goodsqrcode.api.controller;

import com.google.inject.Inject;
import com.lanrotro.webbase.api.controller.BaseController;
import com.lanrotro.webbase.service.common.IGlobalService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ApiBaseController extends BaseController
{
	protected final static Logger _baseLogger = LoggerFactory.getLogger(ApiBaseController.class);

	@Inject
	protected IGlobalService _globalService;
	
	
}
