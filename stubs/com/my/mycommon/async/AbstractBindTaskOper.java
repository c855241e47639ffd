/** Stand-in for the in-house framework (com.my.mycommon): an IO task; tasks with the same bind id run one after another. */
package com.my.mycommon.async;

public abstract class AbstractBindTaskOper {

    /** Tasks that return the same id are run in the order they were handed in. */
    public abstract String getBindTaskID();

    /** The work itself, run on an IO thread. */
    public abstract int doIo();
}
