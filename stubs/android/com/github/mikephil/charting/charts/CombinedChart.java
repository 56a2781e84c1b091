// Stand-in for MPAndroidChart's CombinedChart (v3.0.x API).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/**
 * Bars, candles and lines in one plot, drawn in the order given.
 */
public class CombinedChart extends BaseChart<CombinedData> {
	public enum DrawOrder {
		BAR, BUBBLE, CANDLE, LINE, SCATTER
	}

	private DrawOrder[] drawOrder = { DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER };
	private boolean doubleTapToZoomEnabled = true;
	private boolean highlightFullBarEnabled;

	public CombinedChart(Context context) {
		super(context);
	}

	public CombinedChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawOrder(DrawOrder[] order) {
		if (order != null && order.length > 0) {
			drawOrder = order;
		}
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
		doubleTapToZoomEnabled = enabled;
	}

	public void setHighlightFullBarEnabled(boolean enabled) {
		highlightFullBarEnabled = enabled;
	}

	/** Bubble and scatter data are never given, so those steps draw nothing. */
	@Override
	protected void drawData(Canvas canvas) {
		CombinedData data = getData();
		for (DrawOrder order : drawOrder) {
			if (order == DrawOrder.BAR && data.getBarData() != null) {
				drawBars(canvas, data.getBarData());
			} else if (order == DrawOrder.CANDLE && data.getCandleData() != null) {
				drawCandles(canvas, data.getCandleData());
			} else if (order == DrawOrder.LINE && data.getLineData() != null) {
				drawLines(canvas, data.getLineData());
			}
		}
	}
}
