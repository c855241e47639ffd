/** Stand-in for the in-house framework (com.my.mycommon): collects actions that the launcher runs, in order, once the injector exists. */
package com.my.mycommon.service;

public interface IStageActionRegistry {

    void addAction(Runnable action);
}
