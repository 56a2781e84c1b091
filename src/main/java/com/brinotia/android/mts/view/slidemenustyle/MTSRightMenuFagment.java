/*
 * Right slide-menu fragment with no click handling, reporting the fixed unique id 37.
 */
package com.brinotia.android.mts.view.slidemenustyle;

import android.view.View;

import com.brinotia.android.mts.view.MTSFragment;

public class MTSRightMenuFagment extends MTSFragment {

    @Override
    public int getUniqueId() {
        return 37;
    }

    @Override
    protected void onClickInternal(View v) {
    }

}
