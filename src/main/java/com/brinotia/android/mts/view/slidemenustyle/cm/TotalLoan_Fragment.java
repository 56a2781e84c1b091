/*
 * Shows the current account's total loan records in a list, fetching them from AccountAPIClient
 * each time the fragment resumes or the account type changes. UI work goes through mHandler:
 * request, loading indicator, error toast and refresh are each a message code, and the API
 * callbacks only post messages rather than touch views. onCreateView must run first, since it
 * creates the list, the adapter and the backing list that later refreshes read. isLoading keeps a
 * second request from starting while one is in flight.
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

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_InfoRespone;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_Info_DTO;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_Info_Request;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class TotalLoan_Fragment extends MTSFragment implements View.OnClickListener{
	private ListView listView;
	private TotalLoan_ListAdapter adapter;
	private static final int HANDLER_SHOW_LOADING = 0;
	private static final int HANDLER_HIDE_LOADING = 1;
	private static final int SHOW_TOAST_MESSAGE = 2;
	private static final int REQUEST_TOTAL_LOAN = 3;
	private static final int REFRESH_DATA_UI = 4;
	/**
	 * Replaced by a new list on each successful response; REFRESH_DATA_UI then hands it to the
	 * adapter.
	 */
	private ArrayList<FO_CM_PM_GET_Total_Loan_Info_DTO> arrayDataItem;
	/**
	 * True from request start until onSuccess or onFailed; while set, further RequestTotalLoan
	 * calls do nothing.
	 */
	private boolean isLoading = false;

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the fragment. Returning false lets the Handler's own handleMessage run afterwards.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg.what == HANDLER_SHOW_LOADING)
				showLoadingIndicator();
			else if (msg.what == HANDLER_HIDE_LOADING)
				hideLoadingIndicator();
			else if (msg.what == SHOW_TOAST_MESSAGE) {
				String message = (String) msg.obj;
				MTSHelper.showMessage(message);
			} else if (msg.what == REQUEST_TOTAL_LOAN) {
				RequestTotalLoan("","");
			}  else if (msg.what == REFRESH_DATA_UI) {
				updateData(REFRESH_DATA_UI);
			}
			return false;
		}
	});

	@Override
	public int getUniqueId() {
		return 120;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fo_cm_pm_total_loan_fragment, container, false);
		initView(rootView);
		// Reset whenever the view is created, so the first resume can always start a request.
		isLoading = false;
		arrayDataItem = new ArrayList<>();
		// The adapter starts with the same empty list; a refresh later gives it the list from the
		// response.
		adapter = new TotalLoan_ListAdapter(this,arrayDataItem);
		// Zero divider height removes the gaps between rows.
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting rather than calling directly runs the request from the handler's queue after
		// onResume returns.
		mHandler.sendEmptyMessage(REQUEST_TOTAL_LOAN);
	}

	private void initView(View rootView) {
		this.mProgressBar= rootView.findViewById(R.id.layout_loading);
		listView = (ListView)rootView.findViewById(R.id.total_loan_listView);
	}

	@Override
	protected void onClickInternal(View v) {
	}

	@Override
	protected void reloadDataByAccountType() {
		// Reloads for the newly chosen account; if a request is already running, the isLoading
		// guard drops this one.
		mHandler.sendEmptyMessage(REQUEST_TOTAL_LOAN);
	}

	@Override
	protected void updateData(int key) {
		// Any other key is ignored.
		if (REFRESH_DATA_UI == key) {
			adapter.setData(arrayDataItem);
		}
	}

	private void RequestTotalLoan(String beginDate, String endDate) {
		if (!isLoading) {
			isLoading = true;
			this.showLoadingIndicator();
			final FO_CM_PM_GET_Total_Loan_Info_Request param = new FO_CM_PM_GET_Total_Loan_Info_Request();
			// Only the account number currently viewed goes into the request.
			param.accountNo = getCurrentAccountViewed();

			AccountAPIClient.getInstance().FO_CM_PM_GET_Total_Loan_Info(param,
					new APICallBack() {

						@Override
						public void onSuccess(APIResponse response) {
							// The flag is cleared before any result handling, so a new request can
							// start even while the error or data messages are still queued.
							isLoading = false;
							mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
							if (response.hasError()) {
								String stringError = MTSHelper
										.getErrorStringByCode(response.retCode);
								Message msg = new Message();
								msg.what = SHOW_TOAST_MESSAGE;
								msg.obj = stringError;
								mHandler.sendMessage(msg);
							} else {
								arrayDataItem = new ArrayList<>();
								ArrayList<FO_CM_PM_GET_Total_Loan_Info_DTO>  result = ((FO_CM_PM_GET_Total_Loan_InfoRespone) response).result;
								// A null result leaves an empty list, so the refresh clears the
								// rows instead of keeping the old ones.
								if(result != null){
									arrayDataItem = result;
								}
								mHandler.sendEmptyMessage(REFRESH_DATA_UI);
							}
						}

						@Override
						public void onFailed(Throwable t) {
							// A thrown failure only hides the indicator; the list keeps its
							// previous rows and no message is shown.
							isLoading = false;
							mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
						}

					});

		}

	}
	
}
