package com.welnelix.tl05.view;

/**
 * Notified when the selected item of a wheel changes.
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮值改变事件
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
