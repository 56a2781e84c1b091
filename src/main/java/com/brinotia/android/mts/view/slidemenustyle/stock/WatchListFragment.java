/*
 * Shows the watch-list favorite groups from either the server or the local store, as chosen by a
 * flag passed to newInstance, and leads the user to screens that add, delete or open a group.
 * onCreate reads the flag, and onCreateView inflates the layout and calls initView. initView
 * builds WatchListListAdapter and then loads data: the local list is set at once, while the server
 * path hands callBackRequest to MarketDataManager. A swipe on a row records its index and passes
 * it to the adapter to show that row's delete strip, while a plain tap opens the group. After a
 * delete the adapter calls back through onLoadData, which reloads from the same source.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.SwipeDetector.SwipeDetector;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteDto;
import com.brinotia.android.mts.view.EditFavoriteListener;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

public class WatchListFragment extends MTSFragment implements EditFavoriteListener {

    private static final String ARG_IS_FROM_LOCAL = "IsFromLocal";
    public static int index = -1;
    private View view;
    private ListView listFavorite;
    private WatchListListAdapter adapter;
    private ImageView imgDeleteFavorite, imgAddFavorite;
    private TextView tvTitle;
    private boolean isFromLocal;
    private int positionDeleteButton = -1;

    /**
     * The flag is kept in the arguments bundle rather than only in a field, so it is still there
     * when Android recreates the fragment from saved state.
     */
    public static WatchListFragment newInstance(boolean _isFromLocal) {
        WatchListFragment fragment = new WatchListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FROM_LOCAL, _isFromLocal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments isFromLocal stays false, so the screen falls back to the server list.
        if (getArguments() != null) {
            isFromLocal = getArguments().getBoolean(ARG_IS_FROM_LOCAL);
        }
    }

    @Override
    public int getUniqueId() {
        return 26;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_stock_edit_watch_list, container, false);
        initView();
        return view;
    }

    /**
     * Every lookup goes through view, so this must run after inflation, and data is loaded only
     * after the adapter is attached so the result has a list to fill.
     */
    private void initView() {
        // The adapter receives this value, not a link to the field, so a swipe passes the new
        // positionDeleteButton on through setShowDeleteButton.
        positionDeleteButton = -1;
        tvTitle = (TextView) view.findViewById(R.id.stock_edit_watch_list_tvTitle);
        listFavorite = (ListView) view.findViewById(R.id.tf_mi_list_favorite);
        adapter = new WatchListListAdapter(this, positionDeleteButton, isFromLocal);
        listFavorite.setAdapter(adapter);
        listFavorite.setDividerHeight(0);

        imgDeleteFavorite = (ImageView) view.findViewById(R.id.delete_group_favorite);
        imgAddFavorite = (ImageView) view.findViewById(R.id.add_group_favorite);

        loadDataFavorite();

        listener();
    }

    private void loadDataFavorite() {
        // The local read is synchronous and shown immediately; the server branch only starts a
        // request with callBackRequest, so on that path this method itself changes nothing on
        // screen.
        if (isFromLocal) {
            adapter.setDataDto(MarketDataManager.getInstance().loadFavGroupListFromLocal());
            adapter.notifyDataSetChanged();
        } else {
            MarketDataManager.getInstance().TF_MI_WatchListFavorite(callBackRequest);
        }
    }

    private void listener() {
        // onClickInternal below tells the two image buttons apart by view id.
        imgDeleteFavorite.setOnClickListener(this);
        imgAddFavorite.setOnClickListener(this);
        // One detector watches raw touches on the whole list, and the item click that follows asks
        // it whether that gesture was a swipe.
        final SwipeDetector swipeDetector = new SwipeDetector();
        listFavorite.setOnTouchListener(swipeDetector);
        listFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                if (swipeDetector.swipeDetected()) { // Only on swipe
                    // Example: a swipe on row 2 stores 2 here and in the adapter;
                    // setShowDeleteButton has to come before notifyData so any redraw sees the new
                    // index.
                    positionDeleteButton = position;
                    WatchListFragment.this.adapter.setShowDeleteButton(positionDeleteButton);
                    notifyData();
                } else {
                    // A plain tap clears the remembered swipe, then opens the item screen for the
                    // tapped group's name and code name with the same source flag.
                    positionDeleteButton = -1;
                    // Here adapter is the AdapterView parameter, which shadows the field;
                    // getItemAtPosition returns the DTO from WatchListListAdapter.getItem.
                    TF_MI_WatchListFavoriteDto clickedItem = (TF_MI_WatchListFavoriteDto) adapter.getItemAtPosition(position);
                    String favName = clickedItem.name;
                    long favCodeName = clickedItem.codeName;

                    ManageFavorite_Delete_Fragment fragment = ManageFavorite_Delete_Fragment.newInstance(favName,
                            favCodeName, isFromLocal);

                    fragment.setUsingBackButton(true);
                    MTSMainActivity.switchContent(fragment, true);
                }
            }
        });
    }

    /**
     * Reads the list of the source this screen was opened for: the local store, or
     * MarketDataManager's in-memory watch list.
     */
    @Override
    protected void updateData() {
        // In server mode this reads the list MarketDataManager already holds, without sending a
        // new request.
        ArrayList<TF_MI_WatchListFavoriteDto> watchListFavorites = isFromLocal ? MarketDataManager.getInstance().loadFavGroupListFromLocal() : MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
        adapter.setDataDto(watchListFavorites);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickInternal(View v) {
        int viewId = v.getId();
        // Both target screens get the same isFromLocal, so they act on the list this screen shows.
        if (viewId == R.id.delete_group_favorite) {
            ManageFavoriteGroup_Delete_Fragment fragment = ManageFavoriteGroup_Delete_Fragment.newInstance(isFromLocal);
            fragment.setUsingBackButton(true);
            MTSMainActivity.switchContent(fragment, true);
        } else if (viewId == R.id.add_group_favorite) {
            ManageFavoriteGroup_Add_Fragment fragment = ManageFavoriteGroup_Add_Fragment.newInstance(isFromLocal);
            fragment.setUsingBackButton(true);
            MTSMainActivity.switchContent(fragment, true);
        }
    }

    @Override
    public void onLoadData() {
        loadDataFavorite();
    }
}
