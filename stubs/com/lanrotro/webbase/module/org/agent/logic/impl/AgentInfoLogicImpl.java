/** Stand-in for the in-house framework (com.lanrotro.webbase): the agents, in table t_org_agent (bound in MyDBCenterModule). */
package com.lanrotro.webbase.module.org.agent.logic.impl;

import com.google.inject.Inject;
import com.lanrotro.walnut.basicservice.module.org.agent.entity.AgentInfoEntity;
import com.lanrotro.webbase.common.mapper.MapperDao;
import com.lanrotro.webbase.module.org.agent.logic.IAgentInfoLogic;
import com.lanrotro.webbase.module.org.agent.mapper.IAgentInfoMapper;

public class AgentInfoLogicImpl extends MapperDao<AgentInfoEntity> implements IAgentInfoLogic {

    @Inject
    public AgentInfoLogicImpl(IAgentInfoMapper mapper) {
        super(mapper, AgentInfoEntity.class);
    }
}
