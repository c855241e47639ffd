/*
 * Binds EntityMapper to UserLuckyDrawLogEntity from the basicservice luckydraw package and
 * declares no methods of its own.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IUserLuckyDrawLogMapper extends EntityMapper<UserLuckyDrawLogEntity> {
}
