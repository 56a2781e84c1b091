/*
 * Sets up the single %R line in Helper's generic line colour and builds its settings view. That
 * view reads the item that initDefaultProperties stores at index 0 of the inherited items array.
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
import com.brinotia.chart.engine.chart.properties.LineStyleProperties;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

public class WilRDrawder extends Drawder {

	public WilRDrawder() {
		super();
	}

	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_wilr_layout, null);
		// Needs initDefaultProperties to have run first: an empty array throws
		// ArrayIndexOutOfBoundsException, and a null one throws NullPointerException.
		DrawderItem item = items[0];
		
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		
		// Labels the checkbox "%R" by default, matching the name given in initDefaultProperties.
		checkBox1.setText(item.getLineName());
		
		initParamView(item, checkBox1, styleSpinner1, linear1);
		return v;
	}

	
	@Override
	public void initDefaultProperties() {
		items = new DrawderItem[1];
		
		int index = 0;
		items[index] = new DrawderItem("%R");
		// STYLE_LINE must yield LineStyleProperties, or this cast throws ClassCastException.
		LineStyleProperties lineStyleProperties1 = (LineStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		lineStyleProperties1.color = Helper.COLOR_LINE;
		items[index].setProperties(lineStyleProperties1);
	}
}
