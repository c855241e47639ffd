package com.lanrotro.goodsqrcode.module.activity.common.mapper;

import com.lanrotro.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

/**
 * 活动用户上传文件，数据操作
 */
public interface IActivityUserUploadFilesMapper extends EntityMapper<ActivityUserUploadFilesEntity> {}
