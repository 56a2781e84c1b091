/*
 * Sets up one dashed reference line named REF and builds its settings view from the same layout
 * that SMADrawder inflates.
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

public class RefDrawer extends Drawder {

	@Override
	public void initDefaultProperties() {
		items = new DrawderItem[1];
		items[0] = new DrawderItem("REF");
		LineStyleProperties properties1 = (LineStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		// A literal opaque colour and the dash style replace the factory defaults on this freshly
		// created properties object.
		properties1.color = 0xFFFDEE30;
		properties1.style = Helper.LINE_STYLE_DASH;
		items[0].setProperties(properties1);
	}
	
	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		// Reuses the SMA parameter layout; the lookups below need only its checkBox1,
		// styleSpinner1 and linear1 views.
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_sma_layout, null);
		// Reads the item created by initDefaultProperties, so that method must have run first, or
		// indexing fails.
		DrawderItem item = items[0];
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		
		checkBox1.setText(item.getLineName());
		
		initParamView(item, checkBox1, styleSpinner1, linear1);
		return v;
	}

}
