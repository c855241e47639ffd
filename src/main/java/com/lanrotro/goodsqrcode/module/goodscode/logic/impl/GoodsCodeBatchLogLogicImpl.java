/*
 * Records per-corporation batches of goods QR codes and starts the background jobs that generate,
 * import or package their codes. createGoodsCode, uploadGoodsCode and downloadQrCode each save or
 * update a batch log row, build a JobCallBack from the batch total and log id, hand an async task
 * to the shared IO executor, and register the callback under a fresh job id in an in-memory cache.
 * getJobCallBack and getUnFinishBatchJob4Today read that cache to report progress. Progress is
 * therefore visible only on this instance, and only while the cache entry lives. Batch ids are
 * numbered by counting the corporation's logs created today.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.module.goodscode.async.GoodsCodeDownLoadAsyncImpl;
import com.lanrotro.goodsqrcode.module.goodscode.async.GoodsCodeSaveAsyncImpl;
import com.lanrotro.goodsqrcode.module.goodscode.async.GoodsCodeUploadAsyncImpl;
import com.lanrotro.goodsqrcode.module.goodscode.async.JobCallBack;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsClassLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsCodeBatchLogMapper;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.common.mapper.MapperDao;
import com.lanrotro.webbase.common.mapper.where.Wheres;
import com.lanrotro.webbase.service.common.impl.GlobalServiceImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeBatchLogLogicImpl extends MapperDao<GoodsCodeBatchLogEntity> implements IGoodsCodeBatchLogLogic{
    protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeBatchLogLogicImpl.class);
    @Inject
    IGoodsCodeBatchLogMapper _daoMapper;
    @Inject
    IGoodsCodeLogic _goodsCodeLogic;
    @Inject
    IGoodsClassLogic _goodsClassLogic;
    
    @Inject IGoodsCodeService _goodsCodeService;
    
    @Inject @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;
    
    /**
     * Maps job id to its JobCallBack, holding at most 1000 entries, each dropped 3 hours after it
     * was written. Once an entry is evicted or expires, its job reads as gone.
     */
    private LoadingCache<String, JobCallBack> _jobCallbackCache = CacheBuilder.<String, JobCallBack> newBuilder()
            .maximumSize(1000).expireAfterWrite(3, TimeUnit.HOURS).build(new CallBackCacheLoader());
    
    @Inject
    public GoodsCodeBatchLogLogicImpl (IGoodsCodeBatchLogMapper daompper) {
        super(daompper, GoodsCodeBatchLogEntity.class);
    }
    
    /**
     * Builds the batch id as the formatted current time, a dash, and one more than the number of
     * this corporation's batch logs created since the start of today.
     */
    @Override
    public String genBatchId(long corpId) {
        long timeNow = System.currentTimeMillis();
        long dayBegin = TimeUtils.getTodayBegin(timeNow);
        String batch = TimeUtils.formatYMDTime(timeNow);
        try {
            // gt is a strict comparison, so a log stamped exactly at dayBegin is not counted.
            Wheres wheres = Wheres.where()
                    .equal("orgId", corpId)
                    .equal("orgType", OrgTypeEnum.corp.getIndex())
                    .gt("createTime", dayBegin);
            long count = _daoMapper.getCountWhere(GoodsCodeBatchLogEntity.class, wheres);
            // With two batches already logged today this returns the formatted time followed by
            // "-3".
            return batch + "-" + (count + 1);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // A failed count returns null, which createGoodsCode and uploadGoodsCode report as
            // code -1.
            return null;
        }
    }
    
    @Override
    public GoodsCodeBatchLogEntity getGoodsCodeBatchLog(long orgId, int orgType, String batchId) {
        try {
            Wheres wheres = Wheres.where()
                    .equal("orgId", orgId)
                    .equal("orgType", orgType)
                    .equal("batch", batchId);
            // Fetches up to 3 rows so that a duplicate batch can be detected rather than silently
            // taking the first match.
            List<GoodsCodeBatchLogEntity> loglist = _daoMapper.getWhereEntityList(GoodsCodeBatchLogEntity.class, wheres, 0, 3);
            if(loglist == null || loglist.size() < 1) {
                return null;
            }
            // Two or more logs with the same batch throw IllegalArgumentException here. The catch
            // below logs it and returns null, so duplicates read the same as "not found".
            Preconditions.checkArgument(loglist.size() < 2);
            return loglist.get(0);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Synchronized because genBatchId counts saved rows. Without the lock, two calls on this
     * instance could both count before either saves and receive the same batch id.
     */
    @Override
    public synchronized String createGoodsCode(PlatformUserEntity douser, GoodsClassEntity goodsClass, long corpid, long total,
            MsgResponse msg) {
        String batchId = this.genBatchId(corpid);
        if(StringUtils.isEmpty(batchId)) {
            msg.setCode(-1L);
            msg.setMsg("创建失败");
            return null;
        }
        
        // The cache path is prefixed directly onto the file name with no separator added, so a
        // directory value must end with one.
        String filePath = _conf.get("file.cache");
        if(StringUtils.isEmpty(filePath)) {
            msg.setCode(-10L);
            msg.setMsg("请联系管理员,系统设置出错");
            return null;
        }
        
        // Job id is the current millis concatenated with the corp id, e.g. millis 1000 and corp 42
        // give "100042".
        String jobId = System.currentTimeMillis() + "" + corpid;
        
        GoodsCodeBatchLogEntity batchLogEntity = new GoodsCodeBatchLogEntity();
        batchLogEntity.setCreateTime(System.currentTimeMillis());
        batchLogEntity.setUserId(douser.getId());
        batchLogEntity.setUserName(douser.getName());
        batchLogEntity.setTotal(total);
        batchLogEntity.setBatch(batchId);
        batchLogEntity.setOrgId(corpid);
        batchLogEntity.setOrgType(OrgTypeEnum.corp.getIndex());
        batchLogEntity.setJobId(jobId);
        batchLogEntity.setProductClassId(goodsClass.getId());
        
        // E.g. file.cache "/tmp/", org 7 and batch "B-3" give "/tmp/7_B-3", and the zip path
        // "/tmp/7_B-3.zip".
        String logFileName = filePath + batchLogEntity.getOrgId() + "_" + batchLogEntity.getBatch();
        batchLogEntity.setDownloadQrFile(logFileName + ".zip");
        
        // Saving first is required because the callback and async job need the generated log id.
        batchLogEntity=save(batchLogEntity);
        
        JobCallBack callBack = new JobCallBack(total, batchLogEntity.getId());
        GoodsCodeSaveAsyncImpl impl = new GoodsCodeSaveAsyncImpl(jobId, total, batchLogEntity, goodsClass, logFileName, callBack, _goodsCodeService);
        GlobalServiceImpl.getIoOperationService().execute(impl);
        
        // The callback is cached only after the job is submitted. Until this put, getJobCallBack
        // returns null for this job id.
        this._jobCallbackCache.put(jobId, callBack);
        
        return jobId;
    }

    /**
     * Same flow as createGoodsCode, but the codes come from the caller's list. The uploaded file
     * name and description are recorded on the log.
     */
    @Override
    public synchronized String uploadGoodsCode(PlatformUserEntity douser, GoodsClassEntity goodsClass, String codefile, String msgFormat,
            List<String> codeStringlist, long corpId, String desc, MsgResponse msg) {
        String batchId = this.genBatchId(corpId);
        if(StringUtils.isEmpty(batchId)) {
            msg.setCode(-1L);
            msg.setMsg("创建失败");
            return null;
        }
        
        String filePath = _conf.get("file.cache");
        if(StringUtils.isEmpty(filePath)) {
            msg.setCode(-10L);
            msg.setMsg("请联系管理员,系统设置出错");
            return null;
        }
        
        String jobId = System.currentTimeMillis() + "" + corpId;
        // The batch total is the number of supplied code strings; an empty list records a total of
        // 0.
        long codeTotal = codeStringlist.size() * 1L;
        
        GoodsCodeBatchLogEntity batchLogEntity = new GoodsCodeBatchLogEntity();
        batchLogEntity.setCreateTime(System.currentTimeMillis());
        batchLogEntity.setUserId(douser.getId());
        batchLogEntity.setUserName(douser.getName());
        batchLogEntity.setTotal(codeTotal);
        batchLogEntity.setBatch(batchId);
        batchLogEntity.setUploadFile(codefile);
        
        batchLogEntity.setProductClassId(goodsClass.getId());
        batchLogEntity.setOrgId(corpId);
        batchLogEntity.setOrgType(OrgTypeEnum.corp.getIndex());
        batchLogEntity.setJobId(jobId);
        batchLogEntity.setDesc1(desc);
        
        String logFileName = filePath + batchLogEntity.getOrgId() + "_" + batchLogEntity.getBatch();
        batchLogEntity.setDownloadQrFile(logFileName + ".zip");
        batchLogEntity=save(batchLogEntity);
        
        JobCallBack callBack = new JobCallBack(codeTotal, batchLogEntity.getId());
        // msgFormat and the code strings are passed straight to the upload job.
        GoodsCodeUploadAsyncImpl impl = new GoodsCodeUploadAsyncImpl(jobId,msgFormat,codeStringlist,  batchLogEntity, goodsClass, logFileName, callBack, _goodsCodeService);
        GlobalServiceImpl.getIoOperationService().execute(impl);
        
        this._jobCallbackCache.put(jobId, callBack);
        
        return jobId;
    }

    /**
     * Starts a new packaging job for an existing batch rather than creating one. The batch must
     * belong to the given org, and its product class must still resolve.
     */
    @Override
    public String downloadQrCode(long orgId, int orgType, String batch, MsgResponse msg) {
        GoodsCodeBatchLogEntity batchLog = getGoodsCodeBatchLog(orgId, orgType, batch);
        if(batchLog == null) {
            msg.setCode(-10L);
            msg.setMsg("请选择二维码批次");
            return null;
        }
        
        GoodsClassEntity goodsClass = _goodsClassLogic.getGoodsClass(batchLog.getProductClassId());
        if(goodsClass == null) {
            msg.setCode(-10L);
            msg.setMsg("该批次没有绑定产品分类");
            return null;
        }
        
        String filePath = _conf.get("file.cache");
        if(StringUtils.isEmpty(filePath)) {
            msg.setCode(-10L);
            msg.setMsg("请联系管理员,系统设置出错");
            return null;
        }
        // A new job id is issued for every download, so repeated downloads of one batch each get
        // their own callback.
        String jobId = System.currentTimeMillis() + "" + orgId;
        // Progress is measured against the total stored on the batch log.
        JobCallBack callBack = new JobCallBack(batchLog.getTotal(), batchLog.getId());
        
        String logFileName = filePath + batchLog.getOrgId() + "_" + batchLog.getBatch();
        
        GoodsCodeDownLoadAsyncImpl impl = new GoodsCodeDownLoadAsyncImpl(jobId,logFileName, orgId, batchLog.getBatch(), goodsClass, callBack, this._goodsCodeService,this._goodsCodeLogic);
        GlobalServiceImpl.getIoOperationService().execute(impl);
        
        // The log is repointed to the newest job, which is the one getUnFinishBatchJob4Today will
        // look up.
        batchLog.setJobId(jobId);
        batchLog.setDownloadQrFile(logFileName + ".zip");

        // The update runs after the job is already executing, so the job does not see these new
        // field values on the log.
        update(batchLog);
        
        this._jobCallbackCache.put(jobId, callBack);
        
        return jobId;
    }

    @Override
    public JobCallBack getJobCallBack(String jobId) {
        if(StringUtils.isEmpty(jobId)) {
            return null;
        }
        
        try {
            // On a miss, the loader returns null, which Guava's LoadingCache.get rejects with an
            // exception. The empty catch turns that into the null below.
            JobCallBack callBack = this._jobCallbackCache.get(jobId);
            return callBack;
        } catch (Exception e) {
        }
        
        return null;
    }

    @Override
    public List<GoodsCodeBatchLogEntity> getUnFinishBatchJob4Today(long orgId, int orgType) {
        long dayTime = TimeUtils.getBeginOfDay(System.currentTimeMillis());
        
        Wheres wheres = Wheres.where()
        .equal("orgId", orgId)
        .equal("orgType", orgType)
        .gt("createTime", dayTime)
        .orderDesc("id");
        // findWhere is called with no paging arguments, so every log for the org created today is
        // read.
        List<GoodsCodeBatchLogEntity> batchLogList = (this.findWhere(GoodsCodeBatchLogEntity.class, wheres, null, null));
        List<GoodsCodeBatchLogEntity> jobLogList = Lists.newArrayList();
        for(GoodsCodeBatchLogEntity log :batchLogList) {
            JobCallBack jobcallback =  this.getJobCallBack(log.getJobId());
            // job 已经删除
            if(jobcallback == null) {
                continue;
            }
            
            // Only a finished value of exactly 1 counts as done.
            if(jobcallback.getFinished() == 1) {
                // job 任务已经完成
                continue;
            }
            jobLogList.add(log);
        }
        return jobLogList;
    }
    
    /**
     * Never supplies a value, so the cache returns only entries that were put explicitly.
     */
    private static class CallBackCacheLoader extends CacheLoader<String, JobCallBack> {

        public CallBackCacheLoader() {
        }

        @Override
        public JobCallBack load(String key) throws Exception {
            return null;
        }
        
    }

}
