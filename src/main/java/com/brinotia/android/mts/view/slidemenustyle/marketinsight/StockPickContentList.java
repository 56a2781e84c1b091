/*
 * Binds a ListView of stock picks to StockPickStockListAdapter and keeps it in step with
 * StockDataManager. setMainView must run first: it creates the adapter and registers this object
 * for change callbacks. It also handles row taps, which select the pick and open its detail
 * screen. The callbacks may arrive on any thread, so both post their adapter work to the UI
 * thread. The chosen id is kept in selectedId so that updateList() can apply it again later.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.view.StockChangeListener;
import com.brinotia.android.mts.view.StockListListener;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.DynamicChange;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockListBaseListener;

import java.util.HashMap;

public class StockPickContentList implements StockChangeListener, StockListListener {
    private StockPickStockListAdapter adapter;
    private ListView stockListView;

    private StockPickFragment fragment;
    private Activity activity;
    /**
     * Stays 0 until updateList(int) is called.
     */
    private int selectedId;
    private StockListBaseListener listener;

    public StockPickContentList(StockPickFragment fragment, Activity activity, StockListBaseListener listener) {
        this.fragment = fragment;
        this.activity = activity;
        this.listener = listener;
    }

    void setMainView(ListView listView) {
        // From here on StockDataManager can call refresh and notifyDataChanged on this object,
        // both of which use the adapter created next.
        StockDataManager.getInstance().registerStockChangeListener(this);
        adapter = new StockPickStockListAdapter(listener);
        stockListView = listView;
        stockListView.setAdapter(adapter);

        stockListView.setFooterDividersEnabled(true);
        // A non-selectable empty footer, together with footer dividers, draws a divider after the
        // last row. There are no header views, so a row's list position equals its adapter
        // position.
        stockListView.addFooterView(new View(activity), null, false);

        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String symbol = adapter.getItemByPosition(position);
                if (symbol != null) {
                    fragment.hideSoftKeyboard(fragment.edtSearch);
                    // The detail screen opens only when StockDataManager accepts the symbol as the
                    // selected pick.
                    if (StockDataManager.getInstance().setStockPickSelected(symbol)) {
                        MTSMainActivity.switchContent(
                                new StockPickDetailFragment(), true);
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataChanged(final HashMap<String, DynamicChange> changedItems) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.highLightChange(changedItems);
            }
        });
    }

    public void performFilter(String key) {
        adapter.notifyDataSetChanged();
    }

    public void updateList() {
        if(adapter != null) adapter.updateData(selectedId);
    }
    
    public void updateList(int selectId) {
        // The id is stored even while the adapter is null, so a later updateList() applies it once
        // setMainView has created the adapter.
        this.selectedId = selectId;
        if(adapter != null) adapter.updateData(selectedId);
    }
}
