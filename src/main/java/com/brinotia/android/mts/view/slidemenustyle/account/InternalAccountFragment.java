/*
 * Shows the user's internal accounts, other than the account being viewed, in a horizontally
 * scrolling gallery. Below it are the selected account's name, number and status label, and
 * buttons to activate or cancel that account. onCreateView builds the views and calls
 * loadInternalAccount, which empties the shared list and asks AccountManager for fresh data.
 * updateData, an MTSFragment override, refills that list from AccountManager and creates or
 * refreshes the adapter. Activate and cancel requests report back through mHandler, which reloads
 * the list on success or shows an error dialog.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountDTO;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class InternalAccountFragment extends MTSFragment{
	
	/**
	 * Message codes handled by mHandler; API callbacks post these so that reloading, dialogs and
	 * hiding the loader run on the handler's thread.
	 */
	private static final int LOAD_DATA = 0;
	private static final int MSG_TOAST = 1;
	private static final int HIDE_LOADING = 4;
	private FO_AM_CAI_InterAccControllerAdapter mAdapter;

	private TextView txt_internal_status;
	private TextView txtAccountName;
	private TextView txtAccountNo;
	private LinearLayout account_Active_Group;
	private Gallery mGallery;
	private View view;
	/**
	 * Gallery position of the account on display and the index the activate and cancel buttons
	 * send; it starts at -1 until a selection or updateData sets it.
	 */
	private int indexSelected = -1;
	
    /**
     * Bound to the thread that constructs the fragment. Returning false leaves the message
     * unconsumed, so Handler.handleMessage is also invoked after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == LOAD_DATA)
			{
				loadInternalAccount();
			}
			else if (msg.what == MSG_TOAST) {
				showDialog(msg, null);
			}
			else if (msg.what == HIDE_LOADING) {
				hideLoadingIndicator();
			}
			return false;
		}
	});
	
    /**
     * Accounts shown in the gallery; this same list object is passed to the adapter both when it
     * is created and in setData.
     */
    private ArrayList<TF_AM_AI_GetInternalAccountDTO> dataInterId = new ArrayList<TF_AM_AI_GetInternalAccountDTO>();
	
	@Override
	public int getUniqueId() 
	{
		return 10;
	}
	

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_slidemenu_account_internal, container,false);
		initView();
		loadInternalAccount();
		return view;
	}
	
	private void initView(){
		
		LinearLayout account_internal_StatusGroup = (LinearLayout) view.findViewById(R.id.accout_internal_StatusGroup);
		txt_internal_status = (TextView) view.findViewById(R.id.txt_internal_status);
		account_Active_Group = (LinearLayout) view.findViewById(R.id.account_Active_Group);
		Button btn_internal_active = (Button) view.findViewById(R.id.btn_internal_active);
		Button btn_internal_cancel = (Button) view.findViewById(R.id.btn_internal_cancel);
		// The status row and its two buttons are wired only when the build config enables internal
		// status; otherwise the group keeps its layout visibility and the buttons get no listener.
		if(BuildConfig.getInstance().enableInternalStatus){
			account_internal_StatusGroup.setVisibility(View.VISIBLE);
			btn_internal_active.setOnClickListener(this);
			btn_internal_cancel.setOnClickListener(this);
		}
		
		//Button move
		ImageView  btnAccount_left_tf_oe_buy_sell = (ImageView) view.findViewById(R.id.btnAccount_left_tf_oe_buy_sell);
		ImageView  btnAccount_right_tf_oe_buy_sell = (ImageView) view.findViewById(R.id.btnAccount_right_tf_oe_buy_sell);
		// Steps the gallery one position left and stops at 0: from position 2 it selects 1, and
		// from 0 it does nothing.
		btnAccount_left_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataInterId!=null){
					if ((mGallery.getSelectedItemPosition()-1) >= 0 ) {
						mGallery.setSelection(mGallery.getSelectedItemPosition()-1);
					}
				}
			}
		});
		// Steps one position right while the next index is below the list size; with 3 accounts,
		// position 2 is the last it moves to.
		btnAccount_right_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataInterId!=null){
					if ((mGallery.getSelectedItemPosition()+1) < dataInterId.size() ) {
						mGallery.setSelection(mGallery.getSelectedItemPosition()+1);
					}
				}
			}
		});
		txtAccountName = (TextView) view.findViewById(R.id.txt_inter_customer_name);
		txtAccountNo = (TextView) view.findViewById(R.id.txt_inter_account_no);
		mGallery = (Gallery) view.findViewById(R.id.gallery_inter_account);
    	mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				try{
					// Stores the position first so the activate and cancel buttons act on the
					// account now shown.
					indexSelected = position;
					txtAccountName.setText(dataInterId.get(position).customerName);
					txtAccountNo.setText(dataInterId.get(position).internalCustomerId);
					txt_internal_status.setText(getInternalAccountStatus(dataInterId.get(position).internalStatus));
					// The activate/cancel group appears only for status 3, the value
					// getInternalAccountStatus maps to the InternalStatus_Approved_DVKH label.
					if(dataInterId.get(position).internalStatus == 3){
						account_Active_Group.setVisibility(View.VISIBLE);
					} else {
						account_Active_Group.setVisibility(View.GONE);
					}
				
				} catch (Exception e) {
					txtAccountName.setText("");
					txtAccountNo.setText("");
					txt_internal_status.setText("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});	
	}
	
	/**
	 * Appends AccountManager's internal accounts to dataInterId, skipping any whose accountNo
	 * equals the account being viewed. For example, three accounts where one matches the viewed
	 * account add two entries.
	 */
	@Override
	protected void updateData() {
		ArrayList<TF_AM_AI_GetInternalAccountDTO> data =   AccountManager.getInstance().getInternalAccounts();		
		if(data!=null && data.size()>0) {
			
			//Remove current account same with the internal account
			for(int i = 0 ; i < data.size();i++){
				TF_AM_AI_GetInternalAccountDTO item = data.get(i);
				// accountNo is dereferenced here, so every entry needs a non-null accountNo.
				if(!item.accountNo.equals(getCurrentAccountViewed()))
				{
					dataInterId.add(item);
				}
			}
		}
		// The first non-empty fill creates the adapter and shows item 0 directly, the same fields
		// onItemSelected fills. Later fills only hand the list to the existing adapter, and no
		// adapter is made while the list is empty.
		if(mAdapter == null)
		{
			if(dataInterId!=null && dataInterId.size()>0) {
				mAdapter = new FO_AM_CAI_InterAccControllerAdapter(MTSHelper.context, dataInterId);
				mGallery.setAdapter(mAdapter);					
				
				try{
					indexSelected = 0;
					txtAccountName.setText(dataInterId.get(0).customerName);
					txtAccountNo.setText(dataInterId.get(0).internalCustomerId);
					txt_internal_status.setText(getInternalAccountStatus(dataInterId.get(0).internalStatus));
					if(dataInterId.get(0).internalStatus == 3){
						account_Active_Group.setVisibility(View.VISIBLE);
					} else {
						account_Active_Group.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					txtAccountName.setText("");
					txtAccountNo.setText("");
					txt_internal_status.setText("");
				}
			}
		}
		else
		{
			mAdapter.setData(dataInterId);
		}
	}
	
	/**
	 * Maps a status from -1 to 5 to its string resource; any other value yields an empty string.
	 */
	private String getInternalAccountStatus(int status)
	{
		String internalStatus = "";
		switch(status){
			case -1	:
				internalStatus = getResources().getString(R.string.InternalStatus_InActive);
				break;
			case 0:
				internalStatus = getResources().getString(R.string.InternalStatus_Suspend);
				break;
			case 1: 
				internalStatus = getResources().getString(R.string.InternalStatus_Active);
				break;
			case 2: 
				internalStatus = getResources().getString(R.string.InternalStatus_Approved_PGD);
				break;
			case 3: 
				internalStatus = getResources().getString(R.string.InternalStatus_Approved_DVKH);
				break;
			case 4: 
				internalStatus = getResources().getString(R.string.InternalStatus_Rejected);
				break;
			case 5: 
				internalStatus = getResources().getString(R.string.InternalStatus_Cancelled);
				break;		
		}		
		return internalStatus;
	}
	
	/**
	 * Empties the list and pushes it to the adapter before requesting new data, so old entries are
	 * not shown meanwhile. mAdapter is non-null whenever the list has items, because updateData
	 * creates it on the first non-empty fill.
	 */
	private void loadInternalAccount() {
		if(dataInterId!=null && dataInterId.size()>0) {
			dataInterId.clear();
			mAdapter.setData(dataInterId);
		}
		AccountManager.getInstance().FO_AM_GetInternalAccount(getCurrentAccountViewed(), callBackRequest.key());
	}

	@Override
	protected void showDialog(Message msg, MTSDialog.Listener listener) {
		Bundle data = msg.getData();

		if (data != null) {
			if (data.getInt("numberOfButton") == 1) {
				showDialog(data.getString("title"), data.getString("message"), data.getString("btnText"), listener);
			} else {
				showDialog(data.getString("title"), data.getString("message"), data.getString("btnPosText"), data.getString("btnNegText"), listener);
			}
		}
	}
	
	@Override
	protected void onClickInternal(View v) {
		// Both buttons send updateInternalAccount for the selected accountNo: cancel passes 5 and
		// activate passes 1 as the second argument, the values getInternalAccountStatus labels
		// Cancelled and Active.
		if(v.getId() == R.id.btn_internal_cancel){	
			if(indexSelected < dataInterId.size()){
				updateInternalAccount();				
			}				
		} else if(v.getId() == R.id.btn_internal_active){
			if(indexSelected < dataInterId.size()){
				AccountManager.getInstance().updateInternalAccount(dataInterId.get(indexSelected).accountNo,1,1,"",new APICallBack() {				
					@Override
					public void onSuccess(APIResponse response) {
						if(!response.hasError()){
							// A successful update reloads the list so the new status is shown.
							mHandler.sendEmptyMessage(LOAD_DATA);
						}else{					
							mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
						}
					}				
					@Override
					public void onFailed(Throwable t) {
						// On failure the loading indicator is hidden before the error dialog; the
						// error-response path posts only the dialog.
						mHandler.sendEmptyMessage(HIDE_LOADING);						
						mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
					}
				});
			}
		}
	}
	
	/**
	 * Same request and result handling as the activate branch, with 5 as the second argument.
	 */
	private void updateInternalAccount(){
		AccountManager.getInstance().updateInternalAccount(dataInterId.get(indexSelected).accountNo,5,1,"",new APICallBack() {				
			@Override
			public void onSuccess(APIResponse response) {
				if(!response.hasError()){
					mHandler.sendEmptyMessage(LOAD_DATA);
				}else{					
					mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
				}
			}				
			@Override
			public void onFailed(Throwable t) {
				mHandler.sendEmptyMessage(HIDE_LOADING);						
				mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
			}
		});
	}	
}
