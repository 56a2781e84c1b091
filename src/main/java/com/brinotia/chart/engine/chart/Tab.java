/*
 * Tab stacks Parts vertically above a time bar and keeps the visible window of bars (start,
 * viewCount) for one stock symbol. It turns touch gestures into part resizing, panning, pinch zoom
 * and dragging indicator charts from a menu into parts. Touch handling is staged: touchDown stores
 * the hit handle in keyHandle and currentHandle, touchMove and zoom read them, and touchUp clears
 * them. Series come from EODDataManager per symbol, and after the window changes, parts are reset
 * and rebuilt with start and viewCount. The tab and its parts serialize as a "Tab" XML element.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.brinotia.chart.engine.EODDataManager;
import com.brinotia.chart.engine.OHLCVListener;
import com.brinotia.chart.engine.chart.factory.ChartFactory;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Config;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class Tab implements NavigationItem.NavigationListener {

	/**
	 * Handle codes returned by Part.handle and kept in keyHandle; touchUp stores -1, which matches
	 * none of them.
	 */
	public static final int HANDLE_NONE = 0;
	public static final int HANDLE_CLOSE_BUTTON = 1;
	public static final int HANDLE_FLIP_PART_BUTTON = 2;
	public static final int HANDLE_RESIZE_TOP = 3;
	public static final int HANDLE_RESIZE_BOTTOM = 4;
	public static final int HANDLE_CONTENT_PART = 5;
	public static final int HANDLE_DRAGGING_CHART = 6;

	/**
	 * Pixel floor for a part's height, enforced by resize; splitPart needs at least twice this
	 * before halving.
	 */
	public static final int MINIMUM_PART_SIZE = 70;
	
	public static final String TAB_NAME_DEFAULT = "Technical";
	
	// //////////////////////////////////////////////////////////////
	// ///////////////////// TAB INFORMATION /////////////////////////
	// //////////////////////////////////////////////////////////////
	private final int id;
	/**
	 * Ordered top to bottom: resize, removePart, isFirst and isLast treat list neighbours as
	 * vertical neighbours.
	 */
	private LinkedList<Part> parts;
	/**
	 * x and y are the left and top edges, width and height are sizes, copied from the tab
	 * rectangle's right and bottom in calculateDimens.
	 */
	private float width, height, x, y;
	private ChartContext context;
	private String name;
	private OHLCVListener listener;
	/**
	 * start indexes the symbol's full times array; viewCount is the number of bars shown, and -1
	 * asks build to show everything.
	 */
	private int start, viewCount;
	private String stockSymbol;
	private int selectedPeriod;

	public Tab(int id, ChartContext ctx) {
		this.id = id;
		this.context = ctx;
		parts = new LinkedList<Part>();
		this.stockSymbol = ctx.getDefSymbol();
		this.name = TAB_NAME_DEFAULT + " " + (id + 1);
		// selectedPeriod is still 0 here, so period 4 passes the equality check; a viewCount of
		// 200000 exceeds any loaded size and is clamped to all showable points.
		setSelectedPeriod(4, 200000);
	}

	public int getId() {
		return id;
	}

	public int getPartCount() {
		return parts.size();
	}

	/**
	 * A tenth of the tab width, also used as menu cell width; with width 1080 that is 108 px, and
	 * a menu cell is 81 px tall.
	 */
	public float getAxisWidth() {
		return this.width / 10;
	}
	
	public float getMenuItemWidth() {
		return getAxisWidth();
	}
	
	public float getMenuItemHeight() {
		return getAxisWidth() * 3 / 4;
	}

	public Part getPart(int index) {
		if (index >= 0 && index < parts.size()) {
			return parts.get(index);
		}
		return null;
	}

	
	/**
	 * Returns (left, top, width, height) packed into RectF's left, top, right and bottom; callers
	 * such as drawTime read right as the width.
	 */
	private RectF getTimeBarRec() {
		float left = Config.isEnableLeftAxis ? getAxisWidth() : 0;
		float right = Config.isEnableRightAxis ? getAxisWidth() : 0;
		return new RectF(getX() + left, getY() + (getHeight() - TIME_BAR_HEIGHT), getWidth() - (left + right),
				TIME_BAR_HEIGHT);
	}

	/**
	 * Same packed form: the content area is the whole tab minus the time bar height.
	 */
	private RectF getTabContent() {
		return new RectF(getX(), getY(), getWidth(), getHeight() - TIME_BAR_HEIGHT);
	}

	private RectF getNavigationBar() {
		return new RectF(getX(), getY(), getX() + getWidth(), getY());
	}

	/**
	 * Appending re-spreads all parts by weight, so earlier manual resizing is replaced.
	 */
	public void addPart(Part part) {
		parts.add(part);
		setBoundInternal();
	}

	private void addPart(int index, Part part) {

	}

	/**
	 * The removed part's height goes to a neighbour: when the first part is removed, the next
	 * grows upward to the content top; otherwise the part above grows downward. With heights 300
	 * and 200, removing the second leaves one part 500 tall.
	 */
	public void removePart(Part part) {
		int index = parts.indexOf(part);
		if (index == 0 && parts.size() > 1) {
			Part next = parts.get(1);
			RectF rec = getTabContent();
			next.setBound(rec.left, rec.top, next.getWidth(), next.getHeight() + part.getHeight());
		} else if (index > 0) {
			Part pre = parts.get(index - 1);
			pre.setBound(pre.getX(), pre.getY(), pre.getWidth(), pre.getHeight() + part.getHeight());
		}
		parts.remove(part);
	}

	public Part createPart() {
		return new Part(this);
	}
	
	/**
	 * Placement order: the first part with a free slot; otherwise the first splittable part is
	 * split and the chart goes to the part right after it; otherwise the first part takes it
	 * anyway. An empty tab gets one part filling the content area.
	 */
	public Part addChart(Chart chart) {
		if (parts.size() != 0) {
			// thu add chart vao nhung part da co
			for (Part iter : parts) {
				if (iter.addChartIfHasSlot(chart)) {
					return iter;
				}
			}
			// thu split nhung part da co
			for (Part iter : parts) {
				if (iter.isCanSplit()) {
					splitPart(iter);
					// getPart returns null for an index past the end, and then the split part
					// itself takes the chart.
					int index = parts.indexOf(iter);
					Part newPart = getPart(index + 1);
					if (newPart != null) {
						newPart.addChart(chart);
						return newPart;
					} else {
						iter.addChart(chart);
						return iter;
					}
				}
			}
		} else {
			Part part = createPart();
			addPart(part);
			RectF partRec = getTabContent();
			part.setBound(partRec);
			part.addChart(chart);
			return part;
		}
		// Reached when no part had a slot and none could split.
		Part part = parts.get(0);
		part.addChart(chart);
		return part;
	}

	public final LinkedList<Part> getParts() {
		return parts;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	private void clear() {
		for (Part part : parts) {
			part.reset();
		}
	}

	/**
	 * Heights are proportional to weights. With height 800, time bar 50 and weights 1 and 2, unit
	 * is 250, so parts are 250 and 500 tall and stacked from the tab's top. A zero total weight,
	 * including no parts, leaves bounds unchanged.
	 */
	private void setBoundInternal() {
		int totalWeight = 0;
		for (Part part : parts) {
			totalWeight += part.getWeight();
		}
		if (totalWeight == 0) {
			return;
		}
		// TIME_BAR_HEIGHT is 0 until calculateDimens sets it.
		float unit = (this.height - TIME_BAR_HEIGHT) / totalWeight;
		float partY = this.y;
		for (Part part : parts) {
			part.setBound(this.x, partY, this.width, part.getWeight( ) * unit);
			partY += part.getWeight() * unit;
		}
	}
	
	// Khi co add chart moi ma ko con cho trong
	void splitPart(Part part) {
		// The top half stays in the part and the lower half becomes a new part of the same width;
		// parts shorter than 140 px are left alone.
		float x = part.getX();
		float y = part.getY();
		float width = part.getWidth();
		float height = part.getHeight();

		if (height < MINIMUM_PART_SIZE * 2)
			return;
		part.setBound(x, y, width, height / 2f);
		Part newPart = this.createPart();
		// part.getHeight() is read after the setBound above, so the new part starts at the halved
		// boundary with the halved height.
		newPart.setBound(x, y + part.getHeight(), width, part.getHeight());
		int index = parts.indexOf(part);
		addPart(index + 1, newPart);
	}

	/**
	 * downX and downY hold the press point and the crosshair position; downX2 and downY2 hold the
	 * second finger; lastStart and lastViewCount snapshot the window when a pan or zoom begins.
	 */
	private float downX, downY, downX2, downY2;
	private int lastStart, lastViewCount;
	private Part currentHandle;
	private int keyHandle = HANDLE_NONE;
	private LongPressListener longPressListener;
	private Chart chartDragging;

	/**
	 * -1 means no menu item is being dragged; moveX and moveY stay NaN until the drag moves.
	 */
	private int curIndicatorMenuIndex = -1;
	private float moveX, moveY;
	private boolean isOpenIndicatorMenu;
	private static final int INDICATOR_ITEM_ROW = 5;
	private static final int INDICATOR_ITEM_COLUMN = 3;

	/**
	 * The open indicator menu is checked first when advanced charts are enabled, then the first
	 * part whose handle area contains the point wins. A content press snapshots the window and
	 * registers the chart under the finger for long press. Returns false when nothing was hit.
	 */
	public boolean touchDown(float x, float y) {
		downX = x;
		downY = y;
		// NaN keeps drawAction from drawing a drag outline until touchMove supplies a position.
		moveX = Float.NaN;
		moveY = Float.NaN;

		if (Config.enableAdvanceChart && isHandleIndicatorMenu(x, y)) {
			return handleIndicatorMenu(x, y);
		}

		for (Part part : parts) {
			if (part.isHandle(x, y)) {
				this.keyHandle = part.handle(x, y);
				setCurrentHandle(part);
				// neu xu ly action ne
				if (this.keyHandle == HANDLE_CONTENT_PART) {
					lastViewCount = viewCount;
					lastStart = start;

					Chart chart = part.isPointOn(x, y);
					if (chart != null) {
						this.longPressListener = chart;
						this.getContext().registerLongPressListener(longPressListener);
					}
				}
				return true;
			}
		}
		return false;
	}

	private void setCurrentHandle(Part part) {
		this.currentHandle = part;
	}

	/**
	 * Maps the point to a grid cell: with menu left 0, cells 108 by 81 and touch (250, 100),
	 * column 2 and row 1 give index 2 + 1 * 3 = 5. currentHandle is not set, so the drag is then
	 * handled by touchMove's no-part branch.
	 */
	private boolean handleIndicatorMenu(float x, float y) {
		LinkedList<ChartFactory> charts = ChartFactory.getCharts();
		int count = charts.size();
		RectF rec = getIndicatorMenuRec();
		x -= rec.left;
		y -= rec.top;
		x /= getMenuItemWidth();
		y /= getMenuItemHeight();
		int index = (int) x + (int) y * INDICATOR_ITEM_COLUMN;
		if (index >= 0 && index < count) {
			curIndicatorMenuIndex = index;
			chartDragging = charts.get(index).create(null);
			keyHandle = HANDLE_DRAGGING_CHART;
			return true;
		}
		return false;
	}

	private boolean isHandleIndicatorMenu(float x, float y) {
		if (!isOpenIndicatorMenu) {
			return false;
		}
		return isInRec(getIndicatorMenuRec(), x, y);
	}

	/**
	 * Reads rec.right as width and rec.bottom as height, matching the packed rectangles above.
	 */
	private boolean isInRec(RectF rec, float x, float y) {
		if (x >= rec.left && x <= rec.left + rec.right && y >= rec.top && y <= rec.top + rec.bottom) {
			return true;
		}
		return false;
	}

	boolean isFirst(Part part) {
		return (parts.indexOf(part) == 0);
	}

	boolean isLast(Part part) {
		return (parts.indexOf(part) == parts.size() - 1);
	}

	/**
	 * Returns true while a part gesture is active or a chart is being dragged, and false
	 * otherwise.
	 */
	public boolean touchMove(float x, float y) {
		boolean handled = true;

		if (currentHandle != null) {
			// neu la resize
			if (keyHandle == HANDLE_RESIZE_TOP) {
				currentHandle.resize(x, y, true);
			} else if (keyHandle == HANDLE_RESIZE_BOTTOM) {
				currentHandle.resize(x, y, false);
			} else if (keyHandle == HANDLE_CONTENT_PART) {
				// cancel sk longpres
				if (longPressListener != null && Helper.getRange(downX, downY, x, y) > 20) {
					getContext().removeLongPressListener(longPressListener);
					longPressListener = null;
				}

				// In cross-move mode the press point follows the finger, so draw moves the
				// crosshair instead of panning.
				if (getContext().isCrossMove()) {
					downX = x;
					downY = y;
				} else {
					// Panning turns the finger offset from the press point into whole bars using
					// the plot width between the two axes. With width 1080, axis 108, plot 864 and
					// lastViewCount 100, a bar is 8.64 px, so dragging 43 px left moves start
					// forward by 4. Start is clamped to the newest size bars of the data.
					float dx = downX - x;

					float axisWidth = getWidth() - getAxisWidth() * 2;
					float unit = axisWidth / lastViewCount;
					int stp = (int) (dx / unit);
					start = lastStart + stp;
					int size = EODDataManager.getInstance().getDataSize(getStockSymbol());
					int length = dataLength();
					// Lower clamp: only the newest size bars can be shown, so with length 500 and
					// size 300, start stays at least 200. The upper clamp runs last, so it wins
					// when both apply.
					if (start < length - size)
						start = length - size;
					if (start + viewCount > length)
						start = length - viewCount;

					// Rebuilds only when the offset changed by at least one whole bar.
					if (start != lastStart) {
						this.clear();
						this.build();
					}
				}
			}
		} else {
			if (keyHandle == HANDLE_DRAGGING_CHART && chartDragging != null) {
				moveX = x;
				moveY = y;
			} else {
				handled = false;
			}
		}

		return handled;
	}

	/**
	 * With two pointers one finger is lifting; the other finger's position, chosen by comparing
	 * pointer 0 with (x, y), becomes the new press point. Otherwise a dragged chart is dropped: on
	 * the menu it uses addChart placement; on a part's plot area it tries that part's slot, then
	 * addChart. A drop outside both is discarded. Drag state is then cleared and true returned.
	 */
	public boolean touchUp(MotionEvent event, float x, float y) {
		if (longPressListener != null) {
			getContext().removeLongPressListener(longPressListener);
			longPressListener = null;
		}
		if (event.getPointerCount() == 2) {
			float x1 = event.getX(0);
			float y1 = event.getY(0);
			float x2 = event.getX(1);
			float y2 = event.getY(1);
			if (x1 == x && y1 == y) {
				this.downX = x2;
				this.downY = y2;
			} else {
				this.downX = x1;
				this.downY = y1;
			}
		} else {

			if (keyHandle == HANDLE_DRAGGING_CHART && chartDragging != null) {
				Part targetPart;
				if (isHandleIndicatorMenu(x, y)) {
					targetPart = addChart(chartDragging);
				} else {
					targetPart = handleContentPart(x, y);
					if (targetPart != null) {
						if (!targetPart.addChartIfHasSlot(chartDragging)) {
							targetPart = addChart(chartDragging);
						}
					}
				}

				if (targetPart != null) {
					// Indicator data must be loaded before the part builds, or the new chart has
					// nothing to plot.
					EODDataManager.getInstance().putData(chartDragging.getIndicator(), getStockSymbol());
					targetPart.build();

				}
				isOpenIndicatorMenu = false;
			}
			setCurrentHandle(null);
			resetDrag();
			// -1 matches no HANDLE constant, so later moves do nothing until the next touchDown.
			keyHandle = -1;
		}

		return true;
	}

	/**
	 * A sixteenth of Helper.HEIGHT, assigned only in calculateDimens.
	 */
	private float TIME_BAR_HEIGHT;

	/**
	 * Reads the context's tab rectangle as (left, top, width, height) and then re-spreads parts;
	 * layout and drawing depend on this having run.
	 */
	public void calculateDimens() {
		TIME_BAR_HEIGHT = Helper.HEIGHT / 16f;
		RectF rec = this.context.getTabRec();
		x = rec.left;
		y = rec.top;
		width = rec.right;
		height = rec.bottom;
		setBoundInternal();
	}

	/**
	 * Without data for the symbol nothing is rebuilt. Otherwise the window shows the newest
	 * viewCount points, or the newest size points when viewCount exceeds the data size. Indicator
	 * data is loaded before any part builds.
	 */
	public void buildAll() {
		if (!EODDataManager.getInstance().hasData(stockSymbol)) {
			return;
		}

		int size = EODDataManager.getInstance().getDataSize(stockSymbol);
		if (size > 0 && viewCount > -1) {
			if (viewCount > size) {
				this.start = dataLength() - size;
				this.viewCount = size;
			} else {
				this.start = dataLength() - viewCount;
			}
		}

		for (Part part : parts) {
			part.reset();
			ArrayList<Chart> charts = part.getCharts();
			for (Chart linkedChart : charts) {
				EODDataManager.getInstance().putData(linkedChart.getIndicator(), getStockSymbol());
			}
		}
		// With fewer than 132 points, the window narrows to the last six months: scanning from the
		// first showable index, the first time later than now minus six months becomes start, and
		// viewCount runs to the newest point. Times are compared as epoch milliseconds.
		if (size < 132) {
			long[] times = EODDataManager.getInstance().getTimes(stockSymbol);
			if (times != null && times.length > 0) {
				Calendar now = Calendar.getInstance();
				now.add(Calendar.MONTH, -6);
				long startFrom = now.getTimeInMillis();
				for (int i = times.length - size; i < times.length; i++) {
					if (times[i] > startFrom) {
						start = i;
						this.viewCount = times.length - start;
						break;
					}
				}
			}
		}

		for (Part part : parts) {
			part.build();
		}
	}

	/**
	 * Excludes the left and right axis columns, one axis width each regardless of the Config axis
	 * flags, then returns the first part containing the point.
	 */
	private Part handleContentPart(float x, float y) {

		if (x < getX() + getAxisWidth()) {
			return null;
		}
		if (x > getX() + getWidth() - getAxisWidth()) {
			return null;
		}

		for (Part part : parts) {
			if (part.isHandle(x, y)) {
				return part;
			}
		}
		return null;
	}

	/**
	 * Same part lookup without excluding the axis columns.
	 */
	Part getPartByXY(float x, float y) {
		for (Part part : parts) {
			if (part.isHandle(x, y)) {
				return part;
			}
		}
		return null;
	}

	private void resetDrag() {
		curIndicatorMenuIndex = -1;
		chartDragging = null;
	}

	/**
	 * Moves the boundary between the part and its neighbour above (top) or below (bottom) to newY;
	 * the first part's top and the last part's bottom never move. Both sides must stay at least 70
	 * px. Example: pre at y 0 and part at y 300, 300 tall; newY 250 makes pre 250 tall and the
	 * part 350 tall from 250.
	 */
	void resize(Part part, boolean top, float newY) {
		int index = parts.indexOf(part);
		if (index == 0 && top || index == parts.size() - 1 && !top) {
			return;
		}
		if (top) {
			Part pre = parts.get(index - 1);
			if (pre != null) {
				// chieu cao moi --> neu nho hon dong thoi roi vao truong hop
				// khong duoc resize
				if (newY - pre.getY() < MINIMUM_PART_SIZE || part.getY() + part.getHeight() - newY < MINIMUM_PART_SIZE) {
					return;
				}
				// chieu cao cua part phai tang len
				// chieu dai cua pre phai thu nho lai
				pre.setBound(pre.getX(), pre.getY(), pre.getWidth(), newY - pre.getY());
				part.setBound(part.getX(), newY, part.getWidth(), part.getY() + part.getHeight() - newY);
			}
		} else /* bottom */{
			Part next = parts.get(index + 1);
			// neu chieu cao nho hon 70 thi ko resize nua
			if (newY - part.getY() < MINIMUM_PART_SIZE || next.getY() + next.getHeight() - newY < MINIMUM_PART_SIZE) {
				return;
			}
			// chieu cao part nho lai
			// chieu cao next lon len
			part.setBound(part.getX(), part.getY(), part.getWidth(), newY - part.getY());
			next.setBound(next.getX(), newY, next.getWidth(), next.getY() + next.getHeight() - newY);

		}

	}

	public final String getName() {
		return name;
	}

	/**
	 * viewCount -1 shows everything: start 0 and the longest part length. A zero count is only
	 * logged.
	 */
	void build() {
		if (viewCount == 0) {
			Log.w("MTSTracker", "viewCount == 0");
		}

		if (viewCount == -1) {
			start = 0;
			viewCount = getMaxLength();
		}
		for (Part part : parts) {
			part.build(start, viewCount);
		}

	}

	/**
	 * Returns 0 when there are no parts.
	 */
	private int getMaxLength() {
		int max = 0;
		for (Part part : parts) {
			if (max < part.getLength())
				max = part.getLength();
		}
		return max;
	}

	public final int getStart() {
		return start;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	public final int getViewCount() {
		return viewCount;
	}

	public final void setViewCount(int viewCount) {
		Log.i("debug", "viewCount = " + viewCount);
		this.viewCount = viewCount;
	}

	public final void setMainSymbol(String mainSymbol) {
		this.stockSymbol = mainSymbol;
	}

	/**
	 * Negative periods and the current period are ignored. Otherwise the window is moved to the
	 * newest viewCount points, or to the newest size points when viewCount exceeds the data size,
	 * and everything is rebuilt.
	 */
	public void setSelectedPeriod(int selectedPeriod, int viewCount) {
		if (selectedPeriod < 0 || selectedPeriod == this.selectedPeriod) {
			return;
		}
		this.selectedPeriod = selectedPeriod;
		// viewCount is stored even without data, so a later buildAll still applies it.
		this.viewCount = viewCount;

		int size = EODDataManager.getInstance().getDataSize(stockSymbol);
		if (size > 0 && viewCount > -1) {
			if (viewCount > size)
				this.start = dataLength() - size;
			else {
				this.start = dataLength() - viewCount;
			}

		}

		// Parts are reset before build so the new window replaces previous content.
		clear();
		build();
	}

	/** All bars held for the symbol; the newest getDataSize of them can be shown. */
	private int dataLength() {
		long[] times = EODDataManager.getInstance().getTimes(stockSymbol);
		return times == null ? 0 : times.length;
	}

	public final int getSelectedPeriod() {
		return selectedPeriod;
	}

	public String getStockSymbol() {
		return stockSymbol;
	}

	/**
	 * A second finger cancels any long press, records its position, snapshots the window for zoom
	 * and abandons a chart drag.
	 */
	public boolean onTwoDown(float x2, float y2) {
		if (longPressListener != null) {
			getContext().removeLongPressListener(longPressListener);
			longPressListener = null;
		}

		this.downX2 = x2;
		this.downY2 = y2;

		lastStart = start;
		lastViewCount = viewCount;

		resetDrag();
		return true;
	}

	/**
	 * Scales bar width by the ratio of current finger distance to the distance when the second
	 * finger went down. Example: plot 864 and lastViewCount 100 give 8.64 px bars; a start
	 * distance of 200 spans 23.15 bars; at 400 apart the bar width is 17.28, so newViewCount is
	 * 50, change is -50 and newStart is lastStart + 25, keeping the middle in place.
	 */
	public boolean zoom(PointF pos1, PointF pos2) {
		if (longPressListener != null) {
			getContext().removeLongPressListener(longPressListener);
			longPressListener = null;
		}

		boolean handled;
		if (currentHandle != null) {
			if (keyHandle == HANDLE_CONTENT_PART) {

				float range2 = Helper.getRange(downX, downY, downX2, downY2);
				float range1 = Helper.getRange(pos1.x, pos1.y, pos2.x, pos2.y);
				float axisWidth = getWidth() - getAxisWidth() * 2;
				float unit1 = axisWidth / lastViewCount;
				float viewOnRange2 = range2 / unit1;
				float unit2 = range1 / viewOnRange2;

				float newViewCount = axisWidth / unit2;

				int change = (int) (newViewCount - lastViewCount);

				// change is an int, so this returns false only when the count changed by less than
				// one bar.
				if (change < 1 && change > -1) {
					return false;
				}

				int newStart = lastStart - change / 2;

				int size = EODDataManager.getInstance().getDataSize(getStockSymbol());
				int length = dataLength();
				if (newStart < length - size)
					newStart = length - size;

				if (newViewCount < 1)
					newViewCount = 1;

				if (newStart + newViewCount > length) {
					newViewCount = length - newStart;
				}

				if (start + viewCount > length) {
					start = length - viewCount + 1;
				}
				setViewCount((int) newViewCount);
				setStart(newStart);

				this.clear();
				this.build();
			}
			handled = true;
		} else {
			handled = false;
		}

		return handled;
	}

	public Part findPartByChart(Chart chart) {
		for (Part part : parts) {
			if (part.isContainChart(chart)) {
				return part;
			}
		}
		return null;
	}

	/**
	 * Hovering moves the crosshair without a touch.
	 */
	void hoverMove(float x, float y) {
		this.downX = x;
		this.downY = y;
	}

	// //////////////////////////////////////////////////////////////
	// //////////////////////// DRAWING ////////////////////////////
	// //////////////////////////////////////////////////////////////

	void draw(Canvas canvas, Paint paint) {
		// ve time bar
		if (viewCount < 1) {
			Log.w("MTSTracker", "viewCount = " + viewCount);
		}
		drawInfoValue(canvas);
		drawTime(canvas, paint);
		for (int index = 0; index < parts.size(); index++) {
			Part part = parts.get(index);
			part.draw(canvas, paint, start, viewCount);
			if (part.containPos(downY)) {
				part.drawCrossValueOnAxis(canvas, paint, start, viewCount, downX, downY);
			}

		}

		drawEditPartButton(canvas, paint);

		// Left edge of the plot after the optional left axis.
		float leftRest = this.x + (Config.isEnableLeftAxis ? getAxisWidth() : 0);
		// ve crosshair o tren time bar
		if (!Float.isNaN(downX) && downX > leftRest) {

			float startX = downX;
			float x = this.x + this.width;
			float endX = x - (Config.isEnableRightAxis ? getAxisWidth() : 0);
			float face = endX - (leftRest);
			float unip = face / this.getViewCount();
			// Snaps the crosshair to a bar slot: with leftRest 108, plot 864 and viewCount 100,
			// slots are 8.64 px; downX 200 gives index 10 and xI = 108 + 86.4 + 2.16 = 196.56. The
			// quarter-slot offset matches the label ticks in drawTime.
			int index = (int) ((startX - leftRest) / unip);
			float xI = leftRest + (index * unip) + unip / 4 ;

			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);

			Path path = new Path();
			// Dashes of 2 px on and 2 px off, starting at phase 0.
			paint.setPathEffect(new DashPathEffect(new float[] { 2, 2, 2, 2 }, 00));
			path.moveTo(xI, this.y + 20);
			path.lineTo(xI, this.y + this.getHeight() - TIME_BAR_HEIGHT);
			canvas.drawPath(path, paint);
		}

		if (Config.enableAdvanceChart) {
			drawIndicatorMenu(canvas, paint);
		}
		drawAction(canvas, paint);
	}

	/**
	 * When true, the info line is drawn; when false, the bar index goes to valueSelectedListener.
	 */
	public boolean showDesc = true;

	/**
	 * Shows date, close and volume for the bar under the crosshair. It is skipped when there is no
	 * crosshair, no volumes or the index falls outside the window; a zero volume draws nothing.
	 */
	private void drawInfoValue(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(200, 254, 0, 0);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30);

		if (Float.isNaN(downX) || Float.isNaN(downY)) {
			return;
		}

		long[] times = EODDataManager.getInstance().getTimes(getStockSymbol());

		double[] volumes = EODDataManager.getInstance().getVolumes(getStockSymbol());

		double[] prices = EODDataManager.getInstance().getCloses(getStockSymbol());
		if (volumes == null || volumes.length == 0) {
			return;
		}

		RectF timeRec = getTimeBarRec();

		// timeRec.right holds the time bar width in the packed form.
		float face = timeRec.right;
		float uint = face / this.getViewCount();
		int dataSize = volumes.length;
		// Maps the touch to a data index from the window's start.
		int start = getStart();
		float offset = downX - timeRec.left;
		int index = (int) (offset / uint);
		if (index < 0) {
			return;
		}
		index += start;
		// The bound start + viewCount keeps readings inside the visible window.
		if (index < 0 || index >= volumes.length || index >= start + getViewCount()) {
			return;
		}
		long time = times[index];
		String strTime = formatTime(time);
		double vol = volumes[index];
		double price = prices[index];
		int x = canvas.getWidth() / 2;

		if (vol != 0) {
			if (showDesc) {
				// Volumes get thousands grouping, so 1234567 becomes 1,234,567; "0.0#" prints 12
				// as 12.0 and 12.345 as 12.35.
				String strvol = new DecimalFormat("###,###,###").format(vol);
				String strPrice = new DecimalFormat("0.0#").format(price);
				canvas.drawText(strTime + " - Index: " + strPrice + " KL: " + strvol, x, paint.getTextSize() - 5, paint);

			} else {
				if (valueSelectedListener != null) {
					valueSelectedListener.onValueSelected(index);
				}
			}
		}

	}

	/**
	 * Marks each boundary between parts, skipping the first part's top, with a small bar centred
	 * horizontally as a resize grip.
	 */
	private void drawEditPartButton(Canvas canvas, Paint paint) {
		int color = 0xFF464646;
		int colorButton = 0x90575A5A;

		float x = getWidth();
		float xButton = getX() + x / 2;
		for (int i = 0; i < parts.size(); i++) {
			if (i == 0) {
				continue;
			}
			Part part = parts.get(i);
			float y = part.getY();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			RectF recLine = new RectF(xButton - 5, y - 2, xButton + 5, y + 2);
			canvas.drawRoundRect(recLine, 0, 0, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colorButton);
			RectF rec = new RectF(xButton - 10, y - 5, xButton + 10, y + 5);
			canvas.drawRoundRect(rec, 1, 1, paint);
		}
	}

	/**
	 * While a menu chart is dragged, draws two nested rectangles centred on the finger, the inner
	 * one at 80% size.
	 */
	private void drawAction(Canvas canvas, Paint paint) {
		if (chartDragging == null || curIndicatorMenuIndex == -1 || Float.isNaN(moveX) || Float.isNaN(moveY)) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF7E8CEE);
		RectF navigation = getNavigationBar();
		float itemWidth = getAxisWidth() / 2;
		float itemHeight = navigation.bottom / 2;
		float smallItemWidth = itemWidth * 0.8f;
		float smallItemHeight = itemHeight * 0.8f;

		canvas.drawRect(moveX - itemWidth, moveY - itemHeight, moveX + itemWidth, moveY + itemHeight, paint);
		canvas.drawRect(moveX - smallItemWidth, moveY - smallItemHeight, moveX + smallItemWidth, moveY + smallItemHeight, paint);
	}

	/**
	 * Lays factory names out three per row; a line goes under each of the first 12 items, and
	 * vertical separators follow the first two columns only.
	 */
	private void drawIndicatorMenu(Canvas canvas, Paint paint) {
		if (!isOpenIndicatorMenu) {
			return;
		}
		LinkedList<ChartFactory> charts = ChartFactory.getCharts();
		int count = charts.size();
		Helper.resetPaint(paint);
		RectF rec = getIndicatorMenuRec();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ChartContext.INDICATOR_MENU_BACKGROUND_COLOR);
		canvas.drawRect(rec.left, rec.top, rec.left + rec.right, rec.top + rec.bottom, paint);
		float itemHeight = getMenuItemHeight();
		float itemWidth = getMenuItemWidth();

		paint.setColor(ChartContext.INDICATOR_MENU_TEXT_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		int visibleRow = INDICATOR_ITEM_COLUMN;
		for (int i = 0; i < count; i++) {
			ChartFactory item = charts.get(i);
			String text = item.getName();
			float top = rec.top + i / visibleRow * itemHeight;
			float left = rec.left + i % visibleRow * getAxisWidth();

			float width = paint.measureText(text);
			canvas.drawText(text, left + (itemWidth - width) / 2, top + itemHeight / 2 + 7, paint);
			if (i < 12) {
				canvas.drawLine(left, top + itemHeight, left + itemWidth, top + itemHeight, paint);
			}

			if (i % 3 < 2) {
				canvas.drawLine(left + itemWidth, top, left + itemWidth, top + itemHeight, paint);
			}
		}

	}

	/**
	 * Rows are count divided by three, rounded up and capped at 5: 7 factories give 3 rows and 14
	 * give 5. Returns the packed form with a width of three cells.
	 */
	private RectF getIndicatorMenuRec() {
		RectF rec = getNavigationBar();
		float itemHeight = getMenuItemHeight();
		int count = ChartFactory.getSize();
		int visibleRow = count / INDICATOR_ITEM_COLUMN;
		if (count % INDICATOR_ITEM_COLUMN != 0) {
			visibleRow++;
		}
		float height;
		if (visibleRow > INDICATOR_ITEM_ROW) {
			height = INDICATOR_ITEM_ROW * itemHeight;
		} else {
			height = visibleRow * itemHeight;
		}
		return new RectF(rec.left, rec.top + rec.bottom, getMenuItemWidth() * INDICATOR_ITEM_COLUMN, height);
	}

	/*
	 * ve 2 gach de danh dau la vung cho time bar
	 * | - - - - - - - | - - - - - - - | - - - - - -  
	 * |
	 * |
	 */
	private void drawTime(Canvas canvas, Paint paint) {
		long[] times = EODDataManager.getInstance().getTimes(getStockSymbol());
		if (times == null || times.length == 0) {
			return;
		}
		
		Helper.resetPaint(paint);
		RectF timeRec = getTimeBarRec();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(ChartContext.TEXT_AXIS_COLOR);
		if (ChartContext.isDrawTextShadow) {
			paint.setShadowLayer(1, 1, 1, 0xFFF70013);
		}

		canvas.save();
		canvas.translate(timeRec.left, timeRec.top);

		
		int padding = 5;
		// The label step in bars is the ceiling of (sample date width + 5) / bar width: a 120 px
		// label over 8.64 px bars gives 14.47, so every 15th bar is labelled.
		float total = timeRec.right;
		float uint = total / getViewCount();
		float oneLine = paint.measureText("dd/mm/yyyy");
		float averageUint = oneLine + padding;
		float averageCount = averageUint / uint;

		// Rounds a fractional step up; an exact whole number stays as is.
		if (averageCount > (int) averageCount) {
			averageCount = (int) averageCount + 1;
		}
		
		int size = times.length;
		int count = getViewCount();
		int start = getStart();
		
		Log.i("debug", "start = " + start + " count = " + count);
		for (int i = start; i < start + count && i >= 0 && i < times.length; i = (int) (i + averageCount)) {
			// The first bar of the window never gets a label.
			if (i != start) { //loai bo cai dau tien
				long time = times[i];
				String text = formatTime(time);

				int textSize = 8;
				float sWidth = paint.measureText(text);
				// Labels are centred a quarter bar into their slot, the same offset the crosshair
				// line uses.
				float startX = (i - start) * uint + uint / 4;
				if (startX > total) {
					break;
				}
				canvas.drawText(text, startX - sWidth / 2, paint.getTextSize() + textSize, paint);
				if (i < size) {
					canvas.drawLine(startX, 0, startX, padding + 1, paint);
				}
			}
		}

		// Cross of time bar
		if (!Float.isNaN(downX) && !Float.isNaN(downY)) {

			float startX = downX;
			startX -= timeRec.left;
			int index = (int) (startX / uint);
			float xI = index * uint;
			if (index >= 0) {
				index += start;
				if (index >= 0 && index < times.length && index < start + count) {
					long time = times[index];
					String text = formatTime(time);
					float swidth = paint.measureText(text);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(0xFF872323);

					int textMargin = 3;
					canvas.drawRect(xI - (swidth / 2 + textMargin) + swidth / 4, 8, swidth / 4 + xI + (swidth / 2 + textMargin), 8 + paint.getTextSize() + textMargin, paint);

					paint.setColor(ChartContext.TEXT_AXIS_COLOR);
					
					paint.setColor(Color.WHITE);
					canvas.drawText(text, xI - swidth / 4, paint.getTextSize() + 8, paint);
				}
			}
		}

		Helper.resetPaint(paint);
		canvas.restore();
	}

	/**
	 * Values below 1,000,000 are read as hhmmss digits, so 93015 becomes 9:30:15 and 1234 becomes
	 * :12:34. Larger values are epoch milliseconds formatted as day/month/year in the default
	 * locale.
	 */
	private String formatTime(long time) {
		String strTime = "";
		if (time < 1000000) {
			String left = time + "";
			String hour = "";
			String minute = "";
			String second = "";

			if (left != null && !"".equals(left)) {
				int length = left.length();
				if (length >= 2) {
					second = left.substring(length - 2);
				}
				if (length >= 4) {
					minute = left.substring(length - 4, length - 2);
				}

				if (length > 4) {
					hour = left.substring(0, length - 4);
				}
				strTime = hour + ":" + minute + ":" + second;
			}

		} else {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			strTime = format.format(new Date(time));
		}
		return strTime;
	}

	public OHLCVListener getListener() {
		return listener;
	}

	public void setListener(OHLCVListener listener) {
		this.listener = listener;
	}

	public ChartContext getContext() {
		return context;
	}

	/**
	 * Receives the data index of the bar under the crosshair; it is called from drawing, so it
	 * fires on every redraw while showDesc is false.
	 */
	public interface ValueSelectedListener {
		public void onValueSelected(int index);
	}

	public ValueSelectedListener valueSelectedListener;

	@Override
	public void onNavigationItemClick(String symbol, int period) {
	}

	/**
	 * Re-spreads parts by weight, then reloads indicator data and rebuilds at the new sizes.
	 */
	public void partSizeChanged() {
		setBoundInternal();
		buildAll();
	}

	// //////////////////////////////////////////////////////////////
	// ///////////////////////// TEMPLATE /////////////////////////
	// //////////////////////////////////////////////////////////////

	void saveTemplate(StringBuilder totals) {
		XMLTag.buildStartTag(totals, "Tab");

		XMLTag.buildAttributeTag(totals, "id", id);
		XMLTag.buildAttributeTag(totals, "name", name);
		XMLTag.buildAttributeTag(totals, "selectedPeriod", selectedPeriod);
		XMLTag.buildAttributeTag(totals, "start", start);
		XMLTag.buildAttributeTag(totals, "viewCount", viewCount);

		for (Part part : parts) {
			part.saveTemplate(totals);
		}

		XMLTag.buildEndTag(totals, "Tab");
	}

	/**
	 * Parts are appended to any already present; each addPart re-spreads bounds by weight before
	 * that part reads its template. The id stays the one given to the constructor.
	 */
	void loadTemplate(XMLObject source) {
		this.name = source.getAttributeAsString("name");
		this.start = source.getAttributeAsInt("start");
		this.viewCount = source.getAttributeAsInt("viewCount");
		this.selectedPeriod = source.getAttributeAsInt("selectedPeriod");

		for (LinkedList<XMLObject> list : source.objectList) {
			for (XMLObject item : list) {
				Part part = new Part(this);
				addPart(part);
				part.loadTemplate(item);
			}
		}
	}

}
