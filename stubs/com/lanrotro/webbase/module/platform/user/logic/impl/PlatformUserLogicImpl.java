/**
 * Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: platform users in t_platform_user,
 * their tokens in t_platform_user_token (token to user id). Bound inside DBBasePlatformModule.
 */
package com.lanrotro.webbase.module.platform.user.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.common.mapper.where.Wheres;
import com.lanrotro.webbase.module.platform.user.entity.PlatformUserTokenEntity;
import com.lanrotro.webbase.module.platform.user.logic.IPlatformUserLogic;
import com.lanrotro.webbase.module.platform.user.mapper.IPlatformUserMapper;
import com.lanrotro.webbase.module.platform.user.mapper.IPlatformUserTokenMapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlatformUserLogicImpl implements IPlatformUserLogic {

    private final IPlatformUserMapper userMapper;

    private final IPlatformUserTokenMapper tokenMapper;

    @Inject
    public PlatformUserLogicImpl(IPlatformUserMapper userMapper, IPlatformUserTokenMapper tokenMapper) {
        this.userMapper = userMapper;
        this.tokenMapper = tokenMapper;
    }

    @Override
    public PlatformUserEntity getUserByToken(String token) {
        if (StringUtils.isEmpty(token)) {
            return null;
        }
        List<PlatformUserTokenEntity> tokens = tokenMapper.getWhereEntityList(PlatformUserTokenEntity.class,
                Wheres.where().equal("token", token), 0, 1);
        if (tokens == null || tokens.isEmpty()) {
            return null;
        }
        PlatformUserEntity user = userMapper.get(PlatformUserEntity.class, tokens.get(0).getUserId());
        if (user != null) {
            user.setToken(token);
        }
        return user;
    }

    @Override
    public PlatformUserEntity getUserByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        List<PlatformUserEntity> users = userMapper.getWhereEntityList(PlatformUserEntity.class,
                Wheres.where().equal("name", name), 0, 1);
        if (users == null || users.isEmpty()) {
            return null;
        }
        return users.get(0);
    }

    @Override
    public void createToken(String token, Long userId) {
        PlatformUserTokenEntity entity = new PlatformUserTokenEntity();
        entity.setToken(token);
        entity.setUserId(userId);
        tokenMapper.save(entity);
    }
}
