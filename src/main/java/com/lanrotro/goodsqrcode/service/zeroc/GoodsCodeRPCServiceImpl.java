/*
 * Implements the Ice goodsCodeRPC servant for scanning clients. login resolves a user from an
 * earlier token or from credentials and returns that user's token as the session. Later calls pass
 * that token back and throw RpcMsgException when it resolves to no user, so login must come first.
 * startRecycle opens a batch through the recycle log logic. recycleQrCode finds that batch in its
 * cache by org and batch id, records one scanned code, and returns the batch's running counters.
 */
package com.lanrotro.goodsqrcode.service.zeroc;

import com.google.inject.Inject;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.RpcMsgException;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.clientMsgRPCPrx;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.goodsCodeRPC;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.loginSCMsg;
import com.lanrotro.data.goodsqrcode.zeroc.goodscode.RPC.recycleInfoSCMsg;
import com.lanrotro.goodsqrcode.common.utils.IceUtils;
import com.lanrotro.goodsqrcode.module.goodscode.bean.CodeRecycleBatchLogBean;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.zeroc.Ice.Current;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeRPCServiceImpl implements goodsCodeRPC{
	protected final static Logger logger = LoggerFactory.getLogger(GoodsCodeRPCServiceImpl.class);
	@Inject IGoodsCodeService _goodsCodeService;
	@Inject ICodeRecycleBatchLogLogic               _codeRecycleBatchLogic;
	@Override
	public void setCallback(String token, clientMsgRPCPrx cb, Current current) {
		// Sends a test message to the given proxy and does not store it; any failure is logged and
		// swallowed, so the client never sees an error.
		try {
			if(cb!=null){
				cb.notifyMsg("test");
			}
		}catch(Exception e) {
			logger.error(e.getMessage(),e);
		}
		logger.info("setCallback clientMsgRPCPrx ");
	}

	@Override
	public loginSCMsg login(long orgId, String usrname, String password, String lastToken, Current current) {
		logger.info("client login {}",usrname);
		loginSCMsg msg = new loginSCMsg();
		// The reply code is 0 with the session token and org id on success, -1 when no user
		// matches, and -111 with the exception message when a lookup throws.
		try{
			 PlatformUserEntity user = null;
			 // A non-empty lastToken is tried first so a reconnecting client keeps its session;
			 // credentials are checked only when that token resolves to no user.
			 if(StringUtils.isNotEmpty(lastToken)) {
				 user = _goodsCodeService.getUserByToken(lastToken);
			 }
			 if(null==user) {
				 user = _goodsCodeService.login(orgId, usrname, password, lastToken);
			 }
			 if(user!=null) {
				 msg.session = user.getToken();
				 msg.msg = "成功";
				 msg.code = 0;
				 msg.corpId = user.getOrgId();
			 }else {
				 msg.code = -1;
				 msg.corpId = -1L;
				 msg.msg = "登陆失败";
			 }
		}catch(Exception e) {
			logger.error(e.getMessage(),e);
			msg.msg = e.getMessage();
			msg.code = -111;
		}
		return msg;
	}


	@Override
	public String startRecycle(String token, String machineId, String batchId, long agentId, String productCode, Current current) throws RpcMsgException {
	    
	    PlatformUserEntity user =  _goodsCodeService.getUserByToken(token);
		if(null==user) {
			throw new RpcMsgException("未登陆");
		}
		String userIp = IceUtils.getRemoteIp(current);
		// When the remote address can't be read from the Ice connection, the loopback address is
		// recorded instead.
		if(StringUtils.isEmpty(userIp)) {
			userIp = "127.0.0.1";
		}
		// The org id always comes from the token's user, not from the client, so a batch is opened
		// under the caller's own org.
		return _codeRecycleBatchLogic.startRecycle(user, userIp, user.getOrgId(), machineId, batchId, agentId,productCode);
	}



	@Override
	public int endRecycle(String token, String batchId, Current current) {

		return 0;
	}

	@Override
	public recycleInfoSCMsg recycleQrCode(String token, String batchId, String qrcode, Current current) throws RpcMsgException {
	    final long timeNow = System.currentTimeMillis();

		PlatformUserEntity user =  _goodsCodeService.getUserByToken(token);
		if(null==user) {
			throw new RpcMsgException("未登陆");
		}
	
		// The cache is keyed by the user's org id and the batch id; a batch not found there is
		// rejected before any scan is recorded.
		CodeRecycleBatchLogBean beanlog = _codeRecycleBatchLogic.getBatchlogFromCache(user.getOrgId(), batchId);
		if(null==beanlog) {
			throw new RpcMsgException("未找到本批次信息");
		}
		
		_codeRecycleBatchLogic.recycleQrCode(user,beanlog, qrcode);
 
		 recycleInfoSCMsg msg = new recycleInfoSCMsg();
		msg.id=beanlog.getId();
		msg.batchId = beanlog.getBatchId();
		msg.agentId = beanlog.getOrgAgentId();
		msg.batchTime = beanlog.getCreateTime();
		// The counters are read after recycleQrCode, so the reply already includes this scan.
		msg.scanCount = beanlog.getLogCount().getScanCount().get();
		msg.validScanCount = beanlog.getLogCount().getValidScanCount().get();
		msg.invalidScanCount = beanlog.getLogCount().getInvalidScanCount().get();
		msg.repeatScanCount = beanlog.getLogCount().getRepeatScanCount().get();
		msg.exceptionScanCount = beanlog.getLogCount().getExceptionScanCount().get();
		// Logs the elapsed milliseconds for this scan, measured from the start of the call.
		logger.info("qrcode:{}- time:{}",qrcode,(System.currentTimeMillis()-timeNow));
		return msg;
	}

	@Override
	public recycleInfoSCMsg getlastRecycle(String token, long orgId, Current current) {
		 return null;
	}
	public void destroy(Current current) {
		logger.info("destroy ~ ");
	}

}
