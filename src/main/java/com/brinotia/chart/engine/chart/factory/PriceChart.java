/*
 * Chart that pairs a PriceIndicator with a PriceDrawder under the price id. setStyle switches how
 * the first drawn item looks, choosing between line, area and candles.
 */
package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.DrawderItem;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.custom.PriceDrawder;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.indicator.PriceIndicator;

/**
 * 
 * @ClassName: PriceChart
 * @Function: 价格图表
 */
public class PriceChart extends Chart{
	
	public PriceChart(Axis axis){
		super(axis);
	}
	
	@Override
	protected void initInternal() {
		indicator = new PriceIndicator();
		drawder = new PriceDrawder();
		chartId = ChartFactory.INDICATOR_PRICE_ID;
	}

	/**
	 * Any styleId other than STYLE_LINE or STYLE_AREA falls back to STYLE_CANDLE. Only items[0]
	 * receives the new properties, so the drawder must expose at least one item.
	 */
	public void setStyle(int styleId) {
		DrawderItem[] items = getDrawder().getItems();
		StyleProperties properties;
		if(styleId == StyleProperties.STYLE_LINE) {
			properties = StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		} else if(StyleProperties.STYLE_AREA == styleId){
			properties = StylePropertieFactory.create(StyleProperties.STYLE_AREA);
		} else {
			properties = StylePropertieFactory.create(StyleProperties.STYLE_CANDLE);
		}
		items[0].setProperties(properties);
	}

}
