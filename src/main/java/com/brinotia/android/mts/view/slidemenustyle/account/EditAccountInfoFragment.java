/*
 * Edits one text field of the cached customer info, chosen by infoId: 9 selects mobile phone, 4
 * email, 1 contact address, and any other value telephone. A caller sets infoId with setInfoId
 * before the view is built, and onSaveInstanceState keeps it so a recreated fragment shows the
 * same field. Accept checks that the new value is non-empty and sends it with the PIN through
 * AccountAPIClient, using infoId as the request type. Success navigates back through mHandler and
 * refreshes the matrix code, while reset or back clears the input and leaves.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_CAI_NewRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

public class EditAccountInfoFragment extends MTSFragment {
	private int infoId;
	private TextView lblOldValue;
	private TextView lblNewValue;
	private TextView txtOldValue;
	private EditText edtNewValue;
	private View view;
	private TF_AM_AI_CustomerInfoDTO customerInfo;
	/**
	 * True while a change request is in flight. sendChangingRequest ignores calls while it is set,
	 * and both callbacks clear it.
	 */
	private boolean isRequesting;

	public EditAccountInfoFragment() {
		setUsingBackButton(true);
		// Customer info is read once, at construction, so the old value shown is whatever
		// AccountManager held at that moment.
		customerInfo = AccountManager.getInstance().getCustomerInfo();
	}

	@Override
	public int getUniqueId() {
		return 9;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Falls back to the current infoId when the key is missing, keeping a value already
			// set through setInfoId.
			infoId = savedInstanceState.getInt("infoId", infoId);
		}
		view = inflater.inflate(R.layout.fragment_edit_account_info, container, false);
		lblOldValue = (TextView) view.findViewById(R.id.fragment_eai_lb_old_value);
		lblNewValue = (TextView) view.findViewById(R.id.fragment_eai_lb_new_value);
		txtOldValue = (TextView) view.findViewById(R.id.fragment_eai_txt_old_value);
		edtNewValue = (EditText) view.findViewById(R.id.fragment_eai_edt_new_value);
		setViewData();
		view.findViewById(R.id.fragment_eai_btn_accept).setOnClickListener(this);
		view.findViewById(R.id.fragment_eai_btn_reset).setOnClickListener(this);
		return view;
	}

	private void setViewData() {
		// Java matches switch cases by value, so the default placed before cases 4 and 1 still
		// handles only ids other than 9, 4 and 1.
		switch (infoId) {
		case 9:
			lblOldValue.setText(R.string.mts_account_mobilephone);
			lblNewValue.setText(R.string.mts_account_mobilephone_new);
			txtOldValue.setText(customerInfo.cellPhone);
			break;
		default:
			lblOldValue.setText(R.string.mts_account_telephone);
			lblNewValue.setText(R.string.mts_account_telephone_new);
			txtOldValue.setText(customerInfo.phone);
			break;
		case 4:
			lblOldValue.setText(R.string.mts_account_email);
			lblNewValue.setText(R.string.mts_account_email_new);
			txtOldValue.setText(customerInfo.email);
			break;
		case 1:
			lblOldValue.setText(R.string.mts_account_contact_address);
			lblNewValue.setText(R.string.mts_account_contact_address_new);
			txtOldValue.setText(customerInfo.address);
			break;
		}
	}

	/**
	 * Returns a string resource id for the empty-input toast; id 9 and unmatched ids share ECI268.
	 */
	private int getEmptyErrorCode() {
		int code;
		switch (infoId) {
		case 9:
			code = R.string.ECI268;
			break;
		case 4:
			code = R.string.ECI272;
			break;
		case 1:
			code = R.string.ECI265;
			break;
		default:
			code = R.string.ECI268;
			break;
		}
		return code;
	}

	@Override
	protected int[] getViewIdForCheckingPinIfNeed() {
		return new int[] { R.id.fragment_eai_btn_accept };
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the soft keyboard each time the fragment comes back to the foreground.
		hideSoftKeyboard(view);
	}

	@Override
	protected void onClickInternal(View v) {
		if (v.getId() == R.id.fragment_eai_btn_reset
				|| v.getId() == backButton.getId()) {
			edtNewValue.setText("");
			hideSoftKeyboard(view);
			getActivity().onBackPressed();
		} else if (v.getId() == R.id.fragment_eai_btn_accept) {
			// Only emptiness is checked here; the new value is sent untrimmed, while the PIN is
			// trimmed.
			if (TextUtils.isEmpty(edtNewValue.getText().toString())) {
				Toast.makeText(getActivity(), getEmptyErrorCode(),
						Toast.LENGTH_SHORT).show();
			} else {
				sendChangingRequest(edtNewValue.getText().toString(), txtPinCode
						.getText().toString().trim());
			}
		}
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("infoId", infoId);
	}

	/**
	 * Created along with the fragment; any message sent to it runs onBackPressed on the thread
	 * that constructed the fragment.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			getActivity().onBackPressed();
		};
	};

	private void sendChangingRequest(String newValue, String pin) {
		if (!isRequesting) {
			isRequesting = true;
			FO_AM_CAI_NewRequest paras = new FO_AM_CAI_NewRequest();
			paras.customerId = AccountManager.getInstance().getLoggedUserName();
			paras.targetCustomerId = customerInfo.customerID;
			paras.pinToken = pin;
			paras.content = newValue;
			paras.type = infoId;
			paras.custodyCD = customerInfo.customerID;

			AccountAPIClient.getInstance().FO_AM_CAI_New(paras,
					new APICallBack() {

						@Override
						public void onSuccess(APIResponse response) {
							// Cleared before the response is examined, so a later tap can send
							// again whether or not this request succeeded.
							isRequesting = false;
							if (response.hasError()) {
								MTSHelper.showMessage("Error"
										+ response.getErrorString());
							} else {
								MTSHelper.showMessage(getString(R.string.bank_connection_change_success));
								mHandler.sendEmptyMessage(0);
								// Runs only on success, after the back navigation has been queued.
								AccountManager.getInstance().refreshMatrixCode();
							}
						}

						@Override
						public void onFailed(Throwable t) {
							isRequesting = false;

							// getString needs an attached fragment, so the message is skipped if
							// the fragment has already been detached.
							if (isAdded()) {
								MTSHelper.showMessage(getString(R.string.ECI063));
							}
						}

					});
		}

	}
}
