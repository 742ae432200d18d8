package com.welnelix.tl05.view;

/**
 * Supplies the item count, item text and longest text length for a wheel.
 */
public interface WheelAdapter {
	/**
	 * 子滚轮条目数
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * 为一个滚轮取表项数据的接口
	 * @param index the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);
	
	/**
	 * 最大的滚轮长度
	 * @return the maximum length of string
	 */
	public int getMaximumLength();
}
