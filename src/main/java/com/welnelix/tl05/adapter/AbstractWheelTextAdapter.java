/*
 * Builds item views for a wheel. getItem inflates itemResource when no view is passed in for
 * reuse. If itemTextResource is nonzero, it then fills that TextView with the subclass's
 * getItemText for the index. getEmptyItem gives a plain View for positions that have no item.
 * Observers are kept in a list, and no method here notifies them.
 */
package com.welnelix.tl05.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items are inflated from a layout resource, with the item text put in the
 * TextView itemTextResource when that is not 0.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int itemResource;
	private int itemTextResource;
	/**
	 * LinkedList allows duplicates: an observer registered twice is stored twice, and one
	 * unregister removes only its first copy.
	 */
	private List<DataSetObserver> datasetObservers = new LinkedList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Text shown for the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attach false gives the view layout params from the parent's
			// type without adding it; the caller adds it.
			convertView = inflater.inflate(itemResource, parent, false);
		}
		// With 0 the layout is returned as inflated, or as reused, with no text set.
		if (itemTextResource != 0) {
			TextView textView = (TextView) convertView.findViewById(itemTextResource);
			textView.setText(getItemText(index));
		}
		return convertView;
	}

	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A bare View, sized only by the layout params the caller gives it.
			convertView = new View(context);
		}
		return convertView;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
