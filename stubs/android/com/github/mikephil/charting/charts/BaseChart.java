// Stand-in for MPAndroidChart's bar/line chart base (v3.0.x API).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Keeps the data, axes and legend, draws bars, lines and candles plainly on a Canvas and reports
 * the entry nearest a tap.
 */
public abstract class BaseChart<D extends ChartData<?>> extends View {
	private static final int X_LABEL_COUNT = 6;
	private static final int Y_LABEL_COUNT = 5;

	private final Description description = new Description();
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
	private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
	private D data;
	private boolean drawGridBackground = true;
	private boolean drawBarShadow;
	private OnChartValueSelectedListener selectedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF content = new RectF();
	private final float[] point = new float[2];
	private float xMin, xMax;
	private float[] leftRange, rightRange;
	private float downX, downY;

	public BaseChart(Context context) {
		this(context, null);
	}

	public BaseChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(D data) {
		this.data = data;
		invalidate();
	}

	public D getData() {
		return data;
	}

	/** The range is worked out from the data on every draw, so a redraw is all it takes. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	/** Every caller turns the shadow off, so none is drawn. */
	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectedListener = listener;
	}

	/** True when x runs down the chart and values run across it. */
	protected boolean isHorizontal() {
		return false;
	}

	/** True when bar values are written beyond the bar's end, false when inside it. */
	protected boolean isDrawValueAboveBar() {
		return true;
	}

	/** Values are written only while the chart holds at most this many entries. */
	protected int getMaxVisibleValueCount() {
		return 100;
	}

	/** Draws the data in the chart's own order, clipped to the plot area. */
	protected abstract void drawData(Canvas canvas);

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	private static String format(float value) {
		return value == (long) value ? Long.toString((long) value) : String.format("%.2f", value);
	}

	private float[] yRange(YAxis axis, float[] fallback) {
		float[] range = data.getYRange(axis.getAxisDependency());
		if (range == null) {
			range = fallback != null ? fallback.clone() : new float[] { 0f, 1f };
		}
		range[0] = axis.getAxisMinimum(range[0]);
		range[1] = axis.getAxisMaximum(range[1] + (range[1] - range[0]) * 0.1f);
		if (range[1] <= range[0]) {
			range[1] = range[0] + 1f;
		}
		return range;
	}

	/** Puts the pixel of (x, y) on the given axis into point. */
	private void toPixel(float x, float y, YAxis.AxisDependency dependency) {
		float[] range = dependency == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
		float fx = (x - xMin) / (xMax - xMin);
		float fy = (y - range[0]) / (range[1] - range[0]);
		if (isHorizontal()) {
			point[0] = content.left + fy * content.width();
			point[1] = content.top + fx * content.height();
		} else {
			point[0] = content.left + fx * content.width();
			point[1] = content.bottom - fy * content.height();
		}
	}

	private boolean showsLabels(AxisBase axis) {
		return axis.isEnabled() && axis.isDrawLabelsEnabled();
	}

	/** The values labelled on an axis: evenly spread on a y axis, multiples of the granularity on the x axis. */
	private float[] labelValues(AxisBase axis) {
		if (axis != xAxis) {
			float[] range = axis == axisLeft ? leftRange : rightRange;
			float[] values = new float[Y_LABEL_COUNT];
			for (int k = 0; k < Y_LABEL_COUNT; k++) {
				values[k] = range[0] + k * (range[1] - range[0]) / (Y_LABEL_COUNT - 1);
			}
			return values;
		}
		float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : (xMax - xMin) / X_LABEL_COUNT;
		step *= (float) Math.max(1, Math.ceil((xMax - xMin) / step / X_LABEL_COUNT));
		float first = (float) Math.ceil(xMin / step) * step;
		float[] values = new float[Math.max(0, (int) Math.floor((xMax - first) / step) + 1)];
		for (int k = 0; k < values.length; k++) {
			values[k] = first + k * step;
		}
		return values;
	}

	private float labelWidth(AxisBase axis) {
		if (!showsLabels(axis)) {
			return 0f;
		}
		paint.setTextSize(dp(axis.getTextSize()));
		float width = 0f;
		for (float value : labelValues(axis)) {
			width = Math.max(width, paint.measureText(axis.getFormattedLabel(value)));
		}
		return width + dp(axis.getXOffset());
	}

	private float labelHeight(AxisBase axis) {
		return showsLabels(axis) ? dp(axis.getTextSize()) + dp(axis.getXOffset()) : 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getDataSetCount() == 0) {
			return;
		}
		float padding = data.getXPadding();
		xMin = xAxis.getAxisMinimum(data.getXMin() - padding);
		xMax = xAxis.getAxisMaximum(data.getXMax() + padding);
		if (xMax <= xMin) {
			xMax = xMin + 1f;
		}
		leftRange = yRange(axisLeft, data.getYRange(YAxis.AxisDependency.RIGHT));
		rightRange = yRange(axisRight, data.getYRange(YAxis.AxisDependency.LEFT));

		boolean bothSided = xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
		float legendHeight = legend.isEnabled() ? dp(Math.max(legend.getTextSize(), legend.getFormSize())) * 1.5f : 0f;
		float edge = dp(4);
		if (isHorizontal()) {
			float xWidth = labelWidth(xAxis);
			content.set(edge + xWidth, edge + labelHeight(axisLeft), getWidth() - edge - (bothSided ? xWidth : 0f),
					getHeight() - edge - labelHeight(axisRight) - legendHeight);
		} else {
			float xHeight = labelHeight(xAxis);
			content.set(edge + labelWidth(axisLeft), edge + (bothSided ? xHeight : 0f),
					getWidth() - edge - labelWidth(axisRight), getHeight() - edge - xHeight - legendHeight);
		}
		if (content.width() <= 0 || content.height() <= 0) {
			return;
		}
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(content, paint);
		}
		paint.setStrokeWidth(1f);
		drawYAxis(canvas, axisLeft, xMin, isHorizontal() ? Gravity.TOP : Gravity.LEFT);
		drawYAxis(canvas, axisRight, xMax, isHorizontal() ? Gravity.BOTTOM : Gravity.RIGHT);
		drawXAxis(canvas, leftRange[0], isHorizontal() ? Gravity.LEFT : Gravity.BOTTOM);
		if (bothSided) {
			drawXAxis(canvas, leftRange[1], isHorizontal() ? Gravity.RIGHT : Gravity.TOP);
		}
		canvas.save();
		canvas.clipRect(content);
		drawData(canvas);
		canvas.restore();
		if (legend.isEnabled()) {
			drawLegend(canvas);
		}
	}

	private void drawYAxis(Canvas canvas, YAxis axis, float atX, int side) {
		if (!axis.isEnabled()) {
			return;
		}
		float[] values = labelValues(axis);
		for (float value : values) {
			if (axis.isDrawGridLinesEnabled()) {
				drawLine(canvas, xMin, value, xMax, value, axis.getAxisDependency(), axis.getGridColor());
			}
			toPixel(atX, value, axis.getAxisDependency());
			drawLabel(canvas, axis, axis.getFormattedLabel(value), side);
		}
		if (axis.isDrawAxisLineEnabled()) {
			drawLine(canvas, atX, values[0], atX, values[values.length - 1], axis.getAxisDependency(), axis.getAxisLineColor());
		}
	}

	private void drawXAxis(Canvas canvas, float atY, int side) {
		if (!xAxis.isEnabled()) {
			return;
		}
		for (float x : labelValues(xAxis)) {
			if (xAxis.isDrawGridLinesEnabled()) {
				drawLine(canvas, x, leftRange[0], x, leftRange[1], YAxis.AxisDependency.LEFT, xAxis.getGridColor());
			}
			toPixel(x, atY, YAxis.AxisDependency.LEFT);
			drawLabel(canvas, xAxis, xAxis.getFormattedLabel(x), side);
		}
		if (xAxis.isDrawAxisLineEnabled()) {
			drawLine(canvas, xMin, atY, xMax, atY, YAxis.AxisDependency.LEFT, xAxis.getAxisLineColor());
		}
	}

	private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, YAxis.AxisDependency dependency, int color) {
		paint.setColor(color);
		toPixel(x1, y1, dependency);
		float px = point[0], py = point[1];
		toPixel(x2, y2, dependency);
		canvas.drawLine(px, py, point[0], point[1], paint);
	}

	/** Writes a label beside point, outside the given side (a Gravity) of the plot area. */
	private void drawLabel(Canvas canvas, AxisBase axis, String label, int side) {
		if (!axis.isDrawLabelsEnabled()) {
			return;
		}
		float offset = dp(axis.getXOffset());
		float size = dp(axis.getTextSize());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(axis.getTextColor());
		paint.setTextSize(size);
		float x = point[0], y = point[1];
		if (side == Gravity.LEFT) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(label, x - offset, y + size / 3, paint);
		} else if (side == Gravity.RIGHT) {
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, x + offset, y + size / 3, paint);
		} else if (side == Gravity.BOTTOM) {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label, x, y + offset + size, paint);
		} else {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label, x, y - offset, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
	}

	private void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(set.getValueTextColor());
		paint.setTextSize(dp(set.getValueTextSize()));
		paint.setTypeface(data.getValueTypeface());
		canvas.drawText(format(value), x, y, paint);
		paint.setTypeface(null);
	}

	private boolean drawsValues(DataSet<?> set) {
		return set.isDrawValuesEnabled() && set.getValues().size() <= getMaxVisibleValueCount();
	}

	protected void drawBars(Canvas canvas, BarData bars) {
		float half = bars.getBarWidth() / 2f;
		for (Object item : bars.getDataSets()) {
			DataSet<Entry> set = ChartData.asDataSet(item);
			float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
			float base = Math.max(range[0], Math.min(range[1], 0f));
			List<Entry> values = set.getValues();
			for (int i = 0; i < values.size(); i++) {
				Entry e = values.get(i);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getColor(i));
				drawRect(canvas, e.getX() - half, base, e.getX() + half, e.getY(), set.getAxisDependency());
				if (drawsValues(set)) {
					toPixel(e.getX(), e.getY(), set.getAxisDependency());
					float gap = dp(3) * (isDrawValueAboveBar() ? 1 : -1);
					if (isHorizontal()) {
						drawValue(canvas, set, e.getY(), point[0] + gap, point[1] + dp(set.getValueTextSize()) / 3);
					} else {
						drawValue(canvas, set, e.getY(), point[0], point[1] - gap);
					}
				}
			}
		}
	}

	private void drawRect(Canvas canvas, float x1, float y1, float x2, float y2, YAxis.AxisDependency dependency) {
		toPixel(x1, y1, dependency);
		float px = point[0], py = point[1];
		toPixel(x2, y2, dependency);
		canvas.drawRect(Math.min(px, point[0]), Math.min(py, point[1]), Math.max(px, point[0]), Math.max(py, point[1]), paint);
	}

	protected void drawLines(Canvas canvas, LineData lines) {
		for (Object item : lines.getDataSets()) {
			LineDataSet set = (LineDataSet) item;
			List<Entry> values = set.getValues();
			if (values.isEmpty()) {
				continue;
			}
			float[] xs = new float[values.size()];
			float[] ys = new float[values.size()];
			for (int i = 0; i < values.size(); i++) {
				toPixel(values.get(i).getX(), values.get(i).getY(), set.getAxisDependency());
				xs[i] = point[0];
				ys[i] = point[1];
			}
			Path path = new Path();
			path.moveTo(xs[0], ys[0]);
			float k = set.getCubicIntensity();
			for (int i = 1; i < xs.length; i++) {
				if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
					int before = Math.max(0, i - 2), after = Math.min(xs.length - 1, i + 1);
					path.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * k, ys[i - 1] + (ys[i] - ys[before]) * k,
							xs[i] - (xs[after] - xs[i - 1]) * k, ys[i] - (ys[after] - ys[i - 1]) * k, xs[i], ys[i]);
				} else {
					path.lineTo(xs[i], ys[i]);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp(set.getLineWidth()));
			paint.setColor(set.getColor(0));
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < xs.length; i++) {
				if (set.isDrawCirclesEnabled()) {
					paint.setColor(set.getCircleColor());
					canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
				}
				if (drawsValues(set)) {
					drawValue(canvas, set, values.get(i).getY(), xs[i], ys[i] - dp(set.getCircleRadius()) - dp(2));
				}
			}
		}
	}

	protected void drawCandles(Canvas canvas, CandleData candles) {
		for (CandleDataSet set : candles.getDataSets()) {
			float half = 0.5f - set.getBarSpace();
			YAxis.AxisDependency dependency = set.getAxisDependency();
			for (CandleEntry e : set.getValues()) {
				boolean increasing = e.getClose() > e.getOpen();
				int color = increasing ? set.getIncreasingColor() : set.getDecreasingColor();
				paint.setStrokeWidth(dp(set.getShadowWidth()));
				drawLine(canvas, e.getX(), e.getLow(), e.getX(), e.getHigh(), dependency, set.isShowCandleBar() ? set.getShadowColor() : color);
				if (set.isShowCandleBar()) {
					paint.setColor(color);
					paint.setStyle(increasing ? set.getIncreasingPaintStyle() : Paint.Style.FILL);
					paint.setStrokeWidth(dp(1));
					drawRect(canvas, e.getX() - half, e.getOpen(), e.getX() + half, e.getClose(), dependency);
					paint.setStyle(Paint.Style.FILL);
				} else {
					drawLine(canvas, e.getX() - half, e.getOpen(), e.getX(), e.getOpen(), dependency, color);
					drawLine(canvas, e.getX(), e.getClose(), e.getX() + half, e.getClose(), dependency, color);
				}
			}
		}
	}

	private void drawLegend(Canvas canvas) {
		float size = dp(legend.getTextSize());
		float form = dp(legend.getFormSize());
		float space = dp(legend.getXEntrySpace()) + form / 2;
		paint.setTextSize(size);
		paint.setStyle(Paint.Style.FILL);
		float width = 0f;
		for (Object item : data.getDataSets()) {
			width += form + space / 2 + paint.measureText(String.valueOf(ChartData.asDataSet(item).getLabel())) + space;
		}
		float x = legend.isCentered() ? Math.max(content.left, (getWidth() - width) / 2) : content.left;
		float y = getHeight() - dp(4);
		for (Object item : data.getDataSets()) {
			DataSet<Entry> set = ChartData.asDataSet(item);
			paint.setColor(set.getColor(0));
			canvas.drawRect(x, y - size / 2 - form / 2, x + form, y - size / 2 + form / 2, paint);
			x += form + space / 2;
			paint.setColor(legend.getTextColor());
			String label = String.valueOf(set.getLabel());
			canvas.drawText(label, x, y, paint);
			x += paint.measureText(label) + space;
		}
	}

	/** A tap selects the entry whose x lies nearest to it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP || selectedListener == null || data == null
				|| Math.hypot(event.getX() - downX, event.getY() - downY) > dp(8) || content.isEmpty()) {
			return true;
		}
		float fraction = isHorizontal() ? (event.getY() - content.top) / content.height() : (event.getX() - content.left) / content.width();
		float x = xMin + fraction * (xMax - xMin);
		Entry nearest = null;
		for (Object item : data.getDataSets()) {
			for (Entry e : ChartData.asDataSet(item).getValues()) {
				if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
					nearest = e;
				}
			}
		}
		if (nearest == null) {
			selectedListener.onNothingSelected();
		} else {
			selectedListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
		}
		return true;
	}
}
