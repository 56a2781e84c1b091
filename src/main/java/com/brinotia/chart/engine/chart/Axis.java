/*
 * Holds the charts drawn against one vertical value scale inside a Part, works out that scale's
 * min and max over the visible index range, and draws the value labels and grid lines beside the
 * plot. build must run before drawContent and drawAxis: it merges each chart's min and max into
 * the axis range, then has each chart build its shapes with that range. calculatingMinMax merges
 * into the existing min and max instead of replacing them, so clearMinMax (through reset or
 * removeChart) is needed before a fresh range. The chart list also serves hit testing,
 * nearest-chart lookup and XML template save and load.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;

import com.brinotia.chart.engine.chart.factory.ChartFactory;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class Axis{

	/**
	 * Margin removed from the top and from the bottom of the height when getValue maps a y
	 * position to a value.
	 */
	static final float AXIS_MARGIN_HEIGHT = 30f;
	private static final int MILLION = 1000000;
	private static final int BILLION = 1000 * MILLION;
	private static final int THOUSAND = 1000;
	
	private Part parent;
	private LinkedList<Chart> charts;
	/**
	 * Decides whether calculatingMinMax takes a chart's max as is (left) or doubles it.
	 */
	private boolean isLeftAsix;
	private boolean isContainCandleChart;
	/**
	 * NaN means "not computed yet"; drawAxis skips drawing while min is NaN.
	 */
	private double min;
	private double max;
 
	private boolean hideAxis;
	
	public Axis(Part part) {
		this.min = Double.NaN;
		this.max = Double.NaN;
		this.parent = part;
		this.charts = new LinkedList<Chart>();
	}
	
	public Part getPart(){
		return parent;
	}
	
	/**
	 * Zero when hidden, which also makes isCanAddMoreChart return false.
	 */
	final float getWidth(){
		return hideAxis ? 0f : parent.getTab().getAxisWidth();
	}
	
	public void setHideAxis(boolean value){
		this.hideAxis = value;
	}

	/**
	 * A chart whose id is already present is ignored. Otherwise the chart is bound to this axis,
	 * with a warning logged if it pointed to another axis; that other axis's list is not changed
	 * here.
	 */
	public void addChart(Chart chart){
		for(Chart c : charts){
			if(c.getChartId() == chart.getChartId()){
				return;
			}
		}
		if(chart.getAxis() == null){
			chart.setAxis(this);
		}else if(chart.getAxis() != this){
			Log.w("MTSTracker", "Add chart to another axis");
			chart.setAxis(this);
		}
		charts.add(chart);
	}
	
	/**
	 * After a removal, the range is rebuilt from scratch, using the viewport's x as the start
	 * index and its y as the count.
	 */
	void removeChart(Chart chart){
		boolean result = charts.remove(chart);
		if(result){
			clearMinMax();
			Point point = parent.getViewPort();
			if(point != null){
				calculatingMinMax(point.x, point.y);
			}
		}
	}
	
	public LinkedList<Chart> getCharts(){
		return charts;
	}

	public boolean hasChart(){
		return charts.size() > 0;
	}
	
	/**
	 * Only an empty, visible axis accepts a chart.
	 */
	public boolean isCanAddMoreChart(){
		return charts.size() == 0 && getWidth() != 0;
	}

	/**
	 * Length of the longest chart; 0 when there are no charts.
	 */
	public int getLength(){
		int length = 0;
		int mark;
		
		for(Chart chart : charts){
			mark = chart.getLength();
			if(length < mark){
				length = mark;
			}
		}
		return length;
	}
	
	void clearMinMax(){
		this.min = Double.NaN;
		this.max = Double.NaN;
	}
	
	void reset(){
		clearMinMax();
		clearChart();
	}
	
	void build(RectF contentRec, RectF axisRec, int startIndex , int viewCount){
		calculatingMinMax(startIndex, viewCount);
		calculatingChartData(contentRec, startIndex, viewCount);
	}
	
	private void calculatingChartData(RectF rec, int startIndex, int viewCount){
		for(Chart chart : charts){
			chart.build(rec, startIndex, viewCount, min, max);
		}
	}
	
	/**
	 * NaN lets the first chart set the value. For example, on a left axis, ranges [10,20] and
	 * [5,15] give min 5 and max 20. On a right axis, the first chart sets max to 40; the second
	 * leaves it, since 40 <= 15 is false.
	 */
	private void calculatingMinMax(int startIndex, int viewCount){
		double[] minmax;
		for(Chart chart : charts){
			minmax = chart.getMinMax(startIndex, viewCount);
			if(this.min >= minmax[0] || Double.isNaN(this.min)){
				if(isLeftAsix()){
					this.min = minmax[0];
				}else{
					this.min = minmax[0];
				}
			}
			if(this.max <= minmax[1] || Double.isNaN(this.max)){
				if(isLeftAsix()){
					this.max = minmax[1];
				}else{
					this.max = minmax[1] * 2;
				}
			}
		}
	}
	
	void drawContent(Canvas canvas, Paint paint){
		for(Chart chart : charts){
			chart.draw(canvas, paint);
		}
	}
  
 
	void drawAxis(Canvas canvas, Paint paint, RectF rec, int startIndex, int viewCount){
		// Skips drawing until a range exists and the rectangle has at least 1px of right edge.
		if( Double.isNaN(min) || rec.right < 1f) return;
		Helper.resetPaint(paint);  

		paint.setColor(ChartContext.TEXT_AXIS_COLOR);
		if(ChartContext.isDrawTextShadow){
			paint.setShadowLayer(1, 1, 1, 0xFFF70013);
		}
		final int OFFSET_X1 = 8;
		final int OFFSET_X2 = 6;
		float w = rec.right;
		// Leaves 20px free at the bottom of the label area.
		float h = rec.bottom - 20f;
		double diff = max - min;
		float fontHeight = paint.getTextSize();
		//How many labels fit
		float t = h/(fontHeight * 3);
		//value step between labels
		double d = diff/t;
		float txt_x;
		// Y position of the label
		float calY;
		float calYRec;
		float tmp = rec.top + h;
		String txt;
		double textIndex;
		// Labels sit three font heights apart, and t can be fractional, so the loop runs ceil(t)
		// times. With h=300, font 20, min 100 and max 200: t=5 and d=20, giving labels 100 to 180
		// placed 0, 60, 120, 180 and 240 px above the bottom.
		for(int i=0; i<t; i++){
			// label value and its offset from the bottom
			textIndex = min + (i * d);
			calYRec = (float) (i * d * h / diff);
			calY = (float) (tmp - calYRec);
			// create text
			txt = getValueString(textIndex, d);
			txt_x = rec.left; 
			
			// For a right-side axis, the tick starts at the left edge and the text follows 8px in.
			// Otherwise the text is right-aligned 8px from the right edge, with a tick there and a
			// grid line drawn across the part up to its width minus this axis's width.
			if(parent.isRight(this)){
				txt_x += OFFSET_X1;
				canvas.drawLine(rec.left, calY, rec.left + OFFSET_X2, calY, paint);
			}else{
				float txtWidth = paint.measureText(txt);
				txt_x += (w-(OFFSET_X1+txtWidth));
					float tmpTxt_x = rec.left+w;
					canvas.drawLine(tmpTxt_x, calY, tmpTxt_x-OFFSET_X2, calY, paint);
					
					Paint grid = new Paint();
					grid.setColor(ChartContext.TEXT_AXIS_COLOR);
					grid.setStrokeWidth(0.5f);
					grid.setDither(true);
					grid.setStyle(Paint.Style.STROKE);
					grid.setStrokeJoin(Paint.Join.ROUND);
					grid.setStrokeCap(Paint.Cap.ROUND);
					grid.setPathEffect(new CornerPathEffect(2f));
					grid.setAntiAlias(true);
				    Path path = new Path();
				    path.moveTo(rec.left+w, calY);
				    path.lineTo(parent.getWidth()-getWidth(), calY);
				    canvas.drawPath(path, grid);
			} 
			// Moves the baseline down half a font height so the text centres on the tick.
			calY += fontHeight/2;
			canvas.drawText(txt, txt_x, calY, paint);
		}
		Helper.resetPaint(paint);	}

	/**
	 * Linear mapping in which y=0 gives min and y=height-60 gives max. With min 0, max 100 and
	 * height 260, the usable span is 200, so y=50 gives 25.
	 */
	double getValue(double y, int height){
		double diff = max - min;
		double calHeight = height-AXIS_MARGIN_HEIGHT*2;
		return min + (diff * y / calHeight);
	}
	
	public String getValueAsString(double y, int height){
		double textIndex = getValue(y, height);
		// The pixel y doubles as the step argument, so y values below 1 select two-decimal output.
		return getValueString(textIndex, y);
	}
	 
	/**
	 * Scales the value to B, M or K, then truncates rather than rounds its fraction. Precision is
	 * whole numbers for a scaled value, tenths for unscaled values or when the scaled integer part
	 * is 1, and hundredths whenever step < 1. Examples: 2,500,000 with step 100,000 gives "2 M";
	 * 1,500,000 gives "1.5 M".
	 */
	String getValueString(final double value, final double step){
		 
		String txt = "";
		float power = 1;
		float ft = (float) value;
		if(ft >= (float)BILLION){
			ft /= BILLION;
			txt = "B";
		}else if(ft >= (float)MILLION){
			ft /= (float)MILLION;
			txt = "M";
		}else if(ft >= (float)THOUSAND){
			ft /= (float)THOUSAND;
			txt = "K";
		}else{
			power = 10;
		}
		if(step < 1){
			power = 100;
		}else if((int)ft == 1){
			power = 10;
		}
		
		if(power == 1){
			if("".equals(txt)){
				txt = ((int)ft)+"";
			}else{
				txt = ((int)ft)+" "+txt;
			}
		}else{
			float fft = ft;
			int t = (int)fft;
			fft = fft - t;
			int cal = (int)(fft * power);
			fft = cal;
			fft /= power;
			ft = t+fft;
			if("".equals(txt)){
				DecimalFormat df = new DecimalFormat("0.0#");
				txt = df.format(ft);
			}else{
				txt = ft+" "+txt;
			}
		}
		return txt;
	}

	void clearChart(){
		for(Chart chart:charts){
			chart.reset();
		}
	}
	
	/**
	 * Returns the first chart, in list order, whose drawing contains the point, or null.
	 */
	Chart isPointOn(float x, float y){
		for(Chart chart : charts){
			if(chart.isPointOn(x, y)) return chart;
		}
		return null;
	} 
	
	boolean isContainChart(final Chart chart){
		return charts.contains(chart);
	}

	/**
	 * A chart replaces the current pick while the pick's range is NaN or the chart's range is
	 * smaller; NaN ranges from later charts are skipped. With no charts, the ChartPoint comes back
	 * as constructed.
	 */
	public ChartPoint getShortestChart(float x, float y){
		float mark;
		ChartPoint p = new ChartPoint();
		
		for(Chart chart : charts){
			mark = chart.getRange(x, y);
			if(Float.isNaN(p.range)){
				p.range = mark;
				p.chart = chart;
			}else{
				if(!Float.isNaN(mark)){
					if(p.range > mark){
						p.range = mark;
						p.chart = chart;
					}
				}
			}
		}
		return p;
	}
	
	final double getMin(){
		return min;
	}
 
	final double getMax(){
		return max;
	}
	
	
	boolean hasPriceChart(){
		for(Chart chart : charts){
			if(chart.getIndicator().isPriceLine()){
				return true;
			}
		}
		return false;
	}
 
	/**
	 * Writes the width as an attribute, followed by each chart's nested template in list order.
	 */
	void saveTemplate(StringBuilder buffer){
		XMLTag.buildStartTag(buffer, "Axis");
		{
			XMLTag.buildAttributeTag(buffer, "width", getWidth());
			for(Chart chart : charts){
				chart.saveTemplate(buffer);
			}
		}
		XMLTag.buildEndTag(buffer, "Axis");
	}
	
	/**
	 * Each child's id chooses the chart type through ChartFactory. Charts are appended directly,
	 * bypassing addChart's duplicate-id check, so loading into a non-empty axis adds to the charts
	 * already there.
	 */
	void loadTemplate(XMLObject xmlObject){
		for (LinkedList<XMLObject> objectArray : xmlObject.objectList) {
			for (XMLObject object : objectArray) {
				int id = object.getAttributeAsInt("id");
				Chart chart = ChartFactory.getChart(id, this);
				this.charts.add(chart);
				chart.loadTemplate(object);
			}
		}
	}
	public boolean isLeftAsix() {
		return isLeftAsix;
	}
	public void setIsLeftAsix(boolean isLeftAsix) {
		this.isLeftAsix = isLeftAsix;
	}

	public boolean isContainCandleChart() {
		return isContainCandleChart;
	}
	
	public void setContainCandleChart(boolean isContainCandleChart) {
		this.isContainCandleChart = isContainCandleChart;
	}
	
}
