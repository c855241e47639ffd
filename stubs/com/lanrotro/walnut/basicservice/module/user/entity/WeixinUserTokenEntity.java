/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for WeChat sign-in: a token issued to a WeChat
 * user, in the stand-in's own table t_weixin_user_token.
 */
package com.lanrotro.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_weixin_user_token")
public class WeixinUserTokenEntity extends AutoIdEntity {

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
