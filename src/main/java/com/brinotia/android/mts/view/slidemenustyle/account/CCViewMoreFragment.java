/*
 * Inflates the read-only CC details view and binds its name, customer id, phone, registration time
 * and last-update time as text views, along with verification-type and language pagers and a
 * checkbox. Phone is a TextView here rather than an input, and no buttons are wired. No values are
 * set on these views in this class.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.view.MTSFragment;

public class CCViewMoreFragment extends MTSFragment {
	private TextView fullname;
	private TextView customerId;
	private TextView phone;
	private TextView regTime;
	private TextView lastUpdate;
	private ViewPager verifyTypes;
	private ViewPager language;
	private CheckBox checkbox;

	@Override
	public int getUniqueId() {
		return 84;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cc_view_more, container, false);
		fullname = (TextView) view.findViewById(R.id.txt_fullname);
		customerId = (TextView) view.findViewById(R.id.txt_customer_id);
		phone = (TextView) view.findViewById(R.id.txt_phone);
		// The registration and last-update times are plain text views, so any formatting of them
		// is left to whatever code fills them in.
		regTime = (TextView) view.findViewById(R.id.txt_register_time);
		lastUpdate = (TextView) view.findViewById(R.id.txt_last_update);
		verifyTypes = (ViewPager) view.findViewById(R.id.txt_verification_type);
		language = (ViewPager) view.findViewById(R.id.txt_language);
		checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		return view;
	}

	@Override
	protected void onClickInternal(View v) {
	}
}
