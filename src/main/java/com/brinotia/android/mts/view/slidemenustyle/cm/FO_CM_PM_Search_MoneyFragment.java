/*
 * Lists money entries for the account being viewed and lets the user flip two columns between
 * original/blocked amounts and available-withdrawal/overdraft amounts. Every load goes through
 * mHandler: onResume and reloadDataByAccountType post REQUEST_SEARCH_MONEY, and that message calls
 * RequestSearchMoneyData. Its callback posts back hide-loading, a toast, or REFRESH_DATA_UI, which
 * hands the new list to the adapter through updateData. isLoading is the shared flag that keeps
 * one request in flight at a time.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyDTO;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyRequest;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyRespone;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class FO_CM_PM_Search_MoneyFragment extends MTSFragment implements View.OnClickListener {
	
	@Override
	public int getUniqueId() {
		return 119;
	}

	private static final int HANDLER_SHOW_LOADING = 0;
	private static final int HANDLER_HIDE_LOADING = 1;
	private static final int SHOW_TOAST_MESSAGE = 2;
	private static final int REQUEST_SEARCH_MONEY = 3;
	private static final int REFRESH_DATA_UI = 4;

	private FO_CM_PM_Search_MoneyListAdapter adapter;
	private ArrayList<FO_CM_PM_Search_MoneyDTO> arrayDataItem;
	private TextView txtHeaderChange1, txtHeaderChange2;
	
	private boolean isLoading;
	private ListView listView;
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fo_cm_pm_search_money_fragment, container, false);
		initView(view);	
		isLoading =false;
		// The list starts empty, so the adapter shows zero rows until the first answer arrives.
		arrayDataItem = new ArrayList<FO_CM_PM_Search_MoneyDTO>();
		adapter = new FO_CM_PM_Search_MoneyListAdapter(this, arrayDataItem);
		listView.setAdapter(adapter);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The request is posted rather than called, so it starts only after the current onResume
		// work has returned.
		mHandler.sendEmptyMessage(REQUEST_SEARCH_MONEY);
	}
	
	private void initView(View view) {
		mProgressBar = view.findViewById(R.id.layout_loading);
		listView = (ListView) view.findViewById(R.id.search_money_listView);
		listView.setDividerHeight(0);
		txtHeaderChange1 = (TextView) view.findViewById(R.id.money_header_change_1);
		txtHeaderChange2 = (TextView) view.findViewById(R.id.money_header_change_2);
		
		// Only the first header takes taps, and one tap flips both columns and both header labels.
		txtHeaderChange1.setOnClickListener(this);
	}
	
	@Override
	protected void reloadDataByAccountType() {
		mHandler.sendEmptyMessage(REQUEST_SEARCH_MONEY);
	}
	
	@Override
	protected void updateData(int key) {
		switch(key){
		case REFRESH_DATA_UI:
			// The callback replaces arrayDataItem rather than changing it in place, so the adapter
			// must be given the new reference here.
			adapter.setData(arrayDataItem);
			break;
		default:
			//do nothing
		}
	}

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if( id == R.id.money_header_change_1){
			// The adapter flag is flipped first and then read back, so the labels follow the
			// columns the adapter now draws. True shows the original and blocked amount labels;
			// false shows available withdrawal and overdraft.
			adapter.display_oRGAMT(!adapter.getDisplay_oRGAMT());
			if(adapter.getDisplay_oRGAMT()){
				txtHeaderChange1.setText(MTSHelper.getString(R.string.FO_CM_PM_Search_Money_Info_ORGAMT));
				txtHeaderChange2.setText(MTSHelper.getString(R.string.FO_CM_PM_Search_Money_Info_BLOCKAMT));
			}else{
				txtHeaderChange1.setText(MTSHelper.getString(R.string.FO_CM_PM_Search_Money_Info_AVLWITHDRAW));
				txtHeaderChange2.setText(MTSHelper.getString(R.string.FO_CM_PM_Search_Money_Info_ODAMT));
			}
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HANDLER_SHOW_LOADING) {
				showLoadingIndicator();
			} else if (msg.what == HANDLER_HIDE_LOADING) {
				hideLoadingIndicator();
			} else if (msg.what == SHOW_TOAST_MESSAGE) {
				String message = (String) msg.obj;
				MTSHelper.showMessage(message);
			} else if (msg.what == REQUEST_SEARCH_MONEY) {
				// Every request made from here passes an empty money type.
				RequestSearchMoneyData("");
			} else if (msg.what == REFRESH_DATA_UI) {
				updateData(REFRESH_DATA_UI);
			}
			
			return false;
		}
	});
	
	private void RequestSearchMoneyData(String moneyType) {
		// While a request is in flight, further calls return at once. For example, if onResume and
		// an account change both post a request, only the first is sent until the callback clears
		// the flag.
		if (isLoading)
			return;
		isLoading = true;
		showLoadingIndicator();
		
		FO_CM_PM_Search_MoneyRequest param = new FO_CM_PM_Search_MoneyRequest();
		param.accountNo = getCurrentAccountViewed();
		param.moneyType = moneyType;
		APICallBack callback = new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				isLoading = false;
				mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
				if (response.hasError()) {
					// The error text is looked up from retCode and sent in msg.obj for the
					// SHOW_TOAST_MESSAGE branch to show.
					String stringError = MTSHelper.getErrorStringByCode(response.retCode);
					Message msg = new Message();
	            	msg.what = SHOW_TOAST_MESSAGE;
	            	msg.obj = stringError;
	            	mHandler.sendMessage(msg);
				} else {
					arrayDataItem = new ArrayList<FO_CM_PM_Search_MoneyDTO>();
					FO_CM_PM_Search_MoneyRespone data = (FO_CM_PM_Search_MoneyRespone) response;
					ArrayList<FO_CM_PM_Search_MoneyDTO> result = data.result;
					// A null result leaves the fresh empty list, so the screen shows zero rows
					// rather than the old data.
					if (result != null) {
						arrayDataItem = result;
					}
					mHandler.sendEmptyMessage(REFRESH_DATA_UI);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				// Failure only clears the flag and the loading view. No message is shown, and the
				// list keeps its previous rows.
				isLoading = false;
				mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
			}
		};
		AccountAPIClient.getInstance().FO_CM_PM_Search_Money(param, callback);
	}
}
