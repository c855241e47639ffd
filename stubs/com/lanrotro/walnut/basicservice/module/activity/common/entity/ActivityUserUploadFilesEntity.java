/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): entity type of the project's
 * IActivityUserUploadFilesMapper; nothing reads or writes it, so it carries only the id.
 */
package com.lanrotro.walnut.basicservice.module.activity.common.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_activity_user_upload_files")
public class ActivityUserUploadFilesEntity extends AutoIdEntity {
}
