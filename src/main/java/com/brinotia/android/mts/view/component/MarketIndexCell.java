package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

/**
 * One market in an index strip: name and session status, then the index value with its trend
 * image and the change. A green dot marks a market whose web trading status is open (1), red any
 * other.
 */
public class MarketIndexCell extends LinearLayout {

	private TextView txtName;
	private TextView txtStatus;
	private ImageView imgStatus;
	private ImageView imgTrend;
	private TextView txtIndex;
	private TextView txtChange;

	public MarketIndexCell(Context context) {
		super(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		setOrientation(VERTICAL);
		setPadding(padding, 0, padding, 0);

		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		imgStatus = new ImageView(context);
		txtName = newText(context);
		txtStatus = newText(context);
		txtStatus.setPadding(padding, 0, 0, 0);
		top.addView(imgStatus, new LayoutParams(padding, padding));
		top.addView(txtName);
		top.addView(txtStatus);

		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		imgTrend = new ImageView(context);
		txtIndex = newText(context);
		txtChange = newText(context);
		txtChange.setPadding(padding, 0, 0, 0);
		bottom.addView(imgTrend);
		bottom.addView(txtIndex);
		bottom.addView(txtChange);

		addView(top);
		addView(bottom);
	}

	public void setWidgetValue(String marketCode, String marketName, String marketStatus, String webStatusMessage,
			String marketIndex, String change, int imgMarket, int textColor, int webStatus) {
		txtName.setText(marketName);
		txtStatus.setText(marketStatus + " - " + webStatusMessage);
		imgStatus.setImageResource(webStatus == 1 ? R.drawable.greendot : R.drawable.reddot);
		imgTrend.setImageResource(imgMarket);
		txtIndex.setText(marketIndex);
		txtIndex.setTextColor(textColor);
		txtChange.setText(change);
		txtChange.setTextColor(textColor);
	}

	private static TextView newText(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		return textView;
	}
}
