/*
 * A callback with a single refresh method that takes no arguments and returns nothing.
 */
package com.brinotia.android.mts;

public interface MTSMarketInfoRefreshListener {
    void refresh();
}
