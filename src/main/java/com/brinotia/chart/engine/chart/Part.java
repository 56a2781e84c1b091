/*
 * Lays out and draws one horizontal pane of a chart tab, with a left and a right Axis that each
 * hold charts. setBound places the pane and rebuilds both axes over the tab's visible range. draw
 * then paints the background, chart content, axis scales, borders and the flip and close icons, in
 * that order. handle tests a touch against the flip icon, then the close button, then the resize
 * borders and content, and forwards the action to the tab's context. The cross-hair and last-value
 * labels convert between values and y positions with one linear scale.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.indicator.Indicator;
import com.brinotia.chart.engine.utils.Config;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;

import java.util.ArrayList;
import java.util.LinkedList;

public class Part {
	/**
	 * Height of the strip reserved above the content; the value scale in the cross-hair and
	 * last-value code subtracts it a second time from the content height.
	 */
	public static final float BAR_HEIGHT = 20;
	private Axis leftAxis;
	private Axis rightAxis;
	private int weight = 1;
	private float x, y, width, height;
	/**
	 * size of the close button, also used to offset the symbol and indicator icons
	 */
	private float closeButtonSize;
	private Tab parent;

	/**
	 * Width of the stock-symbol badge plus a trailing gap, set by drawStockSymbol; 0 until a
	 * non-empty symbol has been drawn.
	 */
	private float symbolTextWidth = 0;

	/**
	 * Static and not final, so these colors are shared by every Part.
	 */
	private static int flipColor = Color.WHITE;
	private static int ICON_COLOR = 0xFF575A5A;
	private static int TEXT_COLOR = 0xFFFFFFFF;

	public Part(Tab tab) {
		this.parent = tab;
		leftAxis = new Axis(this);
		if (!Config.isEnableLeftAxis) {
			leftAxis.setHideAxis(true);
		}
		rightAxis = new Axis(this);
		if (!Config.isEnableRightAxis) {
			rightAxis.setHideAxis(true);
		}
	}

	public Axis getLeftAxis() {
		return leftAxis;
	}

	public Axis getRightAxis() {
		return rightAxis;
	}

	public void draw(Canvas canvas, Paint paint, int start, int length) {
		// The rect holds width and height in right and bottom, hence the left+right and top+bottom
		// sums below.
		RectF rec = getContectRec();
		paint.setColor(ChartContext.PART_BACKGROUND_COLOR);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rec.left, rec.top, rec.left + rec.right, rec.top
				+ rec.bottom, paint);
		drawContent(canvas, paint);
		drawAxis(canvas, paint, start, length);

		paint.setColor(ChartContext.BORDER_COLOR);
		// A side border is drawn only where that axis holds a chart; the bottom border always
		// spans the full width.
		if (leftAxis.hasChart()) {
			canvas.drawLine(rec.left, rec.top, rec.left, rec.top + rec.bottom,
					paint);
		}
		if (rightAxis.hasChart()) {
			canvas.drawLine(rec.left + rec.right, rec.top, rec.left + rec.right,
					rec.top + rec.bottom, paint);
		}
		canvas.drawLine(getX(), getY() + getHeight(), getX() + getWidth(), getY()
				+ getHeight(), paint);
		drawFlip(canvas, paint);
		paint.setColor(ChartContext.BORDER_COLOR);
		if (Config.enableAdvanceChart) {
			// closeButtonSize is assigned only here, so drawStockSymbol offsets by 0 until draw
			// has run with the advanced chart enabled.
			closeButtonSize = parent.getContext().CLOSE_BUTTON_WIDTH - 10;
			drawCloseButton(canvas, paint);
		}

	}

	/**
	 * Draws the symbol in a rounded badge in the top strip, right of the close button and the left
	 * axis. With BAR_HEIGHT 20 and marginY 2 the badge is 16 px tall and the baseline sits at y +
	 * (20 - 4 + 10) / 2 = y + 13. The kept width grows by 3 * marginX: two 5 px paddings and a 5
	 * px gap.
	 */
	public void drawStockSymbol(Canvas canvas, Paint paint) {
		String STOCKSYMBOL = getTab().getStockSymbol();
		if (!TextUtils.isEmpty(STOCKSYMBOL)) {
			float marginX = 5;
			float marginY = 2;
			float textSize = 10;
			float startX = getX() + closeButtonSize + 16
					+ leftAxis.getWidth() + marginY;
			float startY = getY();
			symbolTextWidth = paint.measureText(STOCKSYMBOL);

			// draw background
			paint.setColor(ICON_COLOR);
			paint.setStyle(Paint.Style.FILL);
			RectF rec = new RectF(startX, startY + marginY, startX
					+ marginX * 2 + symbolTextWidth, startY + BAR_HEIGHT
					- marginY);
			canvas.drawRoundRect(rec, marginY, marginY, paint);

			// draw icon stock symbol name
			paint.setColor(TEXT_COLOR);
			canvas.drawText(STOCKSYMBOL, startX + marginX, startY
					+ (BAR_HEIGHT - 2 * marginY + textSize) / 2, paint);

			symbolTextWidth += 3 * marginX;
		}
	}

	private void drawIndicatorNameIcon(Canvas canvas, Paint paint) {
		float marginX = 5;
		float marginY = 2;
		float textMargin = 4;
		float startX = getX() + closeButtonSize + 16
					+ leftAxis.getWidth() + marginX + symbolTextWidth;
		float startY = getY() + marginY;
		String test = "MACD(12,26,9) Khoi luong";
		Rect tempRect = new Rect();
		paint.getTextBounds(test, 0, test.length(), tempRect);

		LinkedList<Chart> showChart = new LinkedList<Chart>(
				leftAxis.getCharts());
		showChart.addAll(rightAxis.getCharts());

		for (Chart chart : showChart) {
			Indicator indicator = chart.getIndicator();
			String indName = indicator.getInfo(getTab().getContext()
					.getContext());
			if (indName != null) {
				// draw background
				paint.setColor(ICON_COLOR);
				paint.setStyle(Paint.Style.FILL);
				float textWidth = paint.measureText(indName);
				RectF rec = new RectF(startX, startY, startX
						+ textMargin * 2 + textWidth, startY
						+ textMargin * 2 + tempRect.height());
				canvas.drawRect(rec, paint);

				// draw indicator name
				paint.setColor(TEXT_COLOR);
				canvas.drawText(indName, startX + textMargin, startY
						+ textMargin / 2 + tempRect.height(), paint);
				startX += textWidth + marginX * 2 + marginY;
			}
		}
	}

	/**
	 * right and bottom of the returned rect hold the width and height
	 */
	private RectF getContectRec() {
		// Example: x 0, y 0, width 400, height 200, axes 50 wide each gives (50, 20, 300, 180), so
		// content spans x 50..350 and y 20..200.
		float left = getX() + leftAxis.getWidth();
		float top = getY() + BAR_HEIGHT;
		float right = getWidth() - (leftAxis.getWidth() + rightAxis.getWidth());
		float bottom = getHeight() - BAR_HEIGHT;
		return new RectF(left, top, right, bottom);
	}

	/**
	 * Same width/height convention; the left axis sits at x, the right axis at x + width minus its
	 * own width, both below the top strip.
	 */
	private RectF getAxisRec(boolean isLeft) {
		return isLeft ? new RectF(getX(), getY() + BAR_HEIGHT,
				leftAxis.getWidth(), getHeight() - BAR_HEIGHT) : new RectF(getX()
				+ (getWidth() - rightAxis.getWidth()), getY() + BAR_HEIGHT,
				rightAxis.getWidth(), getHeight() - BAR_HEIGHT);
	}

	private void drawContent(Canvas canvas, Paint paint) {
		leftAxis.drawContent(canvas, paint);
		rightAxis.drawContent(canvas, paint);
	}

	private void drawAxis(Canvas canvas, Paint paint, int start, int length) {
		leftAxis.drawAxis(canvas, paint, getAxisRec(true), start, length);
		rightAxis.drawAxis(canvas, paint, getAxisRec(false), start, length);
	}

	private void drawCloseButton(Canvas canvas, Paint paint) {
		// The X is drawn only when the tab has at least two parts; stroke width is restored, but
		// STROKE style stays set.
		if (parent.getPartCount() >= 2) {
			paint.setStyle(Paint.Style.STROKE);
			float oldStroke = paint.getStrokeWidth();
			paint.setColor(flipColor);
			paint.setStrokeWidth(3.3f);
			float startX = getX() + 8;
			float startY = getY() + 2;
			canvas.drawLine(startX, startY, startX + closeButtonSize, startY
					+ closeButtonSize, paint);
			canvas.drawLine(startX, startY + closeButtonSize, startX
					+ closeButtonSize, startY, paint);
			paint.setStrokeWidth(oldStroke);
		}
	}

	private void drawFlip(Canvas canvas, Paint paint) {
		// Shown only when content is tall enough and the advanced chart is on: two thin strokes 10
		// px above and below the vertical middle and a thicker, longer one on it.
		if (isShowFlipPart() && Config.enableAdvanceChart) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(flipColor);
			float borderWidth = paint.getStrokeWidth();
			paint.setStrokeWidth(1.7f);
			float startY = height / 2;
			float buttonSize = parent.getContext().CLOSE_BUTTON_WIDTH;
			canvas.drawLine(width - buttonSize / 2, y + startY - 10, width, y
					+ startY - 10, paint);
			canvas.drawLine(width - buttonSize / 2, y + startY + 10, width, y
					+ startY + 10, paint);
			paint.setStrokeWidth(3.0f);
			canvas.drawLine(width - buttonSize, y + startY, width, y + startY,
					paint);

			paint.setStrokeWidth(borderWidth);
		}
	}

	public boolean isHandle(float x, float y) {
		// Inclusive test on y only; x is not checked.
		return !(y < this.y || y > this.y + height);
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @return 0: no handle 1: close button 2: flip button 3: top border 4:
	 *         bottom border 5: inside content
	 */
	public int handle(float x, float y) {
		int result;
		// The flip zone is tested first; a hit there while the icon is hidden returns HANDLE_NONE
		// rather than falling through to the close button or borders.
		if (isHandleFlip(x, y)) {
			result = isShowFlipPart() ? Tab.HANDLE_FLIP_PART_BUTTON : Tab.HANDLE_NONE;
			if (result == Tab.HANDLE_FLIP_PART_BUTTON) {
				// The context flips or removes this part before handle returns its code.
				parent.getContext().flipPart(parent, this);
			}

		} else if (isHandleCloseButton(x, y)) {
			result = Tab.HANDLE_CLOSE_BUTTON;
			parent.getContext().remove(this);
		} else {
			result = isHandleBorder(x, y);
		}
		return result;
	}

	private boolean isShowFlipPart() {
		// Content height is height - BAR_HEIGHT, so the icon appears for parts at least 160 px
		// tall, whereas isCanSplit tests the full height against 140.
		return getContectRec().bottom >= 140;
	}

	private int isHandleBorder(float x, float y) {
		// Edges accept hits within 16 px either side. The first part has no top zone and the last
		// no bottom zone; top is tested first, so in a part 32 px tall or less the overlapping
		// zones resolve to HANDLE_RESIZE_TOP.
		float acceptRange = 16;
		if (!parent.getContext().isFirst(this)) {
			if (y >= getY() - acceptRange && y <= getY() + acceptRange) {
				return Tab.HANDLE_RESIZE_TOP;
			}
		}
		if (!parent.getContext().isLast(this)) {
			if (y >= getY() + getHeight() - acceptRange
					&& y <= getY() + getHeight() + acceptRange) {
				return Tab.HANDLE_RESIZE_BOTTOM;
			}
		}
		// Past the borders, only x between the two axes counts as content; y is not rechecked
		// here.
		if (x < getX() + leftAxis.getWidth() || x > getX() + getWidth()
				- rightAxis.getWidth()) {
			return Tab.HANDLE_NONE;
		}
		return Tab.HANDLE_CONTENT_PART;
	}

	private boolean isHandleCloseButton(float x, float y) {

		return Config.enableAdvanceChart && (x >= getX() && x <= getX()
				+ parent.getContext().CLOSE_BUTTON_WIDTH && y >= getY() && y <= getY()
				+ parent.getContext().CLOSE_BUTTON_WIDTH);
	}

	private boolean isHandleFlip(float x, float y) {
		// Rightmost 50 px of width and 25 px either side of the vertical middle, around the icon
		// drawFlip draws.
		if (x >= width - 50) {
			float startY = this.y + height / 2;
			return (y >= startY - 25 && y <= startY + 25);
		}
		return false;
	}

	boolean addChartIfHasSlot(Chart chart) {
		// Fills the left axis first, then the right; returns false without adding when neither has
		// room.
		boolean result = true;
		if (leftAxis.isCanAddMoreChart()) {
			leftAxis.addChart(chart);
		} else if (rightAxis.isCanAddMoreChart()) {
			rightAxis.addChart(chart);
		} else {
			result = false;
		}
		return result;
	}

	void addChart(Chart chart) {
		if (leftAxis.isCanAddMoreChart()) {
			leftAxis.addChart(chart);
		} else if (rightAxis.isCanAddMoreChart()) {
			rightAxis.addChart(chart);
		} else {
			// Unlike addChartIfHasSlot, a chart still goes to the right axis when both are full.
			rightAxis.addChart(chart);
		}
	}

	public void setBound(RectF rect) {
		setBound(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void setBound(float x, float y, float width, float height) {
		// Unchanged bounds return early so the axes are not cleared and rebuilt; any change
		// rebuilds with the tab's current start and view count.
		if (this.x == x && this.y == y && this.width == width
				&& this.height == height) {
			return;
		}
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		leftAxis.clearChart();
		rightAxis.clearChart();
		build();
	}

	public void build() {
		build(parent.getStart(), parent.getViewCount());
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final float getHeight() {
		return height;
	}

	public final float getWidth() {
		return width;
	}

	public void resize(float x, float y, boolean isResizeUpper) {
		parent.getContext().resize(parent, this, isResizeUpper, y);
	}

	public boolean isCanSplit() {
		return getHeight() >= 140;
	}

	public int getLength() {
		// Returns the longer of the two axes' lengths, or 0 when both are null.
		if (leftAxis == null) {
			return rightAxis == null ? 0 : rightAxis.getLength();
		} else {
			return rightAxis == null ? leftAxis.getLength() : Math.max(
					leftAxis.getLength(), rightAxis.getLength());
		}
	}

	void reset() {
		leftAxis.reset();
		rightAxis.reset();
	}

	void build(int start, int length) {
		RectF rec = getContectRec();
		// Nothing is built while the content area is under 1 px wide or tall, such as before the
		// first setBound or when the axes are wider than the pane.
		if (rec.right < 1 || rec.bottom < 1) {
			return;
		}
		leftAxis.build(rec, getAxisRec(true), start, length);
		rightAxis.build(rec, getAxisRec(false), start, length);
	}

	public boolean isRight(Axis axis) {
		return rightAxis.equals(axis);
	}

	Chart isPointOn(float x, float y) {
		// Each axis reports its closest chart and distance, NaN meaning none; the nearer wins,
		// ties go to the right axis, and null means neither axis has a hit.
		ChartPoint left = leftAxis.getShortestChart(x, y);
		ChartPoint right = rightAxis.getShortestChart(x, y);
		if (Float.isNaN(left.range)) {
			return Float.isNaN(right.range) ? null : right.chart;
		} else {
			if (Float.isNaN(right.range)) {
				return Float.isNaN(left.range) ? null : left.chart;
			} else {
				return left.range < right.range ? left.chart : right.chart;
			}
		}
	}

	boolean isContainChart(Chart chart) {
		return leftAxis.isContainChart(chart) ? true : rightAxis
				.isContainChart(chart);
	}

	public boolean remove(Chart chart) {
		boolean result = true;
		if (leftAxis.isContainChart(chart)) {
			leftAxis.removeChart(chart);
		} else if (rightAxis.isContainChart(chart)) {
			rightAxis.removeChart(chart);
		} else {
			result = false;
		}
		return result;
	}

	void drawCrossValueOnAxis(Canvas canvas, Paint paint, int start, int length,
			float downX, float downY) {
		// Ignores an unset (NaN) touch or one left of the content area.
		if (Float.isNaN(downX) || Float.isNaN(downY)
				|| downX < getX() + leftAxis.getWidth()) {
			return;
		}
		RectF rec = getContectRec();
		float last = rec.bottom - BAR_HEIGHT;
		// With y 0 and height 200: rec.top 20, last 160; downY 20 gives current 160 (the axis
		// max), downY 180 gives 0 (the min).
		float current = last - (downY - rec.top);
		if (leftAxis.hasChart()) {
			drawAxis(canvas, paint, start, length, downX, downY, current, last,
					leftAxis, true);
		}
		if (rightAxis.hasChart()) {
			drawAxis(canvas, paint, start, length, downX, downY, current, last,
					rightAxis, false);
		}
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		paint.setPathEffect(new DashPathEffect(new float[] { 2, 2, 2, 2 }, 0));
		path.moveTo(getX() + leftAxis.getWidth(), downY);
		path.lineTo(getX() + getWidth() - rightAxis.getWidth(), downY);
		canvas.drawPath(path, paint);
		Helper.resetPaint(paint);
	}

	private void drawAxis(Canvas canvas, Paint paint, int start, int length,
			float downX, float downY, float current, float last, Axis axis,
			boolean isLeft) {
		double min = axis.getMin();
		double max = axis.getMax();
		double interval = max - min;
		// Linear map onto [min, max]: min 10, max 20, last 160, current 80 gives 15.
		double value = min + current * interval / last;
		String valueString = axis.getValueString(value, 1);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF872323);
		float textWidth = paint.measureText(valueString);
		float margin = 3;
		// Left labels end 6 px inside the left axis's inner edge; right labels start 6 px into the
		// right axis. Both hang below downY, one text size plus margin tall.
		if (isLeft) {
			float right = getX() + leftAxis.getWidth();
			float startX = right - 6 - (textWidth + margin);
			float startY = downY;
			canvas.drawRect(startX, startY, right - 6, startY + margin
					+ paint.getTextSize(), paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(valueString, startX + margin, startY
					+ paint.getTextSize(), paint);
		} else {
			float startX = getX() + getWidth() - (rightAxis.getWidth() - 6);
			float startY = downY;
			canvas.drawRect(startX, startY, startX + (textWidth + margin),
					startY + margin + paint.getTextSize(), paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(valueString, startX + margin, startY
					+ paint.getTextSize(), paint);
		}
	}

	Point getViewPort() {
		// Packs the tab's start into x and its view count into y.
		return new Point(parent.getStart(), parent.getViewCount());
	}

	boolean hasPriceChart() {
		return leftAxis.hasPriceChart() || rightAxis.hasPriceChart();
	}

	public ArrayList<Chart> getCharts() {
		ArrayList<Chart> charts = new ArrayList<Chart>();
		charts.addAll(leftAxis.getCharts());
		charts.addAll(rightAxis.getCharts());
		return charts;
	}

	void drawLastValueOnAxis(Canvas canvas, Paint paint, int start, int length) {
		// Labels, on the right axis only, each chart's values at the last visible index start +
		// length - 1, skipping null or NaN values.
		if (rightAxis != null) {
			float margin = 3;
			int lastPos = start + length - 1;
			double min = rightAxis.getMin();
			double interval = rightAxis.getMax() - min;
			RectF rec = getContectRec();
			float last = rec.bottom - BAR_HEIGHT;
			for (Chart chart : rightAxis.getCharts()) {
				Value[] lastValue = chart.getValues(lastPos);
				for (Value value : lastValue) {
					if (value == null || Float.isNaN(value.value)) {
						continue;
					}
					String valueString = rightAxis.getValueString(value.value, 1);
					float textWidth = paint.measureText(valueString);
					// Inverse of the cross-hair mapping: max gives current = last, so startY = y +
					// BAR_HEIGHT, the content top; min gives y + BAR_HEIGHT + last.
					float current = (float) ((value.value - min) * last / interval);
					float startY = getY() + BAR_HEIGHT + (last - current);
					paint.setColor(value.color);
					paint.setStyle(Paint.Style.FILL);
					float startX = getX() + getWidth()
							- (rightAxis.getWidth() - 6);
					canvas.drawRect(startX, startY, startX + (textWidth + margin),
							startY + margin + paint.getTextSize(), paint);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.BLACK);
					canvas.drawText(valueString, startX + margin, startY
							+ paint.getTextSize(), paint);
				}
			}
		}
	}

	boolean containPos(float downY) {
		// Strict bounds, unlike the inclusive isHandle, so a y exactly on an edge is not
		// contained.
		return downY > getY() && downY < getY() + getHeight();
	}

	void saveTemplate(StringBuilder sb) {
		// Only y, height and the right axis are written; x, width and the left axis are not saved.
		XMLTag.buildStartTag(sb, "Part");
		XMLTag.buildAttributeTag(sb, "y", y);
		XMLTag.buildAttributeTag(sb, "height", height);
		rightAxis.saveTemplate(sb);
		XMLTag.buildEndTag(sb, "Part");
	}

	void loadTemplate(XMLObject xObj) {
		// Fields are set directly, so nothing is rebuilt here, and a later setBound with identical
		// values returns early without building.
		y = xObj.getAttributeAsFloat("y");
		height = xObj.getAttributeAsFloat("height");
		// Each nested object replaces rightAxis with a new Axis, so the last one listed wins.
		for (LinkedList<XMLObject> temp : xObj.objectList) {
			for (XMLObject xObject : temp) {
				rightAxis = new Axis(this);
				rightAxis.loadTemplate(xObject);
			}
		}
	}

	public Tab getTab() {
		return parent;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
		parent.partSizeChanged();
	}

}
