package com.brinotia.android.mts.view.slidemenustyle.uf;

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

/**
 * Term deposit menu: open a new deposit, or manage the saving books (detail, withdraw, discount
 * loan and repay open from there). Both are shown as fragments with a back button.
 */
public class Saving_TermDepositMenuFragment extends MTSFragment {

    private View view;
    private ListView listView;
    private LinkedList<CommonAdapter.DataHolder> tableData;
    private CommonAdapter mAdapter;

    @Override
    public int getUniqueId() {
        return 45;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_trading_term_deposit, container, false);
        initView();
        return view;
    }

    @Override
    protected void onClickInternal(View v) {
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_fo_uf_sav_controller);
        listView.setDividerHeight(0);
        if (mAdapter == null) {
            tableData = new LinkedList<>();
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.SAV_NewTitle), 0));
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.SAV_ManagementTitle), 1));
            mAdapter = new CommonAdapter(MTSHelper.context, tableData);
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MTSFragment fragment;
                if (tableData.get(position).position == 0) {
                    fragment = new Saving_TermDepositSendMoneyFragment();
                } else {
                    fragment = new SavingManagementFragment();
                }
                fragment.setUsingBackButton(true);
                MTSMainActivity.switchContent(fragment, true);
            }
        });
    }
}
