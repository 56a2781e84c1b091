/*
 * Shows a two-entry cash advance menu and routes taps: one entry starts the request activity
 * through MTSHelper, the other opens the history fragment inside the main activity with a back
 * button. onCreateView inflates the layout before initView runs, and initView finds the ListView
 * before the adapter and click listener are attached to it, so that order must be kept.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.CommonAdapter;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.LinkedList;

public class FO_UF_CA_CashAdvanceMenuFragment extends MTSFragment {

    private CommonAdapter mAdapter;
    private ListView listView;
    private LinkedList<CommonAdapter.DataHolder> tableData;
    private View view;

    @Override
    public int getUniqueId() {
        return 16;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_trading_cash_advance,
                container, false);
        this.initView();
        return view;
    }

    @Override
    protected void onClickInternal(View v) {
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_fo_uf_ca_controller);
        listView.setDividerHeight(0);

        this.initAdapter();
        this.initListener();
    }

    /**
     * Entries and adapter are built once per fragment instance; when the view is recreated, the
     * existing adapter is reattached to the new ListView instead of rebuilding the entries.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            tableData = new LinkedList<CommonAdapter.DataHolder>();
            // The int given with each title is the id the click handler compares against, not the
            // list order.
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_cashadvance_title), 0));
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_cashadvance_history), 1));
            this.mAdapter = new CommonAdapter(MTSHelper.context,
                    tableData);
            listView.setAdapter(this.mAdapter);
        } else {
            listView.setAdapter(this.mAdapter);
        }
    }

    private void initListener() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tableData is the same list handed to the adapter, so a list position maps to its
                // entry; an id of 0 opens the request screen and any other id opens history.
                CommonAdapter.DataHolder dataHolder = tableData.get(position);

                if (dataHolder.position == 0) {
                    Intent intentFO_UF_CA = MTSHelper
                            .createIntent(FO_UF_CA_RequestControllerActivity.class);
                    MTSHelper.startActivity(
                            "FO_UF_CA_RequestControllerActivity",
                            intentFO_UF_CA);
                } else {
                    FO_UF_CA_HistoryFragment fragment = new FO_UF_CA_HistoryFragment();
                    fragment.setUsingBackButton(true);
                    MTSMainActivity.switchContent(fragment, true);
                }
            }
        });
    }

}
