/*
 * Shows the customer's contact email and phone and, when the build enables it, the subscription
 * state for the contact center service. onCreateView wires the views, starts the contact center
 * query if that service is enabled, creates mHandler and starts the contact info query. The API
 * callbacks store their results in getCCDTO or in AccountManager's cache and post a message code;
 * mHandler then updates the views or shows a toast. The icons and contact center buttons switch to
 * other fragments through MTSMainActivity.switchContent, each with the back button enabled.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_ContactInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_ContactInfoResponse;
import com.brinotia.android.mts.dto.account.cc.FO_AM_CC_GetCC_DTO;
import com.brinotia.android.mts.dto.account.cc.FO_AM_CC_GetCC_Request;
import com.brinotia.android.mts.dto.account.cc.FO_AM_CC_GetCC_Response;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

public class ContactInfoFragment extends MTSFragment {
  /**
   * Message codes for mHandler: an error toast, a refresh of the subscribe or unsubscribe layout,
   * and a refresh of the email and phone labels.
   */
  private static final int MSG_TOAST = 0;
  private static final int SHOW_CC_DATA = 1;
  private static final int SHOW_CONTACT_DATA = 2;
  private TextView txtEmail;
  private TextView txtPhone;
  private ImageView img_contact_phone;
  private Handler mHandler;
  private String mResponseMsg;
  /**
   * The first contact center record the API returned, or null when there is none.
   * setUpViewForETranding uses this null to pick which layout to show.
   */
  private FO_AM_CC_GetCC_DTO getCCDTO;
  private View view;
  private View loSubcribe;
  private View loUnsubcribe;

  @Override public int getUniqueId() {
    return 8;
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.mts_slidemenu_account_contact_info, container, false);
    initView();

    View contactCenter = view.findViewById(R.id.layout_contact_center);
    // When the flag is off, the whole contact center block is hidden and none of its buttons are
    // wired.
    if (BuildConfig.getInstance().enableContactCenter) {
      contactCenter.setVisibility(View.VISIBLE);
      loadContactCenterInfo();

      loUnsubcribe = contactCenter.findViewById(R.id.layout_unsubcribe);

      View btnViewMore = loUnsubcribe.findViewById(R.id.btn_view_more);
      btnViewMore.setOnClickListener(this);
      View btnChange = loUnsubcribe.findViewById(R.id.btn_change);
      btnChange.setOnClickListener(this);
      View btnUnsubcribe = loUnsubcribe.findViewById(R.id.btn_unsubcribe);
      btnUnsubcribe.setOnClickListener(this);

      loSubcribe = contactCenter.findViewById(R.id.layout_subcribe);
      View btnSubcribe = loSubcribe.findViewById(R.id.btn_subcribe);
      btnSubcribe.setOnClickListener(this);
    } else {
      contactCenter.setVisibility(View.GONE);
    }

    // The phone icon is only made visible here; when the flag is off, its visibility stays as the
    // layout sets it.
    if (BuildConfig.getInstance().enableContactPhoneList) {
      img_contact_phone.setVisibility(View.VISIBLE);
    }

    mHandler = new Handler(new Handler.Callback() {

      @Override public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TOAST) {
          Toast.makeText(getActivity(), mResponseMsg, Toast.LENGTH_SHORT).show();
        } else if (msg.what == SHOW_CC_DATA) {
          setUpViewForETranding();
        } else if (msg.what == SHOW_CONTACT_DATA) {
          updateContactViews();
        }
        return false;
      }
    });
    loadContactInfo();
    return view;
  }

  /**
   * Queries the contact center records for the logged-in user, who is also passed as the record's
   * customer id, with an empty mobile number and zero paging values.
   */
  private void loadContactCenterInfo() {
    FO_AM_CC_GetCC_Request parras = new FO_AM_CC_GetCC_Request();
    parras.customerId = AccountManager.getInstance().getLoggedUserName();
    parras.cCCustomerId = AccountManager.getInstance().getLoggedUserName();
    parras.cCMobile = "";
    parras.pageIndex = 0;
    parras.pageSize = 0;
    AccountAPIClient.getInstance().FO_AM_CC_GetCC(parras, new APICallBack() {
      @Override public void onSuccess(APIResponse response) {
        if (response.hasError()) {
          mResponseMsg = response.getErrorString();
          mHandler.sendEmptyMessage(MSG_TOAST);
        } else {
          // Only the first record is kept. A null or empty list leaves getCCDTO unchanged, and
          // SHOW_CC_DATA is posted in either case.
          ArrayList<FO_AM_CC_GetCC_DTO> result = ((FO_AM_CC_GetCC_Response) response).result;
          if (result != null && result.size() > 0) {
            getCCDTO = result.get(0);
          }
          mHandler.sendEmptyMessage(SHOW_CC_DATA);
        }
      }

      @Override public void onFailed(Throwable t) {
        if (isAdded()) {
          mResponseMsg = getString(R.string.ECI063);
          mHandler.sendEmptyMessage(MSG_TOAST);
        }
      }
    });
  }

  /**
   * With no record, the customer is shown the subscribe layout. With a record, the unsubscribe
   * layout appears, holding the view more, change and unsubscribe buttons.
   */
  private void setUpViewForETranding() {
    if (getCCDTO == null) {
      loUnsubcribe.setVisibility(View.GONE);
      loSubcribe.setVisibility(View.VISIBLE);
    } else {
      loUnsubcribe.setVisibility(View.VISIBLE);
      loSubcribe.setVisibility(View.GONE);
    }
  }

  private void initView() {
    txtEmail = (TextView) view.findViewById(R.id.txt_contact_email);
    txtPhone = (TextView) view.findViewById(R.id.txt_contact_phone);
    img_contact_phone = (ImageView) view.findViewById(R.id.img_contact_phone);
    ImageView imgEmail = (ImageView) view.findViewById(R.id.img_contact_email);
    img_contact_phone.setOnClickListener(this);
    imgEmail.setOnClickListener(this);
    // The API key "EnableChangeAccountInfo" controls whether the email icon is shown; it defaults
    // to false when the key is missing.
    if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChangeAccountInfo", false)) {
      imgEmail.setVisibility(View.VISIBLE);
    } else {
      imgEmail.setVisibility(View.GONE);
    }
  }

  /**
   * Each resume first shows whatever contact info is cached; loadContactInfo refreshes the labels
   * again when its result arrives.
   */
  @Override public void onResume() {
    super.onResume();
    updateContactViews();
  }

  /**
   * A missing cache blanks both labels rather than leaving old values.
   */
  private void updateContactViews() {
    TF_AM_AI_Get_ContactInfoDTO contactDTO = AccountManager.getInstance().getContactInfo();
    if (contactDTO != null) {
      txtEmail.setText(contactDTO.contactEmail);
      txtPhone.setText(contactDTO.contactPhone);
    } else {
      txtEmail.setText("");
      txtPhone.setText("");
    }
  }

  private void loadContactInfo() {
    TF_AM_AI_CustomerInfoRequest parras = new TF_AM_AI_CustomerInfoRequest();
    parras.customerId = AccountManager.getInstance().getLoggedUserName();
    parras.accountNo = "";
    AccountAPIClient.getInstance().FO_AM_Get_ContactInfo(parras, new APICallBack() {
      @Override public void onSuccess(APIResponse response) {
        // On an API error the cache is left untouched and only the toast is posted.
        if (response.hasError()) {
          mResponseMsg = response.getErrorString();
          mHandler.sendEmptyMessage(MSG_TOAST);
          return;
        }
        // The result is written to the shared AccountManager cache, so the email icon's click
        // check and later resumes can see it.
        AccountManager.getInstance().setContactInfo(((TF_AM_AI_Get_ContactInfoResponse) response).result);
        mHandler.sendEmptyMessage(SHOW_CONTACT_DATA);
      }

      @Override public void onFailed(Throwable t) {
        if (isAdded()) {
          mResponseMsg = getString(R.string.ECI063);
          mHandler.sendEmptyMessage(MSG_TOAST);
        }
      }
    });
  }

  /**
   * The email icon opens the edit screen only when contact info is already cached; otherwise the
   * click does nothing.
   */
  @Override protected void onClickInternal(View v) {
    if (v.getId() == R.id.img_contact_email) {
      TF_AM_AI_Get_ContactInfoDTO contactDTO = AccountManager.getInstance().getContactInfo();
      if (contactDTO != null) {
        EditAccountInfoFragment fragment = new EditAccountInfoFragment();
        fragment.setInfoId(4);
        MTSMainActivity.switchContent(fragment, true);
      }
    } else if (v.getId() == R.id.btn_view_more) {
      MTSFragment fragment = new CCViewMoreFragment();
      fragment.setUsingBackButton(true);
      MTSMainActivity.switchContent(fragment, true);
    } else if (v.getId() == R.id.btn_change) {
      MTSFragment fragment = new CCChangeFragment();
      fragment.setUsingBackButton(true);
      MTSMainActivity.switchContent(fragment, true);
    } else if (v.getId() == R.id.btn_subcribe) {
      MTSFragment fragment = new CCAgreementFragment();
      fragment.setUsingBackButton(true);
      MTSMainActivity.switchContent(fragment, true);
    } else if (v.getId() == R.id.img_contact_phone) {
      MTSFragment fragment = new ContactPhonesFragment();
      fragment.setUsingBackButton(true);
      MTSMainActivity.switchContent(fragment, true);
    }
  }
}
