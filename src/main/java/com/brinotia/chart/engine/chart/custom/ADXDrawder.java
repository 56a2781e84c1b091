/*
 * Configures a drawer with a single line item: initDefaultProperties creates one line-styled item
 * with the default line color, and getParamAsView inflates the settings panel and wires that
 * item's checkbox, style spinner and container through the inherited initParamView. getParamAsView
 * reads items[0], so items must already be filled, as initDefaultProperties does, before the panel
 * is built.
 */
package com.brinotia.chart.engine.chart.custom;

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

/**
 * ADX Drawder
 * 
 */
public class ADXDrawder extends Drawder {
	
	protected View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_adx_layout, null);
		
		// Item 0 is the only entry, and its line name becomes the checkbox label.
		DrawderItem item1 = items[0];
		CheckBox checkBox1 = (CheckBox)view.findViewById(R.id.checkBox1);
		checkBox1.setText(item1.getLineName());
		Spinner styleSpinner1 = (Spinner)view.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout)view.findViewById(R.id.linear1);
		initParamView(item1, checkBox1, styleSpinner1, linear1);
		
		return view;
	}
	
	public void initDefaultProperties() {
		items = new DrawderItem[1];
		items[0] = new DrawderItem("ADX");
		LineStyleProperties adxProperties = (LineStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		adxProperties.color = Helper.COLOR_LINE;
		items[0].setProperties(adxProperties);
	}

}
