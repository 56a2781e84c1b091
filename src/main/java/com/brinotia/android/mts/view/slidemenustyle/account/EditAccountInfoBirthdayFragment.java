/*
 * Lets the user pick a new birthday and submit it as a customer-info change request. onCreateView
 * loads the cached customer info, wires the picker and buttons through initView, then presets the
 * picker from the stored birthday. While the user scrolls, the picker's callback keeps newBirthday
 * up to date. Accept sends newBirthday with the PIN through AccountAPIClient, and a successful
 * response posts a message to mHandler, which navigates back; Cancel navigates back directly.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinotia.MTS.core.R;
import com.brinotia.MTS.utils.MTSDateTimePickerNoAnimationAndCloseButton;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_CAI_NewRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

public class EditAccountInfoBirthdayFragment extends MTSFragment {
	private View view;
	private Button btnAccept;
	private Button btnCancel;
	/**
	 * Formatted date last reported by the picker; it is assigned only in the showDateTime callback
	 * and is the value sendChanging submits.
	 */
	private String newBirthday;
	private TF_AM_AI_CustomerInfoDTO customerInfo;
	private MTSDateTimePickerNoAnimationAndCloseButton mDateTimePicker;

	@Override
	public int getUniqueId() {
		return 71;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.edit_account_info_birthday_layout, container, false);
		customerInfo = AccountManager.getInstance().getCustomerInfo();

		initView();
		setUsingBackButton(true);
		// Must follow initView, because setTextDateTime writes into mDateTimePicker, which
		// initView looks up.
		setTextDateTime();

		// The handler is created on the thread running onCreateView, so the back navigation it
		// performs is queued there instead of running inside the API callback.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {

				getActivity().onBackPressed();
			};
		};

		return view;
	}

	private void initView() {
		mDateTimePicker = (MTSDateTimePickerNoAnimationAndCloseButton) view.findViewById(R.id.edit_account_info_birthday_datePicker);
		btnAccept = (Button) view.findViewById(R.id.edit_account_info_birthday_accept);
		btnCancel = (Button) view.findViewById(R.id.edit_account_info_birthday_cancel);

		initListener();
	}

	private void initListener() {
		mDateTimePicker.registerDateTimeDisplay(new MTSDateTimePickerNoAnimationAndCloseButton.IDateTimePicker() {

			@Override
			public void showDateTime(String datetime) {
				// The picker's string goes through Utils.parseDateDayMonthYear before it is
				// stored, so the request carries that format rather than the picker's own.
				newBirthday = Utils.parseDateDayMonthYear(datetime);
			}

			@Override
			public void hideDateTime() {

			}
		});

		btnAccept.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches the display callback registered in initListener so the picker stops writing
		// newBirthday once the fragment is destroyed.
		mDateTimePicker.unRegisterDateTimeDisplay();
	}

	private void setTextDateTime() {
		// The converted birthday is split on "/" into three numeric parts, each parsed with
		// Integer.parseInt. For example, "25/12/1990" under language 1 gives day 25, month 12,
		// year 1990. Under any other language, "12/25/1990" gives the same date because the first
		// two parts are swapped.
		String[] date = Utils.convertRestDateTime(customerInfo.birthday)
				.split("/");
		int inDay;
		int inMonth;
		int inYear;
		// Language 1 uses day/month/year, others month/day/year
		if (AppConfig.getInstance().resolveLangId() == 1) {
			inDay = Integer.parseInt(date[0]);
			inMonth = Integer.parseInt(date[1]);
			inYear = Integer.parseInt(date[2]);
		} else {
			inDay = Integer.parseInt(date[1]);
			inMonth = Integer.parseInt(date[0]);
			inYear = Integer.parseInt(date[2]);

		}

		// Seeds the picker with the stored date before showing it, so an untouched picker starts
		// at the current birthday.
		mDateTimePicker.initData(inDay, inMonth, inYear);
		mDateTimePicker.showDatePicker();

	}

	@Override
	protected int[] getViewIdForCheckingPinIfNeed() {
		return new int[] { btnAccept.getId() };
	}

	Handler mHandler;

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if (id == btnCancel.getId()) {
			getActivity().onBackPressed();
		}

		// Both ids are tested separately; a given view can match at most one of them.
		if (id == btnAccept.getId()) {
			sendChanging();
		}
	}

	private void sendChanging() {
		FO_AM_CAI_NewRequest paras = new FO_AM_CAI_NewRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.targetCustomerId = customerInfo.customerID;
		// The PIN comes from txtPinCode, inherited from MTSFragment, and is trimmed. The request
		// type is fixed at 10 for this fragment.
		paras.pinToken = txtPinCode.getText().toString().trim();
		paras.content = newBirthday;
		paras.type = 10;
		paras.custodyCD = customerInfo.customerID;

		AccountAPIClient.getInstance().FO_AM_CAI_New(paras,
				new APICallBack() {

					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							MTSHelper.showMessage(response.getErrorString());
						} else {
							MTSHelper.showMessage(getString(R.string.bank_connection_change_success));
							// Message 0 carries no data; any message makes mHandler go back.
							mHandler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onFailed(Throwable t) {
						MTSHelper.showMessage(MTSHelper.getString(R.string.ECI063));
					}

				});
	}
}
