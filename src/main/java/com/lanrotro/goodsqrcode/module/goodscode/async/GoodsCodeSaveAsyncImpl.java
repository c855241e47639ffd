/*
 * Generates a requested number of new goods codes for a batch log's batch and organisation, and
 * saves them in batches of up to 5000. It records the stored count on the batch log. Link lines
 * from batches that were stored in full go to a .txt file, which is zipped under the same base
 * name. The callback is used without a null check, so it must be supplied. It is marked unfinished
 * at the start, gets the stored count after each batch, and is marked finished at the end.
 */
package com.lanrotro.goodsqrcode.module.goodscode.async;

import com.google.common.collect.Lists;
import com.my.mycommon.async.AbstractBindTaskOper;
import com.lanrotro.goodsqrcode.common.constant.CodeStatusEnum;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.walnut.basicservice.common.utils.GZIPUtil;
import com.lanrotro.walnut.basicservice.common.utils.IdGen;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeSaveAsyncImpl extends AbstractBindTaskOper {
    protected final static Logger logger = LoggerFactory.getLogger(GoodsCodeSaveAsyncImpl.class);
    JobCallBack _callback;
    IGoodsCodeService _goodscodeService;
    final String _jobId;
    final long _total;
    GoodsCodeBatchLogEntity _batchLog;
    GoodsClassEntity _goodsClass;
    final String _qrfileName;

    public GoodsCodeSaveAsyncImpl(String jobId, long total, GoodsCodeBatchLogEntity log, GoodsClassEntity goodsClass,String qrFile,   JobCallBack callback, IGoodsCodeService service) {
        _jobId = jobId;
        _total=total;
        _qrfileName=qrFile;
        _batchLog=log;
        _goodsClass=goodsClass;
        _callback=callback;
        _goodscodeService=service;
    }

    @Override
    public String getBindTaskID() {
        return (_jobId);
    }

    @Override
    public int doIo() {
        try {
            _callback.setFinished(false);
            long perSize = 5000;
            int errorCount=0;
            List<GoodsCodeEntity> codeList = Lists.newArrayList();
            GoodsCodeEntity entity;
            StringBuilder buffer = new StringBuilder();
            long index=0;
            // index counts codes reported stored, not codes generated. The loop keeps generating
            // until the stored count reaches _total or an early break occurs.
            for(; index < _total;) {
                long tempIndex=index;
                codeList.clear();
                StringBuilder chunk = new StringBuilder();
                // A batch never exceeds 5000 codes or the remaining _total - index. With _total
                // 12000 and every save complete, the batches are 5000, 5000 and 2000.
                for(int i=0;i<perSize && tempIndex<_total;i++) {
                    entity = new GoodsCodeEntity();
                    entity.setCode(IdGen.uuid19());
                    entity.setBatch(_batchLog.getBatch());
                    entity.setCorpId(_batchLog.getOrgId());
                    entity.setCreateTime(System.currentTimeMillis());
                    entity.setUpdateTime(System.currentTimeMillis());
                    entity.setProductClassID(_goodsClass.getId());
                    entity.setNstate(CodeStatusEnum.None.getIndex());
                    codeList.add(entity);
                    tempIndex += 1;

                    //拼接二维码链接
                    String qrcode= MessageFormat.format(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_SILAS,_goodsClass.getDomainUrl(),entity.getCode());
                    chunk.append(qrcode+"\r\n");
                }
                if(codeList.size()<1) {
                    break;
                }
                // saveGoodsCode returns how many rows were stored. Anything under the batch size
                // is treated as a partial save below.
                long count = _goodscodeService.saveGoodsCode(codeList);
                if(count<1){
                    errorCount++;
                }
                //只写出已入库的码
                if(count == codeList.size()){
                    buffer.append(chunk);
                }
                // A batch that stores nothing raises errorCount and leaves index unchanged, so the
                // next pass generates fresh codes for the same range. The sixth such batch
                // (errorCount 6) stops the loop.
                if(errorCount>5){
                    break;
                }
                // Only the stored count advances index. If 4000 of 5000 are stored, index becomes
                // 4000 and the next pass generates another up-to-5000 codes from there, while that
                // partial batch's links stay out of the file.
                index += count;
                _callback.setCount(index);
                if(index >= _total){
                    break;
                }
            }

            // The batch log gets the stored total, which can fall short of _total when the error
            // limit stops the loop.
            _batchLog.setCount(index);
            _goodscodeService.updateBatchlog(_batchLog);

            //写入txt文件并打包为zip
            File txtfile =new File(_qrfileName+".txt");
            FileUtils.writeByteArrayToFile(txtfile,buffer.toString().getBytes());
            File zipfile =new File(_qrfileName+".zip");
            try (ZipOutputStream out=new ZipOutputStream(new FileOutputStream(zipfile))) {
                GZIPUtil.zipFile(txtfile,out,"");
            }

        }catch (Exception e) {
            logger.error(e.getMessage(), e);
            File zipfile =new File(_qrfileName+".zip");
            // On failure the partial zip is deleted and the exception logged; 0 is still returned.
            FileUtils.deleteQuietly(zipfile);

        }finally {
            _callback.setFinished(true);
        }
        return 0;
    }
}
