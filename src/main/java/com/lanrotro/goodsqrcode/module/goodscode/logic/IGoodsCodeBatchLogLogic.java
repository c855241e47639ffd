/*
 * Declares the service contract for goods code batch logs, built on the generic entity logic for
 * GoodsCodeBatchLogEntity and keyed by org id, a type and a batch id. Creating, uploading and
 * downloading codes each take a MsgResponse alongside their String result. Job progress is looked
 * up by job id and returned as a JobCallBack.
 */
package com.lanrotro.goodsqrcode.module.goodscode.logic;

import com.lanrotro.goodsqrcode.module.goodscode.async.JobCallBack;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.api.response.MsgResponse;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

import java.util.List;

public interface IGoodsCodeBatchLogLogic extends IEntityLogic<GoodsCodeBatchLogEntity> {
    String genBatchId(long orgId);

    GoodsCodeBatchLogEntity getGoodsCodeBatchLog(long orgId, int type, String batchId);

    String createGoodsCode(PlatformUserEntity loginUser, GoodsClassEntity goodsClass, long orgId, long total,
                           MsgResponse msg);

    String uploadGoodsCode(PlatformUserEntity loginUser, GoodsClassEntity goodsClass, String codeFile, String msgFormat,
                           List<String> list, long orgId, String desc, MsgResponse msg);

    String downloadQrCode(long orgId, int type, String batchId, MsgResponse msg);

    JobCallBack getJobCallBack(String jobId);

    /**
     * This lookup takes the org type alongside the org id, unlike the other lookups in this
     * contract.
     */
    List<GoodsCodeBatchLogEntity> getUnFinishBatchJob4Today(long orgId, int orgType);
}
