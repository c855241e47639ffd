/*
 * Holds progress for a counted job: a total fixed at construction, a current count and a finished
 * flag, each kept in an atomic so threads can share them without locks.
 */
package com.lanrotro.goodsqrcode.module.goodscode.async;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 数据计数回调类
 *
 */
public class CountCallBack {
	private AtomicLong _total;
	private AtomicLong _count;
	private AtomicBoolean _finished;
	
	public CountCallBack(long total){
		_total = new AtomicLong(total);
		_count = new AtomicLong(0);
		_finished = new AtomicBoolean(false);
	}
	
	public long getTotal(){
		return _total.get();
	}
	
	public long getCount(){
		return _count.get();
	}
	
	/**
	 * Replaces the count rather than adding to it.
	 */
	public void setCount(long count){
		_count.set(count);
	}
	
	/**
	 * Reports the flag as 1 or 0 instead of a boolean.
	 */
	public int getFinished(){
		return _finished.get() ? 1 : 0;
	}
	
	public void setFinished(boolean finished){
		_finished.set(finished);
	}
}
