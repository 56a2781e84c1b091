/*
 * Builds the market group of the left menu with a fixed key, title and icon, and three entries in
 * a fixed order: market info, news and research, and hot news. No flag is checked, so each build
 * gives the same three entries, and each entry creates a new fragment when asked.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo.MarketInfoListViewFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_HotNewsListFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsListViewFragment;

import java.util.LinkedList;

public class LeftMenuMarketGroup extends MTSExpandleGroup {
    @Override
    void init() {
        setKey(MTSLeftMenu.MARKET_EXPANDLE_KEY);
        setName(MTSHelper.getString(R.string.mts_tab_market_short));
        setResId(R.drawable.mts_menubar_market_act);

        // A new list on each init keeps repeated calls from adding the entries twice.
        items = new LinkedList<>();
        items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_priceboard_market_info),
                30) {
            @Override
            MTSFragment create() {
                return new MarketInfoListViewFragment();
            }
        });
        items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_news_research),
                31) {
            @Override
            MTSFragment create() {
                return new UF_NRS_NewsListViewFragment();
            }
        });
        items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_news_hot_news),
                32) {
            @Override
            MTSFragment create() {
                return new UF_NRS_HotNewsListFragment();
            }
        });
    }
}
