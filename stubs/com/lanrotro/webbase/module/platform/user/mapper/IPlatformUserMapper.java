/** Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: mapper of t_platform_user. */
package com.lanrotro.webbase.module.platform.user.mapper;

import com.lanrotro.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IPlatformUserMapper extends EntityMapper<PlatformUserEntity> {
}
