/*
 * Declares the goods-code service contract: splitting a scanned QR string into a code and its
 * format, rebuilding a code line from a format, saving codes singly or as a list, looking one code
 * up, updating a batch log, and logging a platform user in or resolving one by token.
 */
package com.lanrotro.goodsqrcode.module.goodscode.service;

import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;

import java.util.List;

/**
 * 商品码管理service
 */
public interface IGoodsCodeService{

    /**
     * Mutable pair that getcodeFormat returns, with public fields and no validation, so either
     * field may be null.
     */
    public class QrCodeMsg{
        public String code;
        public String format;
    }

    public QrCodeMsg getcodeFormat(String qrcode);


    public String getcodeByFormat(String format,String codeline);

    public long saveGoodsCode(List<GoodsCodeEntity> codelist);

    public GoodsCodeEntity saveGoodsCode(GoodsCodeEntity code);

    public GoodsCodeEntity getCoodsCode(String code);

    public long updateBatchlog(GoodsCodeBatchLogEntity log);


    /**
     * 用户登录
     * @param corpId
     * @param userName
     * @param password
     * @param lastToken
     * @return
     */
    public PlatformUserEntity login(long corpId,String userName,String password,String lastToken);


    public PlatformUserEntity getUserByToken(String token);
}
