/*
 * Lists the saving books of the account being viewed and lets the user act on one of them. Each
 * resume hides the action panel and requests the books for getCurrentAccountViewed(). The success
 * callback stores the result in dataForAdapter and posts to mHander, whose handler builds or
 * refreshes the adapter. Tapping a row records selectedSavingBook and shows the action panel, and
 * each panel button opens a detail activity with that book as an intent extra. Header taps flip
 * the adapter's display toggles and swap their own labels to match.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksDTO;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

/**
 * Bang quan ly cac du lieu huy dong tiet kiem
 *
 */
public class SavingManagementFragment extends MTSFragment {

    private View view;
    private SavingManagementAdapter adapter;
    private Button btnBack;
    private ListView listSaving;
    private TextView depositType;

    private TextView txtChange2Child1, txtChange2Child2;
    private TextView txtChange3Child1, txtChange3Child2;
    private TextView txtChange4Child1, txtChange4Child2;

    private RelativeLayout actionLayout;

    /**
     * Latest result from loadData; the API callback writes it, and initAdapter reads it on the
     * handler's thread.
     */
    private ArrayList<FO_UF_SAV_GetSavingBooksDTO> dataForAdapter;

    /**
     * Set only in onItemClick, which is also the only place that shows the action panel. The panel
     * buttons that pass this value on can therefore be tapped only after a row has been chosen.
     */
    private FO_UF_SAV_GetSavingBooksDTO selectedSavingBook;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Posting
     * here moves adapter work from whatever thread runs the API callback onto that looper. Any
     * message, whatever its code, triggers initAdapter.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            initAdapter();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView and initListener look up every child through it.
        view = inflater.inflate(R.layout.fo_uf_sav_saving_management_activity,container, false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a panel that may be left open from an earlier selection, then reloads on every
        // resume, including the return from a detail activity.
        actionLayout.setVisibility(View.GONE);
        loadData();
    }

    private void initView() {
        btnBack = (Button) view.findViewById(R.id.fo_uf_sav_management_btnBack);
        listSaving = (ListView) view.findViewById(R.id.fo_uf_sav_management_listSaving);

        depositType = (TextView) view.findViewById(R.id.fo_uf_sav_management_header_DepositType);

        txtChange2Child1 = (TextView) view.findViewById(R.id.fo_uf_sav_management_header_change2_child1);
        txtChange2Child2 = (TextView) view.findViewById(R.id.fo_uf_sav_management_header_change2_child2);

        txtChange3Child1 = (TextView) view.findViewById(R.id.fo_uf_sav_management_header_change3_child1);
        txtChange3Child2 = (TextView) view.findViewById(R.id.fo_uf_sav_management_header_change3_child2);

        txtChange4Child1 = (TextView) view.findViewById(R.id.fo_uf_sav_management_header_change4_child1);
        txtChange4Child2 = (TextView) view.findViewById(R.id.fo_uf_sav_management_header_change4_child2);

        actionLayout = (RelativeLayout) view.findViewById(R.id.saving_manage_ac_layout);

        initListener();
    }

    private void initListener() {
        // This fragment is the click listener for the back button, the four header cells and the
        // panel buttons, and onClickInternal tells them apart by view id.
        btnBack.setOnClickListener(this);
        view.findViewById(R.id.fo_uf_sav_management_header_changeTypeDeposite).setOnClickListener(this);
        view.findViewById(R.id.fo_uf_sav_management_header_change3).setOnClickListener(this);
        view.findViewById(R.id.fo_uf_sav_management_header_change2).setOnClickListener(this);
        view.findViewById(R.id.fo_uf_sav_management_header_change4).setOnClickListener(this);

        listSaving.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list, so the item matches the row as it was
                // last bound.
                selectedSavingBook = (FO_UF_SAV_GetSavingBooksDTO) adapter.getItem(position);

                //disable loan repayment if the selected saving book has no loaned amount
                if(selectedSavingBook.oDAMT == 0){
                    // Enabled state is set on every tap because the same panel is reused for
                    // whichever book is selected.
                    actionLayout.findViewById(R.id.saving_manage_ac_discountLoans).setEnabled(false);
                }else{
                    actionLayout.findViewById(R.id.saving_manage_ac_discountLoans).setEnabled(true);
                }
                actionLayout.setVisibility(View.VISIBLE);
            }
        });

        // The panel's five buttons also route to onClickInternal.
        actionLayout.findViewById(R.id.saving_manage_ac_withdraw).setOnClickListener(this);
        actionLayout.findViewById(R.id.saving_manage_ac_discount).setOnClickListener(this);
        actionLayout.findViewById(R.id.saving_manage_ac_discountLoans).setOnClickListener(this);
        actionLayout.findViewById(R.id.saving_manage_ac_showInfo).setOnClickListener(this);
        actionLayout.findViewById(R.id.saving_manage_ac_close).setOnClickListener(this);
    }

    @Override
    protected void reloadDataByAccountType() {
        loadData();
    }

    @Override
    public void onClickInternal(View v) {
        // The branches are separate ifs, but each compares against a different view id, so a click
        // runs just one of them.
        int id = v.getId();

        if (id == btnBack.getId()) {
            getActivity().onBackPressed();
        }

        // The adapter != null checks ignore header taps made before the first load has created the
        // adapter.
        if (id == R.id.fo_uf_sav_management_header_changeTypeDeposite && adapter != null) {
            adapter.switchShowTypeName();
            adapter.notifyDataSetChanged();
            // Reads the new state after switching so the header label matches what the rows now
            // show: SAV_DepositType for type names, SAV_Title for account numbers.
            boolean showTypeName = adapter.getShowTypeName();
            if(showTypeName){
                depositType.setText(MTSHelper.getString(R.string.SAV_DepositType));
            }else{
                depositType.setText(MTSHelper.getString(R.string.SAV_Title));
            }
        }
        if (id == R.id.fo_uf_sav_management_header_change2 && adapter != null) {
            // Toggle first, then read the new value back to choose labels; notifyDataSetChanged
            // comes last so rows redraw under the new state. The two other header blocks below
            // follow the same order.
            adapter.setShowDate(!adapter.isShowDate());

            if(adapter.isShowDate()){
                txtChange2Child1.setText(MTSHelper.getString(R.string.SAV_SendDate));
                txtChange2Child2.setText(MTSHelper.getString(R.string.SAV_Deadline));
            }else{
                txtChange2Child1.setText(MTSHelper.getString(R.string.SAV_Source));
                txtChange2Child2.setText(MTSHelper.getString(R.string.SAV_Redundant));
            }

            adapter.notifyDataSetChanged();
        }

        if (id == R.id.fo_uf_sav_management_header_change3 && adapter != null) {
            adapter.setShowRate(!adapter.isShowRate());

            if(adapter.isShowRate()){
                txtChange3Child1.setText(MTSHelper.getString(R.string.SAV_WithdrawIntAV));
                txtChange3Child2.setText(MTSHelper.getString(R.string.SAV_WithdrawMaxGage));
            }else{
                txtChange3Child1.setText(MTSHelper.getString(R.string.SAV_WithdrawAVL));
                txtChange3Child2.setText(MTSHelper.getString(R.string.SAV_WithdrawOdamt));
            }

            adapter.notifyDataSetChanged();
        }

        if (id == R.id.fo_uf_sav_management_header_change4 && adapter != null) {
            adapter.setShowRutVaTamTinh(!adapter.isShowRutVaTamTinh());

            if(adapter.isShowRutVaTamTinh()){
                txtChange4Child1.setText(MTSHelper.getString(R.string.SAV_LaiRutTruocHan));
                txtChange4Child2.setText(MTSHelper.getString(R.string.SAV_LaiTamTinh));
            }else{
                txtChange4Child1.setText(MTSHelper.getString(R.string.SAV_InRateDiscountSoft));
                txtChange4Child2.setText(MTSHelper.getString(R.string.SAV_InRate));
            }

            adapter.notifyDataSetChanged();
        }

        // The withdraw, discount and loan-payment screens read the book under
        // "selectedSavingBookDTO", while the info screen reads it under "selectedDTO".
        if (id == R.id.saving_manage_ac_withdraw) {
            Intent intent = new Intent(MTSHelper.context, SavingBookDetailWithdraw.class);
            intent.putExtra("selectedSavingBookDTO", selectedSavingBook);
            MTSHelper.startActivity("SavingBookDetailWithdraw", intent);
        }

        if (id == R.id.saving_manage_ac_discount) {
            Intent intent = new Intent(MTSHelper.context, SavingBookDetailDiscountActivity.class);
            intent.putExtra("selectedSavingBookDTO", selectedSavingBook);
            MTSHelper.startActivity("SavingBookDetailDiscountActivity", intent);
        }

        if (id == R.id.saving_manage_ac_discountLoans) {
            Intent intent = new Intent(MTSHelper.context, SavingBookDetailPayActivity.class);
            intent.putExtra("selectedSavingBookDTO", selectedSavingBook);
            MTSHelper.startActivity("SavingBookDetailPayActivity", intent);
        }

        if (id == R.id.saving_manage_ac_showInfo) {
            Intent intent = new Intent(MTSHelper.context, SavingBookDetailActivity.class);
            intent.putExtra("selectedDTO", selectedSavingBook);
            MTSHelper.startActivity("SavingBookDetailActivity", intent);
        }

        if (id == R.id.saving_manage_ac_close) {
            // Close only hides the panel; selectedSavingBook keeps its value until the next row
            // tap.
            actionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getUniqueId() {
        return 46;
    }

    /**
     * The first call creates the adapter and attaches it. Later calls replace its data, notify,
     * and attach the same adapter to the list again.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new SavingManagementAdapter(dataForAdapter);
            listSaving.setAdapter(adapter);
        }else{
            adapter.setData(dataForAdapter);
            adapter.notifyDataSetChanged();
            listSaving.setAdapter(adapter);
        }
    }

    private void loadData() {
        // A new request is built per call so it always carries the account viewed at that moment.
        FO_UF_SAV_GetInfoRequest req = new FO_UF_SAV_GetInfoRequest();
        req.accountNo = getCurrentAccountViewed();
        TradingAPIClient.getInstance().FO_UF_SAV_GetSavingBooks(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    MTSHelper.showMessage(response.getErrorString());
                } else {
                    dataForAdapter = ((FO_UF_SAV_GetSavingBooksResponse)response).result;
                    // The message code is not read; the message only tells the handler to run
                    // initAdapter.
                    mHander.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

}
