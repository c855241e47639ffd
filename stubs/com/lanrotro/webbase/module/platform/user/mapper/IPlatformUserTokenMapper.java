/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: mapper of t_platform_user_token. */
package com.lanrotro.webbase.module.platform.user.mapper;

import com.lanrotro.webbase.common.mapper.EntityMapper;
import com.lanrotro.webbase.module.platform.user.entity.PlatformUserTokenEntity;

public interface IPlatformUserTokenMapper extends EntityMapper<PlatformUserTokenEntity> {
}
