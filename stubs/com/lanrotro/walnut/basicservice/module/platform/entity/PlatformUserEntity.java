/**
 * Stand-in for the in-house framework (com.lanrotro.walnut.basicservice), and for the platform sign-in: a platform (back-office)
 * user, in the stand-in's own table t_platform_user. The token is not a column: it is the token the user signed in with
 * (kept in t_platform_user_token).
 */
package com.lanrotro.walnut.basicservice.module.platform.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_platform_user")
public class PlatformUserEntity extends AutoIdEntity {

    private String name;

    private Long orgId;

    private String password;

    private String token;

    @Column(name = "name", length = 64)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "org_id")
    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    @Column(name = "password", length = 128)
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Transient
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
