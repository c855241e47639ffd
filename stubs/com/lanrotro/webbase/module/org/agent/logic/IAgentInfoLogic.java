/** Stand-in for the in-house framework (com.lanrotro.webbase): the agents (distributors) of an organisation. */
package com.lanrotro.webbase.module.org.agent.logic;

import com.lanrotro.walnut.basicservice.module.org.agent.entity.AgentInfoEntity;
import com.lanrotro.webbase.common.mapper.IEntityLogic;

public interface IAgentInfoLogic extends IEntityLogic<AgentInfoEntity> {
}
