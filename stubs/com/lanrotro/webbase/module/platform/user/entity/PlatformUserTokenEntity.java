/**
 * Stand-in for the in-house framework (com.lanrotro.webbase), and for the platform sign-in: a token issued to a platform user,
 * in the stand-in's own table t_platform_user_token.
 */
package com.lanrotro.webbase.module.platform.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_platform_user_token")
public class PlatformUserTokenEntity extends AutoIdEntity {

    private String token;

    private Long userId;

    @Column(name = "token", length = 64)
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Column(name = "user_id")
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
