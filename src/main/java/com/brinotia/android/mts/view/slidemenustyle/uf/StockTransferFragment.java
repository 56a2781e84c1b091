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

import java.util.LinkedList;

/**
 * Stock transfer menu: a new transfer, its status and its history, each opened as an activity.
 */
public class StockTransferFragment extends MTSFragment {

    private View view;
    private ListView listView;
    private LinkedList<CommonAdapter.DataHolder> tableData;
    private CommonAdapter mAdapter;

    @Override
    public int getUniqueId() {
        return 23;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_trading_stock_transfer, container, false);
        initView();
        return view;
    }

    @Override
    protected void onClickInternal(View v) {
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_fo_uf_st_controller);
        listView.setDividerHeight(0);
        if (mAdapter == null) {
            tableData = new LinkedList<>();
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_stockTranfer_transfer), 1));
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_stockTranfer_status), 2));
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_stockTranfer_history), 3));
            mAdapter = new CommonAdapter(MTSHelper.context, tableData);
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonAdapter.DataHolder dataHolder = tableData.get(position);
                if (dataHolder.position == 1) {
                    MTSHelper.startActivity(StockTransferDetailActivity.class, "StockTransferDetailActivity");
                } else if (dataHolder.position == 2) {
                    MTSHelper.startActivity(StockTransferStatusActivity.class, "StockTransferStatusActivity");
                } else if (dataHolder.position == 3) {
                    MTSHelper.startActivity(StockTransferHistoryActivity.class, "StockTransferHistoryActivity");
                }
            }
        });
    }
}
