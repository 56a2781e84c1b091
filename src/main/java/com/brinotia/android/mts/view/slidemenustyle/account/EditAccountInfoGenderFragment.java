/*
 * Lets the user change the stored gender by stepping through a three-entry Gallery, then submit it
 * as a customer-info change. initView shows the current gender from customerInfo.sex, fills the
 * gallery with male, female and unknown in that order, and wires the arrow buttons to move the
 * selection. Accept maps the selected position to a code and sends it with the PIN through
 * AccountAPIClient. A successful response posts to mHandler, which navigates back, and Cancel
 * navigates back at once.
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
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_CAI_NewRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellAdapter;

import java.util.ArrayList;

public class EditAccountInfoGenderFragment extends MTSFragment {
	private View view;
	/**
	 * Display strings for the gallery; their order must match the position-to-code mapping in
	 * sendChanging.
	 */
	private ArrayList<String> lstOption;
	private ImageButton ibChangeLeft;
	private ImageButton ibChangeRight;
	private Gallery galleryChanges;
	private Button btnAccept;
	private Button btnCancel;
	private TF_AM_AI_CustomerInfoDTO customerInfo;

	@Override
	public int getUniqueId() {
		return 70;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.edit_account_info_gender_layout, container, false);
		// Loaded before initView, which reads customerInfo.sex.
		customerInfo = AccountManager.getInstance().getCustomerInfo();

		initView();
		setUsingBackButton(true);

		mHandler = new Handler() {
			public void handleMessage(Message msg) {

				getActivity().onBackPressed();
			};
		};
		return view;
	}

	private void initView() {
		TextView tvGenderOld = (TextView) view.findViewById(R.id.edit_account_info_gender_old);
		ibChangeLeft = (ImageButton) view.findViewById(R.id.edit_account_info_gender_changeLeft);
		ibChangeRight = (ImageButton) view.findViewById(R.id.edit_account_info_gender_changeRight);
		galleryChanges = (Gallery) view.findViewById(R.id.edit_account_info_gender_changes);
		btnAccept = (Button) view.findViewById(R.id.edit_account_info_gender_accept);
		btnCancel = (Button) view.findViewById(R.id.edit_account_info_gender_cancel);

		String gender;
		// "001" shows as male and "002" as female; any other code falls through to the unknown
		// string.
		switch (customerInfo.sex) {
		case "001":
			gender = MTSHelper.getString(R.string.account_info_male);
			break;
		case "002":
			gender = MTSHelper.getString(R.string.account_info_female);
			break;

		default:
			gender = MTSHelper.getString(R.string.account_info_unknow);
			break;
		}

		tvGenderOld.setText(gender);
		lstOption = new ArrayList<String>();

		lstOption.add(getString(R.string.account_info_male));
		lstOption.add(getString(R.string.account_info_female));
		lstOption.add(getString(R.string.account_info_unknow));

		// The adapter is built from lstOption, so gallery positions 0, 1 and 2 line up with male,
		// female and unknown.
		TF_OE_BuySellAdapter adapterOption = new TF_OE_BuySellAdapter(MTSHelper.context, lstOption);
		galleryChanges.setAdapter(adapterOption);

		intitListener();
	}

	private void intitListener() {
		btnAccept.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		ibChangeLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps one entry left. At position 0 the click does nothing, so the selection
				// never goes below the first entry.
				int selectPosition = galleryChanges.getSelectedItemPosition();
				if (selectPosition > 0) {
					galleryChanges.setSelection(selectPosition - 1);
				}
			}
		});

		ibChangeRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int selectPosition = galleryChanges.getSelectedItemPosition();
				// With three options the last index is 2, so from position 2 the right arrow does
				// nothing.
				if (selectPosition < lstOption.size() - 1) {
					galleryChanges.setSelection(selectPosition + 1);
				}
			}
		});
	}

	@Override
	protected int[] getViewIdForCheckingPinIfNeed() {
		return new int[] { btnAccept.getId() };
	}

	Handler mHandler;

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if (id == btnAccept.getId()) {
			sendChanging();
		}
		if (id == btnCancel.getId()) {
			getActivity().onBackPressed();
		}
	}

	private void sendChanging() {
		FO_AM_CAI_NewRequest paras = new FO_AM_CAI_NewRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.targetCustomerId = customerInfo.customerID;
		paras.pinToken = txtPinCode.getText().toString().trim();
		String newValue;
		// Position 0 sends "001", position 1 sends "002", and any other position, including 2,
		// sends "000". For example, choosing the second entry submits "002".
		if (galleryChanges.getSelectedItemPosition() == 0) {
			newValue = "001";
		} else if (galleryChanges.getSelectedItemPosition() == 1) {
			newValue = "002";
		} else {
			newValue = "000";
		}

		paras.content = newValue;
		// The request type is fixed at 11. customerId is the logged-in user, while
		// targetCustomerId and custodyCD both take customerInfo.customerID.
		paras.type = 11;
		paras.custodyCD = customerInfo.customerID;

		AccountAPIClient.getInstance().FO_AM_CAI_New(paras,
				new APICallBack() {

					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							MTSHelper.showMessage("has Error" + response.getErrorString());
						} else {
							MTSHelper.showMessage(getString(R.string.bank_connection_change_success));
							// Posting instead of calling onBackPressed directly defers navigation
							// to mHandler's thread, the one that ran onCreateView.
							mHandler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onFailed(Throwable t) {
						MTSHelper.showMessage("Edit Gender onError");
					}

				});

	}
}
