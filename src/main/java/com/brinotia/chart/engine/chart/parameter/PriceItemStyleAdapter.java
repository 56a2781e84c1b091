package com.brinotia.chart.engine.chart.parameter;

import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;

import java.util.LinkedList;

/**
 * 
 * @ClassName: PriceItemStyleAdapter
 * @Function: 价格图表Item样式适配器
 */
public class PriceItemStyleAdapter extends ChartItemStyleAdapter{

	@Override
	public LinkedList<Integer> getDatas() {
		return StylePropertieFactory.getPriceStyleList();
	}

}
