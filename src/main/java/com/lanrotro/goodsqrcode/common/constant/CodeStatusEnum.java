/*
 * Enumerates the states a code can be in, None through Canceled, with indexes 0 to 5; only the
 * numeric index is exposed, through getIndex.
 */
package com.lanrotro.goodsqrcode.common.constant;

import com.my.mycommon.enums.IndexedEnum;

public enum CodeStatusEnum implements IndexedEnum {
	None(0, "正常"),
	UnActivate(1, "未激活"),
	Activate(2, "已激活"),
	Sale(3, "售卖中"),
	Recycle(4, "已回收"),
	Canceled(5, "作废"),
	;
	private Integer index;
	private String desc;
	public int getIndex(){return index;}
	CodeStatusEnum(int index,String desc){
	this.index = index;
	this.desc = desc;
	}
}
