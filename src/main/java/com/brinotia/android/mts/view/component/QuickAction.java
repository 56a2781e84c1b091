package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup shown at a view. By default it lists its ActionItems (icon and title) laid out in the
 * given LinearLayout orientation, reports the one tapped to the listener and closes. With
 * setRootViewId it shows that layout instead, reachable through getContentView.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context mContext;
	private PopupWindow mWindow;
	private View mRootView;
	private LinearLayout mTrack;
	private int mOrientation;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;

	public QuickAction(Context context, int orientation) {
		mContext = context;
		mOrientation = orientation;
		mWindow = new PopupWindow(context);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);

		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		setRootView(mTrack);
	}

	/**
	 * Replaces the popup's content with the given layout. Action items added later are not shown.
	 */
	public void setRootViewId(int id) {
		mTrack = null;
		setRootView(LayoutInflater.from(mContext).inflate(id, null));
	}

	public View getContentView() {
		return mRootView;
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		if (mTrack == null) {
			return;
		}
		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();
		int padding = dp(8);

		LinearLayout item = new LinearLayout(mContext);
		item.setOrientation(LinearLayout.HORIZONTAL);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(padding, padding, padding, padding);
		if (action.getIcon() != null) {
			ImageView icon = new ImageView(mContext);
			icon.setImageDrawable(action.getIcon());
			icon.setPadding(0, 0, padding, 0);
			item.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(24)));
		}
		TextView title = new TextView(mContext);
		title.setText(action.getTitle());
		title.setTextColor(Color.WHITE);
		item.addView(title);

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
				mWindow.dismiss();
			}
		});
		mTrack.addView(item);
	}

	/**
	 * Shows the popup below the anchor, or above it when there is no room below.
	 */
	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	private void setRootView(View root) {
		mRootView = root;
		mWindow.setContentView(root);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
	}
}
