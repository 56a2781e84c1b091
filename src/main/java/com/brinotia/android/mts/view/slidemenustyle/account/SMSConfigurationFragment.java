/*
 * Lets the user view and change which email and SMS notifications are registered for the account.
 * loadData fetches the option list, setData sorts it into two groups by group code, and mHandler
 * builds or refreshes the expandable list on its own thread. Pressing Accept sends one register
 * request for each changed child. countChange and countSuccess track that batch, and once the
 * successes reach the count, a confirmation dialog appears and the data reloads.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetEmailSmsInfoDTO;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetEmailSmsInfoRequest;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetEmailSmsInfoResponse;
import com.brinotia.android.mts.dto.account.FO_AM_AI_RegisterEmailInfoRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.ExpandableListChild;
import com.brinotia.android.mts.view.component.ExpandableListGroup;

import java.util.ArrayList;

public class SMSConfigurationFragment extends MTSFragment {
	private Button btnAccept;
	
	private View view;
	private String groupCode1;
	private String groupCode2;
	
	private ExpandableListView listOption;
	private TextView tvTitle;	

	/**
	 * Message codes for mHandler: rebuild the list, or show the success dialog.
	 */
	private static final int ININT_ADAPTER = 0;
	private static final int SHOW_SUCCESS = 1;
			
	EmailConfigurationExpandleAdapter adapter;
	 
	private ArrayList<ExpandableListGroup> arrayGroup;
	
	/**
	 * Batch counters shared by onClickInternal and the changeConfig callbacks: requests sent and
	 * requests that have succeeded.
	 */
	int countChange = 0;
	int countSuccess = 0;
	public  ArrayList<FO_AM_AI_GetEmailSmsInfoDTO> arrEmailSmsInfo;
	
	/**
	 * Default Handler bound to the creating thread's Looper; API callbacks post here so adapter
	 * and dialog work runs on that thread.
	 */
	private Handler mHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == ININT_ADAPTER) {
				initAdapter();
			}
			if(msg.what==SHOW_SUCCESS){
				AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
				alert.setTitle(R.string.dialog_title_ok);
				alert.setMessage(getString(R.string.fo_am_ai_conf_success));
				alert.setNeutralButton(R.string.ok, null);
				alert.show();
			}
		};
	};
	
	@Override
	public int getUniqueId() {
		return 95;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fo_am_ai_sms_configuartion_layout, container,false);
		setUsingBackButton(true);
		// Set before loadData, because setData filters entries against these codes.
		groupCode1 = "006";
		groupCode2 = "010";
		initView();		
		loadData();
		return view;
	}

	private void initView() {
		listOption = (ExpandableListView) view.findViewById(R.id.fo_am_ai_email_conf_listOption);
		btnAccept = (Button) view.findViewById(R.id.fo_am_ai_email_conf_btnAccept);
		
		//Do not allow for broker account
		if(AccountManager.getInstance().getIsBrokerAccount()){
			btnAccept.setEnabled(false);
		}
		tvTitle = (TextView) view.findViewById(R.id.fo_am_ai_titleConfig);
		btnAccept.setOnClickListener(this);
	}
	
	private void initAdapter() {

		// The first load creates the adapter; later loads swap in the new groups and attach it
		// again.
		if (adapter == null) {
			adapter = new EmailConfigurationExpandleAdapter(MTSHelper.context,arrayGroup);
			listOption.setAdapter(adapter);
			
		} else {
			adapter.setGroups(arrayGroup);
			adapter.notifyDataSetChanged();
			listOption.setAdapter(adapter);
		}
		
		// Expanding groups 0 and 1 relies on setData always adding exactly two groups.
		if (listOption != null) {
			listOption.expandGroup(0);
			listOption.expandGroup(1);
		}

	}

	private void loadData() {		
		FO_AM_AI_GetEmailSmsInfoRequest request = new FO_AM_AI_GetEmailSmsInfoRequest();

		AccountAPIClient.getInstance().FO_AM_AI_GetEmailSmsInfo(request, new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							MTSHelper.showMessage("Error" + response.getErrorString());
						} else {
							// setData runs on the callback's thread; the adapter is built
							// afterwards through mHandler.
							arrEmailSmsInfo = ((FO_AM_AI_GetEmailSmsInfoResponse) response).result;
							setData();
							mHandler.sendEmptyMessage(ININT_ADAPTER);
							
						}

					}

					@Override
					public void onFailed(Throwable t) {
						MTSHelper.showMessage(MTSHelper.getString(R.string.ECI063));
					}
				});
	}

		
	/**
	 * Entries whose group code matches groupCode1 go to the first group and groupCode2 to the
	 * second; all others are dropped. Each group takes its name from the cDCONTENT of its last
	 * matching entry, and both groups are added even when empty.
	 */
	private void setData(){
		//Create Group header and child
		ExpandableListGroup groupMoneyStatement = new ExpandableListGroup();
		ExpandableListGroup groupRirInfo = new ExpandableListGroup();
		arrayGroup = new ArrayList<ExpandableListGroup>();
		ArrayList<ExpandableListChild> arrayChild1 = new ArrayList<ExpandableListChild>();
		ArrayList<ExpandableListChild> arrayChild2 = new ArrayList<ExpandableListChild>();
		
		for (int i = 0; i < arrEmailSmsInfo.size(); i++) {
			FO_AM_AI_GetEmailSmsInfoDTO temp = arrEmailSmsInfo.get(i);
			if (temp.gROUPCODE.equals(groupCode1)) {
				groupMoneyStatement.setName(temp.cDCONTENT);
				ExpandableListChild child = new ExpandableListChild();
				child.SetData(getChildName(temp.sUBJECT), temp.cODE,
						temp.rEGISTERED, temp.aLLOWCHANGE);
				arrayChild1.add(child);

			}
			if (temp.gROUPCODE.equals(groupCode2)) {
				groupRirInfo.setName(temp.cDCONTENT);
				ExpandableListChild child = new ExpandableListChild();
				child.SetData(getChildName(temp.sUBJECT), temp.cODE,
						temp.rEGISTERED, temp.aLLOWCHANGE);
				arrayChild2.add(child);

			}
		}
		groupMoneyStatement.setItems(arrayChild1);
		groupRirInfo.setItems(arrayChild2);
		arrayGroup.add(groupMoneyStatement);
		arrayGroup.add(groupRirInfo);

	}
	
	/**
	 * The subject holds language variants separated by "||" or "--". "A||B||C" gives "A" for
	 * language 1, decoded "B" for language 2 and "C" otherwise, and a lone "A" falls back to
	 * decoded "A" for the other languages. "||" splits to an empty array and returns "".
	 */
	private String getChildName(String sourceName) {
		String arrChildName[] = sourceName.replace("||", "--").split("--");
		if(arrChildName.length ==0) return "";
		return (AppConfig.getInstance().resolveLangId() == 1) ? arrChildName[0] :
			   (AppConfig.getInstance().resolveLangId() == 2) ? arrChildName.length>1 ?  Utils.decodeHTML(arrChildName[1]) :
				   Utils.decodeHTML(arrChildName[0]):
			   arrChildName.length>2 ? arrChildName[2] : Utils.decodeHTML(arrChildName[0]);
		
	}

	@Override
	protected void onClickInternal(View v) {
		boolean hasChange = false;
		// Resets both counters, then for each group collects the changed children, adds their
		// number to countChange and sends one request per child.
		if (v.getId() == btnAccept.getId() && adapter != null) {			
			countChange = 0;
			countSuccess = 0;
			ArrayList<ExpandableListGroup> groupsCheck = adapter.getGroups();
			for (int i = 0; i < groupsCheck.size(); i++) {
				ArrayList<ExpandableListChild> childs = groupsCheck.get(i).getItems();
				ArrayList<ExpandableListChild> childsChanged = new ArrayList<ExpandableListChild>();				
				for (ExpandableListChild child : childs) {
					if (child.isChanged()) {
						childsChanged.add(child);
					}
				}
				
				// hasChange turns true at the first group with changes and stays true for the rest
				// of the loop.
				if(hasChange) {}
				else if(!childsChanged.isEmpty()){hasChange = true;}
				else{hasChange = false;}
				countChange += childsChanged.size();
				for (ExpandableListChild child : childsChanged) {
					changeConfig(child.getCode(), child.getRegister());
				}
			}
			
			//if there is no change, just show message
			if(!hasChange){
				MTSHelper.showMessage(getString(R.string.fo_am_ai_conf_not_change));
			}
			
		}
		
	}

	/**
	 * Each success adds to countSuccess. Once it reaches countChange, the counters reset, the
	 * success dialog is posted and the data reloads. Error responses and failures only show a
	 * message and are not counted.
	 */
	public void changeConfig(String code,String register) {
		FO_AM_AI_RegisterEmailInfoRequest request = new FO_AM_AI_RegisterEmailInfoRequest();
				request.code = code;
				request.register = register;
				AccountAPIClient.getInstance().FO_AM_AI_RegisterEmailInfo(
						request, new APICallBack() {
							@Override
							public void onSuccess(APIResponse response) {
								if (response.hasError()) {
									MTSHelper.showMessage("Error" + response.getErrorString());
								} else {
									countSuccess++;
									if (countSuccess >= countChange) {
										countSuccess=0;
										countChange=0;
										mHandler.sendEmptyMessage(SHOW_SUCCESS);
										loadData();
									}
								}
							}
							@Override
							public void onFailed(Throwable t) {
								MTSHelper.showMessage("changeConfig onException"+ t.toString());
							}
						});
	}
	
}
