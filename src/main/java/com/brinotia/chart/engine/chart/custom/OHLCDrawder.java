/*
 * Configures the price drawer. It holds one unnamed item with the OHLC style, and its getValues
 * reads only the first indicator series. Its settings panel is wired through the five-argument
 * initParamView, which is given a PriceItemStyleAdapter for the style spinner.
 */
package com.brinotia.chart.engine.chart.custom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.Drawder;
import com.brinotia.chart.engine.chart.DrawderItem;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.Value;
import com.brinotia.chart.engine.chart.parameter.PriceItemStyleAdapter;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.indicator.IndicatorItem;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * OHLC Drawder for the price
 * 
 */
public class OHLCDrawder extends Drawder {
	
	public void initDefaultProperties() {
		DrawderItem item = new DrawderItem("");
		item.setProperties(StylePropertieFactory.create(StyleProperties.STYLE_OHLC));
		items = new DrawderItem[] {item};
	}
	
	/**
	 * Only itemValues.get(0) is read, so the list must not be empty. The single slot stays null
	 * when the item is switched off.
	 */
	public Value[] getValues(LinkedList<IndicatorItem> itemValues, int valueIndex) {
		Value[] values = new Value[1];
		DrawderItem item = items[0];
		if (item.isDraw()) {
			IndicatorItem iItem = itemValues.get(0);
			double value = iItem.getValue(valueIndex);
			int color = ((StyleProperties)item.getProperties()).color;
			values[0] = new Value((float)value, color);
		}
		return values;
	}
	
	protected View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_price_layout, null);
		DrawderItem item = items[0];
		CheckBox checkBox1 = (CheckBox)view.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner)view.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout)view.findViewById(R.id.linear1);
		// Unlike the indicator drawers, this one does not set the checkbox label from the item's
		// name, which is empty here.
		initParamView(item, checkBox1, styleSpinner1, linear1, new PriceItemStyleAdapter());
		return view;
	}
}
