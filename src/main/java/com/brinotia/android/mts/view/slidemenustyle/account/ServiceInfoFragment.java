/*
 * Shows the service settings of one trading account: whether online and telephone trading are
 * enabled, and the maximum credit limit. The account numbers fill a horizontal gallery. Picking
 * one, by swiping or with the left and right arrow images, calls loadData, which asks
 * AccountManager for that account's customer info using the fragment's callback key. updateData
 * then reads the stored info back from AccountManager and writes it into the three text views.
 * Every view lookup in initView goes through the view field, so it must run after the layout is
 * inflated.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.AccountNoAdapter;

import java.util.ArrayList;

/**
 * 
 * <li>Các view trong màn hiengf sẽ load dữ liệu từ các hàm:</li>
 * <li>Load Số tài khoản: initAccountGallery().</li>
 * <li>Load thông tin khách hàng: loadData().</li>
 *
 */
public class ServiceInfoFragment extends MTSFragment {
	
	private View view;
	private TextView tvOnlineTrading;
	private TextView tvPhoneTrading;
	private ArrayList<String> lstAccount;
	private Gallery galleryAccountNo;
	private ImageView ivChangeAccountNoLeft;
	private ImageView ivChangeAccountNoRight;
	private TextView tvCreditLimit;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_slidemenu_service_info_layout, container, false);
		initView();
		setUsingBackButton(true);
		return view;
	}
	
	private void initView() {
		tvOnlineTrading = (TextView) view.findViewById(R.id.service_info_onlineTrading);
		tvPhoneTrading = (TextView) view.findViewById(R.id.service_info_phoneTrading);
		ivChangeAccountNoLeft = (ImageView) view.findViewById(R.id.service_info_changeAccountNoLeft);
		ivChangeAccountNoRight = (ImageView) view.findViewById(R.id.service_info_changeAccountNoRight);
		galleryAccountNo = (Gallery) view.findViewById(R.id.service_info_accountNo);
		tvCreditLimit = (TextView) view.findViewById(R.id.service_info_creditLimit);
		
		// The adapter has to be in place before a selection can be made. indexOf gives -1 when the
		// current account is not in the list, and the gallery then keeps its default position. For
		// accounts [A, B, C] with B current, posCurrent is 1.
		initAccountGallery();
		if(lstAccount != null) {
			int posCurrent = lstAccount.indexOf(getCurrentAccountViewed());
			if(posCurrent >= 0) galleryAccountNo.setSelection(posCurrent);
		}
		// Data for the current account is requested directly here, whether or not that account was
		// found in the gallery list.
		loadData(getCurrentAccountViewed());
		initListener();
	}
	
	private void initListener() {
		galleryAccountNo.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read back from the gallery rather than taken from the position
				// argument; a null item loads nothing.
				Object objSelect = galleryAccountNo.getSelectedItem();
				if(objSelect == null) return;
				String accountNo = (String)objSelect;
				loadData(accountNo);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		ivChangeAccountNoLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(lstAccount == null || lstAccount.size() <= 0) return;
				int posView = galleryAccountNo.getSelectedItemPosition();
				// Stops at the first account. From position 2 the gallery moves to 1, and that
				// selection change goes through onItemSelected, which loads the account.
				if(posView > 0) {
					galleryAccountNo.setSelection(posView-1);
				}
			}
		});
		
		ivChangeAccountNoRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(lstAccount == null || lstAccount.size() <= 0) return;
				int posView = galleryAccountNo.getSelectedItemPosition();
				// With three accounts the last index is 2, so this arrow does nothing once
				// position 2 is selected.
				if(posView < lstAccount.size()-1) {
					galleryAccountNo.setSelection(posView+1);
				}
			}
			
		});
	}
	
	@Override
	protected void onClickInternal(View v) {
		
	}


	@Override
	public int getUniqueId() {
		return 93;
	}
	
	private void initAccountGallery() {
    	// The list may be null; initView and both arrow listeners check for that before using it.
    	lstAccount = AccountManager.getInstance().getAccountListAsString();
    	AccountNoAdapter adapter = new AccountNoAdapter(getActivity(), lstAccount, R.color.black);
    	galleryAccountNo.setAdapter(adapter);
    }
    
    private void loadData(String accountNo) {
    	AccountManager.getInstance().getCustomerInfo(accountNo, callBackRequest.key());
	}
    
    @Override
    protected void updateData(int key) {
    	// Any exception in the block, such as from a null dto or a null flag field, is caught and
    	// reported with one generic message. Views set before the failure keep their new text.
    	TF_AM_AI_CustomerInfoDTO dto = AccountManager.getInstance().getCustomerInfo();
    	try {
			// Only the exact string Y counts as enabled; anything else, including lowercase y,
			// shows the no text.
			if(dto.tradeonline.equals("Y")) {
				tvOnlineTrading.setText(MTSHelper.getString(R.string.mts_yes));
			} else {
				tvOnlineTrading.setText(MTSHelper.getString(R.string.mts_no));
			}
			
			if(dto.tradetelephone.equals("Y")) {
				tvPhoneTrading.setText(MTSHelper.getString(R.string.mts_yes));
			} else {
				tvPhoneTrading.setText(MTSHelper.getString(R.string.mts_no));
			}
			
			tvCreditLimit.setText(dto.mrcrlimitmax);
		} catch (Exception e) {
			MTSHelper.showMessage("Service Info has Error");
		}	
		
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen sets the activity to follow the full sensor orientation.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

	}

}
