package com.welnelix.tl05.view;

/**
 * Notified at the start and end of wheel scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始事件
	 * @param wheel the wheel view
	 */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束事件
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
