package com.welnelix.tl05.view;

/**
 * Notified when an item of a wheel is clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * 项目点击事件
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
