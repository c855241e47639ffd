/*
 * REST endpoints that manage QR-code batches (码段) for a corp-type organisation: listing batch
 * logs, rebinding a batch to a product class, creating or uploading codes as background jobs,
 * polling job progress, and producing or streaming a zip of a batch's QR images. Each handler
 * resolves the user from the Authorization header, parses the JSON body, rejects any orgType other
 * than corp, and answers with a code/msg envelope in which 0 means success and negative values
 * mean rejection. Long work is handed to _goodsCodeBatchLogLogic, which returns a job id; clients
 * then poll job/info, whose JobCallBack reports total, count, finished and log id. Create and
 * upload share one rule: they are refused while getUnFinishBatchJob4Today returns any entry for
 * the organisation.
 */
package com.lanrotro.goodsqrcode.module.goodscode.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.mycommon.annotation.NettyController;
import com.lanrotro.goodsqrcode.api.controller.ApiBaseController;
import com.lanrotro.goodsqrcode.app.GoodsQRCodeApp;
import com.lanrotro.goodsqrcode.common.constant.MyAppConstant;
import com.lanrotro.goodsqrcode.module.goodscode.async.GoodsCodeUploadAsyncImpl;
import com.lanrotro.goodsqrcode.module.goodscode.async.JobCallBack;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.goodsqrcode.module.goodscode.view.GoodsClassView;
import com.lanrotro.goodsqrcode.module.goodscode.view.GoodsCodeBatchLogView;
import com.lanrotro.walnut.basicservice.common.annotation.CloudStorage;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.lanrotro.walnut.basicservice.module.cloudstorage.IStorageProcesser;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.ListMsgResponse;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.api.response.ObjMsgResponse;
import com.lanrotro.webbase.common.annotation.DefinePermission;
import com.lanrotro.webbase.common.annotation.PermissionName;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every route is a POST under this prefix and returns JSON, except download/qrcodes, which may
 * return a zip stream.
 */
@Path("/goodsqrcode/codebatch")
@Produces({MediaType.APPLICATION_JSON})
@NettyController
@DefinePermission(name="二维码")
public class GoodscodeBatchLogController extends ApiBaseController{
	
	protected static final Logger logger = LoggerFactory.getLogger(GoodscodeBatchLogController.class);
	
	@Inject
	private IGoodsCodeLogic _goodCodeLogic;
	
	@Inject
	private IGoodsCodeProductLogic _goodCodeProductLogic;

	@Inject
	IGoodsCodeBatchLogLogic _goodsCodeBatchLogLogic;
	
	@Inject
	private IGoodsClassLogic _goodsClassLogic;
	
	@Inject
	IGoodsCodeService _goodsCodeService;
	
	// Storage backends are looked up by name; uploadQrCodes asks for the "upyun" processor to read
	// the uploaded code file.
	@Inject
    @CloudStorage
    protected INameResourceService<IStorageProcesser> _fileStorageProcess;
	
	@POST
	@Path("findlist")
	@Produces({MediaType.APPLICATION_JSON})
	@RequiresPermissions(value = {"goodscode.code.view"})
    @PermissionName(value = "一物一码码段查看")
	public MsgResponse findbatchlist(@Context final HttpRequest request,
			@HeaderParam("Authorization") final String token,
			String dataString){
		// The response starts as success and is overwritten on each early exit, so any path that
		// returns without touching msg reports success.
		ListMsgResponse msg = new ListMsgResponse();
		msg.setCode(0L);
		msg.setMsg("数据成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			// When checkLogin reports false, msg is returned without further changes.
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			
			final JSONObject queryObj = JSONObject.parseObject(dataString);
			Integer pageNum = queryObj.getInteger("pageNum");
			// pageSize falls back to 20 when absent; pageNum has no default and is required.
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", 20);
			String batch = queryObj.getString("batch");
			final Long orgId = queryObj.getLong("orgId");
			final Long orgType = queryObj.getLong("orgType");
			final Integer isupload = queryObj.getInteger("isupload");
			// Besides a required page number, only corp organisations are accepted; orgType is
			// compared by value against the corp index after unboxing.
			if(pageNum == null  || orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
				msg.setCode(-1L);
				msg.setMsg("数据错误");
				return msg;
			}
			
			Wheres where = Wheres.where().equal("orgId", orgId).equal("orgType", orgType)
					.equal("batch",batch)
					.orderDesc("id");
			// isupload=1 narrows the list to batches that came from an uploaded file (uploadFile
			// set); any other value or absence keeps all batches.
			if(isupload != null && isupload == 1)
				where  = where.notNull("uploadFile");
			// The count comes from the same filter as the page, so the client gets the total
			// across all pages for paging.
			msg.setCount(_goodsCodeBatchLogLogic.getWhereCount(GoodsCodeBatchLogEntity.class, where));
			
			List<GoodsCodeBatchLogEntity> loglist = _goodsCodeBatchLogLogic.findWhere(GoodsCodeBatchLogEntity.class, where, pageNum, pageSize);
			for(GoodsCodeBatchLogEntity log : loglist) {
				GoodsCodeBatchLogView view = new GoodsCodeBatchLogView(log);
				// A view keeps its jobId only while the job is still running; when the callback is
				// gone or finished==1 the id is cleared, so the client shows no progress for that
				// batch.
				if(StringUtils.isNotEmpty(log.getJobId())){
					JobCallBack jobCallBack = _goodsCodeBatchLogLogic.getJobCallBack(log.getJobId());
					if(jobCallBack == null)
						view.setJobId(null);
					if(jobCallBack != null && jobCallBack.getFinished() == 1)
						view.setJobId(null);
				}
				
				// The product class is attached when found; a batch whose class no longer exists
				// is listed without one.
				GoodsClassEntity productClass = _goodsClassLogic.getGoodsClass(log.getProductClassId());
				if(productClass != null)
					view.setGoodsclass(new GoodsClassView(productClass));
				msg.getData().add(view);
			}
			return msg;
		}
		catch(Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}
	
	@POST
	@Path("bind/product")
	@Produces({MediaType.APPLICATION_JSON})
	@RequiresPermissions(value = {"goodscode.code.bind.product"})
    @PermissionName(value = "一物一码码段.重新绑定产品")
	public MsgResponse bindProduct(@Context final HttpRequest request,
			@HeaderParam("Authorization") final String token,
			String dataString){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			
			final JSONObject queryObj = JSONObject.parseObject(dataString);
			final Long productClassId = queryObj.getLong("productClassId");
			final Long orgId = queryObj.getLong("orgId");
			final Integer orgType = queryObj.getInteger("orgType");
			final String batchId = queryObj.getString("batchId");
			// Every field is required here, unlike createBatch, where productClassId is not
			// checked before lookup.
			if(StringUtils.isEmpty(batchId) || productClassId == null || orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				return msg;
			}
			final GoodsClassEntity productClass = _goodsClassLogic.getGoodsClass(productClassId);
			if(productClass == null) {
				msg.setCode(-1L);
				msg.setMsg("分类不存在");
				return msg;
			}
			GoodsCodeBatchLogEntity batchLog = _goodsCodeBatchLogLogic.getGoodsCodeBatchLog(orgId, orgType, batchId);
			// A missing batch and an orgId that isUserOrg rejects for this user both give the same
			// -10 reply.
			if(batchLog == null || !isUserOrg(loginUser, orgId)) {
				msg.setCode(-10L);
				msg.setMsg("请选择二维码批次");
				return msg;
			}
			
			// The batch log is updated synchronously, so list views show the new class at once,
			// while the codes themselves are updated later in the background.
			batchLog.setProductClassId(productClass.getId());
			_goodsCodeBatchLogLogic.update(batchLog);
			
			try {
				// The cached download zip was built for the old class, so it is deleted; the next
				// download finds no file and regenerates it. A failed delete is only logged and
				// does not fail the rebind.
				if(StringUtils.isNotEmpty(batchLog.getDownloadQrFile())) {
					File file = new File(batchLog.getDownloadQrFile());
					FileUtils.deleteQuietly(file);
				}
			}catch(Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			
			// The bulk update of every code in the batch runs on the shared app executor, and the
			// response returns before it finishes; errors inside the runnable never reach the
			// client.
			GoodsQRCodeApp.getExecutor().execute(new Runnable(){

				@Override
				public void run() {
					long timeNow = System.currentTimeMillis();
					logger.info("start bind product");
					// Only productClassID is set on this template entity; update2 applies it to
					// all rows matching batch and corpId, with orgId used as corpId.
					GoodsCodeEntity updateCode = new GoodsCodeEntity();
					updateCode.setProductClassID(productClass.getId());
					Wheres wheres = Wheres.where().equal("batch", batchId).equal("corpId", orgId);
					_goodCodeLogic.update2(updateCode, wheres);
					// Logs the elapsed milliseconds of the bulk update.
					logger.info("start bind product, time:{}", (System.currentTimeMillis() - timeNow));
				}
				
			});
			msg.setMsg("操作成功");
			return msg;
		}
		catch(Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}

	
	@POST
	@Path("create/batch")
	@Produces({MediaType.APPLICATION_JSON})
	@RequiresPermissions(value = {"goodscode.code.create"})
    @PermissionName(value = "一物一码码段.创建码段")
	public MsgResponse createBatch(@Context final HttpRequest request,
			@HeaderParam("Authorization") final String token,
			String dataString){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			
			JSONObject queryObj = JSONObject.parseObject(dataString);
			final Long productClassId = queryObj.getLong("productClassId");
			Long total = queryObj.getLong("total");
			final Long orgId = queryObj.getLong("orgId");
			final Integer orgType = queryObj.getInteger("orgType");
			
			// total must be present, but its range is not checked here; productClassId is only
			// checked by the class lookup below.
			if(total == null || orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				return msg;
			}
			final GoodsClassEntity goodsClass = _goodsClassLogic.getGoodsClass(productClassId);
			if(goodsClass == null) {
				msg.setCode(-1L);
				msg.setMsg("分类不存在");
				return msg;
			}
			
			// One creation at a time per organisation: any unfinished batch job returned for today
			// blocks a new one with -10.
			List<GoodsCodeBatchLogEntity> JobList = _goodsCodeBatchLogLogic.getUnFinishBatchJob4Today(orgId, orgType);
			if(JobList != null && JobList.size() > 0) {
				msg.setCode(-10L);
				msg.setMsg("同时只支持一个创建任务，请等待");
				return msg;
			}
			// msg is passed into createGoodsCode; a null job id overrides whatever it holds with
			// -100.
			String jobId = _goodsCodeBatchLogLogic.createGoodsCode(loginUser, goodsClass, orgId, total, msg);
			if(jobId == null) {
				msg.setCode(-100L);
				msg.setMsg("创建失败");
				return msg;
			}
			// The client receives only the job id and follows progress through job/info.
			JSONObject jobTask = new JSONObject();
			jobTask.put("jobId", jobId);
			msg.setData(jobTask);
			return msg;
		}
		catch(Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}
	
	@POST
	@Path("job/info")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	@RequiresPermissions(value = {"goodscode.code.edit"})
    @PermissionName(value = "一物一码码段编辑")
	public MsgResponse getJobInfo(@Context final HttpRequest request,
			@HeaderParam("Authorization") final String token,
			String dataString){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			
			JSONObject queryObj = JSONObject.parseObject(dataString);
			final String jobId = queryObj.getString("jobId");
			if(StringUtils.isEmpty(jobId)) {
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				return msg;
			}
			
			// Defaults describe an unknown or expired job as finished with nothing done, e.g.
			// {total:0,count:0,finish:1,logid:0}, so a poller stops instead of waiting forever.
			JSONObject jobTask = new JSONObject();
			jobTask.put("jobId", jobId);
			jobTask.put("total", 0);
			jobTask.put("count", 0);
			jobTask.put("finish", 1);
			jobTask.put("logid", 0);
			// When a callback exists, all four fields are replaced with its live values, e.g.
			// total 1000, count 250, finish 0 while the job runs.
			JobCallBack callBack = _goodsCodeBatchLogLogic.getJobCallBack(jobId);
			if(callBack != null) {
				jobTask.put("total", callBack.getTotal());
				jobTask.put("count", callBack.getCount());
				jobTask.put("finish", callBack.getFinished());
				jobTask.put("logid", callBack.getLogId());
			}
			msg.setData(jobTask);
			return msg;
		}
		catch(Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}
	
	@POST
	@Path("upload")
	@Produces({MediaType.APPLICATION_JSON})
	@RequiresPermissions(value = {"goodscode.code.upload"})
    @PermissionName(value = "一物一码码段.上传码段")
	public MsgResponse uploadQrCodes(@Context final HttpRequest request,
			@HeaderParam("Authorization") final String token,
			String dataString){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			
			JSONObject queryObj = JSONObject.parseObject(dataString);
			final String fileurl = queryObj.getString("file");
			final Long productClassId = queryObj.getLong("productClassId");
			final Long orgId = queryObj.getLong("orgId");
			final Integer orgType = queryObj.getInteger("orgType");
			final String desc = queryObj.getString("desc");
			if(StringUtils.isEmpty(fileurl) || orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				return msg;
			}
			
			// The file field is a full URL; only its path is used to read from storage, e.g. a URL
			// ending in /codes/a.txt is read as /codes/a.txt.
			URI fileuri = new URI(fileurl);
			
			final GoodsClassEntity goodsClass = _goodsClassLogic.getGoodsClass(productClassId);
			if(goodsClass == null) {
				msg.setCode(-1L);
				msg.setMsg("分类不存在");
				return msg;
			}
			// Uploads share the one-job-per-organisation rule with createBatch.
			List<GoodsCodeBatchLogEntity> JobList = _goodsCodeBatchLogLogic.getUnFinishBatchJob4Today(orgId, orgType);
			if(JobList != null && JobList.size() > 0) {
				msg.setCode(-10L);
				msg.setMsg("同时只支持一个上传任务，请等待");
				return msg;
			}
			IStorageProcesser _upyun = CloudStorageModule.getCacheService(_fileStorageProcess, "upyun");
			String contents = _upyun.readFile(fileuri.getPath());
			if(StringUtils.isEmpty(contents)) {
				msg.setCode(-1L);
				msg.setMsg("没有数据");
				return msg;
			}
			// A leading byte-order mark U+FEFF would stick to the first code and break format
			// detection, so it is removed before splitting.
			contents = contents.replace("\uFEFF", "");
			// StringUtils.split with no separator splits on whitespace, so blank lines and
			// surrounding spaces vanish; "A\r\n\r\nB" gives ["A","B"].
			String[] lines = StringUtils.split(contents);
			if(lines == null || lines.length < 1) {
				msg.setCode(-2L);
				msg.setMsg("没有数据");
				return msg;
			}
			// Dropping the reference lets the large file text be collected while only the split
			// lines are kept.
			contents = null;//释放
			String codeLine = lines[0];
			
			String msgFormat = null;
			// The format is detected from the first line only and is assumed for the whole file:
			// the TONG format is tried first, and WEIYI only when TONG yields no code, so
			// msgFormat names the format that matched.
			String qrcode = _goodsCodeService.getcodeByFormat(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_TONG,codeLine);
			msgFormat = GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_TONG;
			if(StringUtils.isEmpty(qrcode)) {
				qrcode = _goodsCodeService.getcodeByFormat(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_WEIYI,codeLine);
				msgFormat = GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_WEIYI;
			}
			
			// If neither format extracts a code from the first line, the upload is refused before
			// any job is started.
			if(StringUtils.isEmpty(qrcode)) {
				msg.setCode(-1L);
				msg.setMsg("不支持的码段格式");
				return msg;
			}
			
			// Copied into a mutable list before being handed to the upload job with the detected
			// format.
			List<String> codeLinesList = Lists.newArrayList(lines);
			
			String jobId = _goodsCodeBatchLogLogic.uploadGoodsCode(loginUser, goodsClass,fileurl,msgFormat, codeLinesList, orgId, desc, msg);
			if(jobId == null) {
				msg.setCode(-100L);
				msg.setMsg("创建失败");
				return msg;
			}
			JSONObject jobTask = new JSONObject();
			jobTask.put("jobId", jobId);
			msg.setData(jobTask);
			return msg;
		}
		catch(Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}
	
	@POST
	@Path("download/qrcodes")
	@Produces("application/octet-stream")
	@RequiresPermissions(value = {"goodscode.code.download"})
    @PermissionName(value = "一物一码码段下载")
	public Response downloadQrCode(@Context final HttpRequest request,
			@HeaderParam("Authorization") final String token,
			String dataString,
			@Context HttpResponse response){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			// Every failure path wraps the JSON envelope in a Response with a JSON media type,
			// overriding the octet-stream default, so the client must check the content type to
			// tell an error from a file.
			if(!checkLogin(loginUser,msg)){
				logger.error("用户错误");
				return Response.ok(msg, MediaType.APPLICATION_JSON).build();
			}
			
			JSONObject queryObj = JSONObject.parseObject(dataString);
			final Long orgId = queryObj.getLong("orgId");
			final Integer orgType = queryObj.getInteger("orgType");
			final String batchId = queryObj.getString("batchId");
			if(StringUtils.isEmpty(batchId) || orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				logger.error("参数错误");
				return Response.ok(msg, MediaType.APPLICATION_JSON).build();
			}
			final GoodsCodeBatchLogEntity batchLog = _goodsCodeBatchLogLogic.getGoodsCodeBatchLog(orgId, orgType, batchId);
			if(batchLog == null) {
				msg.setCode(-10L);
				msg.setMsg("请选择二维码批次");
				logger.error("{} {} {} 请选择二维码批次", orgId,orgType,batchId);
				return Response.ok(msg, MediaType.APPLICATION_JSON).build();
			}
			// A batch without a valid product class cannot be downloaded and gets -10.
			GoodsClassEntity goodsClass = _goodsClassLogic.getGoodsClass(batchLog.getProductClassId());
			if(goodsClass == null) {
				msg.setCode(-10L);
				msg.setMsg("该批次没有绑定分类");
				logger.error("{}  {} {} {} 该批次没有绑定分类", orgId,orgType,batchId,batchLog.getProductClassId());
				return Response.ok(msg, MediaType.APPLICATION_JSON).build();
			}
			// defaultString turns a missing path into an empty one, so a batch that never had a
			// zip falls into the generating branch rather than failing.
			File file = new File(StringUtils.defaultString(batchLog.getDownloadQrFile()));
			// No zip yet: a generation job is started and -20 with finish 0 tells the client to
			// poll and request the download again later.
			if(!file.exists()){
				msg.setCode(-20L);
				msg.setMsg("请稍等，转码生成中...");
				// Each call that finds no file starts another downloadQrCode call with the same
				// arguments.
				String jobId = _goodsCodeBatchLogLogic.downloadQrCode(orgId, orgType, batchId, msg);
				JSONObject jobTask = new JSONObject();
				jobTask.put("jobId", jobId);
				jobTask.put("finish", 0);
				msg.setData(jobTask);
				
				logger.info("start downloading");
				return Response.ok(msg, MediaType.APPLICATION_JSON).build();
			}
			// The body is written when the response entity is sent, after this method returns; the
			// whole file is read into memory at that point, and read errors become
			// WebApplicationException.
			StreamingOutput stream = new StreamingOutput() {
		        public void write(OutputStream output) throws IOException, WebApplicationException {
		            try {
		            	File file = new File(batchLog.getDownloadQrFile());
		                output.write(FileUtils.readFileToByteArray(file));
		            } catch (Exception e) {
		                throw new WebApplicationException(e);
		            }
		        }
		    };
		    
		    logger.info("file:{}", batchLog.getDownloadQrFile());
		    // The download name is always qrcode.zip, whatever the stored path is called.
		    return Response.ok(stream, MediaType.APPLICATION_OCTET_STREAM)
		            .header("content-disposition","attachment; filename=\"qrcode.zip\"").build();
		}
		catch(Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return Response.ok(msg, MediaType.APPLICATION_JSON).build();
		}
	}
	
	
	@POST
	@Path("download/startJob")
	@Produces({MediaType.APPLICATION_JSON})
	@RequiresPermissions(value = {"goodscode.code.download"})
    @PermissionName(value = "一物一码码段下载")
	public MsgResponse startDownloadJob(@Context final HttpRequest request,
			@Context HttpResponse response,
			@HeaderParam("Authorization") final String token,
			String dataString){
		ObjMsgResponse msg = new ObjMsgResponse();
		msg.setCode(0L);
		msg.setMsg("操作成功");
		try {
			PlatformUserEntity loginUser = getUserByToken(token);
			if(!checkLogin(loginUser,msg)){
				return msg;
			}
			
			JSONObject queryObj = JSONObject.parseObject(dataString);
			final Long orgId = queryObj.getLong("orgId");
			final Integer orgType = queryObj.getInteger("orgType");
			final String batchId = queryObj.getString("batchId");
			if(StringUtils.isEmpty(batchId) || orgId == null || orgType == null || orgType != OrgTypeEnum.corp.getIndex()) {
				msg.setCode(-1L);
				msg.setMsg("参数错误");
				return msg;
			}
			GoodsCodeBatchLogEntity batchLog = _goodsCodeBatchLogLogic.getGoodsCodeBatchLog(orgId, orgType, batchId);
			if(batchLog == null) {
				msg.setCode(-10L);
				msg.setMsg("请选择二维码批次");
				return msg;
			}
			
			// A zip that already exists means nothing to do: the reply is jobId 0 with finish 1,
			// so the client can call download/qrcodes straight away. Errors while checking are
			// only logged and lead to starting a job.
			try {
				if(StringUtils.isNotEmpty(batchLog.getDownloadQrFile())) {
					File file = new File(batchLog.getDownloadQrFile());
					if(file.exists()) {
						JSONObject jobTask = new JSONObject();
						jobTask.put("jobId", 0);
						jobTask.put("finish", 1);
						msg.setData(jobTask);
						return msg;
					}
				}
			}catch(Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			// An empty job id returns msg as it stands after downloadQrCode, with no job data
			// attached.
			String jobId = _goodsCodeBatchLogLogic.downloadQrCode(orgId, orgType, batchId, msg);
			if(StringUtils.isEmpty(jobId))
				return msg;
			// A new job reports finish 0; the client polls job/info until it turns 1 and then
			// downloads.
			JSONObject jobTask = new JSONObject();
			jobTask.put("jobId", jobId);
			jobTask.put("finish", 0);
			msg.setData(jobTask);
			return msg;
		}
		catch(Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(MyAppConstant.RESPONSE_CODE_SYS_ERROR);
			msg.setMsg(e.getMessage());
			return msg;
		}
	}
}
