/** Stand-in for the in-house framework (com.lanrotro.webbase): the platform operation log (the project calls no member). */
package com.lanrotro.webbase.module.platform.log.logic.impl;

import com.lanrotro.webbase.module.platform.log.logic.IDoLogLogic;

public class DoLogLogicImpl implements IDoLogLogic {
}
