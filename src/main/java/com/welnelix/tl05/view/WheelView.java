package com.welnelix.tl05.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.welnelix.tl05.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows a column of the adapter's items with the current one in the middle. A vertical drag of
 * one item's height moves the current item by one: up to the next, down to the previous.
 */
public class WheelView extends LinearLayout {
	/** Items shown at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 3;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private float lastTouchedY;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		buildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void buildItems() {
		removeAllViews();
		// With 3 visible items, i runs from currentItem - 1 to currentItem + 1. Places out of
		// range get empty items, so item 0 still sits in the middle.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item;
			if (i >= 0 && i < viewAdapter.getItemsCount()) {
				item = viewAdapter.getItem(i, null, this);
			} else {
				item = viewAdapter.getEmptyItem(null, this);
			}
			// Height 0 with weight 1 gives each item a third of the height, the same itemHeight
			// that onTouchEvent divides by.
			addView(item, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		}
	}

	private void setCurrentItem(int index) {
		// With an empty adapter, min gives -1 and max then gives 0. That equals currentItem, so
		// nothing changes.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Listeners hear only of real moves; a drag past either end notifies no one.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Before layout the height is 0, and touches then move nothing.
			int itemHeight = getHeight() / VISIBLE_ITEMS;
			// The cast truncates, so a drag shorter than one item moves nothing yet.
			int steps = itemHeight > 0 ? (int) ((lastTouchedY - event.getY()) / itemHeight) : 0;
			if (steps != 0) {
				// Only whole steps are taken off. With items 100 high, a 250 drag up moves two
				// items and keeps 50 toward the next step.
				lastTouchedY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		}
		return true;
	}
}
