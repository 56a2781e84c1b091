/*
 * Chart that pairs an OHLCIndicator with an OHLCDrawder under the OHLC id. setStyle switches how
 * the first drawn item looks, choosing between line, area and OHLC bars.
 */
package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.DrawderItem;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.custom.OHLCDrawder;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.indicator.OHLCIndicator;

/**
 * 
 * @ClassName: OHLCChart
 * @Function: 美国线图表
 */
public class OHLCChart extends Chart{
    
	public OHLCChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new OHLCIndicator();
		drawder = new OHLCDrawder();
		chartId = ChartFactory.INDICATOR_OHLC_ID;
	}
	
	/**
	 * Any styleId other than STYLE_LINE or STYLE_AREA falls back to STYLE_OHLC. Only items[0]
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
			properties = StylePropertieFactory.create(StyleProperties.STYLE_OHLC);
		}
		items[0].setProperties(properties);
	}

}
