/*
 * Line-break form of the candle style settings: it reuses the CandleStyleProperties fields under
 * the STYLE_LINE_BREAK id and draws through the Drawder's line-break routine.
 */
package com.brinotia.chart.engine.chart.properties;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinotia.chart.engine.chart.Drawder;

public class LineBreakStyleProperties extends CandleStyleProperties {
    protected LineBreakStyleProperties() {
        super(STYLE_LINE_BREAK);
    }

    @Override
    protected void drawStyle(Canvas canvas, Paint paint, int drawItemIndex, Drawder drawder) {
        drawder.drawLineBreak(canvas, paint,this);
    }

    @Override
    public String getName() {
        return "Line break";
    }


}
