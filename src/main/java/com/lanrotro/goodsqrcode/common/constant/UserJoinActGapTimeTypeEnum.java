/*
 * Enumerates the allowed gap between a user's joins of an activity (none, one hour, one day, one
 * week or only once), indexed 0 to 4.
 */
package com.lanrotro.goodsqrcode.common.constant;

import com.my.mycommon.enums.IndexedEnum;

import java.util.List;

public enum UserJoinActGapTimeTypeEnum implements IndexedEnum {
	none(0, "什么也不做")
	,hour(1, "1小时")
	,day(2, "1天")
	,week(3, "1周")
	,oneTime(4, "只允许1次")
	;
	
	private Integer index;
	private String desc;
	public int getIndex(){return index;}
	public String getDesc() {
		return desc;
	}

	UserJoinActGapTimeTypeEnum(int index, String desc) {
		this.index = index;
		this.desc = desc;
	}
	
	private static final List<UserJoinActGapTimeTypeEnum> _values = IndexedEnum.IndexedEnumUtil.toIndexes(values());
	/**
	 * Passing null returns null; any other index goes to IndexedEnumUtil.valueOf over _values.
	 */
	public static UserJoinActGapTimeTypeEnum valueOf(final Integer index) {
		return index == null ? null : (UserJoinActGapTimeTypeEnum)IndexedEnum.IndexedEnumUtil.valueOf(_values, index);
	}
}
