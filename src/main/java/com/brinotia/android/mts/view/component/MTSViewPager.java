package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's page view for the stock and market detail pages.
 */
public class MTSViewPager extends ViewPager {

	public MTSViewPager(Context context) {
		super(context);
	}

	public MTSViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
