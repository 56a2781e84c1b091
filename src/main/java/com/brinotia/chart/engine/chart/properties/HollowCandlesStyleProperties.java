/*
 * Reuses every candle default and template field from CandleStyleProperties under the
 * STYLE_HOLLOW_CANDLE id, changing only the display name and sending drawing to
 * Drawder.drawHollowCandles.
 */
package com.brinotia.chart.engine.chart.properties;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinotia.chart.engine.chart.Drawder;

public class HollowCandlesStyleProperties extends CandleStyleProperties {

	protected HollowCandlesStyleProperties() {
		super(STYLE_HOLLOW_CANDLE);
	}
	

	protected void drawStyle(Canvas canvas, Paint mPaint, int count, Drawder drawder) {
		drawder.drawHollowCandles(canvas, mPaint, this);
	}
    public String getName()
    {
        return "Hollow Candles";
    }
	


}
