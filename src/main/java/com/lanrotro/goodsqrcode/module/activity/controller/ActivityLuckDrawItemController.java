/*
 * Serves admin HTTP endpoints for lucky-draw items. There are three: a paged list, a save that
 * first checks that the owning activity exists, and a delete that also clears cached data for that
 * item's activity. Each handler builds its response up front with code 0. It returns early with
 * code -10 when a check fails, and turns any exception inside its try block into code -10 carrying
 * the exception message. Item reads and writes go through the injected item logic, and the
 * activity logic is used only to check the activity id on save.
 */
package com.lanrotro.goodsqrcode.module.activity.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityInfoEntity;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityLuckDrawItemEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityInfoLogic;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityLuckDrawItemLogic;
import com.lanrotro.goodsqrcode.module.activity.vo.GoodsActivityLuckDrawItemView;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.annotation.PermissionName;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽奖条目
 */
@Path("/goodsqrcode/activityluckdrawitem")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name="抽奖条目操作记录")
public class ActivityLuckDrawItemController extends ApiBaseController{
    protected static final Logger logger = LoggerFactory.getLogger(ActivityLuckDrawItemController.class);

    /**
     * Injected item logic, used for counting, paging, loading, saving, deleting and clearing
     * cached draw items.
     */
    @Inject
    IActivityLuckDrawItemLogic _activityLuckDrawItemLogic;
    /**
     * Injected activity logic, used here only to confirm that the activity named on a saved item
     * exists.
     */
    @Inject
    IActivityInfoLogic _activityInfoLogic;

    /**
     * Returns one page of draw items with the total count. The body is a JSON object whose
     * optional pageNum (default 0) and pageSize (default MyAppConstant.PAGE_MAX_SIZE) select the
     * page.
     */
    @POST
    @Path("findlist")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityLuckDrawItem.view")
    @PermissionName("抽奖条目列表")
    public MsgResponse getlist(@Context final HttpRequest request, @HeaderParam("Authorization") final String token, @Context final HttpResponse response, String queryString) {
        final ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);

            // The raw value is cast, so a pageNum or pageSize sent as a string or other
            // non-integer JSON value throws ClassCastException and the request ends with code -10.
            Integer pageNum = (Integer)queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer)queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);

            // No conditions are added, so the count and the page cover every draw item, whatever
            // activity it belongs to.
            Wheres where = Wheres.where();

            // The count uses the same filter as the page query, so it is the total across all
            // pages, not the size of this page. For example, 25 items with pageSize 10 give count
            // 25 and at most 10 entries in data.
            Long whereCount = _activityLuckDrawItemLogic.getWhereCount(GoodsActivityLuckDrawItemEntity.class, where);
            msg.setCount(whereCount);//总数量
            List<GoodsActivityLuckDrawItemEntity> GoodsActivityLuckDrawItemEntityList = _activityLuckDrawItemLogic.findWhere(GoodsActivityLuckDrawItemEntity.class, where, pageNum, pageSize);
            for(GoodsActivityLuckDrawItemEntity entity: GoodsActivityLuckDrawItemEntityList) {
                // Each entity is wrapped in a view, in the order findWhere returned them.
                GoodsActivityLuckDrawItemView view = new GoodsActivityLuckDrawItemView(entity);
                msg.getData().add(view);
            }
        }
        catch(Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    /**
     * Saves a draw item sent as a view object. The item is stored only if it carries an activity
     * id and that activity can be loaded.
     */
    @POST
    @Path("save")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityLuckDrawItem.edit")
    @PermissionName("抽奖条目编辑")
    public MsgResponse save(@Context final HttpRequest request, @HeaderParam("Authorization") final String token, @Context final HttpResponse response, GoodsActivityLuckDrawItemView view)  {
        final ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("");
        try {
            Long activityId = view.getActivityId();
            // Checked before any lookup, so a missing activity id is reported as code -10 instead
            // of being passed to get.
            if (activityId == null) {
                msg.setCode(-10L);
                msg.setMsg("活动ID不能为空!");
                return msg;
            }
            GoodsActivityInfoEntity activityInfo = _activityInfoLogic.get(activityId);
            if (activityInfo == null) {
                msg.setCode(-10L);
                msg.setMsg("无法找到对应的活动!");
                return msg;
            }
            // The view is converted only after both checks pass, so nothing is written for a
            // missing or unknown activity.
            GoodsActivityLuckDrawItemEntity data = view.toEntity();
            _activityLuckDrawItemLogic.save(data);

            // The response view is built from the entity after save, so it reflects whatever save
            // left on that object.
            msg.setData(new GoodsActivityLuckDrawItemView(data));
        }
        catch(Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    /**
     * 根据itemId删除一条记录
     * @param queryString 格式为: {itemId: 1}
     */
    @POST
    @Path("delete")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activityLuckDrawItem.delete")
    @PermissionName("抽奖条目删除")
    public MsgResponse delete(@Context final HttpRequest request, @HeaderParam("Authorization") final String token, @Context final HttpResponse response, String queryString)  {
        final ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        // The success message is set up front and stays only if no branch below overwrites it.
        msg.setMsg("删除成功");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);

            // getLong yields null when itemId is absent, and that case is rejected just below.
            Long itemId = queryObj.getLong("itemId");
            if (itemId == null) {
                msg.setCode(-10L);
                msg.setMsg("数据错误");
                return msg;
            }
            GoodsActivityLuckDrawItemEntity itemEntity = _activityLuckDrawItemLogic.get(itemId);
            if(itemEntity == null ) {
                msg.setCode(-10L);
                msg.setMsg("找不到该ID对应的数据");
                return msg;
            }

            // The entity is deleted first, then its activity id, still held by the loaded object,
            // is used to clear cached data for that activity. If delete throws, the cache call is
            // skipped and code -10 is returned.
            _activityLuckDrawItemLogic.delete(itemEntity);
            _activityLuckDrawItemLogic.deleteFromCache(itemEntity.getActivityId());
        }
        catch(Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }
}
