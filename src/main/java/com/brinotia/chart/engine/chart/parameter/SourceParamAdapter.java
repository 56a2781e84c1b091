/*
 * Adapter over four Indicator data constants, in the order close, open, high, low; each row is
 * labelled with the matching localized string, and row views are recycled.
 */
package com.brinotia.chart.engine.chart.parameter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.chart.engine.indicator.Indicator;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * 
 * @ClassName: SourceParamAdapter
 * @Function: 数据源修改适配器
 */
public class SourceParamAdapter extends BrinotiaAdapter<Integer>{
	
	@Override
	public LinkedList<Integer> getDatas() {
		// Built fresh on each call with close first, so position 0 is CLOSE_DATA and position 3 is
		// LOW_DATA.
		LinkedList<Integer> data = new LinkedList<Integer>();
		data.add(Indicator.CLOSE_DATA);
		data.add(Indicator.OPEN_DATA);
		data.add(Indicator.HIGH_DATA);
		data.add(Indicator.LOW_DATA);
		return data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_item_text_layout, null);
		}
		TextView itemTextView = (TextView)convertView.findViewById(R.id.itemTextView);
		// The item is unboxed before being compared with the Indicator constants. Close is the
		// default label, so CLOSE_DATA and any value that matches none of the other three
		// constants both show close.
		int item = this.getItemByPosition(position);
		// 1: open, 2: high, 3: low, anything else: close
		String value = Helper.getString(R.string.close);
		if(item == Indicator.OPEN_DATA){
			value = Helper.getString(R.string.open);
		}else if(item == Indicator.HIGH_DATA){
			value = Helper.getString(R.string.high);
		}else if(item == Indicator.LOW_DATA){
			value = Helper.getString(R.string.low);
		}
		itemTextView.setText(value);
		return convertView;
	}

}
