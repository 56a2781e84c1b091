/*
 * Adapter over a fixed list of eight integer keys; each row shows a price field label chosen from
 * its key. Rows are recycled through convertView.
 */
package com.brinotia.chart.engine.chart.parameter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * 
 * @ClassName: IndicatorStyleParamAdapter
 * @Function: 指标样式适配器
 */
public class IndicatorStyleParamAdapter extends BrinotiaAdapter<Integer>{
	
	@Override
	public LinkedList<Integer> getDatas() {
		// The list is rebuilt on each call in this order, so position 0 holds 4 and position 7
		// holds 1.
		LinkedList<Integer> data = new LinkedList<Integer>();
		data.add(4);
		data.add(5);
		data.add(7);
		data.add(6);
		data.add(3);
		data.add(2);
		data.add(0);
		data.add(1);
		return data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_item_text_layout, null);
		}
		TextView itemTextView = (TextView)convertView.findViewById(R.id.itemTextView);
		// Only keys 1, 2 and 3 get their own label, so the other five entries (4, 5, 7, 6 and 0)
		// all read as close. For example, position 4 holds 3 and shows low.
		int item = this.getItemByPosition(position);
		// 1: open, 2: high, 3: low, anything else: close
		String value = Helper.getString(R.string.close);
		if(item == 1){
			value = Helper.getString(R.string.open);
		}else if(item == 2){
			value = Helper.getString(R.string.high);
		}else if(item == 3){
			value = Helper.getString(R.string.low);
		}
		itemTextView.setText(value);
		return convertView;
	}

}
