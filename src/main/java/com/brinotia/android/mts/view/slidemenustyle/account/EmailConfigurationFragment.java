/*
 * Shows the user's email and SMS notification subscriptions as a three-group expandable list and
 * saves the entries the user changes. loadData fetches the subscription entries, and setData sorts
 * them into groups by group code. Adapter setup and the success dialog go through mHandler instead
 * of running inside the API callbacks. On Accept, each changed entry is sent in its own request,
 * and countChange and countSuccess track that batch. When every request in the batch succeeds, a
 * success dialog appears and the list is fetched again.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

public class EmailConfigurationFragment extends MTSFragment {
    /**
     * Message codes for mHandler: one rebuilds the list adapter, the other shows the success
     * dialog.
     */
    private static final int ININT_ADAPTER = 0;
    private static final int SHOW_SUCCESS = 1;
    /**
     * countChange is the number of change requests sent by the latest Accept click, and
     * countSuccess is how many of them have come back without error; both are reset on each click.
     */
    int countChange = 0;
    int  countSuccess = 0;
    private Button btnAccept;
    private View view;
    private ExpandableListView listOption;
    EmailConfigurationExpandleAdapter adapter;
    private ArrayList<ExpandableListGroup> arrayGroup;
    private TextView tvTitle;
    private String groupCode1, groupCode2;
    public ArrayList<FO_AM_AI_GetEmailSmsInfoDTO> arrEmailSmsInfo;
    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the fragment rather than on the thread that delivers API callbacks.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ININT_ADAPTER) {
                initAdapter();
            }
            if (msg.what == SHOW_SUCCESS) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MTSHelper.context);
                builder.setTitle(R.string.dialog_title_ok);
                builder.setMessage(getString(R.string.fo_am_ai_conf_success));
                builder.setNeutralButton(R.string.ok, null);
                builder.show();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fo_am_ai_email_configuartion_layout, container, false);
        groupCode1 = "003";
        groupCode2 = "004";
        setUsingBackButton(true);
        initView();
        loadData();
        return view;
    }

    public int getUniqueId() {
        return 94;
    }

    private void initView() {
        listOption = (ExpandableListView) view.findViewById(R.id.fo_am_ai_email_conf_listOption);
        btnAccept = (Button) view.findViewById(R.id.fo_am_ai_email_conf_btnAccept);
        // Broker accounts get a disabled Accept button, so they can view the settings but cannot
        // submit changes.
        if (AccountManager.getInstance().getIsBrokerAccount()) {
            btnAccept.setEnabled(false);
        }
        tvTitle = (TextView) view.findViewById(R.id.fo_am_ai_titleConfig);
        btnAccept.setOnClickListener(this);
    }

    /**
     * Runs from mHandler after setData has rebuilt arrayGroup, so arrayGroup is never null here;
     * the first load creates the adapter, and later reloads reuse it with the new groups.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new EmailConfigurationExpandleAdapter(MTSHelper.context, arrayGroup);
            listOption.setAdapter(adapter);
        } else {
            adapter.setGroups(arrayGroup);
            adapter.notifyDataSetChanged();
            listOption.setAdapter(adapter);
        }
        // setData always adds exactly three groups, so indices 0 to 2 are always valid to expand.
        if (null != listOption) {
            listOption.expandGroup(0);
            listOption.expandGroup(1);
            listOption.expandGroup(2);
        }
    }

    private void loadData() {
        FO_AM_AI_GetEmailSmsInfoRequest request = new FO_AM_AI_GetEmailSmsInfoRequest();
        AccountAPIClient.getInstance().FO_AM_AI_GetEmailSmsInfo(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse aResponse) {
                if (aResponse.hasError()) {
                    MTSHelper.showMessage("Error" + aResponse.getErrorString());
                } else {
                    // setData runs here on the callback thread, and only the list refresh is
                    // handed to mHandler.
                    arrEmailSmsInfo = ((FO_AM_AI_GetEmailSmsInfoResponse) aResponse).result;
                    setData();
                    mHandler.sendEmptyMessage(ININT_ADAPTER);
                }
            }

            @Override
            public void onFailed(Throwable aThrowable) {
                MTSHelper.showMessage(MTSHelper.getString(R.string.ECI063));
            }
        });

    }

    /**
     * Precondition: arrEmailSmsInfo is non-null and every entry has a non-null gROUPCODE. Entries
     * whose code matches none of the three groups are dropped.
     */
    private void setData() {
        ExpandableListGroup groupMoneyStatement = new ExpandableListGroup();
        ExpandableListGroup groupRirInfo = new ExpandableListGroup();
        ExpandableListGroup groupPortfolio = new ExpandableListGroup();
        ArrayList<ExpandableListChild> arrayChild1;
        arrayGroup = new ArrayList<ExpandableListGroup>();

        arrayChild1 = new ArrayList<ExpandableListChild>();
        ArrayList<ExpandableListChild> arrayChild2 = new ArrayList<ExpandableListChild>();
        ArrayList<ExpandableListChild> arrayChild3 = new ArrayList<ExpandableListChild>();
        for (int i = 0; i < arrEmailSmsInfo.size(); i++) {
            FO_AM_AI_GetEmailSmsInfoDTO temp = arrEmailSmsInfo.get(i);
            // A group's name is overwritten by every matching entry, so the last matching entry's
            // cDCONTENT is used; a group with no matching entries is still added, with no name set
            // and an empty child list.
            if (temp.gROUPCODE.equals(groupCode1)) {
                groupMoneyStatement.setName(temp.cDCONTENT);
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(getChildName(temp.sUBJECT), temp.cODE, temp.rEGISTERED, temp.aLLOWCHANGE);
                arrayChild1.add(child);
            }
            if (temp.gROUPCODE.equals(groupCode2)) {
                groupRirInfo.setName(temp.cDCONTENT);
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(getChildName(temp.sUBJECT), temp.cODE, temp.rEGISTERED, temp.aLLOWCHANGE);
                arrayChild2.add(child);
            }
            if (temp.gROUPCODE.equals("005")) {
                groupPortfolio.setName(temp.cDCONTENT);
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(getChildName(temp.sUBJECT), temp.cODE, temp.rEGISTERED, temp.aLLOWCHANGE);
                arrayChild3.add(child);
            }
        }
        groupMoneyStatement.setItems(arrayChild1);
        groupRirInfo.setItems(arrayChild2);
        groupPortfolio.setItems(arrayChild3);

        // The order here fixes list positions: groupCode1 is position 0, groupCode2 is 1 and "005"
        // is 2.
        arrayGroup.add(groupMoneyStatement);
        arrayGroup.add(groupRirInfo);
        arrayGroup.add(groupPortfolio);
    }

    /**
     * Splits a multi-language subject on "||" or "--" and picks the part for the current language
     * id. For "A||B||C", id 1 gives "A", id 2 gives B passed through decodeHTML, and any other id
     * gives "C". When a part is missing, it falls back to part 0, HTML-decoded.
     */
    private String getChildName(String childName) {
        String arrChildName[] = childName.replace("||", "--")
                .split("--");
        // The split drops trailing empty strings, so a subject made only of separators, such as
        // "||", ends up here and yields "".
        if (arrChildName.length == 0) {
            return "";
        } else {

            if (AppConfig.getInstance().resolveLangId() == 1) {
                return arrChildName[0];
            } else if (AppConfig.getInstance().resolveLangId() == 2) {
                return arrChildName.length > 1 ? Utils.decodeHTML(arrChildName[1])
                        : Utils.decodeHTML(arrChildName[0]);
            } else {
                return arrChildName.length > 2 ? arrChildName[2]
                        : Utils.decodeHTML(arrChildName[0]);
            }
        }
    }


    @Override
    protected void onClickInternal(View _view) {

        // hasChange becomes true at the first group with a changed child and stays true. Example:
        // changes of 2, 0 and 1 across the groups send three requests and leave countChange at 3.
        boolean hasChange = false;
        if (_view.getId() == btnAccept.getId() && adapter != null) {
            countChange = 0;
            countSuccess = 0;
            ArrayList<ExpandableListGroup> groupsCheck = adapter.getGroups();
            for (int i = 0; i < groupsCheck.size(); i++) {
                ArrayList<ExpandableListChild> childs = groupsCheck.get(i).getItems();
                ArrayList<ExpandableListChild> childsChanged = new ArrayList<ExpandableListChild>();
                for (ExpandableListChild child : childs) {
                    if (child.isChanged()) childsChanged.add(child);
                }
                if(!hasChange){
                    if(!childsChanged.isEmpty()) hasChange=true;
                    else hasChange=false;
                }
                countChange+=childsChanged.size();
                for (ExpandableListChild child : childsChanged) {
                    // Requests go out while the loop is still adding to countChange, and each
                    // response is compared against the counter's value at that time.
                    changeConfig(child.getCode(), child.getRegister());
                }
            }
            // The "no change" message is shown only when no group has any changed child.
            if(!hasChange) MTSHelper.showMessage(getString(R.string.fo_am_ai_conf_not_change));
        }

    }

    /**
     * Sends one subscription change. An error response or a failure does not increment
     * countSuccess, so that batch never shows the success dialog or reloads the list.
     */
    public void changeConfig(String code, String register) {
        FO_AM_AI_RegisterEmailInfoRequest request = new FO_AM_AI_RegisterEmailInfoRequest();
        request.code = code;
        request.register = register;
        AccountAPIClient.getInstance().FO_AM_AI_RegisterEmailInfo(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse aResponse) {
                if (aResponse.hasError()) {
                    MTSHelper.showMessage("Error" + aResponse.getErrorString());
                } else {
                    countSuccess++;
                    // The reload after the last success rebuilds the list from the server, so the
                    // changes just saved show as the registered state.
                    if(countChange==countSuccess){
                        mHandler.sendEmptyMessage(SHOW_SUCCESS);
                        loadData();
                    }
                }
            }

            @Override
            public void onFailed(Throwable aThrowable) {
                MTSHelper.showMessage("changeConfig onException" + aThrowable.toString());
            }
        });
    }
}
