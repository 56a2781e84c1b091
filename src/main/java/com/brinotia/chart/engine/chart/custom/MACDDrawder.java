/*
 * Draws a four-item panel: two lines, a histogram and a horizontal zero line.
 * initDefaultProperties builds the items. getValues pairs each drawn item with its indicator value
 * and color, and buildHorizontalLineIfNeed places the zero line. getParamAsView wires a settings
 * row per item, with no style spinner for the zero line.
 */
package com.brinotia.chart.engine.chart.custom;

import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.Drawder;
import com.brinotia.chart.engine.chart.DrawderItem;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.Value;
import com.brinotia.chart.engine.chart.properties.HistogramStyleProperties;
import com.brinotia.chart.engine.chart.properties.HorizontalStyleProperties;
import com.brinotia.chart.engine.chart.properties.LineStyleProperties;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.indicator.Indicator;
import com.brinotia.chart.engine.indicator.IndicatorItem;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

/**
 * MACD Drawder
 * 
 */
public class MACDDrawder extends Drawder {
	
	public void initDefaultProperties() {
		items = new DrawderItem[4];
		items[0] = new DrawderItem("MACD");
		LineStyleProperties fastProps = (LineStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		fastProps.color = 0xFFFF6A00;
		items[0].setProperties(fastProps);
		items[1] = new DrawderItem("Signal");
		LineStyleProperties slowProps = (LineStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		slowProps.color = 0xFF0094FF; //blue
		items[1].setProperties(slowProps);
		items[2] = new DrawderItem("Histogram");
		HistogramStyleProperties histogramProps = (HistogramStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_HISTOGRAM);
		histogramProps.color = 0xFFFF006E;
		items[2].setProperties(histogramProps);
		items[3] = new DrawderItem("Zero");
		HorizontalStyleProperties horizontalProperties = (HorizontalStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_HORIZONTAL);
		// Index 0 selects the single entry returned by buildHorizontalLineIfNeed, the zero level.
		horizontalProperties.horizontalIndex = 0;
		horizontalProperties.color = 0xFF000000;
		items[3].setProperties(horizontalProperties);
	}

	/**
	 * Builds one Value per indicator series at valueIndex, using the matching item's color. Series
	 * i is paired with items[i], so itemValues must hold no more than four entries or the items
	 * lookup runs out of bounds. Items that are switched off leave their slot null, so whatever
	 * reads the array must allow for nulls.
	 */
	public Value[] getValues(LinkedList<IndicatorItem> itemValues, int valueIndex) {
		final int size = itemValues.size();
		Value[] values = new Value[size];
		for (int i=0;i<size;i++) {
			DrawderItem item = items[i];
			if (item.isDraw()) {
				IndicatorItem iItem = itemValues.get(i);
				double value = iItem.getValue(valueIndex);
				int color = ((StyleProperties)item.getProperties()).color;
				values[i] = new Value((float)value, color);
			}
		}
		return values;
	}
	
	protected float[] buildHorizontalLineIfNeed(Indicator indicator, RectF rect, double diffValue, double startValue) {
		// The array must have an entry for every horizontalIndex in use; only index 0 is used
		// here.
		float[] lineArray = new float[1];
		// zero line
		double diffErrorValue = 0.0 - startValue;
		double percent = diffErrorValue / diffValue;
		double y0 = rect.top + (rect.bottom - rect.bottom * percent);
		lineArray[0] = (float)y0;
		return lineArray;
	}
	
	protected View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_macd_layout, null);
		
		DrawderItem item1 = items[0];
		CheckBox checkBox1 = (CheckBox)view.findViewById(R.id.checkBox1);
		checkBox1.setText(item1.getLineName());
		Spinner styleSpinner1 = (Spinner)view.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout)view.findViewById(R.id.linear1);
		initParamView(item1, checkBox1, styleSpinner1, linear1);
		
		DrawderItem item2 = items[1];
		CheckBox checkBox2 = (CheckBox)view.findViewById(R.id.checkBox2);
		checkBox2.setText(item2.getLineName());
		Spinner styleSpinner2 = (Spinner)view.findViewById(R.id.styleSpinner2);
		LinearLayout linear2 = (LinearLayout)view.findViewById(R.id.linear2);
		initParamView(item2, checkBox2, styleSpinner2, linear2);
		
		DrawderItem item3 = items[2];
		CheckBox checkBox3 = (CheckBox)view.findViewById(R.id.checkBox3);
		checkBox3.setText(item3.getLineName());
		Spinner styleSpinner3 = (Spinner)view.findViewById(R.id.styleSpinner3);
		LinearLayout linear3 = (LinearLayout)view.findViewById(R.id.linear3);
		initParamView(item3, checkBox3, styleSpinner3, linear3);

		// The zero line has no selectable line style, so null takes the spinner's place.
		DrawderItem item4 = items[3];
		final CheckBox checkBox4 = (CheckBox)view.findViewById(R.id.checkBox4);
		checkBox4.setText(item4.getLineName());
		LinearLayout linear4 = (LinearLayout)view.findViewById(R.id.linear4);
		//no spinner
		initParamView(item4, checkBox4, null, linear4);
		
		return view;
	}
	
}
