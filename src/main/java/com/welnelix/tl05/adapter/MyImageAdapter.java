/*
 * Wheel adapter that turns each Object[] in its list into one row of equal-width cells. Integer
 * entries become plain views with that drawable resource as background, and other entries become
 * centred bold black text from toString. The item count is the list size.
 */
package com.welnelix.tl05.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelix.tl05.R;

import java.util.List;

public class MyImageAdapter extends AbstractWheelTextAdapter {
	private List<Object[]> flags;

	public MyImageAdapter(Context context, List<Object[]> names, int itemResource) {
		super(context, itemResource, 0);
		this.flags = names;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
		// Clearing first stops a recycled view from keeping the cells of the item it showed
		// before; the item layout must contain R.id.itemLayout.
		linearLayout.removeAllViews();
		for (Object object : flags.get(index)) {
			// A null entry fails here on getClass.
			if (object.getClass().equals(Integer.class)) {
				View myView = new View(getContext());
				myView.setBackgroundResource((Integer) object);
				// Zero width with weight 1 shares the row evenly among all its cells.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1);
				linearLayout.addView(myView, layoutParams);
			} else {
				TextView textView = new TextView(getContext());
				textView.setText(object.toString());
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(15);
				textView.getPaint().setFakeBoldText(true);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1);
				linearLayout.addView(textView, layoutParams);
			}
		}
        return view;
    }

	@Override
	public int getItemsCount() {
		return flags.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return flags.get(index).toString();
	}
}
