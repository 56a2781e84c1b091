package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.MarketTransactionData;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Ticker strip that scrolls its items from right to left and starts over at the end. init fills
 * it with one MarketIndexCell per market, refreshed from MarketDataManager on every pass; destroy
 * stops the scrolling.
 */
public class MTSHorizotalSrollView extends HorizontalScrollView {

	// Delay between two one-pixel steps of the ticker, in ms.
	private static final int SCROLL_DELAY = 30;

	private LinearLayout container;
	private LinkedHashMap<String, MarketIndexCell> cells = new LinkedHashMap<String, MarketIndexCell>();
	private boolean running;

	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			int max = container.getWidth() - getWidth();
			if (max > 0) {
				if (getScrollX() >= max) {
					scrollTo(0, 0);
					onPassEnd();
				} else {
					scrollBy(1, 0);
				}
			}
			postDelayed(this, SCROLL_DELAY);
		}
	};

	public MTSHorizotalSrollView(Context context) {
		super(context);
		initContainer(context);
	}

	public MTSHorizotalSrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContainer(context);
	}

	private void initContainer(Context context) {
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void init() {
		cells.clear();
		ArrayList<View> views = new ArrayList<View>();
		for (String marketCode : MarketDataManager.getInstance().getMarketList()) {
			MarketIndexCell cell = new MarketIndexCell(getContext());
			cells.put(marketCode, cell);
			views.add(cell);
		}
		reloadCells();
		setItems(views);
	}

	public void destroy() {
		running = false;
		removeCallbacks(scroller);
	}

	/**
	 * Shows the given views in order and starts the ticker again from the start.
	 */
	public void setItems(List<? extends View> items) {
		container.removeAllViews();
		for (View item : items) {
			container.addView(item);
		}
		scrollTo(0, 0);
		removeCallbacks(scroller);
		running = items.size() > 0;
		if (running) {
			postDelayed(scroller, SCROLL_DELAY);
		}
	}

	/**
	 * Called each time the ticker has scrolled to the end and starts over.
	 */
	protected void onPassEnd() {
		reloadCells();
	}

	private void reloadCells() {
		for (String marketCode : cells.keySet()) {
			MarketTransactionData transactionData = MarketDataManager.getInstance().getMarketTransactionData(marketCode);
			TF_MI_MarketInfo info = transactionData == null ? null : transactionData.getInfo();
			if (info == null) {
				continue;
			}
			MarketDataManager.MarketStatus webStatus = MarketDataManager.getInstance().getWebTradingStatus(info.webTradingStatus, info.market, info.marketStatus);
			String change = Utils.formatStockChange(info.change) + " (" + Utils.formatStockChange(info.percent) + "%)";
			int priceTrend = Utils.getPriceTrend(info.change);
			cells.get(marketCode).setWidgetValue(info.market,
					MarketDataManager.getInstance().getMarketNameByCode(info.market),
					Utils.getMarketStatus(info.marketStatus, marketCode),
					webStatus.statusMessage,
					Utils.formatMarketIndex(info.indexValue),
					change,
					Utils.getStockIndicatorImage(priceTrend),
					MTSHelper.getColor(Utils.getStockColor(priceTrend)),
					webStatus.status);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(scroller);
		if (running) {
			postDelayed(scroller, SCROLL_DELAY);
		}
	}
}
