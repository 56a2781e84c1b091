/*
 * Inflates the CC change form and keeps references to its display fields, its phone and PIN
 * inputs, two pagers, a save-PIN toggle and a checkbox. It also registers the update and reset
 * buttons with this fragment as their click listener, so their clicks arrive at onClickInternal.
 * No data is loaded into these views or sent from them here; the references are only bound.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.view.MTSFragment;

public class CCChangeFragment extends MTSFragment {
	private TextView fullname;
	private TextView customerId;
	private EditText phone;
	private EditText ccpin;
	private EditText ccpinConfirm;
	private EditText pinCode;
	private ToggleButton savePin;
	private ViewPager verifyTypes;
	private ViewPager language;
	private CheckBox checkbox;

	@Override
	public int getUniqueId() {
		// Each screen in this package returns its own constant: 81 to 84 for the CC screens and 92
		// for bank connection.
		return 82;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cc_change, container, false);
		fullname = (TextView) view.findViewById(R.id.txt_fullname);
		customerId = (TextView) view.findViewById(R.id.txt_customer_id);
		phone = (EditText) view.findViewById(R.id.txt_phone);
		ccpin = (EditText) view.findViewById(R.id.txt_ccpin);
		ccpinConfirm = (EditText) view.findViewById(R.id.txt_confirm_ccpin);
		// These two use the order-confirm ids instead of the txt_ ones, so the layout must provide
		// views under those ids.
		pinCode = (EditText) view.findViewById(R.id.orderConfirmPin);
		savePin = (ToggleButton) view.findViewById(R.id.orderConfirmSavePin);
		verifyTypes = (ViewPager) view.findViewById(R.id.txt_verification_type);
		language = (ViewPager) view.findViewById(R.id.txt_language);
		checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		// Only the two buttons get listeners; the other inputs are bound but no listener is
		// attached to them here.
		view.findViewById(R.id.btn_update).setOnClickListener(this);
		view.findViewById(R.id.btn_reset).setOnClickListener(this);
		return view;
	}

	@Override
	protected void onClickInternal(View v) {
	}

}
