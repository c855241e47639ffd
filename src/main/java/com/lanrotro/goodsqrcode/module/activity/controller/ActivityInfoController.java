/*
 * Serves POST endpoints under a fixed path for listing, saving, reading, deleting and changing the
 * state of activities, each guarded by a Shiro permission. Every handler starts with a response
 * whose code is 0 and a default message, and most read their input from a JSON string or a bound
 * view and call the injected activity logic. save and get also use the lucky-draw item logic for
 * the child items keyed by activityId. Exceptions are logged and turned into a failure code plus
 * the exception message, so callers receive the response envelope instead of an error.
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
import com.lanrotro.goodsqrcode.module.activity.vo.GoodsCodeActivityInfoView;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动
 */
@Path("/goodsqrcode/activityinfo")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
@DefinePermission(name = "活动")
public class ActivityInfoController extends ApiBaseController {
    protected static final Logger logger = LoggerFactory.getLogger(ActivityInfoController.class);

    @Inject
    IActivityInfoLogic _activityInfoLogic;

    @Inject
    IActivityLuckDrawItemLogic _activityGoodsLuckDrawItemLogic;

    /**
     * Returns one page of activities with the total matching the same filter, so the client can
     * work out the page count; name is matched with like, the stored endTime is compared with gt
     * against the requested endTime, and the stored startTime with lt against the requested
     * startTime.
     */
    @POST
    @Path("findlist")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.view")
    @PermissionName("活动查看")
    public MsgResponse getlist(@Context HttpRequest request, @HeaderParam("Authorization") String token, @Context HttpResponse response, String queryString) {
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            // Direct casts mean pageNum, pageSize and name must arrive as a JSON integer and a
            // string; a value of another type throws ClassCastException, which the catch turns
            // into code -10. Absent keys fall back to page 0 and MyAppConstant.PAGE_MAX_SIZE.
            Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
            String name = (String) queryObj.getOrDefault("name", "");
            // getLong converts a numeric value and yields null when the key is absent.
            Long startTime = queryObj.getLong("startTime");
            Long endTime = queryObj.getLong("endTime");

            // 构造查询条件
            Wheres where = Wheres.where()
                    .like("name", name)
                    .gt("endTime", endTime)
                    .lt("startTime", startTime);
            //查询数据总量
            Long whereCount = _activityInfoLogic.getWhereCount(GoodsActivityInfoEntity.class, where);
            // The count uses the unpaged filter, so it can exceed the number of rows added to data
            // below.
            msg.setCount(whereCount);
            // 分页查询数据
            List<GoodsActivityInfoEntity> GoodsCodeActivityInfoEntityList = _activityInfoLogic.findWhere(GoodsActivityInfoEntity.class, where, pageNum, pageSize);

            // 返回数据
            for (GoodsActivityInfoEntity entity : GoodsCodeActivityInfoEntityList) {
                GoodsCodeActivityInfoView view = new GoodsCodeActivityInfoView(entity);
                msg.getData().add(view);
            }
        } catch (Exception e) {
            // A failure keeps any count and rows already set and replaces code and message with
            // -10 and the exception text.
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    /**
     * Creates an activity when the view has no id and otherwise replaces it; in both cases the
     * lucky-draw items in the view become the complete item set for that activity.
     */
    @POST
    @Path("save")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.edit")
    @PermissionName("活动保存")
    public MsgResponse save(@Context HttpRequest request, @HeaderParam("Authorization") String token, @Context HttpResponse response, GoodsCodeActivityInfoView view) {
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("保存成功");
        try {
            // 检查用户
            PlatformUserEntity loginUser = this.getUserByToken(token);
            // When checkLogin reports false, the response is returned as it stands at that point,
            // before any write.
            if (!this.checkLogin(loginUser, msg)) return msg;

            // Name, error URL and index URL must be non-empty and at least one item is required; a
            // null item list throws here and is reported through the catch as a system error.
            if (StringUtils.isEmpty(view.getName())
                    || StringUtils.isEmpty(view.getErrorURL())
                    || StringUtils.isEmpty(view.getIndexURL())
                    || 0 == view.getItemEntityList().size()) {
                msg.setCode(-1L);
                msg.setMsg("数据错误");
                return msg;
            }

            List<GoodsActivityLuckDrawItemEntity> itemList = view.getItemEntityList();

            if (view.getId() != null) {
                // id不为空时为修改，先检查记录是否存在
                GoodsActivityInfoEntity activityInfoEntity = _activityInfoLogic.get(view.getId());
                if (activityInfoEntity == null) {
                    msg.setCode(-1L);
                    msg.setMsg("操作记录不存在");
                    return msg;
                }
                //先删除子表
                Wheres deleteCondition = new Wheres().equal("activityId", view.getId());
                // Replacing the items means deleting every row with this activityId and then
                // inserting the submitted list, so items left out of the request are removed.
                _activityGoodsLuckDrawItemLogic.deleteWhere(GoodsActivityLuckDrawItemEntity.class, deleteCondition);
                //标记id
                for (GoodsActivityLuckDrawItemEntity item : itemList) item.setActivityId(view.getId());
                //重新插入
                _activityGoodsLuckDrawItemLogic.savelist(itemList);
                //保存主表
                GoodsActivityInfoEntity data = view.toEntity();
                // The main row is written from the view through toEntity, so its fields take the
                // submitted values; the update path sets no response data, leaving only the
                // success message.
                _activityInfoLogic.update(data);
            } else {
                // id为空时为新增数据
                GoodsActivityInfoEntity data = view.toEntity();
                data.setNstate(0);
                // The main row must be saved first because the items need the id returned by save;
                // nstate starts at 0 for every new activity.
                data = _activityInfoLogic.save(data);

                for (GoodsActivityLuckDrawItemEntity item : itemList)
                    item.setActivityId(data.getId());
                _activityGoodsLuckDrawItemLogic.savelist(itemList);

                // 返回数据
                msg.setData(new GoodsCodeActivityInfoView(data));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Unlike the other handlers, save reports failures with
            // MyAppConstant.RESPONSE_CODE_SYS_ERROR instead of -10.
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    @POST
    @Path("get")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.get")
    @PermissionName("根据id获取活动详情")
    public MsgResponse get(@Context HttpRequest request, @HeaderParam("Authorization") String token, @Context HttpResponse response, String queryString) {
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            // The id is cast, so it must be a JSON integer; a missing key gives null and the -10
            // message below, while a string id throws and lands in the catch.
            Integer id = (Integer) queryObj.get("id");
            if (null == id) {
                msg.setCode(-10L);
                msg.setMsg("请提供活动id!");
                return msg;
            }
            // 检查id是否获取到了对应的数据
            GoodsActivityInfoEntity entity = _activityInfoLogic.get(id);
            if (entity == null) {
                msg.setCode(-10L);
                msg.setMsg("该id没有对应的数据!");
                return msg;
            }

            Wheres itemWhere = new Wheres().equal("activityId", entity.getId());
            // Items are fetched as page 0 with size 100, so the detail view carries at most 100
            // items of the activity.
            List<GoodsActivityLuckDrawItemEntity> itemList = _activityGoodsLuckDrawItemLogic.findWhere(GoodsActivityLuckDrawItemEntity.class, itemWhere, 0, 100);

            // 返回数据
            GoodsCodeActivityInfoView activityInfoView = new GoodsCodeActivityInfoView(entity);
            activityInfoView.setItemEntityList(itemList);
            msg.setData(activityInfoView);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    @POST
    @Path("delete")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.edit")
    @PermissionName("活动删除")
    public MsgResponse delete(@Context HttpRequest request, @HeaderParam("Authorization") String token, @Context HttpResponse response, String queryString) {
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("删除成功");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            Integer id = (Integer) queryObj.get("id");

            if (id == null) {
                msg.setCode(-10L);
                msg.setMsg("请提供删除的id");
                return msg;
            }
            GoodsActivityInfoEntity entity = _activityInfoLogic.get(id);
            if (entity == null) {
                msg.setCode(-10L);
                msg.setMsg("该id没有对应的数据!");
                return msg;
            }
            // The entity is loaded first so a missing id gets its own message and the deleted
            // activity can be echoed back in the response.
            _activityInfoLogic.delete(entity);
            msg.setData(new GoodsCodeActivityInfoView(entity));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    @POST
    @Path("status")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.status")
    @PermissionName("更改活动状态")
    public MsgResponse status(@Context HttpRequest request, @HeaderParam("Authorization") String token, @Context HttpResponse response, String queryString) {
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("更改成功");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            Integer id = (Integer) queryObj.get("id");
            // nstatus is read with getInteger, which converts numeric values and gives null when
            // absent; whatever it yields is written to nstate on the loaded entity and saved with
            // update.
            Integer nstatus = queryObj.getInteger("nstatus");

            if (null == id) {
                msg.setCode(-10L);
                msg.setMsg("请提供id!");
                return msg;
            }
            // 检查id是否获取到了对应的数据
            GoodsActivityInfoEntity entity = _activityInfoLogic.get(id);
            if (entity == null) {
                msg.setCode(-10L);
                msg.setMsg("该id没有对应的数据!");
                return msg;
            }
            entity.setNstate(nstatus);
            _activityInfoLogic.update(entity);
            // 返回数据
            msg.setData(new GoodsCodeActivityInfoView(entity));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(-10L);
            msg.setMsg(e.getMessage());
        }
        return msg;
    }

    @POST
    @Path("reward/lottery")
    @Produces(MediaType.APPLICATION_JSON)
    @RequiresPermissions("corp.activity.rewardLottery")
    @PermissionName("抽奖")
    public MsgResponse rewardLottery(@Context HttpRequest request, @HeaderParam("Authorization") String token, @Context HttpResponse response, String queryString) {
        ObjMsgResponse msg = new ObjMsgResponse();
        msg.setCode(0L);
        msg.setMsg("抽奖成功");
        return msg;
    }
}
