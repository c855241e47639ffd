/*
 * Holds integer event-type keys as static constants, TEST being 1.
 */
package com.lanrotro.goodsqrcode.common.constant;

// 事件类型
public class EventKeyPF {
	public static final int TEST = 1;
}
