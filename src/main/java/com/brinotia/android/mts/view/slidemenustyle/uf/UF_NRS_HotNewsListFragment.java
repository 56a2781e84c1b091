/*
 * Shows the breaking news list and opens the detail screen for a tapped item. onCreateView reads
 * the list from NewsDataManager before building the adapter, so the adapter and the id array built
 * on each tap share that one list reference. A tap passes the tapped position, the iD of every
 * item in list order and a breaking-news flag to UF_NRS_NewsDetailActivity through
 * MTSHelper.startActivity.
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
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class UF_NRS_HotNewsListFragment extends MTSFragment {

    private UF_NRS_HotNewsViewControllerAdapter adapter;
    private ArrayList<UF_NRS_BreakingNewsDto> dataDto;
    private ListView listNewsView;

    @Override
    public int getUniqueId() {
        // Fixed identifier that this fragment returns to MTSFragment.
        return 32;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.mts_slidemenu_news_hot_list, container, false);
        getHotNewsData();
        adapter = new UF_NRS_HotNewsViewControllerAdapter(getActivity(), dataDto);
        listNewsView = (ListView)view.findViewById(R.id.hotNewsListView);
        listNewsView.setAdapter(adapter);
        listNewsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intMarKetListView = new Intent(getActivity(), UF_NRS_NewsDetailActivity.class);
                Bundle extras = new Bundle();
                // "id" carries the list position, not the record iD; the detail screen finds the
                // iD by indexing arrIdDataDto. For example, with items of iD 10, 20 and 30,
                // tapping the second item sends id 1 and the array [10, 20, 30].
                extras.putInt("id", position);
                extras.putIntArray("arrIdDataDto", loadIdDataDto());
                extras.putBoolean("isBreakingNews", true);
                intMarKetListView.putExtras(extras);
                MTSHelper.startActivity("NewsDetailActivity", intMarKetListView);
            }
        });
        return view;
    }
    
    private int[] loadIdDataDto(){
        // Copies each item's iD in list order; an empty list gives an empty array.
        int[] arrIdDataInfo = new int[dataDto.size()];
        for (int i = 0; i < dataDto.size(); i++) {
            arrIdDataInfo[i] = dataDto.get(i).iD;
        }
        return arrIdDataInfo;
    }
    
    
    private void getHotNewsData() {
        dataDto = NewsDataManager.getInstance().getBreakingNews();
    }

    @Override
    protected void onClickInternal(View v) {
    }

}
