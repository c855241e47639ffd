/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): an agent (distributor), in the stand-in's own table t_org_agent. */
package com.lanrotro.walnut.basicservice.module.org.agent.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_org_agent")
public class AgentInfoEntity extends AutoIdEntity {

    private String name;

    @Column(name = "name", length = 128)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
