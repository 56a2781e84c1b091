/*
 * Sets up four items for the RSI panel: the RSI line, "Up" and "Low" horizontal items, and a
 * background item. It builds a settings view for all four and turns the indicator's overbought and
 * oversold levels into pixel y positions. initDefaultProperties fills the inherited items array,
 * which getParamAsView reads at indices 0 to 3. The horizontal and background items refer by index
 * number 0 and 1 to the two positions that buildHorizontalLineIfNeed returns.
 */
package com.brinotia.chart.engine.chart.custom;

import android.graphics.RectF;
import android.view.LayoutInflater;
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
import com.brinotia.chart.engine.indicator.Indicator;
import com.brinotia.chart.engine.indicator.RSIIndicator;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

public class RSIDrawder extends Drawder {
	
	public RSIDrawder() {
		super();
	}

	@Override
	protected View getParamAsView() {
		LayoutInflater inflater = Helper.getInflater();
		View v = inflater.inflate(R.layout.innochart_parameter_drawder_rsi_layout, null);
		
		DrawderItem item1 = items[0];
		CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		Spinner styleSpinner1 = (Spinner) v.findViewById(R.id.styleSpinner1);
		LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
		checkBox1.setText(item1.getLineName());
		initParamView(item1, checkBox1, styleSpinner1, linear1);
		
		DrawderItem item2 = items[1];
		CheckBox checkBox2 = (CheckBox) v.findViewById(R.id.checkBox2);
		LinearLayout linear2 = (LinearLayout) v.findViewById(R.id.linear2);
		checkBox2.setText(item2.getLineName());
		// The horizontal and background items get no style spinner, so null is passed in its
		// place.
		initParamView(item2, checkBox2, null, linear2);
		
		DrawderItem item3 = items[2];
		CheckBox checkBox3 = (CheckBox) v.findViewById(R.id.checkBox3);
		LinearLayout linear3 = (LinearLayout) v.findViewById(R.id.linear3);
		checkBox3.setText(item3.getLineName());
		initParamView(item3, checkBox3, null, linear3);
		
		DrawderItem item4 = items[3];
		CheckBox checkBox4 = (CheckBox) v.findViewById(R.id.checkBox4);
		LinearLayout linear4 = (LinearLayout) v.findViewById(R.id.linear4);
		// The background item's checkbox text is not set, since its line name is empty.
		initParamView(item4, checkBox4, null, linear4);
		
		return v;
	}
	
	@Override
	protected float[] buildHorizontalLineIfNeed(Indicator indicator, RectF rect, double rate, double minY) {
		// Stays null for any indicator that is not an RSIIndicator, so no level positions are
		// produced then.
		float[] result = null;
		if (indicator instanceof RSIIndicator) {
			RSIIndicator rsiIndicator = (RSIIndicator)indicator;
			result = new float[2];
			double dY;
			dY = rsiIndicator.getOverBought() - minY;
			// Takes the level's distance above minY as a share of rate, measures that share of
			// rect.bottom up from rect.bottom, then adds rect.top. With top 0, bottom 200, minY 0,
			// rate 100 and overbought 70, dY is 70 and y is 0 + (200 - 140) = 60, while oversold
			// 30 gives 140.
			result[0] = (float) (rect.top + (rect.bottom - rect.bottom * dY / rate));
			dY = rsiIndicator.getOverSold() - minY;
			result[1] = (float) (rect.top + (rect.bottom - rect.bottom * dY / rate));
		}
		return result;
	}

	@Override
	public void initDefaultProperties() {
		items = new DrawderItem[4];
		
		int index = 0;
		items[index] = new DrawderItem("RSI");
		LineStyleProperties lineStyleProperties1 = (LineStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		lineStyleProperties1.color = Helper.COLOR_LINE;
		items[index].setProperties(lineStyleProperties1);
		
		index++;
		items[index] = new DrawderItem("Up");
		HorizontalStyleProperties properties2 = (HorizontalStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_HORIZONTAL);
		// Index 0 matches the overbought entry in the array built by buildHorizontalLineIfNeed,
		// and index 1 below matches the oversold entry.
		properties2.horizontalIndex = 0;
		properties2.color = Helper.COLOR_HORIZONTAL;
		items[index].setProperties(properties2);
		
		index++;
		items[index] = new DrawderItem("Low");
		HorizontalStyleProperties properties3 = (HorizontalStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_HORIZONTAL);
		properties3.horizontalIndex = 1;
		properties3.color = Helper.COLOR_HORIZONTAL;
		items[index].setProperties(properties3);
		
		index++;
		items[index] = new DrawderItem("");
		BackgroundStyleProperties properties4 = (BackgroundStyleProperties) StylePropertieFactory.create(StyleProperties.STYLE_BACKGROUND);
		// Top and bottom indices name the same two positions, 0 and 1, used by the "Up" and "Low"
		// items.
		properties4.horizontalTopIndex = 0;
		properties4.horizontalBotIndex = 1;
		properties4.color = Helper.COLOR_BACKGROUND;
		items[index].setProperties(properties4);
	}
	
}
