-- Tables of the stand-ins for the in-house framework (stubs/): platform users and their tokens, agents,
-- WeChat users and their tokens. Load with: mysql -uroot goodsqrcode < stubs/sql/stubs.sql
-- No rows are seeded. A platform user (back-office / recycling client sign-in; the password is compared as stored):
--   INSERT INTO t_platform_user (name, password, org_id) VALUES ('admin', 'secret', 1);

CREATE TABLE IF NOT EXISTS t_platform_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(64) NOT NULL,
    password VARCHAR(128) NOT NULL,
    org_id BIGINT NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_platform_user_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_platform_user_token (
    id BIGINT NOT NULL AUTO_INCREMENT,
    token VARCHAR(64) NOT NULL,
    user_id BIGINT NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_platform_user_token (token),
    KEY idx_platform_user_token_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_org_agent (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128) NOT NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_weixin_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    weixin_id VARCHAR(64) NOT NULL,
    openid VARCHAR(64) NOT NULL,
    nick_name VARCHAR(128) DEFAULT NULL,
    headimgurl VARCHAR(255) DEFAULT NULL,
    country VARCHAR(64) DEFAULT NULL,
    province VARCHAR(64) DEFAULT NULL,
    city VARCHAR(64) DEFAULT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_weixin_user_openid (weixin_id, openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_weixin_user_token (
    id BIGINT NOT NULL AUTO_INCREMENT,
    token VARCHAR(64) NOT NULL,
    user_id BIGINT NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_weixin_user_token (token),
    KEY idx_weixin_user_token_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
