/*
 * Imports caller-supplied code lines into a batch. Each line becomes a code via the given message
 * format, then a goods code entity and a link line. Entities are saved in batches of 5000, and a
 * batch save that throws falls back to saving code by code. Afterwards all link lines go to a .txt
 * file zipped under the same base name, and the batch log gets the stored count. The callback,
 * used without a null check, tracks lines processed and completion.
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeUploadAsyncImpl extends AbstractBindTaskOper {
    protected final static Logger logger = LoggerFactory.getLogger(GoodsCodeUploadAsyncImpl.class);
    /**
     * MessageFormat patterns: {0} takes the goods class domain and {1} the code. The SILAS pattern
     * is also used by the save and download jobs.
     */
    public static final String _QRCODE_FROMAT_TONG = "http://{0}:88/m.m?{1}";
    public static final String _QRCODE_FROMAT_WEIYI = "http://{0}/ljve/{1}";
    public static final String _QRCODE_FROMAT_SILAS = "http://{0}/1/{1}";
    JobCallBack _callback;
    IGoodsCodeService _goodscodeService;
    final String _jobId;
    final List<String> _codeStringList;
    final String _msgFormat;
    GoodsCodeBatchLogEntity _batchLog;
    GoodsClassEntity _goodsClass;
    final String _qrfileName;

    /**
     * The code line list is held by reference and iterated once in doIo.
     */
    public GoodsCodeUploadAsyncImpl(String jobId, String msgFormat, List<String> codeStringList, GoodsCodeBatchLogEntity log, GoodsClassEntity goodsClass, String qrFile, JobCallBack callback, IGoodsCodeService service) {
        _jobId = jobId;
        _msgFormat = msgFormat;
        _codeStringList = codeStringList;
        _batchLog = log;
        _goodsClass = goodsClass;
        _qrfileName = qrFile;
        _callback = callback;
        _goodscodeService = service;
    }

    @Override
    public String getBindTaskID() {
        return (_jobId);
    }

    private long savecodeList(List<GoodsCodeEntity> codeList) throws Exception {
        return _goodscodeService.saveGoodsCode(codeList);
    }

    /**
     * Fallback after a batch save throws. It saves one code at a time, skips any code already
     * present, and swallows per-code failures, so it returns only the number newly saved.
     */
    private long saveListcode2(List<GoodsCodeEntity> codeList) {
        long count = 0;
        for (GoodsCodeEntity codeEntity : codeList) {
            GoodsCodeEntity existCode = _goodscodeService.getCoodsCode(codeEntity.getCode());
            if (existCode != null) {
                continue;
            }
            try {
                _goodscodeService.saveGoodsCode(codeEntity);
                count += 1;
            } catch (Exception e) {
                continue;
            }
        }
        return count;
    }

    @Override
    public int doIo() {
        try {
            _callback.setFinished(false);
            long index = 0;
            long perSize = 5000;
            StringBuilder buffer = new StringBuilder();
            long okCount = 0;
            List<GoodsCodeEntity> codeList = Lists.newArrayList();
            String code;
            GoodsCodeEntity entity;
            for (String codeline : _codeStringList) {
                // The stored code is whatever getcodeByFormat returns for the raw line under
                // _msgFormat.
                code = _goodscodeService.getcodeByFormat(_msgFormat, codeline);
                entity = new GoodsCodeEntity();
                entity.setCode(code);
                entity.setBatch(_batchLog.getBatch());
                entity.setCorpId(_batchLog.getOrgId());
                entity.setCreateTime(System.currentTimeMillis());
                entity.setUpdateTime(System.currentTimeMillis());
                entity.setProductClassID(_goodsClass.getId());
                entity.setNstate(CodeStatusEnum.None.getIndex());
                codeList.add(entity);

                //拼接二维码链接
                String qrcode = MessageFormat.format(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_SILAS, _goodsClass.getDomainUrl(), entity.getCode());
                // Every input line gets a link here, whether or not its save later succeeds.
                buffer.append(qrcode + "\r\n");

                // Flushes once 5000 entities are pending. index counts lines processed, while
                // okCount counts lines actually stored.
                if (codeList.size() >= perSize) {
                    try {
                        okCount += savecodeList(codeList);
                    } catch (Exception e) {
                        okCount += saveListcode2(codeList);
                        logger.error("批量插入异常");
                    }

                    index += codeList.size();
                    _callback.setCount(index);
                    codeList.clear();
                }
            }
            // Saves the remainder of under 5000, which may be an empty list, with the same
            // fallback.
            try {
                okCount += savecodeList(codeList);
            } catch (Exception e) {
                okCount += saveListcode2(codeList);
                logger.error("批量插入异常");
            }
            // File errors are caught here so the batch log below is still updated; only the zip is
            // deleted on failure.
            try {
                //写入txt文件并打包为zip
                File txtfile = new File(_qrfileName + ".txt");
                FileUtils.writeByteArrayToFile(txtfile, buffer.toString().getBytes());
                File zipfile = new File(_qrfileName + ".zip");
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipfile))) {
                    GZIPUtil.zipFile(txtfile, out, "");
                }
            } catch (Exception e) {
                File zipfile = new File(_qrfileName + ".zip");
                FileUtils.deleteQuietly(zipfile);
                logger.error(e.getMessage(), e);
            }

            // okCount sums the batch save results and the fallback results.
            _batchLog.setCount(okCount);
            _goodscodeService.updateBatchlog(_batchLog);
            // codeList still holds the last remainder, so index ends equal to the number of input
            // lines. For example, 12000 lines flush at 5000 and 10000, and the remaining 2000 are
            // added here.
            index += codeList.size();
            _callback.setCount(index);
            logger.info("{}", _qrfileName);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            _callback.setFinished(true);
        }

        return 0;
    }
}
