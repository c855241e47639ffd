/*
 * Enumerates code express types as IndexedEnum entries; the only entry, None, carries index 0.
 */
package com.lanrotro.goodsqrcode.common.constant;

import com.my.mycommon.enums.IndexedEnum;

public enum CodeExpressTypeEnum implements IndexedEnum {
	None(0, "无"),
	;
	private Integer index;
	private String desc;
	public int getIndex(){return index;}
	CodeExpressTypeEnum(int index,String desc){
	this.index = index;
	this.desc = desc;
	}
}
