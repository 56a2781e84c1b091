/*
 * Candle style settings named "OHLC" that draw through the Drawder's OHLC routine; the parent's
 * no-argument constructor chooses the style id, unlike the Kagi and line-break subclasses.
 */
package com.brinotia.chart.engine.chart.properties;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinotia.chart.engine.chart.Drawder;

public class OHLCStyleProperties extends CandleStyleProperties {
    protected OHLCStyleProperties() {
        super();
    }

    @Override
    public String getName() {
        return "OHLC";
    }

    @Override
    protected void drawStyle(Canvas canvas, Paint paint, int drawItemIndex, Drawder drawder) {
        drawder.drawOHLC(canvas, paint, this);
    }
}
