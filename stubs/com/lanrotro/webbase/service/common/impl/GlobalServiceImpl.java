/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): the global services: the IO task executor (tasks with the
 * same bind id run one after another, in the order handed in) and the error log.
 */
package com.lanrotro.webbase.service.common.impl;

import com.lanrotro.webbase.service.common.IGlobalService;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlobalServiceImpl implements IGlobalService {

    public static final Logger ErrorLogger = LoggerFactory.getLogger("ErrorLogger");

    private static final Logger logger = LoggerFactory.getLogger(GlobalServiceImpl.class);

    @Override
    public void init() throws Exception {
        logger.info("IO operation service with {} lanes", getIoOperationService().lanes.length);
    }

    public static IoOperationService getIoOperationService() {
        return IoOperationServiceHolder.INSTANCE;
    }

    private static final class IoOperationServiceHolder {
        static final IoOperationService INSTANCE = new IoOperationService(Math.max(4, Runtime.getRuntime().availableProcessors() * 2));
    }

    /** Runs IO tasks on a set of single-thread lanes; the bind id picks the lane, so tasks of one id keep their order. */
    public static final class IoOperationService {

        private final ExecutorService[] lanes;

        IoOperationService(int laneCount) {
            lanes = new ExecutorService[laneCount];
            for (int i = 0; i < laneCount; i++) {
                final String name = "io-oper-" + i;
                lanes[i] = Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, name);
                    thread.setDaemon(true);
                    return thread;
                });
            }
        }

        public void execute(final AbstractBindTaskOper task) {
            String id = task.getBindTaskID();
            int lane = Math.floorMod(id == null ? 0 : id.hashCode(), lanes.length);
            lanes[lane].execute(() -> {
                try {
                    task.doIo();
                } catch (RuntimeException e) {
                    ErrorLogger.error("io task {} failed: {}", task.getClass().getName(), e.toString(), e);
                }
            });
        }
    }
}
