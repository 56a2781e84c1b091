package com.brinotia.android.mts.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Base fragment that starts a load when the list is scrolled to its end. It also reports scroll
 * direction: 1 down, 2 up.
 */
public abstract class LoadMoreFragment extends MTSFragment implements AbsListView.OnScrollListener{
	protected ListView listView;
	private ListviewScrollingListener listener;
	private int lastVisibleItem = 0;
	private int scrollingDirection = -1; //1 going down, 2 going up
	protected int scrollingState = -1; //0 idle, 1 drag scrolling
	private boolean stopScrollTab = false;
	private boolean isLoadingMore = false;
	protected boolean canLoadMore = true;
	
	
	protected void initLoadMore(ListView listview){
		this.listView = listview;
		listView.setOnScrollListener(this);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrollingState = scrollState;
		// State 0 is idle.
		if(scrollState==SCROLL_STATE_IDLE){
			stopScrollTab=false;
		}
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(stopScrollTab) return;
		
		calculateLoadMore(firstVisibleItem,  visibleItemCount,  totalItemCount);
		// The listener is only told when the direction changes, not on every scroll event.
		if(firstVisibleItem > lastVisibleItem){

			if(scrollingDirection != 1){
				scrollingDirection = 1;
				if(listener != null)
					listener.onScrollChanged(1);
			}
		}else if(firstVisibleItem < lastVisibleItem){
			if(scrollingDirection != 2){
				scrollingDirection = 2;
				if(listener != null)
					listener.onScrollChanged(2);
			}
		}
		lastVisibleItem = firstVisibleItem;
	
	}
	
	//load more in last view in listview
	private void calculateLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount){
		//not loadmore if listview empty
		if(isLoadingMore) return;
		// A list whose items all fit on screen can't be scrolled: it loads more once laid out.
		if(totalItemCount==0) return;
		
		// For example, first 15 + visible 5 >= total 20 means the last row is showing.
		boolean isLastVisibleView = firstVisibleItem + visibleItemCount >= totalItemCount;
		
		if(isLastVisibleView){
			// Not once a scroll has come to rest, so a later layout pass that shows the last row
			// does not start a load.
			if(scrollingState !=SCROLL_STATE_IDLE){
				onLoadMoreStart();
			}
			
		}

	}
	
	protected void onLoadMoreStart(){
		//check enable loadmore;
		if(canLoadMore){
			// Further loads are blocked until the subclass calls onLoadMoreComplete.
			isLoadingMore = true;
			onLoadMore();
		}
	}
	
	protected void onLoadMoreComplete(){
		
		isLoadingMore = false;
	}
	
	protected void onLoadMore(){
		
	}
	
	@Override
	protected void onClickInternal(View v) {
		
	}
	
	public static interface ListviewScrollingListener{
		public void onScrollChanged(int direction);
	}
}
