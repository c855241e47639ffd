/*
 * Holds progress for a counted job tied to a log ID: a fixed total, a settable count and a
 * finished flag. Each is kept in an atomic, so threads can read and set them without locks.
 */
package com.lanrotro.goodsqrcode.module.goodscode.async;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class JobCallBack {
    private AtomicLong _total;
    private AtomicLong _count;
    private AtomicBoolean _finished;
    private final long _logId;

    public JobCallBack(long total, long logId) {
        _logId = logId;
        _total = new AtomicLong(total);
        _count = new AtomicLong(0L);
        _finished = new AtomicBoolean(false);
    }
    
    public long getLogId(){
    	return this._logId;
    }

    public long getTotal() {
        return _total.get();
    }

    public long getCount() {
        return _count.get();
    }

    /**
     * Overwrites the count rather than adding to it, so callers pass the running total.
     */
    public void setCount(long count) {
        _count.set(count);
    }

    /**
     * Reports the flag as 1 or 0 instead of a boolean.
     */
    public int getFinished() {
        return _finished.get() ? 1 : 0;
    }

    public void setFinished(boolean finished) {
        _finished.set(finished);
    }
}
