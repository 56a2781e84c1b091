/*
 * Kagi form of the candle style settings: it keeps the CandleStyleProperties fields under the
 * STYLE_KAGI id and draws through the Drawder's Kagi routine.
 */
package com.brinotia.chart.engine.chart.properties;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinotia.chart.engine.chart.Drawder;

public class KagiStyleProperties extends CandleStyleProperties {
    protected KagiStyleProperties() {
        super(STYLE_KAGI);
    }

    @Override
    public String getName() {
        return "Kagi";
    }

    @Override
    protected void drawStyle(Canvas canvas, Paint paint, int drawItemIndex, Drawder drawder) {
        drawder.drawKagi(canvas, paint,this);
    }
}
