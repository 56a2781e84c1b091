/*
 * Shows the details of one past order, read from Intent extras, and offers actions on it. onCreate
 * sets the layout and calls initViews, which binds the widgets and makes this activity the click
 * handler of six buttons. It then calls getOrderHistoryInfo, which copies the extras into fields
 * and formats them into those widgets; that order matters, since the formatting writes to views
 * that initViews found. onClickInternal closes the screen, shows or hides an option panel, passes
 * a stock detail fragment for the symbol to the main activity, or starts the buy/sell screen with
 * this order's price, volume and symbol.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

public class OrderHistoryDetailActivity extends MTSActivity implements View.OnClickListener {

	private TextView txtTitle;
	private TextView txtId;
	private TextView txtAccountNo;
	private TextView txtStatus;
	private TextView txtVolume;
	private TextView txtMatchedVol;
	private TextView txtCancelVol;
	private TextView txtPrice;
	private TextView txtMatchedPrice;
	private TextView txtTransactionFee;
	private TextView txtTax;
	private TextView txtTotal;
	private TextView txtSendTime;
	private TextView txtCancelTime;
	private TextView txtChannel;
	/**
	 * Mirrors whether layoutOptionInfo is visible; the info button toggles it and the close button
	 * clears it, and both always change the panel and the flag together.
	 */
	private Boolean isOptionInfoShown = false;
	
	private Button btnBuyHistory;
	private Button btnSellHistory;
	private Button btnViewInfo;
	private Button btnClose;
	
	private Button btnBackTrading;
	private Button btnShowInfo;
	private RelativeLayout layoutOptionInfo;
	
	/**
	 * Order values copied from the Intent extras; orderSide is compared with "B" and "S" when the
	 * title and button labels are chosen.
	 */
	private String orderId;
	private String orderAccountNo;
	private String orderStatus;
	private String orderConditionPrice;
	private Long orderVolume;
	private Long orderMatchedVol;
	private Long orderCancelVol;
	private double orderPrice;
	private double orderMatchedPrice;
	private double orderTransactionFee;
	private double orderTax;
	private double orderTotal;
	private String orderSymbol;
	private String orderSendTime;
	private String orderCancelTime;
	private String orderChannel;
	private String orderSide;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, because window features have to
		// be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tf_oh_order_history_detail_view_controller);
		
		initViews();
		getOrderHistoryInfo();
	}
	
	private void initViews()	{
		
		txtTitle = (TextView) findViewById(R.id.tf_oh_order_history_title);
		txtId = (TextView) findViewById(R.id.tf_oh_order_history_id);
		txtAccountNo = (TextView) findViewById(R.id.tf_oh_order_history_account_no);
		txtStatus = (TextView) findViewById(R.id.tf_oh_order_history_status);
		txtVolume = (TextView) findViewById(R.id.tf_oh_order_history_volume);
		txtMatchedVol = (TextView) findViewById(R.id.tf_oh_order_history_matched_vol);
		txtCancelVol = (TextView)findViewById(R.id.tf_oh_order_history_canceled_vol);
		txtPrice = (TextView) findViewById(R.id.tf_oh_order_history_price);
		txtMatchedPrice = (TextView)findViewById(R.id.tf_oh_order_history_matched_price);
		txtTransactionFee = (TextView)findViewById(R.id.tf_oh_order_history_fee);
		txtTax = (TextView)findViewById(R.id.tf_oh_order_history_tax);
		txtTotal = (TextView)findViewById(R.id.tf_oh_order_history_total);
		txtSendTime = (TextView)findViewById(R.id.tf_oh_order_history_send_time);
		txtCancelTime = (TextView)findViewById(R.id.tf_oh_order_history_cancel_time);
		txtChannel = (TextView)findViewById(R.id.tf_oh_order_history_channel);
		
		btnBackTrading = (Button)findViewById(R.id.btnBackTrading);
		btnShowInfo = (Button)findViewById(R.id.tf_oh_order_history_info);
		
		layoutOptionInfo = (RelativeLayout) findViewById(R.id.layout_history_detail_option_info_controller);
		btnBuyHistory = (Button)findViewById(R.id.btn_buy_history_controller);
		btnSellHistory = (Button)findViewById(R.id.btn_sell_history_controller);
		btnViewInfo = (Button)findViewById(R.id.btn_show_information_history_controller);
		btnClose = (Button)findViewById(R.id.btn_close_history_controller);
		
		btnBackTrading.setOnClickListener(this);
		btnShowInfo.setOnClickListener(this);
		btnViewInfo.setOnClickListener(this);
		btnBuyHistory.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnSellHistory.setOnClickListener(this);
		
	}
	
	private void getOrderHistoryInfo()	{
		Bundle extras = getIntent().getExtras();
		// Without extras, the fields keep their defaults and setTextHistoryInfo is skipped, so the
		// widgets show only what the layout defines.
		if(extras != null)	{
			orderId = extras.getString("id");
			orderAccountNo = extras.getString("account");
			orderStatus = extras.getString("status");
			// Bundle.getLong returns 0 for a missing key, so the three volume fields hold a value
			// whenever extras exist, even if the sender left a key out.
			orderVolume = extras.getLong("volume");
			orderMatchedVol = extras.getLong("matchedVol");
			orderCancelVol = extras.getLong("canceledVol");
			orderPrice = extras.getDouble("price");
			orderConditionPrice = extras.getString("conditionPrice");
			orderMatchedPrice = extras.getDouble("matchedPrice");
			orderTransactionFee = extras.getDouble("fee");
			orderTax = extras.getDouble("tax");
			orderTotal = extras.getDouble("total");
			orderSymbol = extras.getString("symbol");
			orderSendTime = extras.getString("sendTime");
			orderCancelTime = extras.getString("cancelTime");
			orderChannel = extras.getString("channel");
			orderSide = extras.getString("side");
			
			setTextHistoryInfo();
		}
	}
	
	/**
	 * Runs only after the extras are loaded; it writes each field into the widgets bound by
	 * initViews.
	 */
	private void setTextHistoryInfo()	{
		txtId.setText(String.valueOf(orderId));
		txtAccountNo.setText(orderAccountNo);
		txtStatus.setText(Utils.getDealStatusForOH(orderStatus));
		txtVolume.setText(Utils.formatStockVolume(orderVolume.longValue()));
		txtMatchedVol.setText(Utils.formatStockVolume(orderMatchedVol.longValue()));
		txtCancelVol.setText(Utils.formatStockVolume(orderCancelVol.longValue()));
		
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(orderSymbol);

        String tmpPriceText;
        // Same rule as the history list: limit orders show the numeric price, and other types show
        // the condition price formatted for the symbol's market. Here the price goes through
        // formatStockPrice, not the variant with the currency unit.
        if(Utils.isTypeOfLimitOrder(orderConditionPrice))    {
            tmpPriceText = Utils.formatStockPrice(orderPrice);
        }else{
            tmpPriceText = Utils.formatStockConPrice(orderConditionPrice, tmpMarketCode);
        }
		txtPrice.setText(tmpPriceText);

		txtMatchedPrice.setText(Utils.formatStockPrice(orderMatchedPrice));
		// Fee and tax are cast to long before formatting, which drops the fraction toward zero;
		// for example, a fee of 1500.75 is formatted as 1500.
		txtTransactionFee.setText(Utils.formatStockValueFromDouble((long)orderTransactionFee));
		txtTax.setText(Utils.formatStockValueFromDouble((long)orderTax));
		
		txtTotal.setText(Utils.formatAsMarketValue(orderTotal));
		
		// The send and cancel times arrive as strings; each one is parsed and then formatted again
		// for display.
		txtSendTime.setText(Utils.getOrderTimeString(Utils.parseOrderDateTime(orderSendTime)));
		txtCancelTime.setText(Utils.getOrderTimeString(Utils.parseOrderDateTime(orderCancelTime)));
		txtChannel.setText(Utils.getOrderChannel(orderChannel));
		
		// The button for the order's own side gets the "plus" label and the other button gets the
		// plain label; a buy of a symbol sets the title to buy plus symbol. A side other than "B"
		// or "S" leaves the title and both labels as the layout set them.
		if(orderSide.equals("B"))	{
			txtTitle.setText(getString(R.string.mts_trading_order_buy) + " " + orderSymbol);
			btnBuyHistory.setText(getString(R.string.mts_trading_order_buy_plus) + " " + orderSymbol);
			btnSellHistory.setText(getString(R.string.mts_trading_order_sell) + " " + orderSymbol);
		}else if(orderSide.equals("S"))	{
			txtTitle.setText(getString(R.string.mts_trading_order_sell) + " " + orderSymbol);
			btnBuyHistory.setText(getString(R.string.mts_trading_order_buy) + " " + orderSymbol);
			btnSellHistory.setText(getString(R.string.mts_trading_order_sell_plus) + " " + orderSymbol);
		}
		// The colour is chosen from the formatted side string, not from the raw "B"/"S" code.
		Utils.applySideColor(txtTitle, Utils.formatSideString(orderSide));
	}

    @Override
    public void onClickInternal(View v) {
        // The later branches call v.getId() again, which returns the same id held here.
        final int id = v.getId();

        if(id == R.id.btnBackTrading)   {
            finish();
        } else if(v.getId() == R.id.tf_oh_order_history_info)	{
			// toggle the option panel
			if(!isOptionInfoShown)	{
				// The first click shows the panel and the next click hides it, with the flag
				// updated alongside.
				layoutOptionInfo.setVisibility(View.VISIBLE);
				isOptionInfoShown = true;
			}else	{
				layoutOptionInfo.setVisibility(View.GONE);
				isOptionInfoShown = false;
			}
		} else if(v.getId() == R.id.btn_close_history_controller) {
			// Close hides the panel whatever its current state.
			layoutOptionInfo.setVisibility(View.GONE);
			isOptionInfoShown = false;
		} else if( v.getId() == R.id.btn_show_information_history_controller)	{
            // The fragment gets the order's symbol and -1, is passed to
            // MTSMainActivity.registerFragmentOnResume, and then this activity finishes.
            StockDetailFragment fragment = new StockDetailFragment();
            fragment.setExtras(orderSymbol, -1);

            MTSMainActivity.registerFragmentOnResume(fragment);

			finish();
		} else if(v.getId() == R.id.btn_sell_history_controller)	{
			// Starts the order-entry screen for a sell. Price and volume are sent as strings, for
			// example an orderPrice of 25.5 becomes "25.5". OrderRequestConprice carries
			// orderPrice as a double.
			Intent intBuySellView = new Intent(OrderHistoryDetailActivity.this, TF_OE_BuySellActivity.class);
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
			intBuySellView.putExtra("OrderRequestPrice", String.valueOf(orderPrice));
			intBuySellView.putExtra("OrderRequestVolume", String.valueOf(orderVolume));
			intBuySellView.putExtra("OrderRequestSecSymbol", orderSymbol);
			intBuySellView.putExtra("OrderRequestConprice", orderPrice);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intBuySellView);
		} else if(v.getId() == R.id.btn_buy_history_controller)	{
			// Same extras as the sell branch; only the order type differs.
			Intent intBuySellView = new Intent(OrderHistoryDetailActivity.this, TF_OE_BuySellActivity.class);
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			intBuySellView.putExtra("OrderRequestPrice", String.valueOf(orderPrice));
			intBuySellView.putExtra("OrderRequestVolume", String.valueOf(orderVolume));
			intBuySellView.putExtra("OrderRequestSecSymbol", orderSymbol);
			intBuySellView.putExtra("OrderRequestConprice", orderPrice);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intBuySellView);
		}
    }
}
