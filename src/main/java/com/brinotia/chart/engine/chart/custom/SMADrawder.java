/*
 * Sets up the single SMA line in Helper's SMA colour and builds its settings view, which is handed
 * to initParamView along with that item.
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

public class SMADrawder extends Drawder {

	public SMADrawder() {
		super();
	}

	@Override
	public void initDefaultProperties() {
		// One slot only; getParamAsView reads items[0], so this method must run before it.
		items = new DrawderItem[1];
		
		int index = 0;
		items[index] = new DrawderItem("SMA");
		// The cast relies on the factory returning LineStyleProperties for STYLE_LINE; otherwise
		// it throws ClassCastException.
		LineStyleProperties lineStyleProperties1 = (LineStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		lineStyleProperties1.color = Helper.COLOR_SMA;
		items[index].setProperties(lineStyleProperties1);
		
	}

	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		// RefDrawer inflates this same layout.
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_sma_layout, null);
		DrawderItem item = items[0];
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		
		// Labels the checkbox with the line name, "SMA" unless changed, before passing the item
		// and widgets to initParamView.
		checkBox1.setText(item.getLineName());
		
		initParamView(item, checkBox1, styleSpinner1, linear1);
		return v;
	}

}
