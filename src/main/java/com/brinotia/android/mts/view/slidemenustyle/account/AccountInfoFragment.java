/*
 * Shows the customer's profile fields and opens edit screens from the edit icons next to them.
 * onCreateView inflates the layout and wires every view. Each onResume asks AccountManager to
 * fetch customer info for the default account, passing the inherited callBackRequest. updateData
 * reads the info cached in AccountManager and fills every text view, or clears them all when there
 * is none. The EnableChangeAccountInfo API setting shows the phone edit icons, broker accounts
 * hide all edit icons, and clicks open edit fragments through MTSMainActivity.switchContent.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

public class AccountInfoFragment extends MTSFragment{
	
	private View view;
	private ImageView imgCellphone, imgPhone, imgChangeBirthday, imgChangeGender, imgChangeEmailAddress;
	private TextView txtCustomerNo, txtFullName, txtAuthType,txtEmailAddress, 
	txtIssuePlace, txtIssueDate,txtGender,txtBirthday, 
	txtCardID, txtBrokerId, txtCellphone,txtPhone,txtContact;
	
	@Override
	public int getUniqueId() {
		return 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_slidemenu_account_info, container, false);
		initView();
		setUsingBackButton(true);
		return view;
	}

	/**
	 * Every view is looked up here in onCreateView, before onResume starts a load, because
	 * updateData writes to the views without null checks.
	 */
	private void initView() {

		// The phone and cellphone edit icons start hidden and become visible only when the
		// EnableChangeAccountInfo API value is true.
		int imgVisibility = View.GONE;

		txtCustomerNo = (TextView) view.findViewById(R.id.txt_customer_no);
		txtFullName = (TextView) view.findViewById(R.id.txt_full_name);
		txtCardID = (TextView) view.findViewById(R.id.txt_passport);
		txtContact = (TextView) view.findViewById(R.id.txt_address);
		txtCellphone = (TextView) view.findViewById(R.id.txt_cell_phone);
		txtPhone = (TextView) view.findViewById(R.id.txt_phone);

		txtBirthday = (TextView) view.findViewById(R.id.account_info_birthday);
		txtGender = (TextView) view.findViewById(R.id.account_info_gender);
		txtIssueDate = (TextView) view.findViewById(R.id.account_info_issueDate);
		txtIssuePlace = (TextView) view.findViewById(R.id.account_info_issuePlace);
		txtEmailAddress = (TextView) view.findViewById(R.id.account_info_emailAddress);
		txtAuthType = (TextView) view.findViewById(R.id.account_info_authType);

		imgCellphone = (ImageView) view.findViewById(R.id.img_cell_phone);
		imgCellphone.setOnClickListener(this);
		imgPhone = (ImageView) view.findViewById(R.id.img_phone);
		imgPhone.setOnClickListener(this);

		imgChangeBirthday = (ImageView) view.findViewById(R.id.account_info_changeBirthday);
		imgChangeGender = (ImageView) view.findViewById(R.id.account_info_changeGender);
		imgChangeEmailAddress = (ImageView) view.findViewById(R.id.account_info_changeEmailAddress);

		// The birthday, gender and e-mail icons are not governed by that value, so they keep the
		// visibility set in the layout unless the account is a broker account.
		imgChangeBirthday.setOnClickListener(this);
		imgChangeGender.setOnClickListener(this);
		imgChangeEmailAddress.setOnClickListener(this);

		if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChangeAccountInfo", false)){
			imgVisibility = View.VISIBLE;
		}

		imgCellphone.setVisibility(imgVisibility);
		imgPhone.setVisibility(imgVisibility);
		
		txtBrokerId = (TextView)view.findViewById(R.id.txt_broker_id);
		// This runs after the API check, so for broker accounts it overrides a VISIBLE set just
		// above and removes all five edit icons.
		if(AccountManager.getInstance().getIsBrokerAccount()){
			imgCellphone.setVisibility(View.GONE);
			imgPhone.setVisibility(View.GONE);
			imgChangeEmailAddress.setVisibility(View.GONE);
			
			imgChangeBirthday.setVisibility(View.GONE);
			imgChangeGender.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is requested on every resume, so the fields refresh when the user comes back from
		// an edit screen.
		loadAccountInfo();

	}
	
	@Override
	protected void updateData(int key) {
		
		// The key argument is not used; the fields always come from the customer info cached in
		// AccountManager.
		TF_AM_AI_CustomerInfoDTO info = AccountManager.getInstance().getCustomerInfo();
		if(info != null){
			txtCustomerNo.setText(info.customerNo);
			txtFullName.setText(info.getCustomerName());
			txtCardID.setText(info.cardID);
			txtContact.setText(info.address);
			txtCellphone.setText(info.cellPhone);
			txtPhone.setText(info.phone);
			
			txtBrokerId.setText(info.mktName);
			txtBirthday.setText(Utils.convertRestDateTime(info.birthday));
			
			String str_gender = "";
			// Gender code "001" shows male, "002" female, and any other non-null code unknown; a
			// null code leaves the field blank.
			if(info.sex!=null){
				if(info.sex.equals("001")){
					str_gender = MTSHelper.getString(R.string.account_info_male);
				}else if(info.sex.equals("002")){
					str_gender = MTSHelper.getString(R.string.account_info_female);
				}else{
					str_gender = MTSHelper.getString(R.string.account_info_unknow);
				}
			}
			txtGender.setText(str_gender);
			
			txtIssueDate.setText(Utils.convertToDateTime(info.cardIssue));
			txtIssuePlace.setText(info.placeIssue);
			txtEmailAddress.setText(info.email);
			
			String authType;
			// Authentication type 0 shows the static PIN text, 1 token, 2 other and 3 dynamic PIN;
			// every other value, negatives included, shows the matrix text.
			if(info.authType==0){
				authType = MTSHelper.getString(R.string.mts_account_use_static_pin_note);
			}
			else if(info.authType==1){
				authType = MTSHelper.getString(R.string.mts_account_use_token_note);
			}
			else if(info.authType==2){
				authType = MTSHelper.getString(R.string.mts_account_use_other);
			}
			else if (info.authType==3){
				authType = MTSHelper.getString(R.string.mts_account_use_dynamic_pin_note);
			}
			else{
				authType = MTSHelper.getString(R.string.mts_account_use_matrix);
			}
			txtAuthType.setText(authType);
		}else{
			// With no cached info every field is blanked, so values from an earlier load do not
			// stay on screen.
			txtCustomerNo.setText("");
			txtFullName.setText("");
			txtCardID.setText("");
			txtContact.setText("");
			txtCellphone.setText("");
			txtPhone.setText("");
			
			txtBrokerId.setText("");
			txtBirthday.setText("");
			txtGender.setText("");
			txtIssueDate.setText("");
			txtIssuePlace.setText("");
			txtEmailAddress.setText("");
			txtAuthType.setText("");
		}
		
	
	}
	
	private void loadAccountInfo() {
		AccountManager.getInstance().getCustomerInfo(AccountManager.getInstance().getDefaultAccountId(), callBackRequest);
	}

	@Override
	protected void onClickInternal(View v) {
		// The phone, cellphone and e-mail icons share this edit fragment, each giving it its own
		// info id; birthday and gender open their own fragments.
		EditAccountInfoFragment editAccountInfoFragment = new EditAccountInfoFragment();
		if(v.getId() == R.id.img_cell_phone ){
			editAccountInfoFragment.setInfoId(9);
			MTSMainActivity.switchContent(editAccountInfoFragment,true);

		}else if(v.getId() ==R.id.img_phone){
			editAccountInfoFragment.setInfoId(2);
			MTSMainActivity.switchContent(editAccountInfoFragment,true);
		}else if(v.getId() ==imgChangeEmailAddress.getId()){
			editAccountInfoFragment.setInfoId(4);
			MTSMainActivity.switchContent(editAccountInfoFragment,true);

		}else if(v.getId() ==imgChangeBirthday.getId()){
			MTSMainActivity.switchContent(new EditAccountInfoBirthdayFragment(),true);

		}else if(v.getId() ==imgChangeGender.getId()){
			MTSMainActivity.switchContent(new EditAccountInfoGenderFragment(),true);

		}
	}
	
	
}
