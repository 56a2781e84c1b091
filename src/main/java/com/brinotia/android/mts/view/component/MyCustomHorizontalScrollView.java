package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Horizontal row of feature cards that settles on the nearest card when the finger is lifted.
 */
public class MyCustomHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout container;
	private ArrayList<View> items = new ArrayList<View>();

	public MyCustomHorizontalScrollView(Context context) {
		super(context);
		initContainer(context);
	}

	public MyCustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContainer(context);
	}

	private void initContainer(Context context) {
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setFeatureItems(ArrayList<View> views) {
		container.removeAllViews();
		items = views;
		for (View item : items) {
			container.addView(item);
		}
		scrollTo(0, 0);
	}

	public void removeAllView() {
		container.removeAllViews();
		items = new ArrayList<View>();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			super.onTouchEvent(ev);
			snapToNearestItem();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void snapToNearestItem() {
		int scrollX = getScrollX();
		View nearest = null;
		for (View item : items) {
			if (nearest == null || Math.abs(item.getLeft() - scrollX) < Math.abs(nearest.getLeft() - scrollX)) {
				nearest = item;
			}
		}
		if (nearest != null) {
			smoothScrollTo(nearest.getLeft(), 0);
		}
	}
}
