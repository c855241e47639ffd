/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat sign-in: mapper of t_weixin_user_token. */
package com.lanrotro.walnut.basicservice.module.user.mapper;

import com.lanrotro.walnut.basicservice.module.user.entity.WeixinUserTokenEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IWeixinUserTokenMapper extends EntityMapper<WeixinUserTokenEntity> {
}
