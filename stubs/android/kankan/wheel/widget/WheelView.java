// Stand-in for android-wheel's WheelView (kankan.wheel).
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Shows the current row between its neighbours; a drag or a tap on a neighbour moves it and tells
 * the listeners.
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 3;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float downY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		// a plain light face, as the real wheel has, on which the adapters' dark rows read
		setBackgroundColor(Color.WHITE);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Moves without animation; an index outside the adapter is ignored. */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		if (old != index) {
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void showItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View row = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this) : new View(getContext());
			// neighbours dimmed, no further than their dark grey still reads on the light face
			row.setAlpha(i == currentItem ? 1f : 0.75f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float rowHeight = Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
			float moved = event.getY() - downY;
			int steps;
			if (Math.abs(moved) > rowHeight / 2) {
				steps = -Math.round(moved / rowHeight);
			} else {
				steps = (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2;
			}
			if (steps == 0) {
				performClick();
			} else {
				int count = viewAdapter.getItemsCount();
				setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
			}
		}
		return true;
	}
}
