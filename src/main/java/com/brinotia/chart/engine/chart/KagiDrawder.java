/*
 * Draws a blue stepped line over each pair of neighbouring non-null pointers, using each pointer's
 * first value as y. It draws a horizontal segment at the earlier value up to the later x, then a
 * vertical segment at that x to the later value. The stroke is cut to a third while drawing and
 * restored afterwards.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class KagiDrawder extends Drawder
{

	@Override
	protected void drawInternal(Canvas canvas, Paint paint)
	{	
		int len = this.pointers.length;
		if(len<2)
			return;
		final int BLUE = Color.BLUE;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(BLUE);

		float STROKE_WIDTH = paint.getStrokeWidth();
		final float STROKE_WIDTH_LOC = 3;
		// For example, a width of 6 becomes 2; horizontal ends reach 1 past each x so that the
		// corners meet the vertical segments.
		float newstrike = STROKE_WIDTH/STROKE_WIDTH_LOC;
		paint.setStrokeWidth(newstrike);

		
		boolean firstLine = true;
		for (int i = 0; i < len; i++) 
		{
			Pointer ptr1 = pointers[i];
			// A pair with a null pointer is skipped, which leaves a gap in the line.
			if(ptr1==null || i==0) continue;
			Pointer ptr0 = pointers[i-1];
			if(ptr0==null)
				continue;
			
			float ind0v1 = ptr0.values[0];

			float ind1v1 = ptr1.values[0];
			
			
			if(firstLine)
			{
				firstLine = false;
				canvas.drawLine(ptr0.x, ind0v1, newstrike/2+ptr1.x, ind0v1, paint);
			}
			else
			{
				canvas.drawLine(ptr0.x-newstrike/2, ind0v1, newstrike/2+ptr1.x, ind0v1, paint);
			}
			
			canvas.drawLine(ptr1.x, ind0v1, ptr1.x, ind1v1, paint);

		}
		paint.setStrokeWidth(STROKE_WIDTH);
	}

	@Override
	protected View getParamAsView() {
		return null;
	}

	@Override
	public void initDefaultProperties() {
		
	}
}
