/*
 * Exports an existing batch of goods codes as link text. It pages through the stored codes that
 * match the batch, corporation and goods class, and formats each one as a link line. It then
 * writes the lines to a .txt file and zips that into a .zip with the same base name. The job id
 * binds the task. The optional callback is marked unfinished at the start, gets a running count
 * after each page, and is marked finished however the job ends.
 */
package com.lanrotro.goodsqrcode.module.goodscode.async;

import com.my.mycommon.async.AbstractBindTaskOper;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsClassEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.walnut.basicservice.common.utils.GZIPUtil;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeDownLoadAsyncImpl extends AbstractBindTaskOper {
    protected final static Logger logger = LoggerFactory.getLogger(GoodsCodeDownLoadAsyncImpl.class);
    IGoodsCodeLogic _goodsCodeLogic;
    IGoodsCodeService _goodscodeService;
    final long _corpId;
    final String _batchId;
    final GoodsClassEntity _goodsClass;

    final String _jobId;
    final String _fileName;
    JobCallBack _jobcallBack;

    public GoodsCodeDownLoadAsyncImpl(String jobId,String fileName, long corpId, String batchId, GoodsClassEntity goodsClass, JobCallBack callback, IGoodsCodeService service,IGoodsCodeLogic loigc) {
        _jobId=jobId;
        _fileName=fileName;
        _corpId = corpId;
        _batchId = batchId;
        _goodsClass = goodsClass;
        _jobcallBack = callback;
        _goodscodeService = service;
        _goodsCodeLogic = loigc;
    }

    @Override
    public String getBindTaskID() {
        return (_jobId);
    }

    @Override
    public int doIo() {
        try {
            if(_jobcallBack !=null){
                _jobcallBack.setFinished(false);
            }
            // Rows must match all three keys and are read oldest first by creation time, so
            // successive pages continue one ordering.
            Wheres where = Wheres.where().equal("batch", _batchId).equal("corpId", _corpId).equal("productClassID", _goodsClass.getId()).orderAsc("createTime");
            StringBuilder buffer = new StringBuilder();
            // The total under the same filter is one stop condition for the paging loop; a short
            // page is the other.
            long total =_goodsCodeLogic.getWhereCount(GoodsCodeEntity.class,where);
            long count=0;
            Integer pageSize=10000;
            Integer pageIndex=0;
            List<GoodsCodeEntity> codelist;
            do{
                // pageIndex starts at 0 and increments after each call, so pages 0, 1, 2 and so on
                // are requested, each holding up to 10000 rows.
                codelist  = _goodsCodeLogic.findWhere(GoodsCodeEntity.class,where,pageIndex++,pageSize );
                if(codelist ==null || codelist.size()<1){
                    break;
                }
                for(GoodsCodeEntity goodsCode:codelist){
                    String qrcode= MessageFormat.format(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_SILAS,_goodsClass.getDomainUrl(),goodsCode.getCode());
                    qrcode=qrcode+"\r\n";
                    buffer.append(qrcode);
                }
                count+=codelist.size();
                if(_jobcallBack !=null){
                    _jobcallBack.setCount(count);
                }
            }while(count<total && codelist.size()>=pageSize);
            // The compressed bytes are only checked for null. A null result returns -1 before any
            // file is written, but the finally block still marks the callback finished.
            byte[] bytes= GZIPUtil.compressToByte(buffer.toString());
            if(bytes==null){
                logger.error("compressToByte failed!!!");
                return -1;
            }

            //写入txt文件并打包为zip
            File txtfile =new File(_fileName+".txt");
            // getBytes() uses the platform default charset; every line already ends with CRLF.
            FileUtils.writeByteArrayToFile(txtfile,buffer.toString().getBytes());
            File zipfile =new File(_fileName+".zip");
            // try-with-resources closes the zip stream, which finishes the archive, even when
            // zipFile throws.
            try (ZipOutputStream out=new ZipOutputStream(new FileOutputStream(zipfile))) {
                GZIPUtil.zipFile(txtfile,out,"");
            }

            logger.info("zip file");
        }catch (Exception e) {
            // On any failure the partly written zip is deleted and the error is logged. The method
            // then falls through and still returns 0.
            File zipfile =new File(_fileName+".zip");
            FileUtils.deleteQuietly(zipfile);
            logger.error(e.getMessage(), e);
            logger.error(_fileName);

        }finally {
            if(_jobcallBack !=null){
                _jobcallBack.setFinished(true);
            }
        }
        return 0;
    }
}
