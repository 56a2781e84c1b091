/*
 * Shows the money transfer submenu as a list and opens the matching screen when a row is tapped.
 * Each row carries a fixed id: 1 for a new transfer, 2 for transfer status, added only when
 * EnableMoneyTransferStatus is set, and 3 for history. Ids 1 and 2 start activities, while id 3
 * swaps a history fragment with a back button into the main activity.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.CommonAdapter;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.LinkedList;

public class MoneyTransferMenuFragment extends MTSFragment {

    private View view;
    private ListView listView;
    private LinkedList<CommonAdapter.DataHolder> tableData;
    private CommonAdapter mAdapter;

    @Override
    public int getUniqueId() {
        return 69;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_trading_money_transfer, container, false);
        initView();
        return view;
    }

    /**
     * Clicks arrive through the list's item listener, so this handler is left empty.
     */
    @Override
    protected void onClickInternal(View v) {

    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_fo_uf_mt_controller);
        listView.setDividerHeight(0);
        initAdapter();
        initListener();
    }

    /**
     * The adapter is built once and reattached when the view is recreated, so the status flag is
     * read only on the first build.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            tableData = new LinkedList<>();
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_moneytransfer_title), 1));
            if (BuildConfig.getInstance().EnableMoneyTransferStatus)
                tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_moneytransfer_status), 2));
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_moneytransfer_history), 3));
            mAdapter = new CommonAdapter(MTSHelper.context, tableData);
            listView.setAdapter(mAdapter);
        } else {
            listView.setAdapter(mAdapter);
        }
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch uses the stored id, not the row index. With the status flag off, for
                // example, history sits at index 1 but still carries id 3.
                CommonAdapter.DataHolder dataHolder = tableData.get(position);
                if (dataHolder.position == 1){
                    MTSHelper.startActivity(MoneyTransferActivity.class, "UF_MT_MoneyTransferViewControllerActivity");
                }
                if (dataHolder.position == 2){
                    MTSHelper.startActivity(MoneyTransferStatusActivity.class, "UF_MT_MoneyTransferStatusViewControllerActivity");
                }
                if (dataHolder.position == 3){
                    MoneyTransferHistoryFragment moneyTransfer = new MoneyTransferHistoryFragment();
                    moneyTransfer.setUsingBackButton(true);
                    MTSMainActivity.switchContent(moneyTransfer, true);
                }
            }
        });
    }
}
