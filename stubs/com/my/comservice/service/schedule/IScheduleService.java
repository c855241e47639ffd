/** Stand-in for the in-house framework (com.my.comservice): runs tasks repeatedly with a fixed delay. */
package com.my.comservice.service.schedule;

public interface IScheduleService {

    /** Runs the task first after initialDelayMs, then again delayMs after each run ends. */
    void addFixedDelayTask(Runnable task, long initialDelayMs, long delayMs);
}
