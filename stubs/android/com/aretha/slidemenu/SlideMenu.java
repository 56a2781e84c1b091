// Stand-in for the SlideMenu widget (com.aretha.slidemenu).
package com.aretha.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Children in order are the content, the primary (left) menu and the secondary (right) menu;
 * the content slides aside to show a menu.
 */
public class SlideMenu extends ViewGroup {
	private static final int STATE_CLOSE = 1;
	private static final int STATE_OPEN_LEFT = 2;
	private static final int STATE_OPEN_RIGHT = 4;
	private static final int DIRECTION_RIGHT = 1;
	private static final int DIRECTION_LEFT = 2;
	private static final float MENU_PART = 0.8f;

	private int slideState = STATE_CLOSE;
	private int slideDirection = DIRECTION_LEFT | DIRECTION_RIGHT;
	private boolean edgeSlideEnable;
	private int edgeSlideWidth;
	private int offset;
	private float downX;
	private int downOffset;
	private boolean dragging;
	private boolean fromEdge;
	private OnSlideStateChangeListener onSlideStateChangeListener;

	public interface OnSlideStateChangeListener {
		void onSlideStateChange(int slideState);

		void onSlideOffsetChange(float offsetPercent);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSlideStateChangeListener(OnSlideStateChangeListener listener) {
		onSlideStateChangeListener = listener;
	}

	public void setEdgeSlideEnable(boolean enable) {
		edgeSlideEnable = enable;
	}

	public void setEdgetSlideWidth(int width) {
		edgeSlideWidth = (int) (width * getResources().getDisplayMetrics().density);
	}

	/** 2 lets the primary (left) menu open by sliding, 1 the secondary (right) one, 3 both. */
	public void setSlideDirection(int direction) {
		slideDirection = direction;
	}

	/** Opens the secondary menu when isSlideLeft (the content moves left), else the primary one. */
	public void open(boolean isSlideLeft, boolean animated) {
		if (getChildAt(isSlideLeft ? 2 : 1) != null) {
			moveTo(isSlideLeft ? STATE_OPEN_RIGHT : STATE_OPEN_LEFT);
		}
	}

	public void close(boolean animated) {
		moveTo(STATE_CLOSE);
	}

	private int menuWidth() {
		return (int) (getWidth() * MENU_PART);
	}

	private int offsetOf(int state) {
		return state == STATE_OPEN_LEFT ? menuWidth() : state == STATE_OPEN_RIGHT ? -menuWidth() : 0;
	}

	private void moveTo(int state) {
		offset = offsetOf(state);
		requestLayout();
		if (onSlideStateChangeListener != null) {
			onSlideStateChangeListener.onSlideOffsetChange(state == STATE_CLOSE ? 0 : state == STATE_OPEN_LEFT ? 1 : -1);
		}
		if (state != slideState) {
			slideState = state;
			if (onSlideStateChangeListener != null) {
				onSlideStateChangeListener.onSlideStateChange(state);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			int childWidth = i == 0 ? width : (int) (width * MENU_PART);
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (!dragging) {
			offset = offsetOf(slideState);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = i == 0 ? offset : i == 1 ? 0 : width - child.getMeasuredWidth();
			child.layout(left, 0, left + child.getMeasuredWidth(), height);
			if (i > 0) {
				child.setVisibility(i == 1 && offset > 0 || i == 2 && offset < 0 ? VISIBLE : INVISIBLE);
			}
		}
	}

	/** A touch on the moved content, or a sideways drag from an edge while closed, belongs to the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x = event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = x;
			downOffset = offset;
			dragging = offset > 0 && x > offset || offset < 0 && x < getWidth() + offset;
			fromEdge = offset == 0 && edgeSlideEnable && ((slideDirection & DIRECTION_LEFT) != 0 && x < edgeSlideWidth
					|| (slideDirection & DIRECTION_RIGHT) != 0 && x > getWidth() - edgeSlideWidth);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && fromEdge
				&& Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			// No child took a touch from the edge: it turns into a drag once it moves sideways.
			if (!fromEdge) {
				return false;
			}
			onInterceptTouchEvent(event);
			if (!dragging) {
				return true;
			}
		}
		int max = (slideDirection & DIRECTION_LEFT) != 0 ? menuWidth() : 0;
		int min = (slideDirection & DIRECTION_RIGHT) != 0 ? -menuWidth() : 0;
		int moved = Math.max(min, Math.min(max, downOffset + (int) (event.getX() - downX)));
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			offset = moved;
			requestLayout();
			if (onSlideStateChangeListener != null) {
				onSlideStateChangeListener.onSlideOffsetChange(menuWidth() == 0 ? 0 : offset / (float) menuWidth());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (Math.abs(moved) > menuWidth() / 2 && moved != downOffset) {
				moveTo(moved > 0 ? STATE_OPEN_LEFT : STATE_OPEN_RIGHT);
			} else {
				moveTo(STATE_CLOSE);
			}
			break;
		}
		return true;
	}
}
