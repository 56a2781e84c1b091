/*
 * Builds the asset group of the left menu with a fixed key, title and icon, and four entries in a
 * fixed order: summary, stock portfolio, money and margin loans. No flag is checked, so every
 * build yields the same four entries, each creating a new fragment when asked.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.FO_CM_PM_Search_MoneyFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.PorfolioFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.TotalAssetFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.TotalLoan_Fragment;

import java.util.LinkedList;

public class LeftMenuAssetsManagerGroup extends MTSExpandleGroup {
    @Override
    void init() {
        setKey(MTSLeftMenu.ASSETS_MANAGER_KEY);
        setName(MTSHelper.getString(R.string.mts_tab_balance_short));
        setResId(R.drawable.mts_menubar_asset);

        // A fresh list on each init, so calling it again does not duplicate entries.
        items = new LinkedList<>();

        // Each entry pairs its label with a number and returns a new fragment from every create
        // call.
        items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_tab_summary),
                49) {
            @Override
            MTSFragment create() {
                return new TotalAssetFragment();
            }
        });

        items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_tab_stock_short),
                42) {
            @Override
            MTSFragment create() {
                return new PorfolioFragment();
            }
        });

        items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_money),
                119) {
            @Override
            MTSFragment create() {
                return new FO_CM_PM_Search_MoneyFragment();
            }
        });

        items.add(new MTSExpandleItem(MTSHelper.getString(R.string.FO_CM_PM_Margin_Loans),
                120) {
            @Override
            MTSFragment create() {
                return new TotalLoan_Fragment();
            }
        });
    }
}
