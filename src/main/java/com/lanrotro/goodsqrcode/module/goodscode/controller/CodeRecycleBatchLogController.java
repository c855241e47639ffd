/*
 * Serves three POST endpoints over recycle batch log records of a corporate organisation, each
 * answering with a ListMsgResponse of CodeRecycleBatchLogView items. Every endpoint follows the
 * same path: resolve the caller from the Authorization header, stop early if checkLogin fails,
 * parse the JSON body, reject requests whose org is missing or not of corp type, build a Wheres
 * filter, query through the injected logic object, and wrap each returned entity in a view.
 * findList pages raw log rows, statisticFindList sums the scan counters per calendar day, and
 * statisticAll sums them per product, per machine or over all matching rows. Exceptions inside the
 * try blocks are logged and reported with the system error code.
 */
package com.lanrotro.goodsqrcode.module.goodscode.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.ICodeRecycleBatchLogMapper;
import com.lanrotro.goodsqrcode.module.goodscode.view.CodeRecycleBatchLogView;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.annotation.PermissionName;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rows are selected by the orgId and orgType sent in the request body; the logged-in user found
 * from the token is only passed to checkLogin.
 */
@Path("/goodsqrcode/coderecyclebatchlog")
@Produces("application/json")
@NettyController
@DefinePermission(name = "回收码日志")
public class CodeRecycleBatchLogController extends ApiBaseController {

    protected static final Logger logger = LoggerFactory.getLogger(CodeRecycleBatchLogController.class);

    /**
     * findList uses this object's count and paged find helpers, while the two statistic endpoints
     * go through its mapper for grouped aggregate queries.
     */
    @Inject
    private ICodeRecycleBatchLogLogic _codeRecycleBatchLogLogic;


    @Path("/findlist")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @RequiresPermissions(value = {"goodscode.recycle.batchlog.search"})
    @PermissionName("一物一码回收批量记录信息查询")
    public MsgResponse findList(String queryString,
                                @HeaderParam("Authorization") String token,
                                @Context HttpRequest request) {
        // Code 0 is preset as success; the later steps overwrite it only on failure, so a response
        // that reaches the end untouched reports success.
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);

        PlatformUserEntity loginUser = getUserByToken(token);
        // When checkLogin rejects the user, the response is returned as checkLogin left it, before
        // the body is parsed.
        if (!checkLogin(loginUser, msg)) {
            return msg;
        }

        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            // pageNum defaults to 0 and pageSize to PAGE_MAX_SIZE when the keys are absent; both
            // are passed unchanged to findWhere.
            Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
            Long orgId = queryObj.getLong("orgId");
            Long orgType = queryObj.getLong("orgType");
            Long orgAgentId = queryObj.getLong("orgAgentId");
            // Only corp-type organisations are served; a missing orgId or orgType, or any other
            // type, ends with code -1 and no query runs. orgType is unboxed for the comparison, so
            // the null check has to come first.
            if (orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
                msg.setCode(-1L);
                msg.setMsg("数据错误");
                return msg;
            }

            // Rows are listed newest first by createTime; orgAgentId narrows the result only when
            // it is positive, so 0 or an absent key covers all agents.
            Wheres where = Wheres.where().equal("orgId", orgId)
                    .equal("orgType", orgType)
                    .orderDesc("createTime");
            if (orgAgentId != null && orgAgentId > 0) {
                where = where.equal("orgAgentId", orgAgentId);
            }
            // The total is counted with the same filter before the page is fetched, so count
            // reports every match while data holds one page; e.g. 45 matches with pageSize 20 give
            // count 45 and at most 20 views.
            Long whereCount = _codeRecycleBatchLogLogic.getWhereCount(CodeRecycleBatchLogEntity.class, where);
            msg.setCount(whereCount);
            List<CodeRecycleBatchLogEntity> RecycleBatchLogEntityList = _codeRecycleBatchLogLogic.findWhere(CodeRecycleBatchLogEntity.class,
                    where, pageNum, pageSize);

            // Views are added in query order, so the descending createTime order reaches the
            // client unchanged.
            for (CodeRecycleBatchLogEntity entity : RecycleBatchLogEntityList) {
                CodeRecycleBatchLogView view = new CodeRecycleBatchLogView(entity);
                msg.getData().add(view);
            }

        } catch (Exception e) {
            // Any exception, such as a body that cannot be parsed, is logged and turned into
            // RESPONSE_CODE_SYS_ERROR; views added before the failure stay in data.
            logger.error(e.getMessage(), e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg("逻辑错误！");
        }

        return msg;
    }

    @Path("/statistic/findlist")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @RequiresPermissions(value = {"goodscode.recycle.batchlog.staticstic"})
    @PermissionName("一物一码回收批量记录统计")
    public MsgResponse statisticFindList(String queryString,
                                         @HeaderParam("Authorization") String token,
                                         @Context HttpRequest request) {
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);

        PlatformUserEntity loginUser = getUserByToken(token);
        if (!checkLogin(loginUser, msg)) {
            return msg;
        }
        
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
            Long orgId = queryObj.getLong("orgId");
            Long orgType = queryObj.getLong("orgType");
            Long orgAgentId = queryObj.getLong("orgAgentId");
            String productCode = queryObj.getString("productCode");
            String machineId = queryObj.getString("machineId");
            Long startTime = queryObj.getLong("startTime");
            Long endTime = queryObj.getLong("endTime");

            if (orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
                msg.setCode(-1L);
                msg.setMsg("数据错误");
                return msg;
            }
            // create_time holds milliseconds, so it is divided by 1000 before FROM_UNIXTIME and
            // reduced to a calendar day, and grouping on that yields one row per day. The time
            // bounds are strict: a row stamped exactly at startTime or endTime is left out.
            Wheres where = Wheres.where().equal("orgId", orgId)
                    .equal("orgType", orgType)
                    .gt("createTime", startTime)
                    .lt("createTime", endTime)
                    .groupBy("DATE(FROM_UNIXTIME(create_time/1000))")
                    .orderDesc("id");
            // The product, agent and machine filters are each optional and are added only when a
            // value is given; an empty string counts as not given.
            if (StringUtils.isNotEmpty(productCode)) {
                where = where.equal("productCode", productCode);
            }
            if (orgAgentId != null && orgAgentId > 0) {
                where = where.equal("orgAgentId", orgAgentId);
            }
            if (StringUtils.isNotEmpty(machineId)) {
                where = where.equal("machineId", machineId);
            }
            ICodeRecycleBatchLogMapper daoMapper = _codeRecycleBatchLogLogic.getDaoMapper();
            // Selects the day as dayTime plus the sum of each of the five scan counters, aliased
            // to the entity's field names, one page of days at a time.
            List<CodeRecycleBatchLogEntity> RecycleBatchLogEntityList = daoMapper.getWhereEntityWithGroupBy(CodeRecycleBatchLogEntity.class,
                    where,
                    null,
                    "DATE(FROM_UNIXTIME(create_time/1000)) as dayTime, sum(scan_count) as scanCount, sum(valid_scan_count) as validScanCount, sum(invalid_scan_count) as invalidScanCount, sum(repeat_scan_count) as repeatScanCount, sum(exception_scan_count) as exceptionScanCount ",
                    null, pageNum, pageSize);
            // The total comes from a second run of the same grouped query without page arguments,
            // counting its rows, so count is the number of distinct days; e.g. logs spread over 3
            // days with pageSize 2 give 2 views and count 3.
            msg.setCount(daoMapper.getWhereEntityWithGroupBy(CodeRecycleBatchLogEntity.class, where, null,
                    "DATE(FROM_UNIXTIME(create_time/1000)) as dayTime", null, null, null).size() * 1L);
            for (CodeRecycleBatchLogEntity entity : RecycleBatchLogEntityList) {
                CodeRecycleBatchLogView view = new CodeRecycleBatchLogView(entity);
                msg.getData().add(view);
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg("逻辑错误！");
        }
        return msg;
    }

    /**
     * statisticAll shares the statistic permission with statisticFindList but takes no time range.
     */
    @Path("/statistic/all")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @RequiresPermissions(value = {"goodscode.recycle.batchlog.staticstic"})
    @PermissionName("一物一码回收批量记录统计")
    public MsgResponse statisticAll(String queryString,
                                         @HeaderParam("Authorization") String token,
                                         @Context HttpRequest request) {
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);

        PlatformUserEntity loginUser = getUserByToken(token);
        if (!checkLogin(loginUser, msg)) {
            return msg;
        }

        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", MyAppConstant.PAGE_MAX_SIZE);
            Long orgId = queryObj.getLong("orgId");
            Long orgType = queryObj.getLong("orgType");
            Long orgAgentId = queryObj.getLong("orgAgentId");
            String productCode = queryObj.getString("productCode");
            String machineId = queryObj.getString("machineId");

            if (orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
                msg.setCode(-1L);
                msg.setMsg("数据错误");
                return msg;
            }
            // The raw request body is logged at info level only after validation, so requests
            // rejected above are not logged here.
            logger.info(queryString);
            Wheres where = Wheres.where().equal("orgId", orgId)
                    .equal("orgType", orgType)
                    .orderDesc("id");

            // Only one of productCode, machineId and orgAgentId takes effect, in that order of
            // priority; e.g. a body with both productCode and machineId filters and groups by
            // product alone and ignores the machine.
            if (StringUtils.isNotEmpty(productCode)) {
                where = where.groupBy("product_code")
                        .equal("productCode", productCode);
            }else if (StringUtils.isNotEmpty(machineId)) {
                where = where.groupBy("machine_id")
                        .equal("machineId", machineId);
            }else if (orgAgentId != null && orgAgentId > 0) {
                where = where.equal("orgAgentId", orgAgentId);
            }
            ICodeRecycleBatchLogMapper daoMapper = _codeRecycleBatchLogLogic.getDaoMapper();
            List<CodeRecycleBatchLogEntity> RecycleBatchLogEntityList = null;
            // The select list has to match the grouping chosen above: grouping by product selects
            // product_code, grouping by machine selects machine_id, and with no grouping the sums
            // run over every matching row and form a single total row.
            if (StringUtils.isNotEmpty(productCode)) {
                RecycleBatchLogEntityList = daoMapper.getWhereEntityWithGroupBy(CodeRecycleBatchLogEntity.class,
                        where,
                        null,
                        "product_code as productCode, sum(scan_count) as scanCount, sum(valid_scan_count) as validScanCount, sum(invalid_scan_count) as invalidScanCount, sum(repeat_scan_count) as repeatScanCount, sum(exception_scan_count) as exceptionScanCount ",
                        null, pageNum, pageSize);
            }else if (StringUtils.isNotEmpty(machineId)) {
                RecycleBatchLogEntityList = daoMapper.getWhereEntityWithGroupBy(CodeRecycleBatchLogEntity.class,
                        where,
                        null,
                        "machine_id as machineId, sum(scan_count) as scanCount, sum(valid_scan_count) as validScanCount, sum(invalid_scan_count) as invalidScanCount, sum(repeat_scan_count) as repeatScanCount, sum(exception_scan_count) as exceptionScanCount ",
                        null, pageNum, pageSize);
            } else {
                RecycleBatchLogEntityList = daoMapper.getWhereEntityWithGroupBy(CodeRecycleBatchLogEntity.class,
                        where,
                        null,
                        "sum(scan_count) as scanCount, sum(valid_scan_count) as validScanCount, sum(invalid_scan_count) as invalidScanCount, sum(repeat_scan_count) as repeatScanCount, sum(exception_scan_count) as exceptionScanCount ",
                        null, pageNum, pageSize);
            }

            // count is the number of rows on this page, not a separate total; each branch either
            // pins the grouped column to one value or has no grouping, so the list holds at most
            // one row.
            msg.setCount(RecycleBatchLogEntityList.size() * 1L);
            for (CodeRecycleBatchLogEntity entity : RecycleBatchLogEntityList) {
                CodeRecycleBatchLogView view = new CodeRecycleBatchLogView(entity);
                msg.getData().add(view);
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg("逻辑错误！");
        }
        return msg;
    }

}
