package com.brinotia.chart.engine.chart.parameter;

import android.widget.BaseAdapter;

import java.util.LinkedList;

/**
 * 
 * @ClassName: BrinotiaAdapter
 * @Function: 参数列表适配器基类
 */
public abstract class BrinotiaAdapter<T> extends BaseAdapter{

	/**
	 * The list of the spinner's items; position in it is the item's position.
	 */
	public abstract LinkedList<T> getDatas();

	public T getItemByPosition(int position) {
		return getDatas().get(position);
	}

	@Override
	public int getCount() {
		return getDatas().size();
	}

	@Override
	public Object getItem(int position) {
		return getItemByPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
