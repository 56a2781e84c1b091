package com.brinotia.MTS.tablet.fragments;

import com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo.MarketInfoListViewFragment;

/**
 * Tablet main pane: the market information screen of the phone layout.
 */
public class FragmentMarketInfo extends MarketInfoListViewFragment {

}
