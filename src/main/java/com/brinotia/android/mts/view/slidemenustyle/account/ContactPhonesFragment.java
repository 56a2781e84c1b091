/*
 * Lists contact center phone numbers in a ListView. loadAccountPhones sends a request for the
 * logged-in user and default account through AccountManager. On a non-null result it stores the
 * list back in AccountManager and posts SUCCESS to the handler, which builds the adapter from
 * AccountManager's stored list.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetPhones;
import com.brinotia.android.mts.dto.account.TF_AM_AI_ContactCenterPhonesRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_PhonesResponse;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class ContactPhonesFragment extends MTSFragment {
  private ListView lvListPhones;
  AccountContactPhonesAdapter adapter;
  ArrayList<FO_AM_AI_GetPhones> accountListPhone = new ArrayList<>();
  /**
   * Message code for the handler; it is an instance field rather than a constant.
   */
  int SUCCESS = 1;

  /**
   * Set in the constructor, so the back button is on for every instance, however it is created.
   */
  public ContactPhonesFragment() {
    setUsingBackButton(true);
  }

  @Override protected void updateData() {

  }

  @Override public int getUniqueId() {
    return 9;
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_account_center_phones, container, false);
    initView(view);
    loadAccountPhones();
    return view;
  }

  private void loadAccountPhones() {
    TF_AM_AI_ContactCenterPhonesRequest phonesRequest = new TF_AM_AI_ContactCenterPhonesRequest();
    phonesRequest.customerId = AccountManager.getInstance().getLoggedUserName();
    phonesRequest.Accountno = AccountManager.getInstance().getDefaultAccountId();
    AccountManager.getInstance().requestAccountPhones(phonesRequest, new APICallBack() {
      @Override public void onSuccess(APIResponse response) {
        accountListPhone = ((TF_AM_AI_Get_PhonesResponse) response).result;
        // A null result posts nothing, so the list keeps no adapter and stays empty.
        if (accountListPhone != null) {
          Log.v("TestLog", String.valueOf(accountListPhone.size()));
          AccountManager.getInstance().setAccountPhones(accountListPhone);
          handler.sendEmptyMessage(SUCCESS);
        }
      }

      @Override public void onFailed(Throwable t) {

      }
    });
  }

  @Override protected void updateData(int key) {

  }

  private void initView(View view) {
    lvListPhones = (ListView) view.findViewById(R.id.lvListPhones);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Reads the list back from AccountManager rather than from accountListPhone, so the adapter
   * shows whatever the manager holds when the message is handled.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      if (msg.what == SUCCESS) {
        adapter = new AccountContactPhonesAdapter(getActivity(),
            AccountManager.getInstance().getAccountPhones());
        lvListPhones.setAdapter(adapter);
      }
      return false;
    }
  });

  @Override protected void onClickInternal(View v) {
  }
}
