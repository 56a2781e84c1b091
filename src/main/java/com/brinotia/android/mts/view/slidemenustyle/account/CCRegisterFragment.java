/*
 * Inflates the CC registration form, which the agreement screen opens after the user agrees. It
 * binds the name, customer id, phone input, verification-type pager and checkbox. No click
 * listeners are attached in this layout, so onClickInternal receives no clicks from it.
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

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.view.MTSFragment;

public class CCRegisterFragment extends MTSFragment {
	private TextView fullname;
	private TextView customerId;
	private EditText phone;
	private ViewPager verifyTypes;
	private CheckBox checkbox;

	@Override
	public int getUniqueId() {
		return 83;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The phone field is an EditText here, unlike the read-only details screen, so the user
		// can type a number.
		View view = inflater.inflate(R.layout.fragment_cc_register, container, false);
		fullname = (TextView) view.findViewById(R.id.txt_fullname);
		customerId = (TextView) view.findViewById(R.id.txt_customer_id);
		phone = (EditText) view.findViewById(R.id.txt_phone);
		verifyTypes = (ViewPager) view.findViewById(R.id.txt_verification_type);
		checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		return view;
	}

	@Override
	protected void onClickInternal(View v) {
	}
}
