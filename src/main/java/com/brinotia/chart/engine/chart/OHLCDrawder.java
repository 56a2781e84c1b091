/*
 * Declares a drawer whose drawing, default properties and parameter view are all empty, so it
 * draws nothing and returns no view.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class OHLCDrawder extends Drawder {

	@Override
	public void initDefaultProperties() {

	}

	@Override
	protected View getParamAsView() {
		return null;
	}

	@Override
	protected void drawInternal(Canvas canvas, Paint paint) {

	}

}
