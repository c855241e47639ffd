/*
 * Enumerates what an activity operation does (nothing, a lucky draw or a reward claim), indexed 0
 * to 2.
 */
package com.lanrotro.goodsqrcode.common.constant;

import com.my.mycommon.enums.IndexedEnum;

import java.util.List;

public enum GoodsActOperTypeEnum implements IndexedEnum {
	none(0, "什么也不做")
	,luckdarw(1, "抽奖")
	,getReward(2, "领奖")
	;
	
	private Integer index;
	private String desc;
	public int getIndex(){return index;}
	public String getDesc() {
		return desc;
	}

	GoodsActOperTypeEnum(int index, String desc) {
		this.index = index;
		this.desc = desc;
	}
	
	private static final List<GoodsActOperTypeEnum> _values = IndexedEnum.IndexedEnumUtil.toIndexes(values());
	/**
	 * Overloads the built-in valueOf(String) by parameter type; a null index short-circuits to
	 * null instead of reaching the lookup.
	 */
	public static GoodsActOperTypeEnum valueOf(final Integer index) {
		return index == null ? null : (GoodsActOperTypeEnum)IndexedEnum.IndexedEnumUtil.valueOf(_values, index);
	}
}
