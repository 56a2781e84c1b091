package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Text bubble shown at a view: above it with show, below it with showBottom. A touch outside
 * closes it.
 */
public class MTSToolTip {

	private PopupWindow mWindow;
	private TextView mTextView;

	public MTSToolTip(Context context) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setPadding(padding, padding, padding, padding);

		mWindow = new PopupWindow(mTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	/**
	 * Shows the text above the anchor, centred on it.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int x = location[0] + (anchor.getWidth() - mTextView.getMeasuredWidth()) / 2;
		int y = location[1] - mTextView.getMeasuredHeight();
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
	}

	/**
	 * Shows the text below the anchor.
	 */
	public void showBottom(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
