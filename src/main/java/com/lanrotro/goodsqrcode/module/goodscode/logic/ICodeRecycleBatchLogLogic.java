/*
 * Declares the service contract for code recycle batches, built on the generic entity logic for
 * CodeRecycleBatchLogEntity. Batches are addressed by an org id and a batch number, and have
 * separate start and end operations. Single codes are recycled either by batch number or against
 * an already loaded CodeRecycleBatchLogBean.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.bean.CodeRecycleBatchLogBean;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.ICodeRecycleBatchLogMapper;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface ICodeRecycleBatchLogLogic extends IEntityLogic<CodeRecycleBatchLogEntity> {
    public void init() throws Exception;

    ICodeRecycleBatchLogMapper getDaoMapper();

    CodeRecycleBatchLogEntity getBatchlog(long orgId, String batchNo);

    CodeRecycleBatchLogBean getBatchlogFromCache(long orgId, String batchNo);

    String startRecycle(PlatformUserEntity loginUser, String userIp, long orgId, String machineId, String batchNo,
                        long agentId, String productCode);

    int endRecycle(long orgId, String batchNo);


    /**
     * Takes a batch number and returns the batch bean, whereas recycleQrCode takes that bean and
     * returns the log entity for one code.
     */
    CodeRecycleBatchLogBean recycleQrCodeAsync(PlatformUserEntity loginUser, long orgId, String batchNo, String code);

    CodeRecycleLogEntity recycleQrCode(PlatformUserEntity loginUser, CodeRecycleBatchLogBean batchLog, String code);

    CodeRecycleBatchLogEntity getlastRecycle(long orgId);
}
