package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Breaking news ticker: shows the given headline views in a row and scrolls them from right to
 * left, starting over at the end.
 */
public class MTSHorizotalSrollView_News extends MTSHorizotalSrollView {

	public MTSHorizotalSrollView_News(Context context) {
		super(context);
	}

	public MTSHorizotalSrollView_News(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFeatureItems(ArrayList<TextView> items) {
		setItems(items);
	}

	@Override
	protected void onPassEnd() {
	}
}
