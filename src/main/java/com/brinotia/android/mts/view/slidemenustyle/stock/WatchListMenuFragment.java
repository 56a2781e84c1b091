/*
 * Lists two entries, server favorites and local favorites, and opens WatchListFragment for the one
 * tapped. Each entry carries an index in its CommonAdapter.DataHolder. The click handler turns
 * index 0 into server mode and any other index into local mode, then switches content with the
 * back button enabled.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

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

public class WatchListMenuFragment extends MTSFragment {

    private View view;
    private ListView listView;
    private LinkedList<CommonAdapter.DataHolder> tableData;
    private CommonAdapter mAdapter;

    @Override
    public int getUniqueId() {
        return 239;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_stock_fav_menu_fragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.stock_fav_menu_listView);
        initAdapter();
        initListener();
    }

    private void initAdapter() {
        // The adapter and its two rows are built once per fragment instance; when onCreateView
        // runs again on the same instance, the kept adapter is simply attached to the new
        // ListView.
        if (mAdapter == null) {
            tableData = new LinkedList<CommonAdapter.DataHolder>();
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_fav_server), 0));
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.mts_fav_local), 1));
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
                // tableData is in display order, so the row position indexes it directly; the
                // holder's own index, not the row position, then picks the mode.
                CommonAdapter.DataHolder dataHolder = tableData.get(position);
                WatchListFragment fragment = WatchListFragment.newInstance(dataHolder.position == 0 ? false : true);
                fragment.setUsingBackButton(true);
                MTSMainActivity.switchContent(fragment, true);
            }
        });
    }

    @Override
    protected void onClickInternal(View v) {

    }
}
