/*
 * Binds EntityMapper to ActivityUserUploadFilesEntity, an entity from the basicservice activity
 * common package, and adds no methods.
 */
package com.lanrotro.goodsqrcode.module.activity.mapper;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IActivityUserUploadFilesMapper extends EntityMapper<ActivityUserUploadFilesEntity> {
}
