/*
 * Sets up the single ROC line and builds its settings view. initDefaultProperties fills the
 * inherited items array, which getParamAsView later reads at index 0.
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

public class ROCDrawder extends Drawder {

	public ROCDrawder() {
		super();
	}

	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_roc_layout, null);
		// Depends on initDefaultProperties having run first: an empty items array throws
		// ArrayIndexOutOfBoundsException here, and a null one throws NullPointerException.
		DrawderItem item = items[0];
		
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		
		// The checkbox is labelled with the item's line name, "ROC" by default, before
		// initParamView receives the item and its three widgets.
		checkBox1.setText(item.getLineName());
		
		initParamView(item, checkBox1, styleSpinner1, linear1);
		return v;
	}

	
	@Override
	public void initDefaultProperties() {
		items = new DrawderItem[1];
		
		int index = 0;
		items[index] = new DrawderItem("ROC");
		// The cast assumes the factory returns LineStyleProperties for STYLE_LINE; any other type
		// throws ClassCastException.
		LineStyleProperties lineStyleProperties1 = (LineStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		lineStyleProperties1.color = Helper.COLOR_LINE;
		items[index].setProperties(lineStyleProperties1);
	}
	
}
