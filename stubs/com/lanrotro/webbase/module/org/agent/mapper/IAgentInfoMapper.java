/** Stand-in for the in-house framework (com.lanrotro.webbase): mapper of the agents (table t_org_agent). */
package com.lanrotro.webbase.module.org.agent.mapper;

import com.lanrotro.walnut.basicservice.module.org.agent.entity.AgentInfoEntity;
import com.lanrotro.webbase.common.mapper.EntityMapper;

public interface IAgentInfoMapper extends EntityMapper<AgentInfoEntity> {
}
