/*
 * Shows the symbols saved in one favourite list and lets the user remove them one at a time. The
 * symbols come either from local storage, under the key FAV_LIST plus the favourite name, or from
 * a server request, depending on the flag given to newInstance. Loaded rows go into dataDto, and
 * an UPDATE_UI message on mHandler pushes them into the adapter. A delete confirmed in the adapter
 * comes back through onDeleteFavorite, which stores or sends the remaining symbols and posts
 * RELOAD_DATA so the list is loaded again. The view button points the default watch list options
 * at this favourite before showing the price board.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_DeleteFavoriteDataDto;
import com.brinotia.android.mts.dto.market.TF_MI_DeleteFavoriteRequest;
import com.brinotia.android.mts.dto.market.TF_MI_DeleteFavoriteResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Use the {@link ManageFavorite_Delete_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ManageFavorite_Delete_Fragment extends MTSFragment implements ManageFavorite_Delete_ListAdapter.DeleteFavoriteListener {
    /**
     * Prefix of the local storage key; the full key is this prefix joined directly to the
     * favourite name, so a favourite named "Tech" is stored under "fav_listTech".
     */
    public static final String FAV_LIST = "fav_list";
    private static final String ARG_FAV_NAME = "FavName";
    private static final String ARG_FAV_CODE_NAME = "FavCodeName";

    private static final String ARG_IS_FROM_LOCAL = "IsFromLocal";
    public ManageFavorite_Delete_ListAdapter adapter;
    private boolean isFromLocal;
    private long favoriteCodeName;
    private String favoriteName;
    private View view;
    private ArrayList<TF_MI_DeleteFavoriteDataDto> dataDto;

    private static final int UPDATE_UI = 1;
    private static final int RELOAD_DATA = 2;

    /**
     * Both loading paths and both delete paths reach the adapter only through messages on this
     * handler, never directly. Returning false only lets the Handler's own handleMessage run
     * afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_UI) {
                updateUI();
            } else if (msg.what == RELOAD_DATA) {
                loadDataFavorite();
            }
            return false;
        }
    });


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param _favoriteName Favourite Name.
     * @return A new instance of fragment ManageFavorite_Delete_Fragment.
     */
    public static ManageFavorite_Delete_Fragment newInstance(String _favoriteName, long _favCodeName, boolean _isFromLocal) {
        // The values go into the arguments Bundle rather than fields, so onCreate can read them
        // back when the fragment is created.
        ManageFavorite_Delete_Fragment fragment = new ManageFavorite_Delete_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_FAV_NAME, _favoriteName);
        args.putLong(ARG_FAV_CODE_NAME, _favCodeName);
        args.putBoolean(ARG_IS_FROM_LOCAL, _isFromLocal);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps each stored symbol string in a DTO that has only its symbol set. Stored order and any
     * repeated symbols are kept as they are.
     */
    public static ArrayList<TF_MI_DeleteFavoriteDataDto> getLocalFav(String _favourite) {
        ArrayList<String> addedSymbols = MTSHelper.tinydb.getListString(FAV_LIST + _favourite);
        ArrayList<TF_MI_DeleteFavoriteDataDto> list = new ArrayList<TF_MI_DeleteFavoriteDataDto>();
        for (int i = 0; i < addedSymbols.size(); i++) {
            TF_MI_DeleteFavoriteDataDto itemTemp = new TF_MI_DeleteFavoriteDataDto();
            itemTemp.symbol = addedSymbols.get(i);
            list.add(itemTemp);
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: a null name, id 0, and isFromLocal
        // false, which selects the server path.
        if (getArguments() != null) {
            favoriteName = getArguments().getString(ARG_FAV_NAME);
            favoriteCodeName = getArguments().getLong(ARG_FAV_CODE_NAME);
            isFromLocal = getArguments().getBoolean(ARG_IS_FROM_LOCAL);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadDataFavorite, because updateUI, which the load triggers,
        // reads the adapter that initView creates.
        view = inflater.inflate(R.layout.tf_mi_delete_favorite_view_controller, container, false);
        initView();
        loadDataFavorite();
        return view;
    }

    private void initView() {
        ListView listFavorite = (ListView) view.findViewById(R.id.tf_mi_list_favorite_delete);
        adapter = new ManageFavorite_Delete_ListAdapter(favoriteName, this);
        listFavorite.setAdapter(adapter);
        TextView txtTitleFavorite = (TextView) view.findViewById(R.id.txt_group_favorite_name);
        ImageView imgAddFavorite = (ImageView) view.findViewById(R.id.tf_mi_add_favorite);
        Button btnViewFavorite = (Button) view.findViewById(R.id.tf_mi_view_favorite);
        txtTitleFavorite.setText(favoriteName);
        // The fragment itself is the click listener for both views; onClickInternal tells them
        // apart by view id.
        imgAddFavorite.setOnClickListener(this);
        btnViewFavorite.setOnClickListener(this);
    }

    private void loadFavListFromServer() {
        final TF_MI_DeleteFavoriteRequest req = new TF_MI_DeleteFavoriteRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.dataType = "favourite";
        req.market = "";
        req.sectorId = 0;
        req.favName = favoriteName;
        req.fieldSort = "";
        req.orderByType = "ASC";
        // The numeric favourite id is sent as text; for example, 12 becomes "12".
        req.favoriteId = favoriteCodeName + "";

        MarketDataManager.getInstance().getDefaultWatchListData();

        MarketAPICLient.getInstance().TF_MI_DeleteFavorite(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {

                if (response.hasError()) {
                    MTSHelper.showMessage("loadDataFavorite response hasError");
                } else {
                    // A fresh list is built on every successful response. A symbol already seen is
                    // skipped, so the first occurrence wins: results A, B, A give rows A and B.
                    dataDto = new ArrayList<TF_MI_DeleteFavoriteDataDto>();
                    ArrayList<TF_MI_DeleteFavoriteDataDto> dtos = ((TF_MI_DeleteFavoriteResponse) response).getResult();

                    ArrayList<String> items = new ArrayList<String>();
                    if (dtos != null && dtos.size() > 0) {
                        for (TF_MI_DeleteFavoriteDataDto item : dtos) {
                            if (!items.contains(item.symbol)) {
                                items.add(item.symbol);
                                dataDto.add(item);
                            }
                        }
                    }

                    // The deduplicated symbol names are also stored in MarketDataManager under
                    // this favourite's name.
                    MarketDataManager.getInstance().putStockToFavorite(favoriteName, items);

                    mHandler.sendEmptyMessage(UPDATE_UI);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                MTSHelper.showMessage("loadDataFavorite onError");
            }
        });
    }

    private void loadDataFavorite() {
        if (isFromLocal) {
            // The empty list is replaced at once by the one getLocalFav returns.
            dataDto = new ArrayList<TF_MI_DeleteFavoriteDataDto>();
            dataDto = getLocalFav(favoriteName);
            mHandler.sendEmptyMessage(UPDATE_UI);
        } else {
            loadFavListFromServer();
        }
    }

    private void updateUI() {
        // setData also clears the expanded row, so no delete button stays open after a reload.
        adapter.setData(dataDto);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getUniqueId() {
        return 235;
    }

    @Override
    protected void onClickInternal(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tf_mi_view_favorite) {
            // Start Price Board fragment
            // Load fav data
            setDataWatchList();

            String key = PriceBoardFragment.class.getName();
            Fragment fragment = MTSMainActivity.getFragmentFromBackStack(key);
            if (fragment != null) {
                MTSMainActivity.popFragmentFromBackStack(key, false);
            } else {
                MTSMainActivity.switchContent(new PriceBoardFragment(), true);
            }
        } else if (viewId == R.id.tf_mi_add_favorite) {
            // go to edit watchlist detail screen
            goToEditWatchListDetailsScreen();
        }
    }

    /**
     * favValue holds the symbols to keep, joined by commas. In the local case the stored list is
     * removed and written again from that string: "AAA,CCC" becomes two entries. An empty string
     * becomes an empty list instead of the single empty entry that split would give.
     */
    @Override
    public void onDeleteFavorite(String favName, String favValue, int favType) {
        if (isFromLocal) {
            MTSHelper.tinydb.remove(FAV_LIST + favName);
            String arrFavValue[] = favValue.isEmpty() ? new String[0] : favValue.split(",");
            ArrayList<String> listFavValue = new ArrayList<String>();
            Collections.addAll(listFavValue, arrFavValue);
            MTSHelper.tinydb.putListString(FAV_LIST + favName, listFavValue);
            mHandler.sendEmptyMessage(RELOAD_DATA);
        } else {
            // On the server path the remaining symbols are sent with the action code from the
            // adapter and type 0, and the list is reloaded only when the response has no error.
            final TF_OS_FVActionRequest req = new TF_OS_FVActionRequest();
            req.customerId = AccountManager.getInstance().getLoggedUserName();
            req.name = favName;
            req.value = favValue;
            req.action = favType;
            req.type = 0;
            req.favoriteId = favoriteCodeName;

            MarketAPICLient.getInstance().FO_TF_MI_Favourite_Actions(req, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    if (response.hasError()) {
                        MTSHelper.showMessage("onDeleteFavorite response has error");
                    } else {
                        // reload the list
                        mHandler.sendEmptyMessage(RELOAD_DATA);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    MTSHelper.showMessage("onDeleteFavorite onError");
                }
            });
        }
    }

    private void setDataWatchList() {
        // Changes the options object returned by getDefaultWatchListOptions in place. The type id
        // records whether the favourite is local, and the market and sector filters are cleared.
        TF_SQ_WatchListOptions watchlistOption = MarketDataManager.getInstance().getDefaultWatchListOptions();
        if (isFromLocal) {
            watchlistOption.typeId = "favourite_local";
        } else {
            watchlistOption.typeId = "favourite";
        }
        watchlistOption.marketId = "";
        watchlistOption.sectorId = 0;
        // The long id is narrowed to an int by this cast.
        watchlistOption.favId = (int) favoriteCodeName;

        watchlistOption.displayText = favoriteName;
        MarketDataManager.getInstance().getDefaultWatchListData();
    }

    private void goToEditWatchListDetailsScreen() {
        // Opens the add screen for the same favourite name, id and source, with back navigation
        // turned on.
        ManageFavorite_Add_Fragment fragment = ManageFavorite_Add_Fragment.newInstance(favoriteName, favoriteCodeName, isFromLocal);
        fragment.setUsingBackButton(true);
        MTSMainActivity.switchContent(fragment, true);
    }
}
