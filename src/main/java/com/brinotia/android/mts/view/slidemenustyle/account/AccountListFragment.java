/*
 * Shows the signed-in user's accounts in two lists, owned and delegated, marks the default
 * account, and lets the user change the default through a server call. On creation the header and
 * both lists are filled from AccountManager. Rows are kept in holder lists so later refreshes
 * rebind existing rows and inflate only the extra ones. A user whose account is a broker account
 * can type or pick a customer id, load that customer's accounts, and have the id and name pair
 * saved in shared preferences. That pair later lists in a popup. Network callbacks post what-codes
 * to mHandler so that showing the loader, hiding it and rebuilding the lists run as handler
 * messages.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_SetDefaultAccountResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AccountListFragment extends MTSFragment{
	/**
	 * What-codes for mHandler. HANDLER_LOAD_ACCOUNT_INFO is sent only after a broker lookup
	 * succeeds and AccountManager already holds the new account list.
	 */
	private static final int HANDLER_HIDE_LOADING = 1;
	private static final int HANDLER_SHOW_LOADING = 0;
	private static final int HANDLER_LOAD_ACCOUNT_INFO = 2;
	private LayoutInflater mInflater;
	private View 		view;
	private TextView 	txtCustomerName,txtCustomerId,txtDefaultAccount;
	private LinearLayout 	ownerList,
							delegateList,
							chooseAccount;
	private PopupWindow popWindow;
	private int unselectedTextColor,highlightTextColor;
	private EditText etChoseAccount;
	private Button btnAcceptAccountChose;
	private ImageView ivChooseAccount;
	private ArrayList<TF_AM_AI_AccountListResult2> accountList, ownerAccounts, delegateAccounts;
	public static String ACC_NO_BROKER_CHOSE = "accountsNoBrokerChose";
	public static String ARR_ACC_NO_BROKER_CHOSE = "arrayListAccountsNoBrokerChose";
	public static String SELECTED_ACC_NO = "SelectedAccountNo";
	public static String SELECTED_ACC_NAME = "SelectedAccountName";
	ArrayList<String> accountsChose ;	
	AccountListAdapter adapter ; 
    Point popupAnchor;
	int mDeviceHeight;

	/**
	 * The Handler is created without a Looper argument, so it is bound to the thread that creates
	 * the fragment. For a load message it closes any open popup, rebuilds the lists from
	 * AccountManager, refreshes the header and only then saves accountsChose, so the saved set
	 * includes the entry just added by requestAccountList.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
	    public void handleMessage(Message msg)
		{
			if(msg.what == HANDLER_HIDE_LOADING){
				hideLoadingIndicator();
			}else if(msg.what == HANDLER_SHOW_LOADING){
				showLoadingIndicator();
			}else if (msg.what == HANDLER_LOAD_ACCOUNT_INFO){
				if(popWindow != null){
					popWindow.dismiss();
				}
				loadData();
				updateUserInfo();
				storeAccountNo();
			}
		}
	};	
	
	@Override
	public int getUniqueId() {
		return 3;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// Both colors must be read before initView, because initView reaches initDataView through
		// loadData, and initDataView paints every row with them.
		highlightTextColor = getResources().getColor(R.color.highlight_account_text);
		unselectedTextColor = getResources().getColor(R.color.highlight_account_text_unselectd);
		mInflater = inflater;
		view = inflater.inflate(R.layout.mts_slidemenu_account_list, container, false);	
		initView();
		// accountsChose is filled from preferences here and is never null afterwards.
		// requestAccountList, storeAccountNo and the popup all use it without a null check.
		this.accountsChose = getStoreAccountNo();
		return view;
		
	}
	
	/**
	 * Holds the views of one inflated account row. layour is the clickable row, and its tag
	 * carries the account the row currently shows.
	 */
	private class ViewHolder{
		RelativeLayout layour;
		LinearLayout linearImage;
		TextView txtCustomerId;
		TextView txtCustomerName;
		ImageView imgCheckAccount;
		View bottomDivider;
		void setTextColor(int color){
			txtCustomerId.setTextColor(color);
			txtCustomerName.setTextColor(color);
		}
	}
	
	private void initView(){
		txtCustomerName		= (TextView)view.findViewById(R.id.txtCustomerName);
		txtCustomerId		= (TextView)view.findViewById(R.id.txtCustomerID);
		txtDefaultAccount	= (TextView)view.findViewById(R.id.txtDefaultAccount);		
		ownerList 			= (LinearLayout)view.findViewById(R.id.listview_owner_account);
		delegateList 		= (LinearLayout)view.findViewById(R.id.listview_delegate_account);
		
		/*For Account called by Broker*/
		chooseAccount = (LinearLayout) view.findViewById(R.id.choose_account_for_broker);
		etChoseAccount = (EditText) view.findViewById(R.id.et_account_chose);
		etChoseAccount.setFilters(new InputFilter[] {new InputFilter.AllCaps()});   // transform lower case to upper case
		ivChooseAccount = (ImageView) view.findViewById(R.id.iv_choose_account);
		btnAcceptAccountChose = (Button) view.findViewById(R.id.btnAcceptAccountChose);
		
		ivChooseAccount.setOnClickListener(this);
		btnAcceptAccountChose.setOnClickListener(this);
		
		updateUserInfo();
		loadData();	
	}
	
	/**
	 * Builds the label for an account. With EnableDisplayFullAccountType off it is just accountNo.
	 * Otherwise it is customerNo, a dot and accountNo, plus a suffix chosen by accountType. For
	 * example, customerNo "C1", accountNo "01" and type 6 give "C1.01 (Margin)". Type 3 adds
	 * "(T3)", type 1 adds the localized normal-type text, and any other type adds no suffix.
	 */
	private String getAccountId(TF_AM_AI_AccountListResult2 defaultAcc){
		String accountId;
		if(!BuildConfig.getInstance().EnableDisplayFullAccountType) {
			accountId = defaultAcc.accountNo;
		}else{
			int accType = defaultAcc.accountType;
			String customerId = defaultAcc.customerNo;
			String accNo     = defaultAcc.accountNo;

			switch(accType){
				case 6: {
					accountId = customerId + "." + accNo + " (Margin)";
					break;
				}
				case 3: {
					accountId = customerId + "." + accNo + " (T3)";
					break;
				}
				case 1: {
					accountId = customerId + "." + accNo + " (" + getString(R.string.account_type_normal)+")";
					break;
				}
				default: {
					accountId = customerId + "." + accNo;
				}
			}
		}
		return accountId;
	}
    
	/**
	 * The broker panel is shown only when AccountManager reports a broker account. The name comes
	 * from the account whose id is the default id, while the id field shows the logged-in user
	 * name. Any exception thrown along the way is sent to Crashlytics and stops the rest of the
	 * fields from being set.
	 */
	private void updateUserInfo(){
		try{
			if (AccountManager.getInstance().getIsBrokerAccount())
				chooseAccount.setVisibility(View.VISIBLE);
			else
				chooseAccount.setVisibility(View.GONE);

			String accountId = AccountManager.getInstance().getDefaultAccountId();
			txtCustomerName.setText(AccountManager.getInstance().getAccount(accountId).getCustomerName()); 
			txtCustomerId.setText(AccountManager.getInstance().getLoggedUserName());

			txtDefaultAccount.setText(getAccountId(AccountManager.getInstance().getDefaultAccount()));
		}catch (Exception ex){
			Crashlytics.logException(ex);
		}
	}
	
	
	
		
	/**
	 * Splits the current account list by isDelegate: 0 goes to owners, 1 goes to delegates, and
	 * any other value is shown in neither list. A null list leaves the views as they were. The two
	 * partition lists are rebuilt on each call and are the ones setDefaultAccount redraws later.
	 */
	private void loadData(){
		accountList = AccountManager.getInstance().getAccountList(); 
		if(accountList != null){
			int accountSize = accountList.size();
			ownerAccounts = new ArrayList<TF_AM_AI_AccountListResult2>();
			delegateAccounts = new ArrayList<TF_AM_AI_AccountListResult2>();
			for(int i=0;i<accountSize;i++){
				if(accountList.get(i).isDelegate == 0){
					ownerAccounts.add(accountList.get(i));
				}else if(accountList.get(i).isDelegate == 1){
					delegateAccounts.add(accountList.get(i));
				}
			}
			initDataView(ownerAccounts,ownerList,ownerHolders);
			initDataView(delegateAccounts,delegateList,delegateHolders);
		}
	}
	
	/**
	 * These lists live as long as the fragment, and each one matches the rows already added to its
	 * container, in the same order.
	 */
	private ArrayList<ViewHolder> ownerHolders = new ArrayList<AccountListFragment.ViewHolder>();
	private ArrayList<ViewHolder> delegateHolders = new ArrayList<AccountListFragment.ViewHolder>();
	
	/**
	 * Binds accountList onto container, reusing the rows already in holders. If there are fewer
	 * accounts than rows, surplus rows are hidden from the end. For example, 5 rows and 3 accounts
	 * hide rows 4 and 3. Otherwise every existing row is made visible first.
	 */
	private void initDataView(ArrayList<TF_AM_AI_AccountListResult2> accountList , LinearLayout container, ArrayList<ViewHolder> holders){
		
		/*Hide if cell is redundant*/
		int accListSize = accountList.size();
		int holderSize = holders.size();
		if (accListSize < holderSize){
			for (int  k = holderSize -1; k > accListSize-1; k--){
				holders.get(k).layour.setVisibility(View.GONE);
			}
		}else{
			for (int i = 0; i < holderSize; i++)
				holders.get(i).layour.setVisibility(View.VISIBLE);;
		}
		
		for(int i =0;i<accountList.size();i++){
			ViewHolder viewHolder;
			// reuse old layout if existed
			if(i<holders.size()){
				viewHolder = holders.get(i);
				viewHolder.layour.setVisibility(View.VISIBLE);
			}else{
				// create new layout if not existed
				View convertView = mInflater.inflate(R.layout.am_cai_cell_controller,container,false);
				viewHolder = new ViewHolder();
				viewHolder.linearImage = (LinearLayout) convertView.findViewById(R.id.layout_right_am_cai_cell_controller);
				viewHolder.layour = (RelativeLayout)convertView.findViewById(R.id.layout_am_cai_cell_controller);
				viewHolder.txtCustomerId = (TextView)convertView.findViewById(R.id.tvCustomerId_am_cai_cell_controller);
				viewHolder.txtCustomerName = (TextView)convertView.findViewById(R.id.tvCustomerName_am_cai_cell_controller);
				viewHolder.imgCheckAccount = (ImageView) convertView.findViewById(R.id.img_check_account);
				viewHolder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
				viewHolder.layour.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the account from the row's tag rather than from a captured
						// variable, so a reused row always acts on the account it currently shows.
						TF_AM_AI_AccountListResult2 dto = (TF_AM_AI_AccountListResult2) v.getTag();
					setDefaultAccount(dto);
					}
				});
				
				container.addView(convertView);
				holders.add(viewHolder);
			}
			
			// update UI
			TF_AM_AI_AccountListResult2 dto = accountList.get(i);	
			viewHolder.txtCustomerId.setText(getAccountId(dto));
			viewHolder.txtCustomerName.setText(dto.getCustomerName());
			// The tag is reset on every pass because a reused row may now show a different
			// account.
			viewHolder.layour.setTag(dto);
			// The divider is shown again first because an earlier pass may have hidden it when
			// this row was last in the list.
			viewHolder.bottomDivider.setVisibility(View.VISIBLE);
			
			// Only the account whose accountNo equals the default id is drawn as selected.
			Boolean isSel = dto.accountNo.equals(AccountManager.getInstance().getDefaultAccountId());
			
			// The background depends on the row's position. A single row gets the whole shape, the
			// first row gets the top shape, the last row gets the bottom shape, and the others get
			// the center shape. For 3 accounts, index 0 is top, 1 is center and 2 is bottom, and
			// the unselected single or last row also loses its divider.
			if(!isSel){
				viewHolder.imgCheckAccount.setBackgroundResource(0);
				viewHolder.txtCustomerId.setTextColor(unselectedTextColor);
				viewHolder.txtCustomerName.setTextColor(unselectedTextColor);
				if(accountList.size() == 1){					
					viewHolder.layour.setBackgroundResource(R.drawable.bg_whole_account_state);
					viewHolder.bottomDivider.setVisibility(View.GONE);
				}
				else if(i ==0)
					viewHolder.layour.setBackgroundResource(R.drawable.bg_top_account_state);
				else if(i == accountList.size()-1){
					viewHolder.layour.setBackgroundResource(R.drawable.bg_bottom_account_state);
					viewHolder.bottomDivider.setVisibility(View.GONE);
				}
				else
					viewHolder.layour.setBackgroundResource(R.drawable.bg_center_account_state);
			}else{
				viewHolder.linearImage.setVisibility(View.VISIBLE);
				viewHolder.txtCustomerId.setTextColor(highlightTextColor);
				viewHolder.txtCustomerName.setTextColor(highlightTextColor);
				if(accountList.size() == 1)
					viewHolder.layour.setBackgroundResource(R.drawable.bg_whole_account_active);
				else if(i ==0)
					viewHolder.layour.setBackgroundResource(R.drawable.bg_top_account_active);
				else if(i == accountList.size()-1)
					viewHolder.layour.setBackgroundResource(R.drawable.bg_bottom_account_active);
				else
					viewHolder.layour.setBackgroundResource(R.drawable.bg_center_account_active);
				
				viewHolder.imgCheckAccount.setBackgroundResource(R.drawable.check_account_selected);
			}
		}
	}
	
	/**
	 * Sets the new default locally before calling the server and keeps the previous id so it can
	 * be restored. A result other than "SUCCESS" or a failed call puts the previous id back and
	 * shows the failure text. On success the header and both lists are redrawn from the existing
	 * partitions, so the check mark moves without reloading the list.
	 */
	private void setDefaultAccount(final TF_AM_AI_AccountListResult2 dto){
		final String previousDefaultId = AccountManager.getInstance().getDefaultAccountId();
		AccountManager.getInstance().setDefaultAccountId(dto.accountNo);		
		final TF_AM_AI_AccountListRequest setDefaultReq = new TF_AM_AI_AccountListRequest();
		setDefaultReq.customerId = AccountManager.getInstance().getLoggedUserName();
		setDefaultReq.accountNo = dto.accountNo;		
		AccountAPIClient.getInstance().FO_AM_SetDefaultAccount(setDefaultReq, new APICallBack() {
			@Override
			public void onSuccess(APIResponse r) {
				FO_AM_SetDefaultAccountResponse response = (FO_AM_SetDefaultAccountResponse) r;
				if(response.result.equals("SUCCESS")){
					// success set default, reload info
					MTSHelper.showMessage(R.string.mts_string_account_margin_update_success);
					MTSMainActivity.updateDefaultAccountIfNeed();
					Enums.ACCOUNT_TYPE = dto.accountType;
					updateUserInfo();
					initDataView(ownerAccounts,ownerList, ownerHolders);
					initDataView(delegateAccounts,delegateList, delegateHolders);					
				}else{
					AccountManager.getInstance().setDefaultAccountId(previousDefaultId);
					MTSHelper.showMessage(R.string.mts_string_account_margin_update_unsuccess);
				}
			}
			@Override
			public void onFailed(Throwable t) {
				AccountManager.getInstance().setDefaultAccountId(previousDefaultId);
				MTSHelper.showMessage(R.string.mts_string_account_margin_update_unsuccess);
			}
		});
	}
	
	/**
	 * Loads a target customer's accounts for a broker. The request sends an empty accountNo and a
	 * page index and size of 0. The loader is shown at the start and hidden in both callbacks,
	 * always through mHandler.
	 */
	public void requestAccountList(final String _targetCustomerId){
		mHandler.sendEmptyMessage(AccountListFragment.HANDLER_SHOW_LOADING);

		final TF_AM_AI_AccountListRequest accListReq = new TF_AM_AI_AccountListRequest();
		accListReq.customerId = AccountManager.getInstance().getLoggedUserName();
		accListReq.accountNo = "";
		accListReq.pageIndex = 0;
		accListReq.pageSize = 0;
		accListReq.targetCustomerId = _targetCustomerId;
		AccountAPIClient.getInstance().FO_AM_GetAccountInfo(accListReq, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				mHandler.sendEmptyMessage(AccountListFragment.HANDLER_HIDE_LOADING);
				if (response.hasError()) {
					MTSHelper.showMessage("requestAccountList has Error");
				} else {
					// Empty Account No check
					ArrayList<TF_AM_AI_AccountListResult2> resultAccList = ((TF_AM_AI_AccountListResponse)response).result.result;
					// An empty result only shows a message and leaves AccountManager, the saved
					// entries and the lists unchanged.
					if (resultAccList.size() == 0){
						MTSHelper.showMessage(R.string.broker_account_does_not_exits);
					}
					else{
						String customerName = resultAccList.get(0).customerName;
						// Entries are stored as the id, a hyphen and the name, for example
						// "C100-Ann Lee". The contains check stops the same pair being added
						// twice, including straight after the first add to an empty list.
						if (accountsChose.size() == 0) accountsChose.add(_targetCustomerId + "-" + customerName);
						if (!accountsChose.contains(_targetCustomerId + "-" + customerName))
							accountsChose.add(_targetCustomerId + "-" + customerName);		
						setSelectedAccount(_targetCustomerId, customerName);
						
						MTSHelper.showMessage(R.string.mts_string_account_margin_update_success);

						// The new list and the default, which is the first returned account, are
						// stored before the load message is sent, because loadData reads them from
						// AccountManager when the message is handled.
						AccountManager.getInstance().setAccountList(resultAccList);
						AccountManager.getInstance().setDefaultAccountId(resultAccList.get(0).accountNo);
						
						AccountManager.getInstance().setTargetCustomerId(_targetCustomerId);
						AccountManager.getInstance().setTargetCustomerName(customerName);
						
						// load List First					
						mHandler.sendEmptyMessage(AccountListFragment.HANDLER_LOAD_ACCOUNT_INFO);
					}
				}
			}

			@Override
			public void onFailed(Throwable t) {
				mHandler.sendEmptyMessage(AccountListFragment.HANDLER_HIDE_LOADING);
				MTSHelper.showMessage("requestAccountList onError");
			}
		});
		
	}
	/**
	 * Replaces the whole saved set with the current accountsChose. A HashSet keeps no order and
	 * drops duplicates, and commit writes synchronously.
	 */
	@SuppressLint("NewApi")
	public void storeAccountNo() {
		SharedPreferences prefs = MTSHelper.context.getSharedPreferences(ACC_NO_BROKER_CHOSE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		 // Create a new set 
		
		Set<String> set = new HashSet<String>(); 
			set.addAll(accountsChose);
			edit.putStringSet(ARR_ACC_NO_BROKER_CHOSE,set) ;
			
	    edit.commit();	         	     
     }
	
	@SuppressLint("NewApi")
	public ArrayList<String> getStoreAccountNo() {  
	    SharedPreferences prefs = MTSHelper.context.getSharedPreferences(ACC_NO_BROKER_CHOSE,Context.MODE_PRIVATE);
	    Set<String> set = prefs.getStringSet(ARR_ACC_NO_BROKER_CHOSE, null);
	    if(set != null){
	      return new ArrayList<String>(set);
	    }else{
	      return new ArrayList<String>();
	    }
	}
	
	/**
	 * Saves the last id and name picked by a broker in the same preferences file as the set of
	 * entries.
	 */
	public void setSelectedAccount(String _accNo, String _accName)
	{
		SharedPreferences prefs = MTSHelper.context.getSharedPreferences(ACC_NO_BROKER_CHOSE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();		
		edit.putString(SELECTED_ACC_NO, _accNo) ;
		edit.putString(SELECTED_ACC_NAME, _accName) ;
			
	    edit.commit();	         
	}
	/**
	 * Reads the id saved by setSelectedAccount, or a default value when none has been saved.
	 */
	public String getSelectedAccountNo() {  
	    SharedPreferences prefs = MTSHelper.context.getSharedPreferences(ACC_NO_BROKER_CHOSE,Context.MODE_PRIVATE);
	    return prefs.getString(SELECTED_ACC_NO, "");
	}
	
	
	
	/**
	 * The accept button sends the typed id to requestAccountList; the AllCaps filter on the field
	 * upper-cases it as it is typed. The arrow icon records its own screen position as the popup
	 * anchor before opening the popup, because onShowPopup reads popupAnchor.
	 */
	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if( id == btnAcceptAccountChose.getId())
		{
			String targetCustomerId = etChoseAccount.getText().toString();
			requestAccountList(targetCustomerId);
		}
		if ( id == ivChooseAccount.getId())
		{
			int[] location = new int[2];
			ivChooseAccount.getLocationOnScreen(location);
			popupAnchor = new Point();
			popupAnchor.x = location[0];
			popupAnchor.y = location[1];
			
			onShowPopup();
		}
		
	}
	      
    @SuppressLint("NewApi")
	public void onShowPopup() {
		// A new popup and adapter are built on every open, so the list reflects accountsChose at
		// that moment.
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.broker_popup_list_account, null, false);
        ListView listView = (ListView)inflatedView.findViewById(R.id.commentsListView);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mDeviceHeight = size.y;
          
        setSimpleList(listView);
              
        Resources r = getResources();
        // The popup is 260 by 240 dp, turned into pixels for the current density. At density 2
        // that is 520 by 480 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, r.getDisplayMetrics());
        int py = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, r.getDisplayMetrics());
        popWindow = new PopupWindow(inflatedView, px, py, true);
		
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.broker_popup_list_account_bg));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics());
        
        // With NO_GRAVITY the coordinates are taken from the screen's top-left, so the popup opens
        // 24 dp right of and below the arrow icon's corner.
        popWindow.showAtLocation(inflatedView, Gravity.NO_GRAVITY, popupAnchor.x + offset, popupAnchor.y + offset);
        
        ImageView btnShowDelete = (ImageView) inflatedView.findViewById(R.id.btnShowDelete);
        btnShowDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Delete mode is switched by the adapter. The fragment only forwards the tap.
				adapter.setShowDelete();
			}
		});
    }
    
    private void setSimpleList(ListView listView) {
    	
    	 // The adapter is given accountsChose itself, and the item click below reads entries from
    	 // that same list by position.
    	 adapter = new AccountListAdapter(accountsChose, getActivity().getLayoutInflater());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
							
				// Takes the text before the first hyphen of the entry, which is the customer id,
				// and puts it in the field. The lookup does not run until the accept button is
				// pressed.
				String targetCustomerId = accountsChose.get(position).split("-")[0];
				etChoseAccount.setText(targetCustomerId);
				popWindow.dismiss();
			}
        	
		});
      
    }
}
