/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat sign-in: WeChat users in t_weixin_user,
 * their tokens in t_weixin_user_token (token to user id). Bound inside BasicModuleFactory.BASIC_MODULE_USER_DB.
 */
package com.lanrotro.walnut.basicservice.module.user.service.impl;

import com.google.inject.Inject;
import com.lanrotro.walnut.basicservice.common.utils.IdGen;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserTokenEntity;
import com.lanrotro.walnut.basicservice.module.user.mapper.IWeixinUserInfoMapper;
import com.lanrotro.walnut.basicservice.module.user.mapper.IWeixinUserTokenMapper;
import com.lanrotro.walnut.basicservice.module.user.service.IWeixinUserService;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WeixinUserServiceImpl implements IWeixinUserService {

    private final IWeixinUserInfoMapper userMapper;

    private final IWeixinUserTokenMapper tokenMapper;

    @Inject
    public WeixinUserServiceImpl(IWeixinUserInfoMapper userMapper, IWeixinUserTokenMapper tokenMapper) {
        this.userMapper = userMapper;
        this.tokenMapper = tokenMapper;
    }

    @Override
    public WeixinUserInfoEntity getUserByToken(String token) {
        if (StringUtils.isEmpty(token)) {
            return null;
        }
        List<WeixinUserTokenEntity> tokens = tokenMapper.getWhereEntityList(WeixinUserTokenEntity.class,
                Wheres.where().equal("token", token), 0, 1);
        if (tokens == null || tokens.isEmpty()) {
            return null;
        }
        return userMapper.get(WeixinUserInfoEntity.class, tokens.get(0).getUserId());
    }

    @Override
    public WeixinUserInfoEntity getUser(String weixinId, String openId) {
        if (StringUtils.isEmpty(weixinId) || StringUtils.isEmpty(openId)) {
            return null;
        }
        List<WeixinUserInfoEntity> users = userMapper.getWhereEntityList(WeixinUserInfoEntity.class,
                Wheres.where().equal("weixinId", weixinId).equal("openid", openId), 0, 1);
        if (users == null || users.isEmpty()) {
            return null;
        }
        return users.get(0);
    }

    @Override
    public WeixinUserInfoEntity add(WeixinUserInfoEntity user) {
        userMapper.save(user);
        return user;
    }

    @Override
    public String generateToken(Long weixinUserId) {
        WeixinUserTokenEntity entity = new WeixinUserTokenEntity();
        entity.setToken(IdGen.uuid());
        entity.setUserId(weixinUserId);
        tokenMapper.save(entity);
        return entity.getToken();
    }
}
