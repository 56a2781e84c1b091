/*
 * Shows the viewed account's cash balance row and its portfolio rows, built by hand inside two
 * linear layouts, and lets the user pick a row and open buy, sell, stock detail or info screens
 * from a slide-up action panel. onCreateView requests the cash balance once and starts a Handler
 * chain that requests the portfolio, then schedules the next request after the configured
 * interval, until onDestroy clears it. updateData reads the latest DTOs held by AccountManager and
 * redraws both sections, reusing row views stored in holder objects. Header taps cycle small
 * counters (cash cycle, portfolio column mode, settlement day) and redraw from the held data
 * without a new request. selectedEntryIndex is shared by the row listeners, the highlight code and
 * the action buttons.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_CM_PM_CashBalanceDTO;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import java.util.ArrayList;

public class ListPropertiesFragment extends MTSFragment {
	private TextView tvWaitingReceiveHeader, tvWaitingSendHeader;
	private TextView tvTotalHeader, tvAvailHeader;
	private TextView tvHeaderChange, tvHeaderChangeRight;
	private RelativeLayout layoutHeader_MatchedTransaction;
	private RelativeLayout layoutHeader_SettlementCycle;
	private RelativeLayout layoutValue_MatchedTransaction;
	private LinearLayout layoutValue_SettlementCycle;
	/**
	 * Its current text doubles as toggle state: addCashView compares it with the payment string to
	 * choose between the payment and withdrawable amounts, and updateCashHeader2 flips it.
	 */
	private TextView paymentHeader;

	private LayoutInflater mInflater;
	/**
	 * Result of accountType for the viewed account; 1 selects the wTS/wTR cash fields and a
	 * starting cash cycle of 2, any other value selects the aP/aR fields and a start of 1.
	 */
	private int accType;
	private Button btnStockSell;
	/**
	 * Slide-up panel that holds either the cash actions or the stock actions; it is hidden again
	 * when the chosen portfolio row disappears.
	 */
	public RelativeLayout layoutActions;
	private LinearLayout layoutCashActions, layoutStockActions, layoutCash, layoutPortfolio;
	//For define animation of RelativeLayout actions 
	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	//request update cash and stock

	private static final int LOAD_CASH_BALANCE    = 1;
	/**
	 * Keys handed to callBackRequest.key and to updateData; updateData does not read the key and
	 * redraws both sections whichever one is passed.
	 */
	private static final int LOAD_STOCK_BALANCE    = 2;
	/**
	 * Holder i belongs to child i of layoutPortfolio; addPortfolioView keeps the list and the
	 * children the same length as the latest portfolio list.
	 */
	private ArrayList<PortfolioBalanceViewHolder> portViewHolders;
	/**
	 * Stays null until the first cash draw, which also fills layoutValue_SettlementCycle and
	 * layoutValue_MatchedTransaction, so those two may be null before data arrives.
	 */
	private CashBalanceNewViewHolder cashViewHolder;
	/**
	 * Drives the portfolio polling loop; created in onCreateView and emptied in onDestroy.
	 */
	private Handler handler;


	/**
	 * Upper end of the cash cycle range 1..2 and the wrap-around value for both the cash cycle and
	 * the portfolio settlement day.
	 */
	private final int INDEX_CASH_TYPE=2;
	/**
	 * curCashType stays in 1..2, curPortfolioChange is 0 (total/available) or 1 (pledge/right),
	 * curPortfolioType cycles through 2, 1 and 0.
	 */
	private int curCashType=INDEX_CASH_TYPE,curPortfolioChange,curPortfolioType=INDEX_CASH_TYPE;
	/**
	 * Chooses between the V2 portfolio request and the stock balance request; read from the API
	 * config again on every poll.
	 */
	private Boolean  enableOrderStatusV2;
	// -2: nothing selected, -1: cash row, >= 0: portfolio row
	private int selectedEntryIndex = -2;
	@Override
	public int getUniqueId() {
		return 1;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		View root = inflater.inflate(R.layout.fragment_list_properties,container,false);
		enableOrderStatusV2  =  AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableOrderStatusV2", true);
		root.findViewById(R.id.btn_back_assests).setOnClickListener(this);
		root.findViewById(R.id.btn_port_folio_action).setOnClickListener(this);
		layoutCash =(LinearLayout)root.findViewById(R.id.listBalance);
		layoutPortfolio=(LinearLayout)root.findViewById(R.id.list_port_folio);
		layoutHeader_SettlementCycle = (RelativeLayout)root.findViewById(R.id.layout_header_settlement_cycle);
		layoutHeader_MatchedTransaction = (RelativeLayout)root.findViewById(R.id.layout_header_matched_transactions);

		layoutHeader_SettlementCycle.setOnClickListener(this);
		layoutHeader_MatchedTransaction.setOnClickListener(this);
		root.findViewById(R.id.cashHeader).setOnClickListener(this);
		tvWaitingReceiveHeader = (TextView) root.findViewById(R.id.txtwtrHeader);
		tvWaitingSendHeader = (TextView) root.findViewById(R.id.txtwtsHeader);

		root.findViewById(R.id.total_portfolio_header1).setOnClickListener(this);
		root.findViewById(R.id.total_portfolio_header2).setOnClickListener(this);

		tvTotalHeader   = (TextView) root.findViewById(R.id.header_change_total);
		tvAvailHeader   = (TextView) root.findViewById(R.id.header_avalable);
		tvHeaderChange   = (TextView) root.findViewById(R.id.header_change);
		tvHeaderChangeRight =(TextView) root.findViewById(R.id.header_change_right);
		paymentHeader=(TextView)root.findViewById(R.id.paymentHeader);

		layoutActions = (RelativeLayout)root.findViewById(R.id.layout_actions);
		layoutCashActions = (LinearLayout)root.findViewById(R.id.cash_balance_actions);
		layoutStockActions = (LinearLayout)root.findViewById(R.id.stock_balance_actions);
		layoutCashActions.findViewById(R.id.btn_cash_buy).setOnClickListener(this);
		layoutCashActions.findViewById(R.id.btn_cash_close).setOnClickListener(this);
		btnStockSell = (Button)layoutStockActions.findViewById(R.id.btn_stock_sell);
		btnStockSell.setOnClickListener(this);
		layoutStockActions.findViewById(R.id.btn_stock_detail).setOnClickListener(this);
		layoutStockActions.findViewById(R.id.btn_stock_info).setOnClickListener(this);
		layoutStockActions.findViewById(R.id.btn_stock_close).setOnClickListener(this);
		// Loaded once and reused each time the action panel opens or closes.
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_down);

		// Row layouts are inflated with this inflater, built from the shared MTSHelper context,
		// into layoutCash and layoutPortfolio.
		mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		accType=accountType(getCurrentAccountViewed());
		// Example: an account of type 1 starts on cycle 2, any other type on cycle 1;
		// onHeaderChangeClicked then steps down and wraps from 1 back to 2.
		if(accType==1){
			curCashType=INDEX_CASH_TYPE;
		}else{
			curCashType=INDEX_CASH_TYPE-1;
		}
		// Must exist before the first updateData, since addPortfolioView indexes into it.
		portViewHolders = new ArrayList<PortfolioBalanceViewHolder>();
		// The cash balance is requested here and in reloadDataByAccountType only; the polling loop
		// below refreshes just the portfolio.
		AccountManager.getInstance().FO_CM_PM_Get_CashBalance(getCurrentAccountViewed(), callBackRequest.key(LOAD_CASH_BALANCE));
		// Each message sends one portfolio request and queues the next message, so exactly one
		// message of this chain is pending at a time.
		handler =new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				enableOrderStatusV2  =  AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableOrderStatusV2", true);
				if(true == enableOrderStatusV2) {
					AccountManager.getInstance().FO_CM_PM_Get_Portfolio_V2(getCurrentAccountViewed(), callBackRequest.key(LOAD_STOCK_BALANCE));
				}else {
					AccountManager.getInstance().FO_CM_PM_Get_StockBalance(getCurrentAccountViewed(), callBackRequest.key(LOAD_STOCK_BALANCE));
				}
					// sendEmptyMessageDelayed takes milliseconds, so the configured interval is
					// read as milliseconds between requests.
					int delay = BuildConfig.getInstance().fetchPorfolioInterval;
					handler.sendEmptyMessageDelayed(0, delay);
				return false;
			}
		});
		// First portfolio request goes out at once; later ones follow the delay set inside the
		// callback.
		handler.sendEmptyMessage(0);
		// Header labels are painted from the starting counters before any data has arrived.
		updateHeader();
		updateHeader02();
		updateHeader03();
		return root;
	}

	@Override
	protected void updateData(int key) {
 
		TF_CM_PM_CashBalanceDTO cash = AccountManager.getInstance().getFO_CM_PM_Get_CashBalance();
		if(cash != null) {
			// A failure while drawing one section is caught so the other section still draws; the
			// failed section keeps what it showed before.
			try{
				addCashView(cash);
			}catch (Exception e){
				//Exception -> cash view, don't call method.
			}
		}

		ArrayList<TF_CM_PM_Total_Port_FolioDTO> portfolios = AccountManager.getInstance().getTF_CM_PM_Total_Port_FolioDTO();
		// With a null or empty list addPortfolioView is skipped, so rows from the previous draw
		// stay on screen.
		if(portfolios != null && portfolios.size() > 0) {
			try{
				addPortfolioView(portfolios);
			}catch (Exception e){
				//Exception -> portfolios view, don't call method.
			}
		}
	}

	/**
	 * Builds the cash row on first use and fills its cells; zero amounts go through
	 * formatStockVolume, others through formatMoneySplitLine, which writes into the view after a
	 * long cast that drops any fraction (1234.9 shows as 1234).
	 */
	private void addCashView(TF_CM_PM_CashBalanceDTO cash){
		// Only the first call inflates and attaches the row; later calls just rewrite its text and
		// colours.
		if(cashViewHolder == null) {
			cashViewHolder = new CashBalanceNewViewHolder();
			View view = mInflater.inflate(R.layout.tf_cm_pm_properties_cash_balance_item, layoutCash, false);
			//Select the cash
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedEntryIndex = -1;
					highlightView();
				}
			});
			layoutCash.addView(view);
			cashViewHolder.layoutCell = (LinearLayout) view.findViewById(R.id.cash_balance_cell);
			cashViewHolder.txtCredit = (TextView) view.findViewById(R.id.txtbuyCreditCell);
			cashViewHolder.txtAmount = (TextView) view.findViewById(R.id.txtAmountBalCell);
			layoutValue_SettlementCycle = (LinearLayout) view.findViewById(R.id.layout_value_settlement_cycle);
			layoutValue_MatchedTransaction= (RelativeLayout) view.findViewById(R.id.layout_value_matched_transaction);

			cashViewHolder.txtWTS_T2 = (TextView) view.findViewById(R.id.txtWTS_T2);
			cashViewHolder.txtWTR_T2 = (TextView) view.findViewById(R.id.txtWTR_T2);
			cashViewHolder.txtWTS_T1 = (TextView) view.findViewById(R.id.txtWTS_T1);
			cashViewHolder.txtWTR_T1 = (TextView) view.findViewById(R.id.txtWTR_T1);
			cashViewHolder.txtPendingBuy = (TextView) view.findViewById(R.id.txtPendingBuy);
			cashViewHolder.txtPendingSell = (TextView) view.findViewById(R.id.txtPendingSell);
			cashViewHolder.txtDebt = (TextView) view.findViewById(R.id.txtDebtBalCell);
		}
		Utils.formatMoneySplitLine(cashViewHolder.txtCredit, (long) cash.available);
		// The header toggle decides which amount fills this cell; tapping the cash header flips it
		// and redraws.
		if(paymentHeader.getText().toString().equalsIgnoreCase(getString(R.string.mts_portfolio_payment))){
			if(cash.payment ==0)
				cashViewHolder.txtAmount.setText(Utils.formatStockVolume(cash.payment));
			else
				Utils.formatMoneySplitLine(cashViewHolder.txtAmount, (long) cash.payment);
		}else{
			if(cash.withDrawable ==0)
				cashViewHolder.txtAmount.setText(Utils.formatStockVolume(cash.withDrawable));
			else
				Utils.formatMoneySplitLine(cashViewHolder.txtAmount, (long) cash.withDrawable);
		}
		// Recomputed on every draw, so the field set below follows the account currently viewed.
		accType=accountType(getCurrentAccountViewed());
		// Account type 1 fills the four settlement cells from the wTS/wTR fields, other types from
		// the aP (to send) and aR (to receive) fields. Both cycle positions fill the same fields.
		if(accType==1){
			switch (curCashType){
				case 1:
					if(cash.wTS_T2 ==0)
						cashViewHolder.txtWTS_T2.setText(Utils.formatStockVolume(cash.wTS_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T2, (long) cash.wTS_T2);

					if(cash.wTR_T2 ==0)
						cashViewHolder.txtWTR_T2.setText(Utils.formatStockVolume(cash.wTR_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T2, (long) cash.wTR_T2);
					if(cash.wTS_T1 ==0)
						cashViewHolder.txtWTS_T1.setText(Utils.formatStockVolume(cash.wTS_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T1, (long) cash.wTS_T1);
					if(cash.wTR_T1 ==0)
						cashViewHolder.txtWTR_T1.setText(Utils.formatStockVolume(cash.wTR_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T1, (long) cash.wTR_T1);
					break;
				case 2:
					if(cash.wTS_T2 ==0)
						cashViewHolder.txtWTS_T2.setText(Utils.formatStockVolume(cash.wTS_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T2, (long) cash.wTS_T2);

					if(cash.wTR_T2 ==0)
						cashViewHolder.txtWTR_T2.setText(Utils.formatStockVolume(cash.wTR_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T2, (long) cash.wTR_T2);
					if(cash.wTS_T1 ==0)
						cashViewHolder.txtWTS_T1.setText(Utils.formatStockVolume(cash.wTS_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T1, (long) cash.wTS_T1);
					if(cash.wTR_T1 ==0)
						cashViewHolder.txtWTR_T1.setText(Utils.formatStockVolume(cash.wTR_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T1, (long) cash.wTR_T1);
					break;
			}
		}else{
			switch (curCashType){
				case 1:
					if(cash.aP_T2 ==0)
						cashViewHolder.txtWTS_T2.setText(Utils.formatStockVolume(cash.aP_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T2, (long) cash.aP_T2);
					if(cash.aR_T2 ==0)
						cashViewHolder.txtWTR_T2.setText(Utils.formatStockVolume(cash.aR_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T2, (long) cash.aR_T2);
					if(cash.aP_T1 ==0)
						cashViewHolder.txtWTS_T1.setText(Utils.formatStockVolume(cash.aP_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T1, (long) cash.aP_T1);
					if(cash.aR_T1 ==0)
						cashViewHolder.txtWTR_T1.setText(Utils.formatStockVolume(cash.aR_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T1, (long) cash.aR_T1);
					break;
				case 2:
					if(cash.aP_T2 ==0)
						cashViewHolder.txtWTS_T2.setText(Utils.formatStockVolume(cash.aP_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T2, (long) cash.aP_T2);
					if(cash.aR_T2 ==0)
						cashViewHolder.txtWTR_T2.setText(Utils.formatStockVolume(cash.aR_T2));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T2, (long) cash.aR_T2);
					if(cash.aP_T1 ==0)
						cashViewHolder.txtWTS_T1.setText(Utils.formatStockVolume(cash.aP_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTS_T1, (long) cash.aP_T1);
					if(cash.aR_T1 ==0)
						cashViewHolder.txtWTR_T1.setText(Utils.formatStockVolume(cash.aR_T1));
					else
						Utils.formatMoneySplitLine(cashViewHolder.txtWTR_T1, (long) cash.aR_T1);
					break;
			}
		}
		if(cash.buyUnMatch ==0)
			cashViewHolder.txtPendingBuy.setText(Utils.formatStockVolume(cash.buyUnMatch));
		else
			Utils.formatMoneySplitLine(cashViewHolder.txtPendingBuy, (long) cash.buyUnMatch);

		if(cash.sellUnMatch ==0)
			cashViewHolder.txtPendingSell.setText(Utils.formatStockVolume(cash.sellUnMatch));
		else
			Utils.formatMoneySplitLine(cashViewHolder.txtPendingSell, (long) cash.sellUnMatch);
		if(cash.boughtVal ==0)
			cashViewHolder.txtPendingBuy.setText(Utils.formatStockVolume(cash.boughtVal));
		else
			Utils.formatMoneySplitLine(cashViewHolder.txtPendingBuy, (long) cash.boughtVal);

		if(cash.soldVal ==0)
			cashViewHolder.txtPendingSell.setText(Utils.formatStockVolume(cash.soldVal));
		else
			Utils.formatMoneySplitLine(cashViewHolder.txtPendingSell, (long) cash.soldVal);

		if(cash.overdue ==0)
			cashViewHolder.txtDebt.setText(Utils.formatAsStockVolume(cash.overdue));
		else
			Utils.formatMoneySplitLine(cashViewHolder.txtDebt, (long) cash.overdue);
		//	Highlight selected row
		if(selectedEntryIndex == -1){// Select cash
			// Selection colours are reapplied on each draw, so the cash row follows
			// selectedEntryIndex after every refresh or tap.
			cashViewHolder.layoutCell.setBackgroundColor(getResources().getColor(R.color.listview_bg_color_selected));
			cashViewHolder.setTextColor(getResources().getColor(R.color.listview_text_color_selected));
		}else{
			cashViewHolder.layoutCell.setBackgroundResource(R.drawable.row_3_cell_state);
			cashViewHolder.setTextColor(getResources().getColor(R.color.listview_text_color_normal));
		}
	}

	/**
	 * Fills one row per portfolio entry; the last entry is drawn as the totals row. Holders are
	 * matched by position, so row i always shows entry i of the newest list.
	 */
	private void addPortfolioView(ArrayList<TF_CM_PM_Total_Port_FolioDTO> portfolios){
		for(int i = 0; i < portfolios.size(); i++) {
			PortfolioBalanceViewHolder viewHolder;
			// Rows are matched to holders by position and reused on later polls, so a refresh
			// never duplicates rows; rows past the list's end are removed after the loop.
			if(i < portViewHolders.size()) { //exist viewholder, reuse
				viewHolder = portViewHolders.get(i);
			}else{ // create new
				// Logs each newly created row index for the bug tracker.
				MTSHelper.logForBugTracker("ListProperties create ViewHolder "+ i);
				viewHolder = new PortfolioBalanceViewHolder();
				portViewHolders.add(viewHolder);

				View view = mInflater.inflate(R.layout.tf_cm_total_portfolio_cell_controller, layoutPortfolio, false);
				layoutPortfolio.addView(view);

				viewHolder.linearCell = (LinearLayout) view.findViewById(R.id.linear_tf_cm_total_portfolio_cell);

				// Captured by position, so tapping row i selects index i whatever entry that row
				// shows after later polls.
				final int copyIndex = i;
				viewHolder.linearDetailsCell = (LinearLayout) view.findViewById(R.id.linear_tf_cm_total_portfolio_details_cell);
				viewHolder.linearDetailsCell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedEntryIndex = copyIndex;
						highlightView();
					}
				});

				viewHolder.linearTotalCell = (LinearLayout)view.findViewById(R.id.linear_tf_cm_total_portfolio_total_cell);
				viewHolder.linearTotalCell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedEntryIndex = copyIndex;
						highlightView();
					}
				});

				viewHolder.txtStockSymbol = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_stock_symbol);
				viewHolder.txtTotal = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_total);
				viewHolder.txtAvail = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_avail);
				viewHolder.txtBuy = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_buy);
				viewHolder.txtSell = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_sell);
				viewHolder.txtAvgPrice = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_avg_price);
				viewHolder.txtMarketPrice = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_market_price);
				viewHolder.txtValue = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_value);
				viewHolder.txtMarketValue = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_market_value);
				viewHolder.txtGain = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_gain_loss);
				viewHolder.txtGL = (TextView) view.findViewById(R.id.txt_t_portfolio_cell_g_l);
				//final holder portfolio
				viewHolder.txtTotalValue = (TextView) view.findViewById(R.id.txt_t_portfolio_total_cell_value);
				viewHolder.txtTotalMarketValue = (TextView) view.findViewById(R.id.txt_t_portfolio_total_cell_market_value);
				viewHolder.txtTotalGain = (TextView) view.findViewById(R.id.txt_t_portfolio_total_cell_gain_loss);
				viewHolder.txtTotalGL = (TextView) view.findViewById(R.id.txt_t_portfolio_total_cell_g_l);

				viewHolder.lblTotal = (TextView) view.findViewById(R.id.txt_total);
				viewHolder.btnSell = (Button) view.findViewById(R.id.portfolio_cell_btnSell);

				// The listener reads holder.data at click time, so it acts on the entry the row
				// currently shows rather than the one present when the row was built.
				final PortfolioBalanceViewHolder holder = viewHolder;
				viewHolder.btnSell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final TF_CM_PM_Total_Port_FolioDTO portfolio = holder.data;
						// canSell is also sent as OrderType; the price and the conprice extras
						// both carry pledgePrice. Request code 2 is shared with the cash buy
						// action.
						if(portfolio.canSell == 1) {
							Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
							intBuySellView.putExtra("OrderType", portfolio.canSell);
							intBuySellView.putExtra("OrderRequestPrice", portfolio.pledgePrice);
							intBuySellView.putExtra("OrderRequestVolume", portfolio.totalVolume);
							intBuySellView.putExtra("OrderRequestSecSymbol", portfolio.symbol);
							intBuySellView.putExtra("OrderRequestConprice", portfolio.pledgePrice);
							startActivityForResult(intBuySellView, 2);
						}
					}
				});
			}

			final TF_CM_PM_Total_Port_FolioDTO portfolio = portfolios.get(i);
			// Stored so click handlers and highlightView can read the entry a reused row shows
			// now.
			viewHolder.data = portfolio;
			//Enable/disable sell button
			if(portfolio.canSell == 1) {
				viewHolder.btnSell.setEnabled(true);
			}else {
				viewHolder.btnSell.setEnabled(false);
			}
			//Show total cell or details cell
			if(i!= (portfolios.size() - 1)) {
				viewHolder.linearDetailsCell.setVisibility(View.VISIBLE);
				viewHolder.linearTotalCell.setVisibility(View.GONE);
				viewHolder.txtStockSymbol.setText(portfolio.symbol);
				// Mode 0 shows total and available volumes; mode 1 shows pledged shares and rights
				// formatted as prices.
				if(curPortfolioChange==0) {
					viewHolder.txtTotal.setText(Utils.formatAsStockVolume(portfolio.total));
					viewHolder.txtAvail.setText(Utils.formatAsStockVolume(portfolio.available));
				}else  {
					viewHolder.txtTotal.setText(Utils.formatStockPrice(portfolio.pledgeShare));
					viewHolder.txtAvail.setText(Utils.formatStockPrice(portfolio.right));
				}
				// Picks the settlement day fields for the buy and sell columns; updateHeader03 may
				// swap the T1 and T2 labels, but the data always follows curPortfolioType.
				switch (curPortfolioType){
					case 0:
						viewHolder.txtBuy.setText(Utils.formatStockVolume(portfolio.wTR_T0));
						viewHolder.txtSell.setText(Utils.formatStockVolume(portfolio.wTS_T0));
						break;
					case 1:
						viewHolder.txtBuy.setText(Utils.formatStockVolume(portfolio.wTR_T1));
						viewHolder.txtSell.setText(Utils.formatStockVolume(portfolio.wTS_T1));
						break;
					case 2:
						viewHolder.txtBuy.setText(Utils.formatStockVolume(portfolio.wTR_T2));
						viewHolder.txtSell.setText(Utils.formatStockVolume(portfolio.wTS_T2));
						break;
					case 3:
						viewHolder.txtBuy.setText(Utils.formatStockVolume(portfolio.wTR_T3));
						viewHolder.txtSell.setText(Utils.formatStockVolume(portfolio.wTS_T3));
						break;
				}

				viewHolder.txtAvgPrice.setText(Utils.formatMarketIndex(portfolio.averagePrice,3));
				viewHolder.txtMarketPrice.setText(Utils.formatMarketIndex(portfolio.marketPrice));
				Utils.formatMoneySplitLine(viewHolder.txtValue, (long)portfolio.investValue);
				Utils.formatMoneySplitLine(viewHolder.txtMarketValue, (long)portfolio.currentInvestValue);
				Utils.formatMoneySplitLine(viewHolder.txtGain, (long)portfolio.tempProfit);
				// The colour follows the sign of the profit through getStockColorForChange; the
				// percentage below is coloured the same way.
				viewHolder.txtGain.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(portfolio.tempProfit)));
				viewHolder.txtGL.setText(Utils.formatStockChangePct(portfolio.percentProfit));
				viewHolder.txtGL.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(portfolio.percentProfit)));
			}else {
				viewHolder.linearDetailsCell.setVisibility(View.GONE);
				viewHolder.linearTotalCell.setVisibility(View.VISIBLE);
				Utils.formatMoneySplitLine(viewHolder.txtTotalValue, (long)portfolio.investValue);
				Utils.formatMoneySplitLine(viewHolder.txtTotalMarketValue, (long)portfolio.currentInvestValue);
				Utils.formatMoneySplitLine(viewHolder.txtTotalGain, (long)portfolio.tempProfit);
				viewHolder.txtTotalGain.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(portfolio.tempProfit)));
				viewHolder.txtTotalGL.setText(Utils.formatStockChangePct(portfolio.percentProfit));
				viewHolder.txtTotalGL.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(portfolio.percentProfit)));
			}

			//	Highlight selected row
			if(i == selectedEntryIndex){
				viewHolder.linearCell.setBackgroundColor(MTSHelper.getColor(R.color.listview_bg_color_selected));
				viewHolder.setTextColor(getResources().getColor(R.color.listview_text_color_selected));
			} else{
				// Unselected rows alternate between two background drawables by index parity.
				if(i%2 == 0) {
					viewHolder.linearCell.setBackgroundResource(R.drawable.row_3_cell_state);
				}else {
					viewHolder.linearCell.setBackgroundResource(R.drawable.row_4_cell_state);
				}
				viewHolder.setTextColor(getResources().getColor(R.color.listview_text_color_normal));
			}
		}
		// Removing the holder first makes the new size equal the index of the last child, so
		// holders and children shrink together; example: 5 rows and 3 entries remove children 4
		// and then 3.
		while(portViewHolders.size() > portfolios.size()) {
			portViewHolders.remove(portViewHolders.size() - 1);
			layoutPortfolio.removeViewAt(portViewHolders.size());
		}
		// A chosen row that was removed leaves nothing chosen, and its actions close.
		if(selectedEntryIndex >= portViewHolders.size()) {
			selectedEntryIndex = -2;
			layoutActions.setVisibility(View.GONE);
		}
	}
	@SuppressWarnings("boxing")
	private void highlightView() {
		if(selectedEntryIndex != -2) {
			updateData(LOAD_CASH_BALANCE);
			updateData(LOAD_STOCK_BALANCE);
			if(selectedEntryIndex >= 0){
				TF_CM_PM_Total_Port_FolioDTO portfolio = portViewHolders.get(selectedEntryIndex).data;
				btnStockSell.setText(getString(R.string.mts_sell) +" "+portfolio.symbol);
				//enable-disable
				btnStockSell.setEnabled(portfolio.canSell == 1);
			}
		}
	}
	@Override
	public void onDestroy() {
		// Drops the pending poll message so no further portfolio requests are sent after the
		// fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void onClickInternal(View v) {
		final int id = v.getId();
		if(id == R.id.btn_back_assests) {
			getActivity().onBackPressed();
		}else if(id == R.id.btn_port_folio_action) {
			//	Select item, display actions dialog
			if(selectedEntryIndex != -2 && layoutActions.getVisibility() != View.VISIBLE) {
				if(selectedEntryIndex == -1){
					layoutCashActions.setVisibility(View.VISIBLE);
					layoutStockActions.setVisibility(View.GONE);
				} else{
					layoutCashActions.setVisibility(View.GONE);
					layoutStockActions.setVisibility(View.VISIBLE);
				}

				layoutActions.setVisibility(View.VISIBLE);
				layoutActions.startAnimation(pickerMoveUpAnimation);
			}
		}else if(id == R.id.btn_cash_buy) {
			Intent intent = new Intent (getActivity(), TF_OE_BuySellActivity.class);
			intent.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			startActivityForResult(intent, 2);
		}
		else if (id == R.id.btn_cash_close || id == R.id.btn_stock_close) {
			// The slide-down animation is started before the panel is hidden.
			layoutActions.startAnimation(pickerMoveDownAnimation);
			layoutActions.setVisibility(View.GONE);
		}else if(id == R.id.btn_stock_sell) {
			// Relies on selectedEntryIndex being a portfolio index, which holds because the stock
			// action set opens only for a selection of 0 or more.
			final TF_CM_PM_Total_Port_FolioDTO portfolio = portViewHolders.get(selectedEntryIndex).data;
			if(portfolio.canSell == 1) {
				Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
				intBuySellView.putExtra("OrderType", portfolio.canSell);
				intBuySellView.putExtra("OrderRequestPrice",portfolio.pledgePrice);
				intBuySellView.putExtra("OrderRequestVolume", portfolio.totalVolume);
				intBuySellView.putExtra("OrderRequestSecSymbol", portfolio.symbol);
				intBuySellView.putExtra("OrderRequestConprice", portfolio.pledgePrice);
				startActivityForResult(intBuySellView, 2);
			}
		} else if(id == R.id.btn_stock_detail) {
			TF_CM_PM_Total_Port_FolioDTO item = portViewHolders.get(selectedEntryIndex).data;
			StockDetailFragment fragment = new StockDetailFragment();
			fragment.setExtras(item.symbol, -1);
			// The detail fragment is handed to MTSMainActivity and the current activity is
			// finished.
			MTSMainActivity.registerFragmentOnResume(fragment);
			getActivity().finish();
		}else if(id == R.id.btn_stock_info) {
			Intent intStartUpView = new Intent(MTSHelper.context, StartupWebActivity.class);
			intStartUpView.putExtra("code", 5);
			startActivityForResult(intStartUpView, 3);
		} else if(id == R.id.layout_header_settlement_cycle ){
			onHeaderChangeClicked();
		}else if(id == R.id.layout_header_matched_transactions){
			onHeaderChangeClicked();
		}else if(id==R.id.total_portfolio_header1){
			onHeaderChangeClicked02();
		}else if(id==R.id.total_portfolio_header2){
			onHeaderChangeClicked03();
		}else if(id==R.id.cashHeader){
			updateCashHeader2();
		}
	}
	/**
	 * Steps the cash cycle down and wraps (2 to 1, then 1 to 2), redraws the cash row, and swaps
	 * the settlement-cycle and matched-transaction header and value views; the value views are
	 * null-checked because the cash row may not exist yet.
	 */
	private void onHeaderChangeClicked(){
		curCashType--;
		if(curCashType<1)
			curCashType=INDEX_CASH_TYPE;
		updateHeader();
		updateData(LOAD_CASH_BALANCE);
		if(layoutHeader_SettlementCycle.getVisibility() == View.VISIBLE){
			layoutHeader_SettlementCycle.setVisibility(View.GONE);
			if(layoutValue_SettlementCycle != null){
				layoutValue_SettlementCycle.setVisibility(View.GONE);
			}
			layoutHeader_MatchedTransaction.setVisibility(View.VISIBLE);
			if(layoutValue_MatchedTransaction != null)
				layoutValue_MatchedTransaction.setVisibility(View.VISIBLE);
		} else {
			layoutHeader_SettlementCycle.setVisibility(View.VISIBLE);
			if(layoutValue_SettlementCycle!= null){
				layoutValue_SettlementCycle.setVisibility(View.VISIBLE);
			}
			layoutHeader_MatchedTransaction.setVisibility(View.GONE);
			if(layoutValue_MatchedTransaction != null)
				layoutValue_MatchedTransaction.setVisibility(View.GONE);
		}
	}

	private void updateHeader(){
		String tmpRes="T"+curCashType+"/";
		String waitingReceivedText = tmpRes+getString(R.string.mts_portfolio_waiting_received);
		String waitingSentText = tmpRes+getString(R.string.mts_portfolio_waiting_sent);
	}

	/**
	 * Flips the header between payment and cash drawable text, then redraws the cash row so the
	 * amount cell follows the new text.
	 */
	private void updateCashHeader2(){
		if(paymentHeader.getText().toString().equalsIgnoreCase(getString(R.string.mts_portfolio_payment))){
			paymentHeader.setText(getString(R.string.mts_portfolio_cash_drawable));
		}
		else
			paymentHeader.setText(getString(R.string.mts_portfolio_payment));
		updateData(LOAD_CASH_BALANCE);
	}

	/**
	 * Toggles the portfolio column mode: 1 becomes 0 and 0 becomes 1, then relabels the headers
	 * and redraws the rows.
	 */
	private void onHeaderChangeClicked02(){
		if(curPortfolioChange>0)
			curPortfolioChange--;
		else
			curPortfolioChange=1;
		updateHeader02();
		updateData(LOAD_STOCK_BALANCE);
	}
	private void updateHeader02(){
		if(curPortfolioChange==0){
			tvTotalHeader.setText(getResources().getString(R.string.mts_portfolio_total));
			tvAvailHeader.setText(getResources().getString(R.string.mts_portfolio_sellable_share_short));
		} else{
			tvTotalHeader.setText(getResources().getString(R.string.mts_portfolio_pledge));
			tvAvailHeader.setText(getResources().getString(R.string.mts_portfolio_right));
		}
	}
	
	/**
	 * Steps the settlement day down and wraps: 2 to 1, 1 to 0, 0 back to 2; then relabels the
	 * headers and redraws the rows.
	 */
	private void onHeaderChangeClicked03(){
		if(curPortfolioType>0)
			curPortfolioType--;
		else
			curPortfolioType=INDEX_CASH_TYPE;
		updateHeader03();
		updateData(LOAD_STOCK_BALANCE);
	}
	private void updateHeader03(){
		// Example: day 1 gives the prefix "T1/\n"; with Portfolio_SwapHeaderT1vsT2 set it becomes
		// "T2/\n", and day 0 is never swapped.
		String tmpRes="T"+curPortfolioType+"/\n";
		if(BuildConfig.getInstance().Portfolio_SwapHeaderT1vsT2){
			if(curPortfolioType == 1)
				tmpRes="T2/\n";
			else if(curPortfolioType == 2)
				tmpRes="T1/\n";
		}
		String strText = tmpRes+MTSHelper.getString(R.string.mts_trading_order_buy);
		tvHeaderChange.setText(strText);
		strText = tmpRes+MTSHelper.getString(R.string.mts_trading_order_sell);
		tvHeaderChangeRight.setText(strText);
	}

	@Override
	protected void reloadDataByAccountType() {
		AccountManager.getInstance().FO_CM_PM_Get_CashBalance(getCurrentAccountViewed(), callBackRequest.key(LOAD_CASH_BALANCE));
	}
}
