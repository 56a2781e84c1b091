/*
 * Base for one drawable series on an Axis. It pairs an Indicator, which supplies the values, with
 * a Drawder, which turns them into shapes and handles hit tests. chartId, indicator and drawder
 * are not assigned here, so initInternal, which both constructors call after storing the axis,
 * must leave indicator and drawder non-null before any other method is used. Subclass field
 * initializers have not run yet when initInternal is called. Axis uses getMinMax to size its
 * scale, then build, then draw.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.indicator.Indicator;
import com.brinotia.chart.engine.indicator.IndicatorItem;
import com.brinotia.chart.engine.utils.XMLTag;

import java.util.LinkedList;

public abstract class Chart implements LongPressListener{
	protected int chartId;
	protected Axis parent;
	protected Drawder drawder;
	protected Indicator indicator;
	protected double refValue;

	protected Chart(Axis parent){
		this.parent = parent;
		this.initInternal();
	}
	
	protected Chart(Axis parent, double refValue){
		this.parent = parent;
		this.refValue = refValue;
		this.initInternal();
	}

	protected abstract void initInternal();
	
	/**
	 * Resetting first ensures shapes from the previous viewport do not stay in the drawder.
	 */
	void build(final RectF rec, final int startIndex, final int viewCount, final double min, final double max){
		drawder.reset();
		drawder.build(indicator, rec, startIndex, viewCount, min, max);
	}

	void draw(Canvas canvas, Paint paint){
		drawder.draw(canvas, paint);
	}

	public Axis getAxis() {
		return parent;
	}

	public void setAxis(Axis axis) {
		this.parent = axis;
	}

	public final Indicator getIndicator(){
		return indicator;
	}
	
	public final Drawder getDrawder(){
		return this.drawder;
	}
  
	public final int getChartId() {
		return chartId;
	}
	
	public int getLength(){
		return indicator.size();
	}
	
	void reset() {
		drawder.reset();
	}
	
	/**
	 * A fixed min/max from the indicator wins when it is non-null. Otherwise every item is scanned
	 * over [startIndex, startIndex+viewCount), skipping NaN. For example, values 3, NaN, 7, 1 give
	 * {1, 7}; if every value is NaN, the result is {0, 0}.
	 */
	public double[] getMinMax(final int startIndex, final int viewCount){
		double min = 0;
		double max = 0;
		double tmpMax, tmpMin, tmpValue;
		
		double[] minMax = indicator.getMinMax();
		if(minMax != null){
			return minMax;
		}
		
		boolean init = true;

		final int endIndex = startIndex+viewCount;
		
		for(IndicatorItem item : indicator.getItems()){
			for(int i = startIndex; i < endIndex; i++){
				tmpValue = item.getValue(i);
				if(!Double.isNaN(tmpValue)){
					if(init){
						init = false;
						min = tmpValue;
						max = tmpValue;
					}else{
						tmpMin = min;
						tmpMax = max;
						if(tmpMax < tmpValue) max = tmpValue;
						if(tmpMin > tmpValue) min = tmpValue;
					}
				}
			}
		}
		minMax = new double[]{min, max};
		return minMax;
	}
	
	boolean isPointOn(final float x, final float y){
		return drawder.isPointOn(x, y);
	}

	@Override
	public void onLongPress() {
		// Reaching the context goes through axis, part and tab, so parent must be set.
		this.parent.getPart().getTab().getContext().showProperties(this);
	}
	
	public float getRange(final float x, final float y){
		return drawder.getRange(x, y);
	}
	
	public Value[] getValues(int relativeIndex){
		return drawder.getValues(indicator.getItems(), relativeIndex);
	}
	
	/**
	 * The indicator is written before the drawder, which is the order loadTemplate reads back.
	 */
	void saveTemplate(StringBuilder buffer){
		XMLTag.buildStartTag(buffer, "Chart");
		{
			XMLTag.buildAttributeTag(buffer, "id", chartId);
			
			this.indicator.saveTemplate(buffer);
			this.drawder.saveTemplate(buffer);
		}
		XMLTag.buildEndTag(buffer, "Chart");
	}
	
	// first child list holds the indicator, second one the drawder settings
	public void loadTemplate(XMLObject xmlObject){
		// Only the first object of the first list is used, while every object in the second list
		// is applied to the drawder in order.
		LinkedList<XMLObject> indicatorArray = xmlObject.objectList.get(0);
		this.indicator.loadTemplate(indicatorArray.get(0));
		LinkedList<XMLObject> drawderArray = xmlObject.objectList.get(1);
		for(XMLObject object : drawderArray){
			this.drawder.loadTemplate(object);
		}
	}

}
