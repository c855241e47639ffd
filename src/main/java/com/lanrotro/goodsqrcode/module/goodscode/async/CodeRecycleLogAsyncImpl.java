/*
 * Wraps one QR-code recycle as a task for the shared async framework. The constructor captures the
 * logic object, the acting user, the batch log bean and the code. doIo later hands all of them to
 * recycleQrCode in one call.
 */
package com.lanrotro.goodsqrcode.module.goodscode.async;

import com.my.mycommon.async.AbstractBindTaskOper;
import com.lanrotro.goodsqrcode.module.goodscode.bean.CodeRecycleBatchLogBean;
import com.lanrotro.goodsqrcode.module.goodscode.logic.ICodeRecycleBatchLogLogic;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeRecycleLogAsyncImpl extends AbstractBindTaskOper {
    protected final static Logger logger = LoggerFactory.getLogger(CodeRecycleLogAsyncImpl.class);

    private final CodeRecycleBatchLogBean _logBean;
    private final String _qrCode;
    private final PlatformUserEntity _douser;
    
    private ICodeRecycleBatchLogLogic _batchLogLogic;

    public CodeRecycleLogAsyncImpl( ICodeRecycleBatchLogLogic batchLogLogic,PlatformUserEntity user,  CodeRecycleBatchLogBean logBean, String qrcode ) {
        _logBean = logBean;
        _qrCode = qrcode;
        _douser=user;
        _batchLogLogic = batchLogLogic;
    }

    @Override
    public String getBindTaskID() {
    	
        // The ID comes only from the log bean's org and batch values. Every task built for the
        // same batch returns the same ID, whatever QR code it carries.
        return (_logBean.getOrgId() + _logBean.getBatchId());
    }

    @Override
    public int doIo() {
        // Any exception is only logged, and doIo returns 0 whether or not the recycle succeeded.
        try {
            _batchLogLogic.recycleQrCode(_douser,_logBean , _qrCode);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
        return 0;
    }
}
