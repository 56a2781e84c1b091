/*
 * Adapter over the colours from Helper.getColors; each row is drawn as a swatch whose background
 * is that colour value.
 */
package com.brinotia.chart.engine.chart.parameter;

import android.view.View;
import android.view.ViewGroup;

import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * 
 * @ClassName: ColorParamAdapter
 * @Function: 填充颜色列表的适配器
 */
public class ColorParamAdapter extends BrinotiaAdapter<Integer>{
	
	@Override
	public LinkedList<Integer> getDatas() {
		return Helper.getColors();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_color_item_layout, null);
		View colorView = view.findViewById(R.id.colorItemView);
		// The Integer item is unboxed here, so a null entry in the colour list would throw. Each
		// call inflates a new row and ignores convertView.
		colorView.setBackgroundColor(this.getItemByPosition(position));
		return view;
	}

}
