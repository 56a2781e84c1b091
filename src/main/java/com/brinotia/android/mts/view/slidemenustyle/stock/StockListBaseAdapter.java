package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This public abstract class provides means to show a list of stock symbols with their dynamic
 * data.
 */
public abstract class StockListBaseAdapter extends MTSBaseAdapter<String> {

    // Declare context
    protected StockListBaseListener context;
    // Background appear animation
    protected Animation backgroundApperAnimation;
    // Highlight items when received push
    protected HashMap<String, DynamicChange> changedItems;

    // ----------------------------------------------------------------------------------------
    /**
     * Constructor of StockListBaseAdapter.
     */
    StockListBaseAdapter(StockListBaseListener context) {
        this.context = context;
        // Loaded once per adapter from MTSHelper.context, so that context must be set before
        // construction.
        backgroundApperAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.background_appear_alpha);
    }

    // ----------------------------------------------------------------------------------------
    /**
     * This method stores the changed dynamic data items and refreshes the list to highlight them.
     */
    public void highLightChange(HashMap<String, DynamicChange> changedItems) {
        // Replaces any earlier map. Rows whose symbol is missing are not flashed, and null turns
        // flashing off.
        this.changedItems = changedItems;
        notifyDataSetChanged();
    }

    // ----------------------------------------------------------------------------------------
    /**
     * This method reloads the data before refreshing the list.
     */
    @Override
    public void notifyDataSetChanged() {
        // Data is re-queried on every refresh, so search and list changes show up, including
        // refreshes from highLightChange.
        data = getData();
        super.notifyDataSetChanged();
    }

    abstract protected int getStepOffers();

    abstract protected void nextStep();

    // ----------------------------------------------------------------------------------------
    /**
     * This method is used for animating the field which is being changing.
     */
    protected void animateFieldChanged(AnimTextView lbl, String sym, int clr) {
        // Errors are printed and swallowed so a failed flash never breaks binding the row.
        try {
            new BackgroundAnimation(lbl).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ArrayList<String> getData() {
        // While searching, the list is filtered by the search text and the all-symbol flag. A null
        // context or no active search gives the default watchlist.
        if (context != null && context.isSearching()) {
            return MarketDataManager.getInstance().getDefaultWatchListData(context.getSearchText(), context.isSearchAllSymbol());
        }
        return MarketDataManager.getInstance().getDefaultWatchListData();
    }
}
