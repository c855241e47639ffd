/*
 * Fetches the one activity-user record matching an activity id, user type and user id through the
 * injected mapper, returning null when none exists, when the match is not unique, or when the
 * query fails.
 */
package com.lanrotro.goodsqrcode.module.activity.logic.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.lanrotro.goodsqrcode.module.activity.entity.GoodsActivityUserEntity;
import com.lanrotro.goodsqrcode.module.activity.logic.IActivityUserLogic;
import com.lanrotro.goodsqrcode.module.activity.mapper.ActivityUserMapper;
import com.lanrotro.webbase.common.mapper.MapperDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityUserLogicImpl extends MapperDao<GoodsActivityUserEntity> implements IActivityUserLogic {

    protected static final Logger logger = LoggerFactory.getLogger(ActivityUserLogicImpl.class);

    @Inject
    ActivityUserMapper _daoMapper;

    @Inject
    public ActivityUserLogicImpl(ActivityUserMapper mapper) {
        super(mapper, GoodsActivityUserEntity.class);
    }

    @Override
    public GoodsActivityUserEntity getActivityUser(Long activityId, Integer userType, Long userId) {

        GoodsActivityUserEntity param = new GoodsActivityUserEntity();
        param.setActivityId(activityId);
        param.setUserType(userType);
        param.setUserId(userId);

        try {

            // Fetches up to three rows with no ordering, enough to tell one match from several.
            List<GoodsActivityUserEntity>  auserList = _daoMapper.find(param, null, 0, 3);

            if (auserList == null || auserList.size() < 1){
                return null;
            }

            // Two or more matches throw IllegalArgumentException, which the catch below logs and
            // turns into null, so duplicates read the same as not found.
            Preconditions.checkArgument(auserList.size() < 2);

            return auserList.get(0);

        }catch (Exception ex){
            logger.error(ex.getMessage(),ex);
            return null;
        }

    }
}
