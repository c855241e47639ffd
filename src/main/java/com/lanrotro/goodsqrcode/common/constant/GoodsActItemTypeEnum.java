/*
 * Enumerates the kinds of item an activity hands out, each with an index and a readable
 * description, and maps an Integer index back to its constant.
 */
package com.lanrotro.goodsqrcode.common.constant;

import com.my.mycommon.enums.IndexedEnum;

import java.util.List;

public enum GoodsActItemTypeEnum implements IndexedEnum {
	none(0, "none")
	,goods(1, "线下实际物品")
	,wechatRedpack(2, "微信红包")
	,coupon(3, "普通优惠券，带有领取连接的")
	;
	
	private Integer index;
	private String desc;
	public int getIndex(){return index;}
	public String getDesc() {
		return desc;
	}

	GoodsActItemTypeEnum(int index, String desc) {
		this.index = index;
		this.desc = desc;
	}
	
	/**
	 * Enum constants are created before this static field, so values() is already filled when the
	 * list is built.
	 */
	private static final List<GoodsActItemTypeEnum> _values = IndexedEnum.IndexedEnumUtil.toIndexes(values());
	public static GoodsActItemTypeEnum valueOf(final Integer index) {
		return index == null ? null : (GoodsActItemTypeEnum)IndexedEnum.IndexedEnumUtil.valueOf(_values, index);
	}
}
