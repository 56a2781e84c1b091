/*
 * Sets up two lines named K and D, each with its own literal colour, and builds a settings view
 * with a checkbox, style spinner and row for each. initDefaultProperties fills the inherited items
 * array in that order. getParamAsView reads positions 0 and 1, so both entries must be present.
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

public class SFDrawder extends Drawder {

	public SFDrawder() {
		super();
	}

	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_sf_layout, null);
		
		DrawderItem item1 = items[0];
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		checkBox1.setText(item1.getLineName());
		initParamView(item1, checkBox1, styleSpinner1, linear1);
		
		// The D line is wired the same way with its own widgets: checkBox2, styleSpinner2 and
		// linear2.
		DrawderItem item2 = items[1];
		CheckBox checkBox2 = (CheckBox) v.findViewById(R.id.checkBox2);
		Spinner styleSpinner2 = (Spinner) v.findViewById(R.id.styleSpinner2);
		LinearLayout linear2 = (LinearLayout) v.findViewById(R.id.linear2);
		checkBox2.setText(item2.getLineName());
		initParamView(item2, checkBox2, styleSpinner2, linear2);
		
		return v;
	}

	@Override
	public void initDefaultProperties() {
		items = new DrawderItem[2];
		
		// index is bumped between entries so each new item lands in the next slot. Adding a line
		// means growing the array size above as well.
		int index = 0;
		items[index] = new DrawderItem("K");
		LineStyleProperties lineStyleProperties1 = (LineStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		// Literal opaque colours are used here instead of Helper constants, one per line.
		lineStyleProperties1.color = 0xFFD71D17;
		items[index].setProperties(lineStyleProperties1);
		
		index++;
		items[index] = new DrawderItem("D");
		LineStyleProperties lineStyleProperties2 = (LineStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		lineStyleProperties2.color = 0xFF00FFFF;
		items[index].setProperties(lineStyleProperties2);
	}

}
