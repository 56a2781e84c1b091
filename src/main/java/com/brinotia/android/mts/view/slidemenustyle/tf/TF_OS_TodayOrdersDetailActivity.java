package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;

/**
 * Detail of one of today's orders, filled from the extras TodayOrderFragment puts. From here the
 * order can be edited or cancelled, a new order placed for the same symbol, or the stock shown.
 */
public class TF_OS_TodayOrdersDetailActivity extends MTSActivity {
	/**
	 * The most recently created instance, set in onCreate. The cancel screen closes it after a
	 * successful cancel.
	 */
	public static Activity actTodayOrderDetails;
	private Button btnCancel, btnEdit, btnBuySell, btnShowInformation;
	private int id, orderStatus, cancelStatus, sourceId, canCancel, canEdit;
	private String accountNo, orderNo, secSymbol, conPrice, side, orderTime, cancelledTime, orderSource,
			cancelRejectReason, orderRejectReason;
	private double price, matchedVolume, matchedPrice;
	private long volume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tf_os_today_orders_detail_controller);
		actTodayOrderDetails = this;
		loadData();
		initView();
	}

	@Override
	protected void onDestroy() {
		if (actTodayOrderDetails == this) {
			actTodayOrderDetails = null;
		}
		super.onDestroy();
	}

	private void loadData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
			orderStatus = bundle.getInt("orderStatus");
			cancelStatus = bundle.getInt("cancelStatus");
			sourceId = bundle.getInt("sourceId");
			canCancel = bundle.getInt("canCancel");
			canEdit = bundle.getInt("canEdit");
			accountNo = bundle.getString("accountNo");
			orderNo = bundle.getString("orderNo");
			secSymbol = bundle.getString("secSymbol");
			conPrice = bundle.getString("conPrice");
			side = bundle.getString("side");
			orderTime = bundle.getString("orderTime");
			cancelledTime = bundle.getString("cancelledTime");
			orderSource = bundle.getString("orderSource");
			cancelRejectReason = bundle.getString("cancelRejectReason");
			orderRejectReason = bundle.getString("orderRejectReason");
			price = bundle.getDouble("price");
			matchedVolume = bundle.getDouble("matchedVolume");
			matchedPrice = bundle.getDouble("matchedPrice");
			volume = bundle.getLong("volume");
		}
	}

	private void initView() {
		TextView textTitle = (TextView) findViewById(R.id.tf_os_today_detail_symbol_controller);
		((TextView) findViewById(R.id.tf_os_today_detail_account_controller)).setText(accountNo);
		((TextView) findViewById(R.id.tf_os_today_detail_order_no_controller)).setText(orderNo);
		((TextView) findViewById(R.id.txt_status_today_detail_controller)).setText(Utils.getOrderDetailStatus(orderStatus,
				matchedVolume, cancelStatus, sourceId, cancelRejectReason, orderRejectReason));
		((TextView) findViewById(R.id.txt_volume_today_detail_controller)).setText(Utils.formatStockVolume(volume));

		String tmpPriceText;
		// Limit orders show the numeric price; other conditions show conPrice for the symbol's market.
		if (Utils.isTypeOfLimitOrder(conPrice)) {
			tmpPriceText = Utils.formatStockPrice(price);
		} else {
			tmpPriceText = Utils.formatStockConPrice(conPrice, StockDataManager.getInstance().determineMarketCodeForSymbol(secSymbol));
		}
		((TextView) findViewById(R.id.txt_price_today_detail_controller)).setText(tmpPriceText);
		((TextView) findViewById(R.id.txt_matched_vol_today_detail_controller)).setText(Utils.formatStockVolume(matchedVolume));
		((TextView) findViewById(R.id.txt_matched_price_today_detail_controller)).setText(Utils.formatStockPrice(matchedPrice));
		((TextView) findViewById(R.id.txt_orders_time_today_detail_controller)).setText(formatTime(orderTime));
		((TextView) findViewById(R.id.txt_cancel_time_today_detail_controller)).setText(formatTime(cancelledTime));
		((TextView) findViewById(R.id.txt_chanel_today_detail_controller)).setText(Utils.getOrderChannel(orderSource));

		btnCancel = (Button) findViewById(R.id.btn_cancel_today_detail_controller);
		btnEdit = (Button) findViewById(R.id.btn_edit_today_detail_controller);
		btnBuySell = (Button) findViewById(R.id.btn_buy_sell_today_detail_controller);
		btnShowInformation = (Button) findViewById(R.id.btn_show_information_today_detail_controller);
		btnCancel.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnBuySell.setOnClickListener(this);
		btnShowInformation.setOnClickListener(this);

		if ("B".equals(side)) {
			textTitle.setText(getString(R.string.mts_trading_order_buy) + " " + secSymbol);
			btnBuySell.setBackgroundResource(R.drawable.button_green_state);
			btnBuySell.setText(getString(R.string.mts_trading_order_buy_plus));
		} else {
			textTitle.setText(getString(R.string.mts_trading_order_sell) + " " + secSymbol);
			btnBuySell.setBackgroundResource(R.drawable.button_red_state);
			btnBuySell.setText(getString(R.string.mts_trading_order_sell_plus));
		}
		Utils.applySideColor(textTitle, Utils.formatSideString(side).trim());
		btnCancel.setEnabled(canCancel == 1);
		btnEdit.setEnabled(canEdit == 1);
	}

	/**
	 * An empty time shows "-". Language 1 shows day-first dates, the others month-first.
	 */
	private String formatTime(String time) {
		if (MTSHelper.isEmptyTime(time)) {
			return "-";
		}
		String pattern = AppConfig.getInstance().getLangId() == 1 ? "dd/MM/yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss";
		return MTSHelper.parseDate(time, MTSHelper.getInputTimeFormat(time), pattern);
	}

	@Override
	public void onClickInternal(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_cancel_today_detail_controller) {
			Intent intent = new Intent(MTSHelper.context, TF_OE_CancelOrderActivity.class);
			intent.putExtra("accountNo", accountNo);
			intent.putExtra("checkCancel", false);
			intent.putExtra("symbol", secSymbol);
			intent.putExtra("conPrice", conPrice);
			intent.putExtra("price", Utils.formatStockPrice(price));
			intent.putExtra("volume", Utils.formatStockVolume(volume));
			intent.putExtra("side", side);
			intent.putExtra("id", String.valueOf(id));
			intent.putExtra("activity", "Today_Order");
			MTSHelper.startActivity("TF_OE_CancelOrderViewControllerActivity", intent);
		} else if (viewId == R.id.btn_edit_today_detail_controller) {
			Intent intent = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
			intent.putExtra("OrderRequestIsEditing", true);
			intent.putExtra("OrderRequestSecAccount", accountNo);
			intent.putExtra("OrderRequestSecOrderNo", String.valueOf(id));
			intent.putExtra("OrderRequestVolume", String.valueOf(volume));
			intent.putExtra("OrderRequestPrice", String.valueOf((float) price));
			intent.putExtra("OrderRequestSecSymbol", secSymbol);
			intent.putExtra("OrderType", !"B".equals(side) ? 1 : 0);
			startActivityForResult(intent, 1);
		} else if (viewId == R.id.btn_buy_sell_today_detail_controller) {
			Intent intent = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
			intent.putExtra("OrderType", "B".equals(side) ? 0 : 1);
			intent.putExtra("OrderRequestPrice", String.valueOf(price));
			intent.putExtra("OrderRequestVolume", String.valueOf(volume));
			intent.putExtra("OrderRequestSecSymbol", secSymbol);
			intent.putExtra("OrderRequestConprice", conPrice);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intent);
		} else if (viewId == R.id.btn_show_information_today_detail_controller) {
			StockDetailFragment fragment = new StockDetailFragment();
			fragment.setExtras(secSymbol, -1);
			MTSMainActivity.registerFragmentOnResume(fragment);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit screen is started with request code 1; this screen closes whenever it returns.
		if (requestCode == 1) {
			finish();
		}
	}
}
