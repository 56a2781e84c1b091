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
 * Rights menu: the rights open for registration (register and detail open from there) and the
 * registration history, both shown as fragments with a back button.
 */
public class RightInformationMenuFrament extends MTSFragment {

    private View view;
    private ListView listView;
    private LinkedList<CommonAdapter.DataHolder> tableData;
    private CommonAdapter mAdapter;

    @Override
    public int getUniqueId() {
        return 44;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_trading_right_information, container, false);
        initView();
        return view;
    }

    @Override
    protected void onClickInternal(View v) {
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_fo_uf_rir_controller);
        listView.setDividerHeight(0);
        if (mAdapter == null) {
            tableData = new LinkedList<>();
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.RIR_InfoTitle), 0));
            tableData.add(new CommonAdapter.DataHolder(getString(R.string.RIR_HistoryTitle), 1));
            mAdapter = new CommonAdapter(MTSHelper.context, tableData);
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MTSFragment fragment;
                if (tableData.get(position).position == 0) {
                    fragment = new RightInformationInfoFragment();
                } else {
                    fragment = new RightInformationHistoryFragment();
                }
                fragment.setUsingBackButton(true);
                MTSMainActivity.switchContent(fragment, true);
            }
        });
    }
}
