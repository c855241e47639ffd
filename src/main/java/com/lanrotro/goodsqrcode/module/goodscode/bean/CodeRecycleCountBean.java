/*
 * Groups five AtomicLong scan counters: total, valid, invalid, repeat and exception. They are
 * either all zero or seeded from a batch log entity's stored counts. The fields are public, and
 * the getters return the same AtomicLong objects, so callers change the shared counters in place
 * rather than working on copies.
 */
package com.lanrotro.goodsqrcode.module.goodscode.bean;

import com.lanrotro.goodsqrcode.module.goodscode.entity.CodeRecycleBatchLogEntity;

import java.util.concurrent.atomic.AtomicLong;

public class CodeRecycleCountBean {
    public AtomicLong scanCount;
    public AtomicLong validScanCount;
    public AtomicLong invalidScanCount;
    public AtomicLong repeatScanCount;
    public AtomicLong exceptionScanCount;


    /**
     * All counters start at 0, for a tally that has no persisted base.
     */
    public CodeRecycleCountBean(){
        scanCount =new AtomicLong(0);
        validScanCount =new AtomicLong(0);
        invalidScanCount =new AtomicLong(0);
        repeatScanCount =new AtomicLong(0);
        exceptionScanCount =new AtomicLong(0);
    }

    /**
     * taskLog must be non-null. Each count is checked for null on its own, so a partly filled
     * entity still gives five usable counters.
     */
    public CodeRecycleCountBean(CodeRecycleBatchLogEntity taskLog){
        if(taskLog.getScanCount() == null){
            scanCount =new AtomicLong(0);
        }else{
            // The null check above is needed because passing a null Long here would unbox it and
            // throw a NullPointerException.
            scanCount = new AtomicLong(taskLog.getScanCount());
        }
        if(taskLog.getValidScanCount() == null){
            validScanCount = new AtomicLong(0);
        }else{
            validScanCount =new AtomicLong(taskLog.getValidScanCount());
        }
        if(taskLog.getInvalidScanCount() == null){
            invalidScanCount = new AtomicLong(0);
        }else{
            invalidScanCount = new AtomicLong(taskLog.getInvalidScanCount());
        }
        if(taskLog.getRepeatScanCount() == null){
            repeatScanCount =new AtomicLong(0);
        }else{
            repeatScanCount = new AtomicLong(taskLog.getRepeatScanCount());
        }
        if(taskLog.getExceptionScanCount() == null){
            exceptionScanCount = new AtomicLong(0);
        }else{
            exceptionScanCount = new AtomicLong(taskLog.getExceptionScanCount());
        }
    }

    /**
     * Returns the live counter, so calling incrementAndGet on the result changes this bean's
     * count.
     */
    public AtomicLong getScanCount() {
        return scanCount;
    }

    /**
     * Swaps in a new counter object. Code that still holds the old reference keeps updating the
     * old object, and this bean no longer sees those changes.
     */
    public void setScanCount(AtomicLong scanCount) {
        this.scanCount = scanCount;
    }

    public AtomicLong getValidScanCount() {
        return validScanCount;
    }

    public void setValidScanCount(AtomicLong validScanCount) {
        this.validScanCount = validScanCount;
    }

    public AtomicLong getInvalidScanCount() {
        return invalidScanCount;
    }

    public void setInvalidScanCount(AtomicLong invalidScanCount) {
        this.invalidScanCount = invalidScanCount;
    }

    public AtomicLong getRepeatScanCount() {
        return repeatScanCount;
    }

    public void setRepeatScanCount(AtomicLong repeatScanCount) {
        this.repeatScanCount = repeatScanCount;
    }

    public AtomicLong getExceptionScanCount() {
        return exceptionScanCount;
    }

    public void setExceptionScanCount(AtomicLong exceptionScanCount) {
        this.exceptionScanCount = exceptionScanCount;
    }
}
