/** Stand-in for the in-house framework (com.my.comservice): binds IScheduleService to a scheduler on a ScheduledExecutorService. */
package com.my.comservice.service.schedule.intergration.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.my.comservice.service.schedule.IScheduleService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleServiceModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(IScheduleService.class).to(ScheduleServiceImpl.class).in(Singleton.class);
    }

    static final class ScheduleServiceImpl implements IScheduleService {

        private static final Logger logger = LoggerFactory.getLogger(ScheduleServiceImpl.class);

        private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "schedule-service");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public void addFixedDelayTask(final Runnable task, long initialDelayMs, long delayMs) {
            executor.scheduleWithFixedDelay(() -> {
                // a failing run must not cancel the later runs
                try {
                    task.run();
                } catch (RuntimeException e) {
                    logger.error("scheduled task failed", e);
                }
            }, initialDelayMs, delayMs, TimeUnit.MILLISECONDS);
        }
    }
}
