/*
 * Sets up one candle-style item for the price series, reads that series' value at a time offset,
 * and builds its settings view. initDefaultProperties fills the inherited items array. getValues
 * and getParamAsView then read that array at index 0, so initDefaultProperties has to run before
 * either of them.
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
import com.brinotia.chart.engine.chart.Value;
import com.brinotia.chart.engine.chart.parameter.PriceItemStyleAdapter;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.indicator.IndicatorItem;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

public class PriceDrawder extends Drawder {

	@Override
	public void initDefaultProperties() {
		DrawderItem drawderItem = new DrawderItem("");
		drawderItem.setProperties(StylePropertieFactory.create(StyleProperties.STYLE_CANDLE));
		items = new DrawderItem[] {drawderItem };
	}

	@Override
	public Value[] getValues(LinkedList<IndicatorItem> indicatorItems, int tOffset) {
		Value[] values = new Value[1];
		DrawderItem drawderItem = items[0];
		
		// When the item is hidden, the slot stays null, so callers always get a one-element array
		// and must check for null. An empty indicatorItems list throws IndexOutOfBoundsException
		// on get(0).
		if (drawderItem.isDraw()) {
			IndicatorItem item = indicatorItems.get(0);
			double value = item.getValue(tOffset);
			// The double reading is narrowed to float and paired with the item's configured
			// colour.
			values[0] = new Value((float)value, drawderItem.getProperties().color);
		}
		
		return values;
	}

	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_price_layout, null);
		
		DrawderItem item0 = items[0];
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		
		// Unlike the line drawders in this package, this one passes a PriceItemStyleAdapter to the
		// five-argument initParamView, and it sets no checkbox text because its line name is
		// empty.
		PriceItemStyleAdapter adapter = new PriceItemStyleAdapter();
		initParamView(item0, checkBox1, styleSpinner1, linear1, adapter);
		return v;
	}

}
