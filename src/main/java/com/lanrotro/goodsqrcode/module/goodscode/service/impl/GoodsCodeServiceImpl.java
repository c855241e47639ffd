/*
 * Reads product codes out of scanned QR text by trying three MessageFormat patterns in turn, and
 * passes code saves, code lookups and batch-log updates to the injected logic objects. It also
 * handles login: the user is found by the previous token or else by name, the password is
 * compared, and a new token is recorded through the user logic and put into an in-memory cache
 * keyed by token. getUserByToken checks that cache first and falls back to the user logic, caching
 * any user it finds. The cache loader returns null, so entries only ever arrive through put.
 */
package com.lanrotro.goodsqrcode.module.goodscode.service.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.goodscode.async.GoodsCodeUploadAsyncImpl;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeBatchLogEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeBatchLogLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.service.IGoodsCodeService;
import com.lanrotro.walnut.basicservice.common.utils.IdGen;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.module.platform.user.logic.IPlatformUserLogic;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsCodeServiceImpl implements IGoodsCodeService {

    protected static final Logger logger = LoggerFactory.getLogger(GoodsCodeServiceImpl.class);

    @Inject
    IGoodsCodeLogic _goodsCodeLogic;

    @Inject
    IGoodsCodeBatchLogLogic _goodsCodeBatchLogLogic;


    @Inject
    protected IPlatformUserLogic _platformUserLogic;


    /**
     * 用户缓存
     */
    private LoadingCache<String,PlatformUserEntity> _platUserCache =
            CacheBuilder.newBuilder().maximumSize(200L)
                    .expireAfterWrite(1,TimeUnit.DAYS)
                    .build(new PlatFormUserCacheLoader());

    @Inject
    public GoodsCodeServiceImpl(){
    }


    @Override
    public QrCodeMsg getcodeFormat(String qrcode){
        QrCodeMsg codeMsg = new QrCodeMsg();

        // The patterns are tried in a fixed order (TONG, then WEIYI, then SILAS), and the first
        // one that yields a non-empty code wins; changing the order changes which format is
        // reported for text that matches more than one pattern.
        codeMsg.code = getcodeByFormat(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_TONG,qrcode);
        codeMsg.format = GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_TONG;
        if (StringUtils.isNotEmpty(codeMsg.code))
            return codeMsg;

        codeMsg.code = getcodeByFormat(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_WEIYI,qrcode);
        codeMsg.format = GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_WEIYI;
        if (StringUtils.isNotEmpty(codeMsg.code))
            return codeMsg;


        // Falling through to the last pattern still sets format to SILAS even when code comes back
        // null, so callers must check code rather than format to know whether anything matched.
        codeMsg.code = getcodeByFormat(GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_SILAS,qrcode);
        codeMsg.format = GoodsCodeUploadAsyncImpl._QRCODE_FROMAT_SILAS;
        return codeMsg;
    }

    @Override
    public String getcodeByFormat(String format,String codeline) {
        try {
            // The code is taken from argument {1} of the pattern. For example, a pattern
            // "{0}?c={1}" parsing "x?c= 42 " gives " 42 ", which is trimmed to "42"; a bad
            // pattern, a failed parse or a non-String argument all end in the catch and return
            // null.
            MessageFormat msgformat = new MessageFormat(format);
            Object[] qrcodes = msgformat.parse(codeline);
            if (qrcodes == null || qrcodes.length < 2)
                return null;
            return StringUtils.trim((String)qrcodes[1]);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public long saveGoodsCode(List<GoodsCodeEntity> codelist){
        // A null or empty list returns 0 without calling the logic layer.
        if (codelist == null || codelist.size() < 1)
            return 0;
        return _goodsCodeLogic.savelist(codelist);
    }

    @Override
    public GoodsCodeEntity saveGoodsCode(GoodsCodeEntity code){
        return _goodsCodeLogic.save2(code);
    }

    @Override
    public GoodsCodeEntity getCoodsCode(String code){
        return _goodsCodeLogic.getCode(code);
    }

    @Override
    public long updateBatchlog(GoodsCodeBatchLogEntity log){
        return _goodsCodeBatchLogLogic.update(log);
    }

    @Override
    public PlatformUserEntity login(long corpId,String userName,String password,String lastToken){
        // A user found by lastToken is used even if userName names someone else; the name is
        // consulted only when the token lookup returns null.
        PlatformUserEntity userEntity = _platformUserLogic.getUserByToken(lastToken);
        if (userEntity == null){
            userEntity = _platformUserLogic.getUserByName(userName);
        }

        if (userEntity != null && password.equals(userEntity.getPassword())){
            // A UUID plus the current millis gives a fresh token on every successful login; it is
            // stored through the user logic and cached so that a later getUserByToken finds it
            // without a query.
            String userToken = IdGen.uuid()+System.currentTimeMillis();
            _platformUserLogic.createToken(userToken,userEntity.getId());
            userEntity.setToken(userToken);
            _platUserCache.put(userToken,userEntity);
            return userEntity;
        }
        logger.info("{} login error",userName);
        // An unknown user and a wrong password both end here with the same exception and message.
        throw new AuthenticationException("用户名或密码错误,请重新输入!");
    }

    @Override
    public PlatformUserEntity getUserByToken(String token){
        PlatformUserEntity user = null;
        try {
            user = _platUserCache.get(token);
        }catch (Exception e){
            // 缓存未命中时加载器返回null会抛异常,忽略后查库
        }
        // On a cache miss the user logic is asked, and only a non-null user is cached, so unknown
        // tokens are looked up again on every call.
        try {
            if (user == null) {
                user = _platformUserLogic.getUserByToken(token);
                if (user != null) {
                    _platUserCache.put(token,user);
                }
            }
        }catch (Exception e){
            // Any failure in the lookup or the put is logged and reported as null, the same result
            // as an unknown token.
            logger.error(e.getMessage(),e);
            user = null;
        }
        return user;
    }

    /**
     * 用户缓存加载
     */
    private static class PlatFormUserCacheLoader extends CacheLoader<String, PlatformUserEntity> {

        public PlatFormUserCacheLoader() {
        }

        @Override
        public PlatformUserEntity load(String key) throws Exception {
            // Guava's LoadingCache rejects a null from load by throwing from get, so this loader
            // never adds entries itself.
            return null;
        }
    }
}
