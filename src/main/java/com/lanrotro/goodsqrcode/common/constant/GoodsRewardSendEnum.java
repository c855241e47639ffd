/*
 * Enumerates how a reward is sent, right away or after review; indexes start at 1, so no constant
 * has index 0.
 */
package com.lanrotro.goodsqrcode.common.constant;

import com.my.mycommon.enums.IndexedEnum;

import java.util.List;

public enum GoodsRewardSendEnum implements IndexedEnum {
	rightAway(1, "正常")
	,needReview(2, "需要审核")
	;
	
	private Integer index;
	private String desc;
	public int getIndex(){return index;}
	public String getDesc() {
		return desc;
	}

	GoodsRewardSendEnum(int index, String desc) {
		this.index = index;
		this.desc = desc;
	}
	
	private static final List<GoodsRewardSendEnum> _values = IndexedEnum.IndexedEnumUtil.toIndexes(values());
	/**
	 * The cast narrows the lookup result to this enum; a null index returns null before any
	 * lookup.
	 */
	public static GoodsRewardSendEnum valueOf(final Integer index) {
		return index == null ? null : (GoodsRewardSendEnum)IndexedEnum.IndexedEnumUtil.valueOf(_values, index);
	}
}
