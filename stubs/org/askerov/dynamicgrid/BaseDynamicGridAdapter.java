/*
 * Stand-in for the DynamicGrid library's BaseDynamicGridAdapter, which no registry serves: a plain
 * BaseAdapter over its own copy of the items, with the members that this app calls. It does no
 * dragging.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	protected Context mContext;
	private final List<Object> mItems = new ArrayList<Object>();

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		mContext = context;
		mItems.addAll(items);
	}

	public List<Object> getItems() {
		return mItems;
	}

	public Context getContext() {
		return mContext;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
