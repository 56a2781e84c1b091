/*
 * Sets up one column-style item named Volume and builds its settings view from the volume
 * parameter layout. initDefaultProperties fills the inherited items array, which getParamAsView
 * reads at index 0.
 */
package com.brinotia.chart.engine.chart.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.Drawder;
import com.brinotia.chart.engine.chart.DrawderItem;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.properties.ColumnStyleProperties;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

public class VolumeDrawder extends Drawder {

	@Override
	public void initDefaultProperties() {
		items = new DrawderItem[1];
		
		int index = 0;
		items[index] = new DrawderItem("Volume");
		// No colour is assigned, so the column keeps whatever the factory sets for STYLE_COLUMN.
		ColumnStyleProperties properties = (ColumnStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_COLUMN);
		items[index].setProperties(properties);
	}
	
	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_volume_layout, null);
		// Throws if initDefaultProperties has not filled the array first.
		DrawderItem item = items[0];
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		
		// The checkbox shows "Volume" by default; the item and its three widgets then go to
		// initParamView.
		checkBox1.setText(item.getLineName());
		
		initParamView(item, checkBox1, styleSpinner1, linear1);
		return v;
	}

}
