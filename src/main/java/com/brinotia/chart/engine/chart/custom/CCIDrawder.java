/*
 * Draws a line indicator with two horizontal threshold lines and a background band between them.
 * initDefaultProperties creates the line, two horizontal-line items bound to positions 0 and 1 of
 * the array that buildHorizontalLineIfNeed returns, and a background item spanning those same two
 * positions. buildHorizontalLineIfNeed turns the indicator's overbought and oversold levels into y
 * coordinates. getParamAsView wires a settings row for each item, giving a style spinner only to
 * the main line.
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
import com.brinotia.chart.engine.chart.properties.BackgroundStyleProperties;
import com.brinotia.chart.engine.chart.properties.HorizontalStyleProperties;
import com.brinotia.chart.engine.chart.properties.LineStyleProperties;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.indicator.CCIIndicator;
import com.brinotia.chart.engine.indicator.Indicator;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

/**
 * CCI Drawder
 *
 */
public class CCIDrawder extends Drawder {

	protected View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_cci_layout, null);

		DrawderItem item1 = items[0];
		CheckBox checkBox1 = (CheckBox)view.findViewById(R.id.checkBox1);
		checkBox1.setText(item1.getLineName());
		Spinner styleSpinner1 = (Spinner)view.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout)view.findViewById(R.id.linear1);
		initParamView(item1, checkBox1, styleSpinner1, linear1);

		DrawderItem item2 = items[1];
		CheckBox checkBox2 = (CheckBox)view.findViewById(R.id.checkBox2);
		checkBox2.setText(item2.getLineName());
		LinearLayout linear2 = (LinearLayout)view.findViewById(R.id.linear2);
		//no spinner
		initParamView(item2, checkBox2, null, linear2);

		DrawderItem item3 = items[2];
		CheckBox checkBox3 = (CheckBox)view.findViewById(R.id.checkBox3);
		checkBox3.setText(item3.getLineName());
		LinearLayout linear3 = (LinearLayout)view.findViewById(R.id.linear3);
		//no spinner
		initParamView(item3, checkBox3, null, linear3);

		// The background item's name is empty, so its checkbox label is not set from it.
		DrawderItem item4 = items[3];
		CheckBox checkBox4 = (CheckBox)view.findViewById(R.id.checkBox4);
		LinearLayout linear4 = (LinearLayout)view.findViewById(R.id.linear4);
		//no spinner
		initParamView(item4, checkBox4, null, linear4);

		return view;
	}

	protected float[] buildHorizontalLineIfNeed(Indicator indicator, RectF rect, double diffValue, double startValue) {
		// Only a CCIIndicator supplies threshold levels; for any other indicator no lines are
		// built and null is returned.
		if (!(indicator instanceof CCIIndicator)) {
			return null;
		}

		CCIIndicator cci = (CCIIndicator)indicator;
		float[] lineArray = new float[2];

		// Index 0 holds the overbought level's y position. The level's change from startValue,
		// divided by diffValue, gives its fraction of the visible range, which is then scaled
		// against rect.bottom. For example, a change of 150 on a range of 300 gives percent 0.5,
		// and with top 0 and bottom 200 the line lands at y 100.
		double diffErrorValue = getChange(cci.getOverBought(), startValue);
		double percent = diffErrorValue / diffValue;
		double y0 = rect.top + (rect.bottom - rect.bottom * percent);
		lineArray[0] = (float)y0;

		// Index 1 applies the same mapping to the oversold level.
		diffErrorValue = getChange(cci.getOverSold(), startValue);

		percent = diffErrorValue / diffValue;
		y0 = rect.top + (rect.bottom - rect.bottom * percent);

		lineArray[1] = (float)y0;

		return lineArray;
	}
	
	public void initDefaultProperties() {
		items = new DrawderItem[4];
		items[0] = new DrawderItem("CCI");
		LineStyleProperties topProps = (LineStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		topProps.color = Helper.COLOR_LINE;
		items[0].setProperties(topProps);
		items[1] = new DrawderItem("Up");
		HorizontalStyleProperties upLineProps = (HorizontalStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_HORIZONTAL);
		// horizontalIndex picks which entry of the array from buildHorizontalLineIfNeed this line
		// uses; 0 is the overbought level.
		upLineProps.horizontalIndex = 0;
		upLineProps.color = Helper.COLOR_HORIZONTAL;
		items[1].setProperties(upLineProps);
		items[2] = new DrawderItem("Low");
		HorizontalStyleProperties lowLineProps = (HorizontalStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_HORIZONTAL);
		lowLineProps.horizontalIndex = 1;
		lowLineProps.color = Helper.COLOR_HORIZONTAL;
		items[2].setProperties(lowLineProps);
		items[3] = new DrawderItem("");
		BackgroundStyleProperties bgProps = (BackgroundStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_BACKGROUND);
		// The band is bounded by the same two entries, so it fills between the overbought and
		// oversold lines.
		bgProps.horizontalTopIndex = 0;
		bgProps.horizontalBotIndex = 1;
		bgProps.color = Helper.COLOR_BACKGROUND;
		items[3].setProperties(bgProps);
	}

}
