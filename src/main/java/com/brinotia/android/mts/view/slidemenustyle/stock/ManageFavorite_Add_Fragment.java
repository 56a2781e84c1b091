/*
 * Edits which stock symbols belong to one favorite group. The arguments give the group's name and
 * code and say whether its symbol list lives in local tinydb storage under "fav_list" plus the
 * name, or comes from MarketDataManager. The list adapter asks containtSymbol to mark each row,
 * calls addOrRemoveIfNeed when a row is tapped, and reads getSearching to filter rows. Each toggle
 * saves at once, either locally or through a server favourite action with the symbols joined by
 * commas. The save button points the default watch-list options at this group, reloads that data,
 * and returns to the price board.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

public class ManageFavorite_Add_Fragment extends MTSFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; the two must stay in step.
     */
    private static final String ARG_FAV_NAME = "FavName";
    private static final String ARG_FAV_CODE = "FavCode";
    private static final String ARG_IS_FROM_LOCAL = "IsFromLocal";

    private String favoriteName;
    private long favoriteCode;
    private boolean isFromLocal;

    private View view;
    private ListView watchlistView;
    private ManageFavorite_Add_ListAdapter adapter;
    private ArrayList<String> addedSymbols;
    private TextView titleView;
    private EditText searchText;
    private String searching;
    private Button saveButtonNavigationView;

    /**
     * Stores the values as arguments so onCreate can read them back, including after the fragment
     * is recreated.
     */
    public static ManageFavorite_Add_Fragment newInstance(String _favName, long _favCode, boolean _isFromLocal) {
        ManageFavorite_Add_Fragment fragment = new ManageFavorite_Add_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_FAV_NAME, _favName);
        args.putLong(ARG_FAV_CODE, _favCode);
        args.putBoolean(ARG_IS_FROM_LOCAL, _isFromLocal);
        fragment.setArguments(args);
        return fragment;
    }

    public ManageFavorite_Add_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults and addedSymbols stays null.
        if (getArguments() != null) {
            favoriteName = getArguments().getString(ARG_FAV_NAME);
            favoriteCode = getArguments().getLong(ARG_FAV_CODE);
            isFromLocal = getArguments().getBoolean(ARG_IS_FROM_LOCAL);
            if (isFromLocal) {
                // The same key built here is the one saveSymbolList writes to.
                addedSymbols = MTSHelper.tinydb.getListString("fav_list" + favoriteName);
            } else {
                addedSymbols = MarketDataManager.getInstance().getStockFromFavorite(favoriteName);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.mts_edit_watchlist_detail, container, false);
        // initView reads the view field, so it must run after the layout is inflated.
        initView();
        return view;
    }

    /**
     * Stays null until the search text first changes; the adapter passes it straight to the symbol
     * lookup.
     */
    final String getSearching() {
        return searching;
    }

    private void initView() {
        titleView = (TextView) view.findViewById(R.id.titleView);
        titleView.setText(favoriteName);

        watchlistView = (ListView) view.findViewById(R.id.watchlistView);
        watchlistView.setDividerHeight(0);
        // The adapter reads getSearching in its constructor, so the first fetch runs with a null
        // search.
        adapter = new ManageFavorite_Add_ListAdapter(ManageFavorite_Add_Fragment.this);
        watchlistView.setAdapter(adapter);

        saveButtonNavigationView = (Button) view.findViewById(R.id.saveButtonNavigationView);
        saveButtonNavigationView.setOnClickListener(this);

        searchText = (EditText) view.findViewById(R.id.tf_mi_list_search_favorite);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The text must be stored before notifying, because the adapter re-queries symbols
                // through getSearching inside notifyDataSetChanged.
                searching = s.toString();
                adapter.notifyDataSetChanged();
            }
        });
        updateData(UPDATE_FAVORITE);
    }

    /**
     * Called by the adapter for each row to choose the checked or add icon.
     */
    public boolean containtSymbol(String symbol) {
        return addedSymbols.contains(symbol);
    }

    /**
     * Toggles membership: with [A, B], passing B leaves [A] and passing C gives [A, B, C]; the
     * result is saved right away.
     */
    public void addOrRemoveIfNeed(String symbol) {
        if (addedSymbols.contains(symbol)) {
            addedSymbols.remove(symbol);
        } else {
            addedSymbols.add(symbol);
        }
        saveSymbolList();
    }

    private void saveSymbolList() {
        if (addedSymbols == null) {
            addedSymbols = new ArrayList<String>();
        }
        if (isFromLocal) {
            // The local path writes the whole list, shows a success message and refreshes the
            // rows.
            MTSHelper.tinydb.putListString("fav_list" + favoriteName, addedSymbols);
            MTSHelper.showMessage(R.string.mts_stock_favorite_success);
            updateData(UPDATE_FAVORITE);
        } else {
            // Joins with commas and no trailing comma, so [AAA, BBB, CCC] becomes "AAA,BBB,CCC"
            // and an empty list becomes "".
            String symbolsParam = "";
            for (String symbol : addedSymbols) {
                if (!TextUtils.isEmpty(symbolsParam)) {
                    symbolsParam += ",";
                }
                symbolsParam += symbol;
            }
            // The request carries the callback tagged UPDATE_FAVORITE.
            MarketDataManager.getInstance().FO_TF_MI_Favourite_Actions(favoriteName, symbolsParam, 2, 0, favoriteCode, callBackRequest.key(UPDATE_FAVORITE));
        }
    }

    public final static int UPDATE_FAVORITE = 1;

    @Override
    protected void updateData(int key) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getUniqueId() {
        return 238;
    }

    @Override
    protected void onClickInternal(View v) {
        // Applies the group to the watch-list options first, then goes back to an existing
        // PriceBoardFragment in the back stack or opens a new one.
        if (v.getId() == saveButtonNavigationView.getId()) {
            setDataWatchList();
            String key = PriceBoardFragment.class.getName();
            Fragment fragment = MTSMainActivity.getFragmentFromBackStack(key);
            if (fragment != null) {
                MTSMainActivity.popFragmentFromBackStack(key, false);
            } else {
                MTSMainActivity.switchContent(new PriceBoardFragment(), true);
            }
        }
    }

    private void setDataWatchList() {

        // The fields are set on the options object before getDefaultWatchListData is called, so
        // the reload uses this group.
        TF_SQ_WatchListOptions watchlistOption = MarketDataManager.getInstance()
                .getDefaultWatchListOptions();

        if (isFromLocal) {
            watchlistOption.typeId = "favourite_local";
        } else {
            watchlistOption.typeId = "favourite";
        }
        watchlistOption.marketId = "";
        watchlistOption.sectorId = 0;
        watchlistOption.favId = (int) favoriteCode;
        watchlistOption.displayText = favoriteName;

        // Reload data new watchlist
        MarketDataManager.getInstance().getDefaultWatchListData();
    }
}
