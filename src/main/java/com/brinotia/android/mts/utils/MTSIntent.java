package com.brinotia.android.mts.utils;

import android.content.Intent;

/**
 * This class is used to create intent.
 */
public class MTSIntent extends Intent {

    /**
     * MTSHelper.context must already be set, because Intent reads the package name from this
     * Context.
     */
    public MTSIntent(Class<?> cls) {
        super(MTSHelper.context, cls);
    }

    public MTSIntent(String action) {
        super(action);
    }
}
