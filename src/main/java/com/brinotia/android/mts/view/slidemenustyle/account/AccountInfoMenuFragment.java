/*
 * Builds the account settings menu as a list of labelled entries, each tagged with a numeric code,
 * and opens the matching fragment when an entry is tapped. onResume rebuilds the entries from
 * BuildConfig feature flags and the broker flag, then hands them to a CommonAdapter that is
 * created once and reused. The click listener looks up the tapped row in that same list and
 * switches on its code, so display order and codes are independent of each other. The fragment
 * also handles the buy, sell and close buttons of a place-order panel.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.CommonAdapter;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import java.util.LinkedList;

public class AccountInfoMenuFragment extends MTSFragment{
	private View view;
	private LinkedList<CommonAdapter.DataHolder> tableData;
	private ListView list_TF_CM_PM_Controller;
	private CommonAdapter mAdapter;
	private Animation pickerMoveDownAnimation;
	private RelativeLayout layoutPlaceOrder;
	private boolean isBroker;

	@Override
	public int getUniqueId() {
		return 19;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_slidemenu_account_info_list, container, false);
		// The broker flag is read once per view creation and stays fixed until the view is created
		// again; onResume uses it to leave out entries that are not offered to brokers.
		isBroker = AccountManager.getInstance().getIsBrokerAccount();
		initView();

		return view;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		// A new list is built on every resume, so flag changes are picked up and entries are never
		// added twice.
		this.tableData = new LinkedList<CommonAdapter.DataHolder>();
		this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_account_list), 0));
		this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_tab_account_info), 1));
		
		if(BuildConfig.getInstance().enableContactInfo){
			// Code 2 is added only when enableContactInfo is set.
			this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_account_contact_info), 2));
		}
		
		// Codes do not follow display order: bank connection has code 9 but is listed right after
		// account info, or after contact info when that entry is present.
		this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.bank_connection_title), 9));
		this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.bank_account_money_transfer_online), 4));
		this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.service_info_title), 10));
		
		if(BuildConfig.getInstance().isEnnableInternalAccount){
			this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_account_intenal_accounts), 5));
		}
		
		this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_account_change_password), 6));
		
		// Changing the authentication type is offered only when its flag is on and the account is
		// not a broker account.
		if(BuildConfig.getInstance().enableChangeAuthenticationType && !isBroker){
			this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_account_change_authentication_type), 8));
		}
		
		if(BuildConfig.getInstance().enableEmailSMSConfiguation && !isBroker){
		}
		
		if(BuildConfig.getInstance().enableAuthorizedPersonInfo){
			this.tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_account_authorized_person_info), 3));
		}
		
		// The adapter is created on the first resume only, and later resumes pass it the new list;
		// the click listener reads the tableData field, so the adapter and the listener must see
		// the same list.
		if (mAdapter == null) {
			this.mAdapter = new CommonAdapter(MTSHelper.context, this.tableData);
			this.list_TF_CM_PM_Controller.setAdapter(this.mAdapter);
		} else {
			this.mAdapter.setData(this.tableData);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		this.pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
		this.list_TF_CM_PM_Controller = (ListView)this.view.findViewById(R.id.list_tf_cm_pm_listview);
		this.list_TF_CM_PM_Controller.setDividerHeight(0);
		// When the view is created again, the existing adapter is attached at once; on first
		// creation onResume attaches it.
		if (this.mAdapter != null) {
			this.list_TF_CM_PM_Controller.setAdapter(this.mAdapter);
		}
		this.list_TF_CM_PM_Controller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				// The position indexes tableData rather than a fixed table, so with contact info
				// disabled the third row holds code 9 and opens BankConnectionFragment.
				CommonAdapter.DataHolder dataHolder = tableData.get(position);
				MTSFragment fragment;
				
				// Codes 0, 4, 6, 7 and 8 turn on the back button here, and the other fragments are
				// left to their own settings; an unknown code falls back to the account list
				// without it.
				switch (dataHolder.position) {
				case 0:
					fragment = new AccountListFragment(); 
					fragment.setUsingBackButton(true);
					break;
				case 1:
					fragment = new AccountInfoFragment();
					break;
				case 2:
					fragment = new ContactInfoFragment();
					break;
				case 3:
					fragment = new AuthorizedPersonInfoFragment();
					break;
				case 4:
					fragment = new BankAccountFragment();
					fragment.setUsingBackButton(true);
					break;
				case 5:
					fragment = new InternalAccountFragment();
					break;
				case 6:
					fragment = new ChangePasswordFragment();
					fragment.setUsingBackButton(true);
					break;
				case 7:
					fragment = new SynchronizeTokenFragment(); 
					fragment.setUsingBackButton(true);
					break;
				case 8:
					fragment = new ChangeAuthenticatedTypeFragment();
					fragment.setUsingBackButton(true);
					break;
				case 9:
					fragment = new BankConnectionFragment();
					break;
				case 10:
					fragment = new ServiceInfoFragment();
					break;
				case 11:
					fragment = new EmailConfigurationFragment();
					break;
				case 12:
					fragment = new EmailConfigurationFragment();
					break;
					
				default:
					fragment = new AccountListFragment(); 
					break;
				}
				
				MTSMainActivity.switchContent(fragment, true);
			}
		});
		
		this.layoutPlaceOrder = (RelativeLayout)this.view.findViewById(R.id.layout_menu_place_order);
	}

	@Override
	protected void onClickInternal(View v) {
		// Buy and sell both start TF_OE_BuySellActivity with the matching order type extra, then
		// play the move-down animation and hide the panel; close only animates and hides it.
		int id = v.getId();
		if (id == R.id.btn_menu_place_order_buy) {
			Intent intBuyView = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
			intBuyView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intBuyView);
			this.layoutPlaceOrder.startAnimation(this.pickerMoveDownAnimation);
			this.layoutPlaceOrder.setVisibility(View.GONE);
		} else if (id == R.id.btn_menu_place_order_sell) {
			Intent intSellView = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
			intSellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intSellView);
			this.layoutPlaceOrder.startAnimation(this.pickerMoveDownAnimation);
			this.layoutPlaceOrder.setVisibility(View.GONE);
		} else if (id == R.id.btn_menu_place_order_close) {
			this.layoutPlaceOrder.startAnimation(this.pickerMoveDownAnimation);
			this.layoutPlaceOrder.setVisibility(View.GONE);
		}
	}
	
	
}
