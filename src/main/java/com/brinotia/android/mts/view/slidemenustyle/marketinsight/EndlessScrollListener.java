package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Scroll listener for paged lists: when the user scrolls to within a few rows of the end, it asks
 * onLoadMore for the next page. onLoadMore returns true when a load has started; no further page
 * is asked for until the list has grown.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // Rows left below the visible ones when the next page is asked for.
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list's footer is no row: a list that holds only it has not grown.
        totalItemCount -= ((ListView) view).getFooterViewsCount();
        // A shorter list than before means it was reset.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = true;
        }
        // The list has grown, so the last load has finished.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
