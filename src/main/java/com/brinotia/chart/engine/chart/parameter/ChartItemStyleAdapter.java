/*
 * List adapter over the indicator style ids from StylePropertieFactory; each row is labelled with
 * the factory's display name for that id.
 */
package com.brinotia.chart.engine.chart.parameter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * 
 * @ClassName: ChartItemStyleAdapter
 * @Function: 图表Item样式适配器
 */
public class ChartItemStyleAdapter extends BrinotiaAdapter<Integer>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_chartitem_style_item_layout, null);
		TextView textView = (TextView)view.findViewById(R.id.chartItemStyleItemView);
		Integer item = this.getItemByPosition(position);
		// A null item leaves the text view showing whatever text the layout defines.
		if(item != null){
			textView.setText(StylePropertieFactory.getName(item));
		}
		return view;
	}

	@Override
	public LinkedList<Integer> getDatas() {
		return StylePropertieFactory.getIndicatorStyleList();
	}

}
