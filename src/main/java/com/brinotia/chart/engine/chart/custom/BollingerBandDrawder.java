/*
 * Draws a band indicator from three line items (top, middle and bottom) plus a fourth item whose
 * custom background style fills the area between the upper and lower values. initDefaultProperties
 * builds the four items. The anonymous fill style reads the outer drawer's pointers and
 * startPointerIndex directly, so it can only run once those hold the current frame's points.
 * getParamAsView wires one settings row to each item, and the fill row gets no style spinner.
 */
package com.brinotia.chart.engine.chart.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.CustomBackgroundStyleProperties;
import com.brinotia.chart.engine.chart.Drawder;
import com.brinotia.chart.engine.chart.DrawderItem;
import com.brinotia.chart.engine.chart.Pointer;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.properties.LineStyleProperties;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;

/**
 * BBand Drawder
 * 
 */
public class BollingerBandDrawder extends Drawder {
	
	protected View getParamAsView() {
		View view = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_bband_layout, null);
		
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
		
		// The fill item has no line style to pick, so null is passed instead of a spinner, and its
		// checkbox label is not set from the item's empty name.
		DrawderItem item4 = items[3];
		final CheckBox checkBox4 = (CheckBox)view.findViewById(R.id.checkBox4);
		LinearLayout linear4 = (LinearLayout)view.findViewById(R.id.linear4);
		//no spinner
		initParamView(item4, checkBox4, null, linear4);
		
		return view;
	}
	
	public void initDefaultProperties() {
		items = new DrawderItem[4];
		items[0] = new DrawderItem("Top");
		LineStyleProperties topProps = (LineStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		topProps.color = Helper.COLOR_BBAND;
		items[0].setProperties(topProps);
		items[1] = new DrawderItem("Mid");
		LineStyleProperties midProps = (LineStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		midProps.color = Helper.COLOR_BBAND_MIDDLE;
		items[1].setProperties(midProps);
		items[2] = new DrawderItem("Bot");
		LineStyleProperties botProps = (LineStyleProperties)StylePropertieFactory.create(StyleProperties.STYLE_LINE);
		botProps.color = Helper.COLOR_BBAND;
		items[2].setProperties(botProps);
		// The name is empty because this item is the shaded area rather than a named line.
		items[3] = new DrawderItem("");
		CustomBackgroundStyleProperties bgProps = new CustomBackgroundStyleProperties() {
			
			@Override
			public void drawStyle(Canvas canvas, Paint paint, int pointerIndex,
					Drawder drawder) {
				int pointerSize = BollingerBandDrawder.this.pointers.length;
				// With fewer than two pointers there is no segment to join, so nothing is filled.
				if (pointerSize < 2) {
					return;
				}
				
				final int upperValueIndex = 0;
				final int lowerValueIndex = 2;
				
				// The start index is written back to the outer drawer's field, which both loops
				// below then use as their bound.
				BollingerBandDrawder.this.startPointerIndex = BollingerBandDrawder.this.getStartIndex(upperValueIndex);
				
				Path path = new Path();
				Pointer p = BollingerBandDrawder.this.pointers[BollingerBandDrawder.this.startPointerIndex];
				// The path starts on the upper value of the first visible pointer and runs forward
				// along the upper band.
				path.moveTo(p.x, p.values[upperValueIndex]);
				
				//upper band
				for (int i=BollingerBandDrawder.this.startPointerIndex;i<pointerSize-1;i++) {
					Pointer curPointer = BollingerBandDrawder.this.pointers[i];
					Pointer nextPointer = BollingerBandDrawder.this.pointers[i+1];
					
					float x0 = curPointer.x;
					float y0 = curPointer.values[upperValueIndex];
					float x1 = nextPointer.x;
					float y1 = nextPointer.values[upperValueIndex];
					
					// The pointers on either side of the segment, reached through si with i-1 and
					// i+2, set the direction of the curve at each end.
					Pointer lastPointer = BollingerBandDrawder.this.pointers[BollingerBandDrawder.this.si(i-1)];
					Pointer end2Pointer = BollingerBandDrawder.this.pointers[BollingerBandDrawder.this.si(i+2)];
					
					float xdiff = x1 - lastPointer.x;
					float ydiff = y1 - lastPointer.values[upperValueIndex];
					
					float xdiff2 = end2Pointer.x - x0;
					float ydiff2 = end2Pointer.values[upperValueIndex] - y0;
					
					float factor = 0.15f;
					
					// Each control point sits 15% of the way along the chord between the
					// neighbouring points. For example, with the previous pointer at (0,40), the
					// current at (10,50) and the next at (20,60), xdiff and ydiff are both 20, so
					// the first control point is (13,53).
					float controlX1 = x0 + xdiff * factor;
					float controlY1 = y0 + ydiff * factor;
					float controlX2 = x1 - xdiff2 * factor;
					float controlY2 = y1 - ydiff2 * factor;
					
					path.cubicTo(controlX1, controlY1, controlX2, controlY2, x1, y1);
					
				}
				
				//lower band, drawn backwards to close the area
				Pointer endPointer = BollingerBandDrawder.this.pointers[pointerSize-1];
				// A straight edge drops from the last upper value to the last lower value, so the
				// lower band can be traced back toward the start and the region forms one shape.
				path.lineTo(endPointer.x, endPointer.values[lowerValueIndex]);
				
				for (int i=pointerSize-1; i>BollingerBandDrawder.this.startPointerIndex;i--) {
					Pointer curPointer = BollingerBandDrawder.this.pointers[i];
					// Walking backwards, the neighbour roles swap: i+1 lies behind and i-2 ahead,
					// so the same control-point formula works in reverse.
					Pointer nextPointer = BollingerBandDrawder.this.pointers[BollingerBandDrawder.this.si(i-1)];
					
					float x0 = curPointer.x;
					float y0 = curPointer.values[lowerValueIndex];
					float x1 = nextPointer.x;
					float y1 = nextPointer.values[lowerValueIndex];
					
					Pointer lastPointer = BollingerBandDrawder.this.pointers[BollingerBandDrawder.this.si(i+1)];
					Pointer end2Pointer = BollingerBandDrawder.this.pointers[BollingerBandDrawder.this.si(i-2)];
					
					float xdiff = x1 - lastPointer.x;
					float ydiff = y1 - lastPointer.values[lowerValueIndex];
					
					float xdiff2 = end2Pointer.x - x0;
					float ydiff2 = end2Pointer.values[lowerValueIndex] - y0;
					
					float factor = 0.15f;
					
					float controlX1 = x0 + xdiff * factor;
					float controlY1 = y0 + ydiff * factor;
					float controlX2 = x1 - xdiff2 * factor;
					float controlY2 = y1 - ydiff2 * factor;
					
					path.cubicTo(controlX1, controlY1, controlX2, controlY2, x1, y1);
				}
				
				// The paint is shared with other drawing. It is reset before the fill style, the
				// item's color and its opacity (as alpha) are set, and reset again afterwards so
				// later drawing does not inherit them.
				Helper.resetPaint(paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color);
				paint.setAlpha(opacity);
				// Filling treats the contour as closed, which joins the lower band's end back to
				// the starting upper point.
				canvas.drawPath(path, paint);
				Helper.resetPaint(paint);
			}
		};
		// The shaded area takes the same color as the top and bottom lines.
		bgProps.color = Helper.COLOR_BBAND;
		items[3].setProperties(bgProps);
	}

}
