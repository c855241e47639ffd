/** Stand-in for the in-house framework (com.lanrotro.webbase): the shared executor for background work of the controllers. */
package com.lanrotro.webbase.api.factory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorFactory {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "executor-factory");
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorFactory() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
