/*
 * Runs goods-code recycling in batches per corp: startRecycle reuses a batch or creates and saves
 * a new one, and each scanned QR code is then classified and counted against that batch. Batch
 * beans and per-code recycle logs are kept in two Guava caches, which init must build before any
 * other call. Both cache loaders return null, so every miss makes the cache get throw; callers
 * catch that, query the database and put any hit into the cache themselves. recycleQrCode updates
 * the batch bean's counters and persists them through update after each scan, whether the scan is
 * valid, invalid, repeated or malformed.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic.impl;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.inject.Inject;
import com.my.mycommon.utils.TimeUtils;
import com.lanrotro.goodsqrcode.common.constant.CodeStatusEnum;
import com.lanrotro.goodsqrcode.module.goodscode.async.CodeRecycleLogAsyncImpl;
import com.lanrotro.goodsqrcode.module.goodscode.bean.CodeRecycleBatchLogBean;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.ICodeRecycleBatchLogMapper;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.walnut.basicservice.common.constants.OrgTypeEnum;
import com.lanrotro.walnut.basicservice.module.org.agent.entity.AgentInfoEntity;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.lanrotro.webbase.common.mapper.MapperDao;
import com.lanrotro.webbase.common.mapper.where.Wheres;
import com.lanrotro.webbase.module.org.agent.logic.IAgentInfoLogic;
import com.lanrotro.webbase.service.common.impl.GlobalServiceImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeRecycleBatchLogLogicImpl
		extends MapperDao<CodeRecycleBatchLogEntity>
		implements ICodeRecycleBatchLogLogic {
	protected final static Logger logger = LoggerFactory
			.getLogger(CodeRecycleBatchLogLogicImpl.class);
	@Inject
	ICodeRecycleBatchLogMapper _daoMapper;
	@Inject
	IGoodsCodeLogic _goodsCodeLogic;
	@Inject
	IGoodsCodeService _goodsCodeService;
	@Inject
	ICodeRecycleLogLogic _codeRecycleLogLogic;
	@Inject
	IAgentInfoLogic _agentInfoLoigc;

	/**
	 * Keyed by goods code; an entry means that code already has a recycle log, and recycleQrCode
	 * uses it to detect repeat scans.
	 */
	private LoadingCache<String, CodeRecycleLogEntity> _codeRecycleLogCache;
	/**
	 * Keyed by corpId followed by batchId as one string, so corp 12 with batch "X-3" is stored
	 * under "12X-3".
	 */
	private LoadingCache<String, CodeRecycleBatchLogBean> _batchLogCache;

	@Inject
	public CodeRecycleBatchLogLogicImpl(ICodeRecycleBatchLogMapper daompper) {
		super(daompper, CodeRecycleBatchLogEntity.class);
	}

	@Override
	public void init() throws Exception {
		// Holds at most 10000 batch beans, each expiring one day after it is written; the code-log
		// cache holds at most 1000000 entries expiring after three hours.
		_batchLogCache = CacheBuilder.newBuilder().maximumSize(10000)
				.expireAfterWrite(1, TimeUnit.DAYS)
				.build(new BatchLogCacheLoader());

		_codeRecycleLogCache = CacheBuilder.newBuilder().maximumSize(1000000)
				.expireAfterWrite(3,
						TimeUnit.HOURS)
				.build(new CodeLogCacheLoader());
	}

	@Override
	public ICodeRecycleBatchLogMapper getDaoMapper() {
		return _daoMapper;
	}

	/**
	 * The ID is the formatted current time plus one more than the number of this corp's batch logs
	 * created after the start of today; with 4 such logs, it ends in "-5". Returns null if the
	 * count query throws.
	 */
	private String genBatchId(long corpId) {

		long timeNow = System.currentTimeMillis();
		long dayBegin = TimeUtils.getTodayBegin(timeNow);
		String batch = TimeUtils.formatYMDTime(timeNow);
		try {
			Wheres wheres = Wheres.where().equal("orgId", corpId)
					.equal("orgType", OrgTypeEnum.corp.getIndex())
					.gt("createTime", dayBegin);

			long count = _daoMapper.getCountWhere(
					CodeRecycleBatchLogEntity.class, wheres);
			return batch + "-" + (count + 1);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

	}

	private void LoadBatchLog() {

	}

	/**
	 * Overwrites the entity's create time, batch ID and org fields, saves it, then caches the bean
	 * so later lookups of this batch skip the database. Returns null, with nothing saved, if the
	 * batch ID is empty or the log is null.
	 */
	private CodeRecycleBatchLogBean addBatchLog(long corpId, String batchId,
			CodeRecycleBatchLogEntity batchLog) {
		if (StringUtils.isEmpty(batchId) || batchLog == null) {
			return null;
		}

		try {
			batchLog.setCreateTime(System.currentTimeMillis());
			batchLog.setBatchId(batchId);
			batchLog.setOrgId(corpId);
			batchLog.setOrgType(OrgTypeEnum.corp.getIndex());
			_daoMapper.save(batchLog);
			CodeRecycleBatchLogBean beanlog = new CodeRecycleBatchLogBean(
					batchLog);
			_batchLogCache.put(corpId + batchId, beanlog);
			return beanlog;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

	}

	/**
	 * Builds a recycle log from the batch's org, product code and user IP and saves it. Caching it
	 * under the goods code makes later scans of the same code count as repeats. Returns null on
	 * missing input or on a save error.
	 */
	private CodeRecycleLogEntity addCodeRecycleLog(
			CodeRecycleBatchLogBean batchLog, PlatformUserEntity user,
			String goodsCode) {

		if (batchLog == null || user == null || StringUtils.isEmpty(goodsCode)) {
			return null;
		}

		try {
			// 入库
			CodeRecycleLogEntity codeLog = new CodeRecycleLogEntity();
			codeLog.setGoodsCode(goodsCode);
			codeLog.setBatchId(batchLog.getBatchId());
			codeLog.setDoTime(System.currentTimeMillis());
			codeLog.setDoType(0);
			codeLog.setDoUserId(user.getId());
			codeLog.setDoUserType(UserTypeEnum.sys.getIndex());
			codeLog.setOrgId(batchLog.getOrgId());
			codeLog.setOrgType(batchLog.getOrgType());
			codeLog.setProductCode(batchLog.getProductCode());
			codeLog.setUserIp(batchLog.getUserIp());
			codeLog.setDoTime(System.currentTimeMillis());
			_codeRecycleLogLogic.save(codeLog);

			// 更新缓存
			_codeRecycleLogCache.put(goodsCode, codeLog);
			return codeLog;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

	}

	private CodeRecycleLogEntity getCodeRecycleLogFromCache(String goodsCode) {

		if (StringUtils.isEmpty(goodsCode)) {
			return null;
		}
		CodeRecycleLogEntity log = null;
		String key = (goodsCode);
		try {
			// The loader returns null, so a miss makes this throw; that is caught and the lookup
			// falls through to the database.
			log = _codeRecycleLogCache.get(key);
		} catch (Exception e) {
			log = null;
		}

		if (log == null) {
			// A code with no log is not cached, so every scan of a code that has never been
			// recycled reaches the database here.
			log = _codeRecycleLogLogic.getCodeRecycleLog(goodsCode);
			if (log != null) {
				_codeRecycleLogCache.put(key, log);
			}
		}
		return log;
	}

	@Override
	public CodeRecycleBatchLogEntity getBatchlog(long corpId, String batchId) {
		try {
			Wheres wheres = Wheres.where().equal("orgId", corpId)
					.equal("orgType", OrgTypeEnum.corp.getIndex())
					.equal("batchId", batchId);
			// Up to three rows are fetched so that a duplicate batch ID can be detected. More than
			// one match fails the precondition, which is caught and logged, and null is returned.
			List<CodeRecycleBatchLogEntity> logList = _daoMapper
					.getWhereEntityList(CodeRecycleBatchLogEntity.class, wheres,
							0, 3);

			if (logList == null || logList.size() < 1) {
				return null;
			}
			Preconditions.checkArgument(logList.size() < 2);

			return logList.get(0);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * A bean found here is the same cached instance every caller receives, so the counters that
	 * recycleQrCode increments are shared by all scans of this batch.
	 */
	@Override
	public CodeRecycleBatchLogBean getBatchlogFromCache(long corpId,
			String batchId) {

		if (StringUtils.isEmpty(batchId)) {
			return null;
		}

		CodeRecycleBatchLogBean log = null;
		try {
			log = _batchLogCache.get(corpId + batchId);
		} catch (Exception e) {
			log = null;
		}

		if (log == null) {
			CodeRecycleBatchLogEntity entity = getBatchlog(corpId, batchId);
			if (entity != null) {
				log = new CodeRecycleBatchLogBean(entity);
				_batchLogCache.put(corpId + batchId, log);
			}
		}

		return log;
	}

	/**
	 * Synchronized so that counting today's batches and saving the new one cannot interleave
	 * between two calls; otherwise both could see the same count and produce the same batch ID.
	 */
	@Override
	public synchronized String startRecycle(PlatformUserEntity user, String userIp,
			long corpId, String machineId, String batchId, long agentId,
			String productCode) {
		if (user == null) {
			return null;
		}

		CodeRecycleBatchLogBean batchLog = null;
		String newBatchId = batchId;
		if (StringUtils.isNotEmpty(batchId)) {
			batchLog = this.getBatchlogFromCache(corpId, batchId);
		}

		if (batchLog != null) {
			// An existing batch is reused only when both its product code and its agent match;
			// otherwise a new batch is started.
			if (!StringUtils.equals(productCode, batchLog.getProductCode())
					|| batchLog.getOrgAgentId() != agentId) {
				batchLog = null;
			}
		}

		// If genBatchId returns null, addBatchLog saves nothing and null is returned to the
		// caller.
		if (batchLog == null) {
			// 创建新的批次
			newBatchId = genBatchId(corpId);
			CodeRecycleBatchLogEntity newBatchLog = new CodeRecycleBatchLogEntity();
			newBatchLog.setOrgId(corpId);
			newBatchLog.setOrgType(OrgTypeEnum.corp.getIndex());
			newBatchLog.setOrgAgentId(agentId);
			newBatchLog.setOrgAgentName("");
			newBatchLog.setMachineId(machineId);
			AgentInfoEntity agentInfoEntity = _agentInfoLoigc.get(agentId);
			if (agentInfoEntity != null) {
				newBatchLog.setOrgAgentName(agentInfoEntity.getName());
			}

			newBatchLog.setProductCode(productCode);
			newBatchLog.setDoUserId(user.getId());
			newBatchLog.setDoUserType(UserTypeEnum.sys.getIndex());
			newBatchLog.setDoUserName(user.getName());
			newBatchLog.setDoType(0);

			newBatchLog.setCreateTime(System.currentTimeMillis());
			newBatchLog.setBatchId(newBatchId);
			newBatchLog.setUserIp(userIp);
			newBatchLog.setScanCount(0L);
			newBatchLog.setValidScanCount(0L);
			newBatchLog.setInvalidScanCount(0L);
			newBatchLog.setRepeatScanCount(0L);
			newBatchLog.setExceptionScanCount(0L);

			// The bean returned here is not used; the new ID is what reaches the caller.
			addBatchLog(corpId, newBatchId, newBatchLog);
		}

		// Returns the given batch ID when that batch was reused, and the generated one otherwise.
		return newBatchId;
	}

	@Override
	public int endRecycle(long corpId, String batchId) {
		return 0;
	}

	@Override
	public CodeRecycleBatchLogBean recycleQrCodeAsync(PlatformUserEntity user,
			long corpId, String batchId, String qrcode) {
		try {
			// An unknown or empty batch ID gives null here, and no task is submitted.
			CodeRecycleBatchLogBean batchLog = getBatchlogFromCache(corpId, batchId);
			if (batchLog == null) {
				return null;
			}

			CodeRecycleLogAsyncImpl impl = new CodeRecycleLogAsyncImpl(this,
					user, batchLog, qrcode);
			// The bean is returned straight after execute, which returns no result, so its
			// counters may not include this scan yet.
			GlobalServiceImpl.getIoOperationService().execute(impl);
			return batchLog;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	// 识别二维码
	@Override
	public CodeRecycleLogEntity recycleQrCode(PlatformUserEntity user,
			CodeRecycleBatchLogBean batchLog, String qrcode) {
		try {

			// Empty codes and codes shorter than 10 characters both count as a scan and an
			// exception scan, and nothing is logged for them.
			if (StringUtils.isEmpty(qrcode)) {
				batchLog.getLogCount().getScanCount().getAndIncrement();
				batchLog.getLogCount().getExceptionScanCount()
						.getAndIncrement();
				this.update(batchLog.toUpdateEntity());
				return null;
			}

			if (qrcode.length() < 10) {
				batchLog.getLogCount().getScanCount().getAndIncrement();
				batchLog.getLogCount().getExceptionScanCount()
						.getAndIncrement();
				this.update(batchLog.toUpdateEntity());
				return null;
			}

			// 获取商品码
			IGoodsCodeService.QrCodeMsg msgFormat = _goodsCodeService.getcodeFormat(qrcode);
			if (msgFormat == null || StringUtils.isEmpty(msgFormat.code)
					|| StringUtils.isEmpty(msgFormat.format)) {
				batchLog.getLogCount().getScanCount().getAndIncrement();
				batchLog.getLogCount().getExceptionScanCount()
						.getAndIncrement();
				this.update(batchLog.toUpdateEntity());
				return null;
			}

			// 商品码不存在
			GoodsCodeEntity goodsCodeInfo = _goodsCodeLogic
					.getCode(msgFormat.code);
			// A well-formed code that is unknown to the goods-code logic counts as an invalid
			// scan.
			if (goodsCodeInfo == null) {

				batchLog.getLogCount().getScanCount().getAndIncrement();
				batchLog.getLogCount().getInvalidScanCount().getAndIncrement();
				this.update(batchLog.toUpdateEntity());

				logger.info("cant find code {}", msgFormat.code);
				return null;
			}

			// 检测重复回收
			CodeRecycleLogEntity codeLog = getCodeRecycleLogFromCache(
					msgFormat.code);
			// A repeat still adds a new recycle log, which also refreshes the cache entry for the
			// code, but the code's state is not changed again.
			if (codeLog != null) {
				// 重复回收
				batchLog.getLogCount().getScanCount().getAndIncrement();
				batchLog.getLogCount().getRepeatScanCount().getAndIncrement();
				this.update(batchLog.toUpdateEntity());
				// 回收记录
				addCodeRecycleLog(batchLog, user, msgFormat.code);
				return null;
			}

			// 更新商品码状态
			goodsCodeInfo.setNstate(CodeStatusEnum.Recycle.getIndex());
			goodsCodeInfo.setUpdateTime(System.currentTimeMillis());
			_goodsCodeLogic.updateAsync(goodsCodeInfo);

			codeLog = addCodeRecycleLog(batchLog, user, msgFormat.code);
			// 扫码
			batchLog.getLogCount().getScanCount().getAndIncrement();
			batchLog.getLogCount().getValidScanCount().getAndIncrement();
			this.update(batchLog.toUpdateEntity());

			return codeLog;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Only the exception counter is incremented here and not the scan count, so a failed
			// scan is counted differently from a malformed code.
			batchLog.getLogCount().getExceptionScanCount().getAndIncrement();
			this.update(batchLog.toUpdateEntity());
			return null;
		}
	}

	@Override
	public CodeRecycleBatchLogEntity getlastRecycle(long orgId) {
		try {
			// Sorting by create time descending and taking the first of up to three rows gives the
			// corp's newest batch.
			Wheres wheres = Wheres.where().equal("orgId", orgId)
					.equal("orgType", OrgTypeEnum.corp.getIndex())
					.orderDesc("createTime");
			List<CodeRecycleBatchLogEntity> logList = _daoMapper
					.getWhereEntityList(CodeRecycleBatchLogEntity.class, wheres,
							0, 3);

			if (logList == null || logList.size() < 1) {
				return null;
			}

			return logList.get(0);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	private static class CodeLogCacheLoader
			extends CacheLoader<String, CodeRecycleLogEntity> {

		public CodeLogCacheLoader() {
		}

		@Override
		public CodeRecycleLogEntity load(String key) throws Exception {
			return null;
		}

	}

	private static class BatchLogCacheLoader
			extends CacheLoader<String, CodeRecycleBatchLogBean> {

		public BatchLogCacheLoader() {
		}

		@Override
		public CodeRecycleBatchLogBean load(String key) throws Exception {
			return null;
		}

	}

}
