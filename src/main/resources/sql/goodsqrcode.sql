-- Schema of the project's own entities (MariaDB). Columns are the @Column names of the entity getters;
-- `id` comes from AutoIdEntity.

CREATE TABLE IF NOT EXISTS `t_goodscode_code_express_info_log` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `goods_code` VARCHAR(64) NULL,
    `product_code` VARCHAR(64) NULL,
    `product_batch_code` VARCHAR(64) NULL,
    `do_user_id` BIGINT NULL,
    `do_user_type` INT NULL,
    `do_user_name` VARCHAR(64) NULL,
    `do_time` BIGINT NULL,
    `user_ip` VARCHAR(64) NULL,
    `lat` BIGINT NULL,
    `lng` BIGINT NULL,
    `express_type` INT NULL,
    `customer_id` BIGINT NULL,
    `customer_type` INT NULL,
    `customer_name` VARCHAR(128) NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_code_recycle_batch_log` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `org_id` BIGINT NULL,
    `org_type` INT NULL,
    `batch_id` VARCHAR(64) NULL,
    `create_time` BIGINT NULL,
    `do_user_id` BIGINT NULL,
    `do_user_type` INT NULL,
    `do_user_name` VARCHAR(64) NULL,
    `do_type` INT NULL,
    `org_agent_id` BIGINT NULL,
    `org_agent_name` VARCHAR(128) NULL,
    `product_code` VARCHAR(64) NULL,
    `machine_id` VARCHAR(64) NULL,
    `user_ip` VARCHAR(64) NULL,
    `scan_count` BIGINT NULL,
    `valid_scan_count` BIGINT NULL,
    `invalid_scan_count` BIGINT NULL,
    `repeat_scan_count` BIGINT NULL,
    `exception_scan_count` BIGINT NULL,
    UNIQUE KEY `uk_code_recycle_batch_log` (`org_id`, `org_type`, `batch_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_code_recycle_log` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `org_id` BIGINT NULL,
    `org_type` INT NULL,
    `goods_code` VARCHAR(64) NULL,
    `batch_id` VARCHAR(64) NULL,
    `product_code` VARCHAR(64) NULL,
    `product_batch_code` VARCHAR(64) NULL,
    `do_user_id` BIGINT NULL,
    `do_user_type` INT NULL,
    `do_type` INT NULL,
    `do_time` BIGINT NULL,
    `user_ip` VARCHAR(64) NULL,
    `lat` BIGINT NULL,
    `lng` BIGINT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_goods_class` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `code` VARCHAR(64) NULL,
    `name` VARCHAR(128) NULL,
    `domain_url` VARCHAR(255) NULL,
    `org_id` BIGINT NULL,
    `org_type` INT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_batch_log` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `create_time` BIGINT NULL,
    `user_id` BIGINT NULL,
    `user_name` VARCHAR(64) NULL,
    `total` BIGINT NULL,
    `count` BIGINT NULL,
    `batch` VARCHAR(64) NULL,
    `org_id` BIGINT NULL,
    `org_type` INT NULL,
    `job_id` VARCHAR(64) NULL,
    `product_class_id` BIGINT NULL,
    `download_qr_file` VARCHAR(255) NULL,
    `upload_file` VARCHAR(255) NULL,
    `desc1` VARCHAR(255) NULL,
    UNIQUE KEY `uk_batch_log` (`org_id`, `org_type`, `batch`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_code` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `code` VARCHAR(64) NULL,
    `batch` VARCHAR(64) NULL,
    `corp_id` BIGINT NULL,
    `create_time` BIGINT NULL,
    `update_time` BIGINT NULL,
    `product_class_id` BIGINT NULL,
    `nstate` INT NULL,
    `product_code` VARCHAR(64) NULL,
    `product_batch_code` VARCHAR(64) NULL,
    `produce_time` BIGINT NULL,
    UNIQUE KEY `uk_code` (`code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_product` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `code` VARCHAR(64) NULL,
    `org_id` BIGINT NULL,
    `org_type` INT NULL,
    `name` VARCHAR(128) NULL,
    `perunit` VARCHAR(32) NULL,
    `specs` VARCHAR(128) NULL,
    `icon_img` VARCHAR(255) NULL,
    `desc1` VARCHAR(255) NULL,
    `nstatus` INT NULL,
    `class_id` BIGINT NULL,
    `class_name` VARCHAR(128) NULL,
    UNIQUE KEY `uk_product` (`org_id`, `org_type`, `code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_scan_code_log` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `goods_code` VARCHAR(64) NULL,
    `product_code` VARCHAR(64) NULL,
    `product_batch_code` VARCHAR(64) NULL,
    `user_nick_name` VARCHAR(128) NULL,
    `user_head_img` VARCHAR(255) NULL,
    `user_id` BIGINT NULL,
    `user_type` INT NULL,
    `country` VARCHAR(64) NULL,
    `province` VARCHAR(64) NULL,
    `city` VARCHAR(64) NULL,
    `scan_time` BIGINT NULL,
    `user_ip` VARCHAR(64) NULL,
    `lat` BIGINT NULL,
    `lng` BIGINT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_activity_info` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(128) NULL,
    `weixin_id` VARCHAR(64) NULL,
    `corp_id` BIGINT NULL,
    `logo_url` VARCHAR(255) NULL,
    `index_url` VARCHAR(255) NULL,
    `error_url` VARCHAR(255) NULL,
    `gap_type` INT NULL,
    `start_time` BIGINT NULL,
    `end_time` BIGINT NULL,
    `activity_type` INT NULL,
    `readme` TEXT NULL,
    `nstate` INT NULL,
    `product_class_id` BIGINT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_activity_luckdraw_item` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `activity_id` BIGINT NULL,
    `item_type` INT NULL,
    `item_name` VARCHAR(128) NULL,
    `money` INT NULL,
    `max_money` INT NULL,
    `is_random` INT NULL,
    `sender_name` VARCHAR(64) NULL,
    `wishing` VARCHAR(255) NULL,
    `coupon_url` VARCHAR(255) NULL,
    `send_policy` INT NULL,
    `item_count` INT NULL,
    `probability` INT NULL,
    `reward_send_type` INT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_activity_operation_log` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `activity_id` BIGINT NULL,
    `user_id` BIGINT NULL,
    `user_type` INT NULL,
    `operation_type` INT NULL,
    `operation_time` BIGINT NULL,
    `oper_obj_id` BIGINT NULL,
    `lat` BIGINT NULL,
    `lng` BIGINT NULL,
    `user_ip` VARCHAR(64) NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_activity_reward_log` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `activity_id` BIGINT NULL,
    `reward_item_id` BIGINT NULL,
    `reward_item_name` VARCHAR(128) NULL,
    `log_id` BIGINT NULL,
    `user_id` BIGINT NULL,
    `user_type` INT NULL,
    `receive_time` BIGINT NULL,
    `is_give` INT NULL,
    `count` INT NULL,
    `get_reward_time` BIGINT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_activity_user` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `activity_id` BIGINT NULL,
    `user_id` BIGINT NULL,
    `user_type` INT NULL,
    `nick_name` VARCHAR(128) NULL,
    `user_head_img` VARCHAR(255) NULL,
    `last_ip` VARCHAR(64) NULL,
    `country` VARCHAR(64) NULL,
    `province` VARCHAR(64) NULL,
    `city` VARCHAR(64) NULL,
    `create_time` BIGINT NULL,
    `lng` BIGINT NULL,
    `lat` BIGINT NULL,
    `nstatus` INT NULL,
    `mobile` VARCHAR(32) NULL,
    UNIQUE KEY `uk_activity_user` (`activity_id`, `user_type`, `user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_goodscode_scan_index` (
    `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
    `weixin_id` VARCHAR(64) NULL,
    `index_url` VARCHAR(255) NULL,
    `error_url` VARCHAR(255) NULL,
    `corp_id` BIGINT NULL,
    `product_class_id` BIGINT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
