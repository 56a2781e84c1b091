package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.stock.FO_UF_ST_GetMarginRateDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_ST_GetMarginRateRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_ST_GetMarginRateResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_Get_ValCanTransFromMarginRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_Get_ValCanTransFromMarginResponse;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

/**
 * Picks one stock of the viewed account, the volume to move and the receiving sub-account, then
 * opens StockTransferConfirmActivity. For a margin account (type 6) each picked row also shows the
 * money that can be moved out of margin.
 */
public class StockTransferDetailActivity extends MTSActivity {

	private static final int LOAD_DATA = 0;
	private static final int MODIFY_DATA = 1;
	private TextView txtSender;
	private Spinner spReceiver;
	private ListView listView;
	private Button btnNext;
	private StockTransferDetailAdapter adapter;
	private String senderAccountNo;
	private ArrayList<String> receivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mts_stock_transfer_detail_layout);
		txtSender = (TextView) findViewById(R.id.mts_stock_transfer_detail_sender);
		spReceiver = (Spinner) findViewById(R.id.mts_stock_transfer_detail_receiver);
		listView = (ListView) findViewById(R.id.mts_stock_transfer_detail_listview);
		btnNext = (Button) findViewById(R.id.mts_stock_transfer_detail_next);
		btnNext.setOnClickListener(this);
		initAccounts();
	}

	@Override
	protected void onResumeInternal() {
		TradingManager.getInstance().FO_UF_ST_GetStockTransferInfo(senderAccountNo, callBackRequest.key(LOAD_DATA));
	}

	/**
	 * The sender is the account being viewed; every other sub-account of the customer can receive.
	 */
	private void initAccounts() {
		senderAccountNo = getCurrentAccountViewed();
		txtSender.setText(senderAccountNo);
		receivers = new ArrayList<String>();
		for (String accountNo : AccountManager.getInstance().getAccountListAsString()) {
			if (!accountNo.equals(senderAccountNo)) {
				receivers.add(accountNo);
			}
		}
		ArrayAdapter<String> receiverAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, receivers);
		receiverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spReceiver.setAdapter(receiverAdapter);
	}

	@Override
	protected void updateData(int key) {
		if (key == LOAD_DATA) {
			if (adapter == null) {
				adapter = new StockTransferDetailAdapter(this, this);
				adapter.setShowFieldCanTrans(AccountManager.getInstance().getaccountTypeByAccountNo(senderAccountNo) == Enums.ACC_TYPE_BSC_MARGIN);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (key == MODIFY_DATA && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks the margin rate for the symbol and volume, then the money that transfer frees from
	 * margin, and shows it in the row at position.
	 */
	public void loadValCanTransFromMargin(String symbol, final int position, long transferAmount) {
		FO_UF_ST_GetMarginRateRequest req = new FO_UF_ST_GetMarginRateRequest();
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.accountNo = senderAccountNo;
		req.symbol = symbol;
		req.volume = transferAmount;
		TradingAPIClient.getInstance().FO_UF_ST_GetMarginRate(req, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				ArrayList<FO_UF_ST_GetMarginRateDTO> result = ((FO_UF_ST_GetMarginRateResponse) response).result;
				if (response.hasError() || result == null || result.size() == 0) {
					notifyData(MODIFY_DATA);
					return;
				}
				FO_UF_ST_GetMarginRateDTO rate = result.get(0);
				FO_UF_ST_Get_ValCanTransFromMarginRequest valReq = new FO_UF_ST_Get_ValCanTransFromMarginRequest();
				valReq.customerId = AccountManager.getInstance().getLoggedUserName();
				valReq.accountNo = senderAccountNo;
				valReq.valCanTrans = (long) rate.vALCANTRANS;
				valReq.avlPP = rate.aVLPP;
				TradingAPIClient.getInstance().FO_UF_ST_Get_ValCanTransFromMargin(valReq, new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						if (!response.hasError()) {
							FO_UF_ST_GetStockTransferInfoDTO item = adapter.getItemByPosition(position);
							item.moneyCanTransFromMargin = (long) ((FO_UF_ST_Get_ValCanTransFromMarginResponse) response).result;
						}
						notifyData(MODIFY_DATA);
					}

					@Override
					public void onFailed(Throwable t) {
						notifyData(MODIFY_DATA);
					}
				});
			}

			@Override
			public void onFailed(Throwable t) {
				notifyData(MODIFY_DATA);
			}
		});
	}

	@Override
	public void onClickInternal(View v) {
		if (v.getId() == R.id.mts_stock_transfer_detail_next) {
			FO_UF_ST_GetStockTransferInfoDTO selected = null;
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				FO_UF_ST_GetStockTransferInfoDTO item = adapter.getItemByPosition(i);
				if (item.isChecked && item.transferAmount > 0) {
					selected = item;
				}
			}
			if (selected == null) {
				MTSHelper.showMessage(R.string.mts_stockTranfer_detail_no_selection);
				return;
			}
			if (spReceiver.getSelectedItem() == null) {
				MTSHelper.showMessage(R.string.mts_stockTranfer_detail_no_receiver);
				return;
			}
			selected.showMoneyCanTransFromMargin = adapter.getShowFiledCanTrans();
			Intent intent = new Intent(MTSHelper.context, StockTransferConfirmActivity.class);
			intent.putExtra("senderAccountNo", senderAccountNo);
			intent.putExtra("receiverAccountNo", (String) spReceiver.getSelectedItem());
			intent.putExtra("selectedItemDTO", selected);
			MTSHelper.startActivity("StockTransferConfirmActivity", intent);
		}
	}
}
