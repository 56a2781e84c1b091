/*
 * Adapter over the line style keys from Helper.getLineStyles; each row is drawn as an image whose
 * background resource Helper looks up for that key.
 */
package com.brinotia.chart.engine.chart.parameter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * 
 * @ClassName: LineStyleParamAdapter
 * @Function: 线样式的适配器
 */
public class LineStyleParamAdapter extends BrinotiaAdapter<Integer>{

	@Override
	public LinkedList<Integer> getDatas() {
		return Helper.getLineStyles();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view passed in through convertView is reused, so only the image background changes
		// from one position to the next.
		if(convertView == null){
			convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_item_image_layout, null);
		}
		ImageView imageView = (ImageView)convertView.findViewById(R.id.itemView);
		int key = this.getItemByPosition(position);
		// The item is unboxed to an int key, which Helper.getLineStyleResId maps to a drawable
		// resource id.
		int resId = Helper.getLineStyleResId(key);
		imageView.setBackgroundResource(resId);
		return convertView;
	}

}
