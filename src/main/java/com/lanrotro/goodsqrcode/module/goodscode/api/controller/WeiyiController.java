/*
 * Serves the inherited goods-code GET handler under the /ljve base path, with a permission
 * definition attached.
 */
package com.lanrotro.goodsqrcode.module.goodscode.api.controller;

import com.my.mycommon.annotation.NettyController;
import com.lanrotro.webbase.common.annotation.DefinePermission;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/ljve")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name = "唯怡豆奶二维码首页")
public class WeiyiController extends GoodsCodeIndexController {
    /**
     * Static fields bind at compile time, so the inherited handler still logs through the parent's
     * logger, not this one.
     */
    protected static final Logger logger = LoggerFactory.getLogger(WeiyiController.class);
}
