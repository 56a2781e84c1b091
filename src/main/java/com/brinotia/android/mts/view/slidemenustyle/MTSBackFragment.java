/*
 * Fragment base whose slide-menu back button area is filled by inflating the shared back-button
 * layout and adding it to the given container.
 */
package com.brinotia.android.mts.view.slidemenustyle;

import android.widget.LinearLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

public abstract class MTSBackFragment extends MTSFragment {
    @Override
    protected void initBackButtonForSlideMenu(LinearLayout backButtonLayoutView) {
        backButtonLayoutView.addView(MTSHelper.getViewFromLayout(R.layout.mts_backbutton_menubar_layout));
    }
}
