/*
 * Shows an account's total assets as an expandable list of up to nine numbered groups, each with a
 * headline amount and, for most groups, child rows for its parts. Three remote calls feed the
 * list: customer info gives the bank name and bank account for a bank balance request, and a total
 * asset request gives the figures. Their callbacks store results in shared fields and post codes
 * to mHandler, which runs the loading indicator and setData only while the fragment is added. On
 * create and on account change the order is customer info, then total asset, then bank balance
 * when customer info is known; the refresh icon runs customer info, bank balance, then total
 * asset. Expanded groups are remembered in positionsExpanded, so each redraw can reopen them.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GetBankBalanceDTO;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GetBankBalanceRequest;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GetBankBalanceResponse;
import com.brinotia.android.mts.dto.account.FO_CM_PM_TotalAsset_Request;
import com.brinotia.android.mts.dto.account.FO_CM_PM_TotalAsset_Response;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.ExpandableListChild;
import com.brinotia.android.mts.view.component.ExpandableListGroup;

import java.util.ArrayList;

/**
 * Registered as the click listener on the last-update icon in initView; onClickInternal acts only
 * on that icon.
 */
public class TotalAssetFragment extends MTSFragment implements View.OnClickListener {

    /**
     * Message codes posted to mHandler by the request callbacks; handleMessage tells them apart by
     * value, so each must stay distinct.
     */
    private static final int HANDLER_SHOW_LOADING = 0;
    private static final int HANDLER_HIDE_LOADING = 1;
    private static final int SHOW_TOAST_MESSAGE = 2;
    private static final int UPDATE_DATA_ON_UI = 3;

    private View view;
    private ExpandableListView listView;
    private LinearLayout layoutLastUpdate;
    private ImageView ivLastUpdate;
    private TextView tvLastUpdate;

    /**
     * One expanded flag per group position, fixed at nine entries by initView; it outlives each
     * adapter so setData can reopen groups after a redraw.
     */
    private ArrayList<Boolean> positionsExpanded;
    /**
     * First entry of the latest successful bank balance answer; an empty or failed answer leaves
     * it as is, and only an account change clears it, so a later draw can still add an earlier
     * hold balance.
     */
    private FO_CM_PM_GetBankBalanceDTO bankBalanceDTO;
    /**
     * Last non-null total asset item; a null response never overwrites it, and setData hides the
     * list while it is still null.
     */
    private FO_CM_PM_TotalAsset_Response.TotalAssetItem totalAssetItem;
    /**
     * Customer info of the viewed account; its bank name and bank account number feed both bank
     * balance requests, and while it is null the load path skips the bank balance step.
     */
    private TF_AM_AI_CustomerInfoDTO customerInfoForReq;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads from view, so it must come after the inflate; both run before the request
        // starts, so every later callback finds the views and flags set.
        view = inflater.inflate(R.layout.fo_cm_pm_total_asset_activity, container, false);
        initView();
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.accountNo = getCurrentAccountViewed();
        // The total asset load waits for customer info so that loadTotalAsset can decide whether
        // to fetch the bank balance as well.
        AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                TF_AM_AI_CustomerInfoDTO result = ((TF_AM_AI_CustomerInfoResponse) response).result;
                // An error response or null result ends the load here with no message and no total
                // asset request; only a thrown failure, in onFailed, still loads, without customer
                // info.
                if (response.hasError() || result == null) {
                    return;
                }
                customerInfoForReq = result;

                loadTotalAsset(getCurrentAccountViewed());

            }

            @Override
            public void onFailed(Throwable t) {
                loadTotalAsset(getCurrentAccountViewed());
            }

        });

        // Returns before any response arrives; the list is filled only later, when
        // UPDATE_DATA_ON_UI runs setData.
        return view;
    }

    private void initView() {
        // Stores the loading layout in the inherited mProgressBar field.
        mProgressBar = view.findViewById(R.id.layout_loading);

        listView = (ExpandableListView) view.findViewById(R.id.totalAsset_ExpandableListView);
        layoutLastUpdate = (LinearLayout) view.findViewById(R.id.total_asset_layoutLastUpdate);
        ivLastUpdate = (ImageView) view.findViewById(R.id.total_asset_ivLastUpdate);
        tvLastUpdate = (TextView) view.findViewById(R.id.total_asset_tvLastUpdate);
        ivLastUpdate.setOnClickListener(this);

        // one expanded-state flag per group, group 9 included
        positionsExpanded = new ArrayList<>();
        // Exactly nine flags, for positions 0 to 8; the expand and collapse listeners set flags by
        // position, so a list shorter than the group count would throw IndexOutOfBoundsException.
        for (int i = 0; i < 9; i++) {
            positionsExpanded.add(false);
        }
    }

    @Override
    public void onClickInternal(View v) {
        // Refreshes by fetching customer info, then bank balance, then total asset, each request
        // started from the previous success. The loading shown here is hidden by whichever step
        // ends the chain.
        if (v.getId() == ivLastUpdate.getId()) {
            mHandler.sendEmptyMessage(HANDLER_SHOW_LOADING);
            TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
            paras.accountNo = getCurrentAccountViewed();
            AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {

                @Override
                public void onSuccess(APIResponse response) {
                    TF_AM_AI_CustomerInfoDTO result = ((TF_AM_AI_CustomerInfoResponse) response).result;
                    // Unlike the initial load, an error here stops the refresh and shows the
                    // server's message; a null result stops it silently.
                    if (response.hasError() || result == null) {
                        mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                        if (response.hasError()) {
                            MTSHelper.showMessage(response.getErrorString());
                        }
                        return;
                    }

                    customerInfoForReq = result;

                    // customerInfoForReq was just set, so the null check inside
                    // getFO_CM_PM_GetBankBalance passes.
                    getFO_CM_PM_GetBankBalance();

                }

                @Override
                public void onFailed(Throwable t) {
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }

            });
        }
    }

    /**
     * Second refresh step: asks for the balance of the customer's linked bank account and, on any
     * non-error answer, moves on to the total asset step.
     */
    private void getFO_CM_PM_GetBankBalance() {
        if (customerInfoForReq != null) {
            FO_CM_PM_GetBankBalanceRequest request = new FO_CM_PM_GetBankBalanceRequest();
            request.accountNo = getCurrentAccountViewed();
            request.bankName = customerInfoForReq.bankName;
            request.bankAcc = customerInfoForReq.bankAcctNo;
            // A null or empty bank name falls back to the bank name of the account held by
            // AccountManager, when that account is known; the bank account number has no such
            // fallback.
            if ((request.bankName == null || request.bankName.equals(""))
                    && AccountManager.getInstance().getAccount(request.accountNo) != null) {
                request.bankName = AccountManager.getInstance().getAccount(request.accountNo).bANKNAME;
            }

            AccountAPIClient.getInstance().FO_CM_PM_GetBankBalance(request, new APICallBack() {

                @Override
                public void onSuccess(APIResponse response) {
                    // An error response hides loading and ends the refresh, so the total asset is
                    // not requested.
                    if (response.hasError()) {
                        mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                        MTSHelper.showMessage(response.getErrorString());
                    } else {
                        ArrayList<FO_CM_PM_GetBankBalanceDTO> result = ((FO_CM_PM_GetBankBalanceResponse) response).result;
                        // A null or empty list keeps the earlier bankBalanceDTO, so the hold
                        // balance from a previous answer may still be shown.
                        if (result != null && result.size() > 0) {
                            bankBalanceDTO = result.get(0);
                        }
                        getFO_CM_PM_TotalAsset();
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }

            });
        }
    }

    /**
     * Third refresh step. The redraw is posted even when the result is null, so the list is drawn
     * again from the previous item.
     */
    private void getFO_CM_PM_TotalAsset() {
        FO_CM_PM_TotalAsset_Request paras = new FO_CM_PM_TotalAsset_Request();
        paras.accountNo = getCurrentAccountViewed();
        AccountAPIClient.getInstance().FO_CM_PM_TotalAsset(paras, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                // Loading is hidden before the redraw is posted, so the indicator goes away
                // whatever the result holds.
                mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                FO_CM_PM_TotalAsset_Response.TotalAssetItem result = ((FO_CM_PM_TotalAsset_Response) response).result;
                if (result != null) {
                    totalAssetItem = result;
                }
                mHandler.sendEmptyMessage(UPDATE_DATA_ON_UI);
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
            }

        });
    }

    @Override
    protected void reloadDataByAccountType() {
        // Customer info is fetched again for the new account, because the bank balance request
        // needs its bank name and account.
        bankBalanceDTO = null;
        customerInfoForReq = null;
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.accountNo = getCurrentAccountViewed();
        AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                TF_AM_AI_CustomerInfoDTO result = ((TF_AM_AI_CustomerInfoResponse) response).result;
                // Without an error the result is stored even when null, which also skips the bank
                // step; unlike the initial load, the total asset is loaded in every case.
                if (!response.hasError()) {
                    customerInfoForReq = result;
                }
                loadTotalAsset(getCurrentAccountViewed());
            }

            @Override
            public void onFailed(Throwable t) {
                loadTotalAsset(getCurrentAccountViewed());
            }

        });
    }

    private void setData() {
        if (totalAssetItem == null) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);

            // The last-update row is hidden when the item has no bANKINQIRYDT.
            if (totalAssetItem.bANKINQIRYDT != null) {
                layoutLastUpdate.setVisibility(View.VISIBLE);
                // The label and the date are joined with nothing between them, so any spacing must
                // come from the string resource.
                tvLastUpdate.setText(String.format("%s%s", MTSHelper.getString(R.string.FO_CM_PM_LASTUPDATE), totalAssetItem.bANKINQIRYDT));
            } else {
                layoutLastUpdate.setVisibility(View.GONE);
            }

            // The order groups are added in fixes the positions that positionsExpanded indexes:
            // groups 1 to 8 always take positions 0 to 7, and group 9, when present, position 8.
            ArrayList<ExpandableListGroup> arrayGroup = new ArrayList<>();

            ExpandableListGroup group1 = new ExpandableListGroup();
            group1.setName("1. " + MTSHelper.getString(R.string.FO_CM_PM_Cash));
            group1.setValue(Utils.formatAsMarketValue(totalAssetItem.bALANCE, true));

            ArrayList<ExpandableListChild> arrayChild1 = new ArrayList<>();

            // Each child row here is added only for a nonzero amount, so a group can end with no
            // children; headline values are shown even when zero.
            if (totalAssetItem.cIBALANCE != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_CI_Balance), Utils.formatAsMarketValue(totalAssetItem.cIBALANCE, true));
                arrayChild1.add(child);
            }

            if (totalAssetItem.tDBALANCE != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_TD_Balance), Utils.formatAsMarketValue(totalAssetItem.tDBALANCE, true));
                arrayChild1.add(child);
            }

            if (totalAssetItem.iNTBALANCE != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_INT_Balance), Utils.formatAsMarketValue(totalAssetItem.iNTBALANCE, true));
                arrayChild1.add(child);
            }

            if (totalAssetItem.cASH_RECEIVING_T0 != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_Cash_Receiving_T0), Utils.formatAsMarketValue(totalAssetItem.cASH_RECEIVING_T0, true));
                arrayChild1.add(child);
            }

            if (totalAssetItem.cASH_RECEIVING_T1 != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_Cash_Receiving_T1), Utils.formatAsMarketValue(totalAssetItem.cASH_RECEIVING_T1, true));
                arrayChild1.add(child);
            }

            if (totalAssetItem.cASH_RECEIVING_T2 != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_Cash_Receiving_T2), Utils.formatAsMarketValue(totalAssetItem.cASH_RECEIVING_T2, true));
                arrayChild1.add(child);
            }

            if (totalAssetItem.cARECEIVING != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_CA_Receiving), Utils.formatAsMarketValue(totalAssetItem.cARECEIVING, true));
                arrayChild1.add(child);
            }

            group1.setItems(arrayChild1);

            ExpandableListGroup group2 = new ExpandableListGroup();
            group2.setName("2. " + MTSHelper.getString(R.string.FO_CM_PM_Securities));
            // The headline is tOTALSEAMT as received; it is not computed from the child rows
            // below.
            group2.setValue(Utils.formatAsMarketValue(totalAssetItem.tOTALSEAMT, true));

            ArrayList<ExpandableListChild> arrayChild2 = new ArrayList<>();

            if (totalAssetItem.nONMRQTTYAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_NONMRQTTYAMT), Utils.formatAsMarketValue(totalAssetItem.nONMRQTTYAMT, true));
                arrayChild2.add(child);
            }

            // qTTYAMT is listed here and again under group 6.
            if (totalAssetItem.qTTYAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_QTTYAMT), Utils.formatAsMarketValue(totalAssetItem.qTTYAMT, true));
                arrayChild2.add(child);
            }

            group2.setItems(arrayChild2);

            ExpandableListGroup group3 = new ExpandableListGroup();
            group3.setName("3. " + MTSHelper.getString(R.string.FO_CM_PM_Liabilities));
            group3.setValue(Utils.formatAsMarketValue(totalAssetItem.tOTALODAMT, true));

            ArrayList<ExpandableListChild> arrayChild3 = new ArrayList<>();

            if (totalAssetItem.tRFBUYAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_TRFBUYAMT), Utils.formatAsMarketValue(totalAssetItem.tRFBUYAMT, true));
                arrayChild3.add(child);
            }

            if (totalAssetItem.sECUREAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_SECUREAMT), Utils.formatAsMarketValue(totalAssetItem.sECUREAMT, true));
                arrayChild3.add(child);
            }

            if (totalAssetItem.t0AMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_T0AMT), Utils.formatAsMarketValue(totalAssetItem.t0AMT, true));
                arrayChild3.add(child);
            }

            if (totalAssetItem.mRAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_MRAMT), Utils.formatAsMarketValue(totalAssetItem.mRAMT, true));
                arrayChild3.add(child);
            }

            if (totalAssetItem.rCVADVAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_RCVADVAMT), Utils.formatAsMarketValue(totalAssetItem.rCVADVAMT, true));
                arrayChild3.add(child);
            }

            if (totalAssetItem.dFODAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_DFODAMT), Utils.formatAsMarketValue(totalAssetItem.dFODAMT, true));
                arrayChild3.add(child);
            }

            if (totalAssetItem.tDODAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_TDODAMT), Utils.formatAsMarketValue(totalAssetItem.tDODAMT, true));
                arrayChild3.add(child);
            }

            if (totalAssetItem.dEPOFEEAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_DEPOFEEAMT), Utils.formatAsMarketValue(totalAssetItem.dEPOFEEAMT, true));
                arrayChild3.add(child);
            }

            group3.setItems(arrayChild3);

            // Groups 4, 7 and 8 carry only their headline value; their child lists stay empty.
            ExpandableListGroup group4 = new ExpandableListGroup();
            group4.setName("4. " + MTSHelper.getString(R.string.FO_CM_PM_Equity));
            group4.setValue(Utils.formatAsMarketValue(totalAssetItem.nETASSVAL, true));

            ArrayList<ExpandableListChild> arrayChild4 = new ArrayList<>();
            group4.setItems(arrayChild4);

            ExpandableListGroup group5 = new ExpandableListGroup();
            group5.setName("5. " + MTSHelper.getString(R.string.FO_CM_PM_Initial_Margin_Requirements));
            group5.setValue(Utils.formatAsMarketValue(totalAssetItem.sESECURED, true));

            ArrayList<ExpandableListChild> arrayChild5 = new ArrayList<>();

            if (totalAssetItem.sESECURED_AVL != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_SESECURED_AVL), Utils.formatAsMarketValue(totalAssetItem.sESECURED_AVL, true));
                arrayChild5.add(child);
            }

            if (totalAssetItem.sESECURED_BUY != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_SESECURED_BUY), Utils.formatAsMarketValue(totalAssetItem.sESECURED_BUY, true));
                arrayChild5.add(child);
            }

            group5.setItems(arrayChild5);

            ExpandableListGroup group6 = new ExpandableListGroup();
            group6.setName("6. " + MTSHelper.getString(R.string.FO_CM_PM_Margin_Equity));
            group6.setValue(Utils.formatAsMarketValue(totalAssetItem.aCCOUNTVALUE, true));

            ArrayList<ExpandableListChild> arrayChild6 = new ArrayList<>();

            // Group 6 shows bANKAVLBAL on its own, without the hold balance that group 9 adds.
            if (totalAssetItem.bANKAVLBAL != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_BankAccountAvalable), Utils.formatAsMarketValue(totalAssetItem.bANKAVLBAL, true));
                arrayChild6.add(child);
            }

            if (totalAssetItem.cIBALANCE2 != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_cIBALANCE2), Utils.formatAsMarketValue(totalAssetItem.cIBALANCE2, true));
                arrayChild6.add(child);
            }

            if (totalAssetItem.mRCRLIMIT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_MRCRLIMIT), Utils.formatAsMarketValue(totalAssetItem.mRCRLIMIT, true));
                arrayChild6.add(child);
            }

            if (totalAssetItem.qTTYAMT != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_QTTYAMT), Utils.formatAsMarketValue(totalAssetItem.qTTYAMT, true));
                arrayChild6.add(child);
            }

            if (totalAssetItem.tOTALODAMT2 != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_TOTALODAMT2), Utils.formatAsMarketValue(totalAssetItem.tOTALODAMT2, true));
                arrayChild6.add(child);
            }

            if (totalAssetItem.aDVANDFEE != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_ADVANDFEE), Utils.formatAsMarketValue(totalAssetItem.aDVANDFEE, true));
                arrayChild6.add(child);
            }

            if (totalAssetItem.rCVAMT1 != 0) {
                ExpandableListChild child = new ExpandableListChild();
                child.SetData(MTSHelper.getString(R.string.FO_CM_PM_RCVAMT1), Utils.formatAsMarketValue(totalAssetItem.rCVAMT1, true));
                arrayChild6.add(child);
            }

            group6.setItems(arrayChild6);

            ExpandableListGroup group7 = new ExpandableListGroup();
            group7.setName("7. " + MTSHelper.getString(R.string.FO_CM_PM_Excess_Innitial_Margin));
            group7.setValue(Utils.formatAsMarketValue(totalAssetItem.pP0, true));

            ArrayList<ExpandableListChild> arrayChild7 = new ArrayList<>();
            group7.setItems(arrayChild7);

            ExpandableListGroup group8 = new ExpandableListGroup();
            group8.setName("8. " + MTSHelper.getString(R.string.FO_CM_PM_ME_MS));
            // mRRATE is formatted as a volume, not as money, with a percent sign added; when the
            // formatter returns "-" the group shows "0 %" instead.
            group8.setValue(Utils.formatAsStockVolume(totalAssetItem.mRRATE) + " %");
            if (Utils.formatAsStockVolume(totalAssetItem.mRRATE).equals("-")) {
                group8.setValue("0" + " %");
            }

            ArrayList<ExpandableListChild> arrayChild8 = new ArrayList<>();
            group8.setItems(arrayChild8);

            // The bank amount adds the hold balance from the latest bank answer to the available
            // balance. Example: bANKAVLBAL 1,000,000 with holdBalance 250,000 gives a headline of
            // 1,250,000 and children 1,000,000 and 250,000; with no bank answer the hold row shows
            // 0.
            double amountAtBank = totalAssetItem.bANKAVLBAL;

            if (bankBalanceDTO != null) {
                amountAtBank = amountAtBank + bankBalanceDTO.holdBalance;
            }

            ExpandableListGroup group9 = new ExpandableListGroup();
            group9.setName("9. " + MTSHelper.getString(R.string.FO_CM_PM_BankAccountAvalable));
            group9.setValue(Utils.formatAsMarketValue((amountAtBank), true));

            ArrayList<ExpandableListChild> arrayChild9 = new ArrayList<>();
            ExpandableListChild child = new ExpandableListChild();
            child.SetData(MTSHelper.getString(R.string.FO_CM_PM_BankAvailable),
                    Utils.formatAsMarketValue(totalAssetItem.bANKAVLBAL, true));
            arrayChild9.add(child);

            ExpandableListChild child2 = new ExpandableListChild();
            // The hold row is derived as amountAtBank minus bANKAVLBAL, which equals holdBalance,
            // or zero when bankBalanceDTO is null.
            child2.SetData(MTSHelper.getString(R.string.FO_CM_PM_HoldBalance),
                    Utils.formatAsMarketValue(amountAtBank - totalAssetItem.bANKAVLBAL, true));
            arrayChild9.add(child2);

            group9.setItems(arrayChild9);

            arrayGroup.add(group1);
            arrayGroup.add(group2);
            arrayGroup.add(group3);
            arrayGroup.add(group4);
            arrayGroup.add(group5);
            arrayGroup.add(group6);
            arrayGroup.add(group7);
            arrayGroup.add(group8);

            // Group 9 is left out when the sum is zero or negative, for example with no available
            // balance and no bank answer, leaving eight groups.
            if (amountAtBank > 0) {
                arrayGroup.add(group9);
            }

            // The list gets a fresh adapter on every redraw, so expanded groups are reopened from
            // positionsExpanded below rather than kept by the list.
            TotalAssetListAdapter adapter = new TotalAssetListAdapter(MTSHelper.context, arrayGroup);
            listView.setAdapter(adapter);

            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    // groupPosition indexes positionsExpanded directly, so positions must stay
                    // within its nine entries.
                    positionsExpanded.set(groupPosition, true);
                }
            });

            listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    positionsExpanded.set(groupPosition, false);
                }
            });

            // restore expanded groups; group 9 exists only when there is money at the bank
            if (amountAtBank > 0) {
                for (int i = 0; i < positionsExpanded.size(); i++) {
                    if (positionsExpanded.get(i)) {
                        listView.expandGroup(i);
                    }
                }
            } else {
                // Stops before index 8 because that group is absent; its flag is kept, so group 9
                // reopens on a later draw that includes it.
                for (int i = 0; i < positionsExpanded.size() - 1; i++) {
                    if (positionsExpanded.get(i)) {
                        listView.expandGroup(i);
                    }
                }
            }

        }
    }

    /**
     * Load step used on create and on account change: shows loading, fetches the total asset, and
     * hides loading as soon as it answers. A null result ends the load with no redraw, so the list
     * keeps what it showed.
     */
    private void loadTotalAsset(String accountNo) {
        mHandler.sendEmptyMessage(HANDLER_SHOW_LOADING);
        FO_CM_PM_TotalAsset_Request paras = new FO_CM_PM_TotalAsset_Request();
        paras.accountNo = accountNo;
        AccountAPIClient.getInstance().FO_CM_PM_TotalAsset(paras, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                FO_CM_PM_TotalAsset_Response.TotalAssetItem result = ((FO_CM_PM_TotalAsset_Response) response).result;
                if (result != null) {
                    totalAssetItem = result;
                    // The bank balance is fetched only when customer info is known. Otherwise the
                    // new item is drawn without it.
                    if (customerInfoForReq != null) {
                        getFO_CM_PM_GetBankBalanceForLoadTotalAsset();
                    } else {
                        mHandler.sendEmptyMessage(UPDATE_DATA_ON_UI);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
            }

        });
    }

    /**
     * Last step of the initial and account-change load; it runs only when loadTotalAsset got a
     * non-null item. Here the list is redrawn whatever the bank answers. On an error, an empty list
     * or a failure, the item is drawn with the bank balance already held.
     */
    private void getFO_CM_PM_GetBankBalanceForLoadTotalAsset() {
        // customerInfoForReq is read without a null check; loadTotalAsset calls this only after
        // checking it.
        FO_CM_PM_GetBankBalanceRequest request = new FO_CM_PM_GetBankBalanceRequest();
        request.accountNo = getCurrentAccountViewed();
        request.bankName = customerInfoForReq.bankName;
        request.bankAcc = customerInfoForReq.bankAcctNo;
        // TextUtils.isEmpty covers both null and empty, the same fallback test as in the refresh
        // path.
        if (TextUtils.isEmpty(request.bankName) && AccountManager.getInstance().getAccount(request.accountNo) != null) {
            request.bankName = AccountManager.getInstance().getAccount(request.accountNo).bANKNAME;
        }

        AccountAPIClient.getInstance().FO_CM_PM_GetBankBalance(request, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                // Success does not hide loading, because loadTotalAsset already hid it before
                // calling here; an error shows the server message and still redraws.
                if (response.hasError()) {
                    MTSHelper.showMessage(response.getErrorString());
                } else {
                    ArrayList<FO_CM_PM_GetBankBalanceDTO> arrayList = ((FO_CM_PM_GetBankBalanceResponse) response).result;
                    if (arrayList != null && arrayList.size() > 0) {
                        bankBalanceDTO = arrayList.get(0);
                    }
                }
                mHandler.sendEmptyMessage(UPDATE_DATA_ON_UI);
            }

            @Override
            public void onFailed(Throwable t) {
                // Loading is hidden again and the list redrawn, so a failed bank call still shows
                // the new item.
                mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                mHandler.sendEmptyMessage(UPDATE_DATA_ON_UI);
            }

        });
    }

    // handler
    private Handler mHandler = new Handler(new Handler.Callback() {
        // The Handler(Callback) constructor binds mHandler to the looper of the thread that
        // created the fragment, so these branches run there; the callbacks route loading changes
        // and redraws through it.
        @Override
        public boolean handleMessage(Message msg) {

            // Messages are dropped while the fragment is not added, so a response arriving after
            // it left its activity neither redraws nor toggles loading.
            if (isAdded()) {
                if (msg.what == HANDLER_SHOW_LOADING) {
                    showLoadingIndicator();
                } else if (msg.what == HANDLER_HIDE_LOADING) {
                    hideLoadingIndicator();
                } else if (msg.what == SHOW_TOAST_MESSAGE) {
                    // SHOW_TOAST_MESSAGE expects its text in msg.obj as a String.
                    String message = (String) msg.obj;
                    MTSHelper.showMessage(message);
                } else if (msg.what == UPDATE_DATA_ON_UI) {
                    setData();
                }
            }

            // Returning false lets the Handler's own handleMessage run after this callback; a
            // plain Handler's does nothing.
            return false;
        }
    });

    @Override
    public int getUniqueId() {
        return 49;
    }
}
