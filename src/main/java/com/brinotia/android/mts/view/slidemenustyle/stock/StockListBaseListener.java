/*
 * Queries the stock list adapters make for search text, search scope and top-ranking display mode.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

public interface StockListBaseListener {

    String getSearchText();

    boolean isSearchAllSymbol();

    boolean isSearching();

    boolean isShowingTopRanking();

    boolean isTopRankingValueKey();
}
