package com.brinotia.android.mts.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over the rows that getData returns. The rows are read on first use and again on
 * every notifyDataSetChanged; a null list counts as empty.
 */
public abstract class MTSBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected ArrayList<T> data;

	public MTSBaseAdapter() {
		context = MTSHelper.context;
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
	}

	protected abstract ArrayList<T> getData();

	@Override
	public int getCount() {
		if (data == null) {
			data = getData();
		}
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return getItemByPosition(position);
	}

	/**
	 * Returns null for a position outside the rows.
	 */
	public T getItemByPosition(int position) {
		if (data == null || position < 0 || position >= data.size()) {
			return null;
		}
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		data = getData();
		super.notifyDataSetChanged();
	}
}
