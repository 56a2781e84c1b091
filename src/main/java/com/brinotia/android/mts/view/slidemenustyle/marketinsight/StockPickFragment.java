/*
 * A fragment screen that shows stock-pick categories as a row of radio buttons above a stock list,
 * a grouped news panel in a scroll view, and a search mode over either stocks or news.
 * onCreateView wires the views, then either requests the pick categories or reuses those cached in
 * StockDataManager; once categories exist, the segment is built and the grouped news plus a
 * top-view group are loaded. Network callbacks do no view work themselves: they store results in
 * fields (msgResponse, tempNews) or the shared data managers and post a code to mHandler, whose
 * callback changes the views. The isShowStockList flag chooses between the stock list and the news
 * scroll view, and it is applied only when UPDATE_VISIBILITY is handled.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.news.NewsDetailDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksCategoryDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksCategoryRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksCategoryRespone;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksDetailDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksRespone;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockListBaseListener;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class StockPickFragment extends MTSFragment implements StockListBaseListener, StockPickContentNews.Listener{
	/**
	 * Message codes posted by callbacks and listeners and dispatched in mHandler's callback; each
	 * value must stay distinct.
	 */
	private static final int MSG_TOAST							= 0;
	private static final int REQUEST_CATEGORY					= 1;
	private static final int REQUEST_STOCKS						= 2;
	private static final int LOAD_MI_GROUP_NEWS					= 3;
	private static final int UPDATE_VISIBILITY					= 4;
	private static final int UPDATE_DATA						= 5;
	private static final int HIDE_STOCK_LOADING 				= 6;

	public EditText edtSearch;

	private StockPickContentNews newsList;
	private StockPickContentList stockList;
	
	private View layoutNav;
	private View scrollView;
	private LinearLayout layoutNews;
	private RadioGroup stockSegment;
	private LinearLayout layoutSegmentStock;
	private LinearLayout layoutSearch;
	private RadioGroup segmentSearch;
	private View newsSearchFooter;
	private ListView newsSearch;
	private StockPickNewsSearchAdapter newsSearchAdapter;
	private ListView listView;//stock list

	/**
	 * Text for the next MSG_TOAST, written just before that code is posted; the toast reads the
	 * field when the message is handled, so a later write before then replaces the text.
	 */
	private String msgResponse;
	/**
	 * One page of news search results handed from the search callback to the UPDATE_DATA branch of
	 * mHandler; replaced with a new list on every response, including errors and failures.
	 */
	private ArrayList<NewsDetailDTO> tempNews;
	/**
	 * True shows the stock ListView and hides the news scroll view; false does the reverse.
	 */
	private boolean isShowStockList = true;
	/**
	 * Used only to debounce news searches: each keystroke removes the pending search and posts a
	 * new one.
	 */
	private Handler timerSearch = new Handler();

	private int uniqueId;
	
	/**
	 * Only stores the flag; it takes effect at the next UPDATE_VISIBILITY, and in
	 * updateCategorySegment it decides whether the first category is checked.
	 */
	public void setShowStockList(boolean isStockList) {
		isShowStockList = isStockList;
	}

	@Override
	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mts_marketinsight_stockpick_layout, container, false);
		layoutNav = view.findViewById(R.id.mi_sp_layout_top);
		
		// The news and stock helpers must exist before setNewsList and setMainView use them
		// further down.
		getNewsList(inflater);
		getStockList();
		
		scrollView = view.findViewById(R.id.mi_sp_scrollview);
		//news
		layoutNews = (LinearLayout) view.findViewById(R.id.mi_sp_layout_news);
		newsSearch = (ListView) view.findViewById(R.id.mi_sp_listview_news_search);
		newsSearch.setDividerHeight(0);
		newsSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen gets the whole id array plus the tapped item's index in it;
				// findIdPosition yields -1 if the id is absent.
				Intent newsDetailView = new Intent(getActivity(), UF_NRS_NewsDetailActivity.class);
				Bundle extras = new Bundle();;
				int newsId = newsSearchAdapter.getItem(position).getId();
				
				int[] newsIds = newsSearchAdapter.getDataAsArray();
				extras.putInt("id", findIdPosition(newsId, newsIds));

				extras.putIntArray("arrIdDataDto", newsIds);
				newsDetailView.putExtras(extras);
				getActivity().startActivity(newsDetailView);
			}
		});
		// The footer's progress bar stays hidden until a news search request starts, and
		// UPDATE_DATA hides it again.
		View footer = inflater.inflate(R.layout.layout_loading_footer, newsSearch, false);
		newsSearchFooter = footer.findViewById(R.id.loading_footer_progressbar);
		newsSearch.addFooterView(footer);
		newsSearchFooter.setVisibility(View.GONE);
		
		newsSearchAdapter = new StockPickNewsSearchAdapter(getActivity(), null);
		newsSearch.setAdapter(newsSearchAdapter);
		//stock
		layoutSegmentStock = (LinearLayout) view.findViewById(R.id.mi_sp_layout_segment_stock);
		stockSegment = (RadioGroup)view.findViewById(R.id.segment_orders_today);
		stockSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup reports -1 when clearCheck runs (as from the news button), so
				// clearing switches to news and skips loading; any other id is a category id,
				// because updateCategorySegment gives each button its category's id.
				isShowStockList = checkedId > -1;		
				StockPickFragment.this.getStockList().updateList(checkedId);
				mHandler.sendEmptyMessage(UPDATE_VISIBILITY);		
				if(checkedId >= 0){
					loadStockPicks("", checkedId);
				}
			}
		});
		listView = (ListView) view.findViewById(R.id.mi_sp_listview_stock);
		layoutSearch = (LinearLayout) view.findViewById(R.id.mi_sp_layout_search);
		getStockList().setMainView(listView);

		view.findViewById(R.id.newsButtonView).setOnClickListener(this);
		setNewsList();
		
		//search view
		layoutSearch.findViewById(R.id.mi_sp_btn_cancel).setOnClickListener(this);
		segmentSearch = (RadioGroup) layoutSearch.findViewById(R.id.mi_sp_segment);
		// Switching between stocks and news while searching re-runs the filter only if a keyword
		// is already typed.
		segmentSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String keyword = edtSearch.getText().toString();
				if(TextUtils.isEmpty(keyword) == false)
					performFilter(keyword);
			}
		});
		edtSearch = (EditText) layoutSearch.findViewById(R.id.mi_sp_edt_search);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search key only hides the keyboard; returning true consumes the action.
				// Filtering already happens on each text change.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					return hideSoftKeyboard();
				}
				return false;
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change; stock filtering is immediate, news filtering is debounced
				// inside performFilter.
				performFilter(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		view.findViewById(R.id.mi_sp_btn_search).setOnClickListener(this);
		
		mProgressBar = view.findViewById(R.id.layout_loading);
		
		// With no cached categories, they are requested with id -1, and the REQUEST_CATEGORY
		// message later builds the segment and loads news; with a cache both steps run at once.
		ArrayList<FO_UF_MI_GetStockPicksCategoryDTO> pickCategorys = StockDataManager.getInstance().getPickNewsCategories();
		if(pickCategorys == null || pickCategorys.size() == 0)
			loadStockPickCategory(-1);
		else{
			updateCategorySegment();
			updateOrRequestNews();
		}

		return view;
	}
	
	/**
	 * Linear scan returning the index of the first match, or -1 for a null, empty or non-matching
	 * array. Example: id 42 in [7, 42, 9] returns 1.
	 */
	private int findIdPosition(int idDetail, int[] arrIdDataDto){
		if(arrIdDataDto != null && arrIdDataDto.length > 0){
			for(int i = 0; i < arrIdDataDto.length; i++){
				if(arrIdDataDto[i] == idDetail)
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Grouped news is requested only when the cache is empty, but the top view is requested on
	 * every call.
	 */
	private void updateOrRequestNews(){
		ArrayList<MINewsGroupDTO> miNews = NewsDataManager.getInstance().getMIGroupNews();
		if(miNews == null || miNews.size() == 0){
			loadMIGroupNews();
		}else{
			newsList.updateViews(true, miNews);
		}
		loadTopView();
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted rather than applied at once, so the first visibility pass runs on a later turn of
		// the message queue.
		mHandler.sendEmptyMessage(UPDATE_VISIBILITY);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(newsList != null)
			newsList.updateShowHide();
	}
	
	
	/**
	 * Lazily created so onCreateView and the handler share one instance.
	 */
	private StockPickContentList getStockList() {
		if(stockList == null)
			stockList = new StockPickContentList(this, getActivity(), this);
		return stockList;
	}
	private StockPickContentNews getNewsList(LayoutInflater inflater) {
		if(newsList == null)
			newsList = new StockPickContentNews(getActivity(), inflater, this);
		return newsList;
	}
	
	private void setNewsList() {
		newsList.initView(layoutNews);
	}

	@Override
	protected void onClickInternal(View v) {
		if(v.getId() == R.id.mi_sp_btn_search){
			// Search mode saves the current stocks/news choice and the checked category as tags on
			// the search layout so cancel can restore them.
			layoutSearch.setTag(R.string.mts_mi_sp_is_show_stock, isShowStockList);
			layoutSearch.setTag(R.string.mts_mi_sp_segment_id, stockSegment.getCheckedRadioButtonId());
			layoutNav.setVisibility(View.GONE);
			layoutSegmentStock.setVisibility(View.GONE);
			layoutSearch.setVisibility(View.VISIBLE);
			//default select stock seg 
			int segid = R.id.mi_sp_segment_stocks;
			if(!isShowStockList)
				segid = R.id.mi_sp_segment_news;
			
			segmentSearch.check(segid);
			edtSearch.requestFocus();
			showSoftKeyboard(edtSearch);
			// Filters at once, so text left in the box is applied when search reopens.
			performFilter(edtSearch.getText().toString());

		}else if(v.getId() == R.id.mi_sp_btn_cancel){
			hideSoftKeyboard();
			layoutNav.setVisibility(View.VISIBLE);
			layoutSegmentStock.setVisibility(View.VISIBLE);
			// Clearing the text fires onTextChanged and performFilter, which may set
			// isShowStockList to true; the saved value is therefore restored only after this line.
			edtSearch.setText("");
			layoutSearch.setVisibility(View.GONE);
			if(newsSearch.getVisibility() != View.GONE)
				newsSearch.setVisibility(View.GONE);
			isShowStockList = (Boolean)layoutSearch.getTag(R.string.mts_mi_sp_is_show_stock);
			if(isShowStockList){
				int previousid = (Integer)layoutSearch.getTag(R.string.mts_mi_sp_segment_id);
				// check() fires the segment listener, which reloads picks, so it is called only
				// when the category actually differs.
				if(stockSegment.getCheckedRadioButtonId() != previousid)
					stockSegment.check(previousid);
			}
			mHandler.sendEmptyMessage(UPDATE_VISIBILITY);
			
			stockList.notifyDataChanged(null);
		} else if (v.getId() == R.id.newsButtonView) {
			// clearCheck also fires the segment listener with -1, which sets the flag and posts
			// UPDATE_VISIBILITY again; no picks are loaded.
			isShowStockList = false;
			stockSegment.clearCheck();
			
			mHandler.sendEmptyMessage(UPDATE_VISIBILITY);
		}
	}
	
	private boolean hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		// Returns true so the editor action listener reports the search key as handled.
		return true;
	}
	
	private void performFilter(String key){
		int checkedId = segmentSearch.getCheckedRadioButtonId();
		// Stock search filters locally through stockList; news search goes to the server after a
		// 500 ms pause.
		if(checkedId == R.id.mi_sp_segment_stocks){
			//news hidden
			if(newsSearch.getVisibility() != View.GONE)
				newsSearch.setVisibility(View.GONE);
			
			isShowStockList = true;
			mHandler.sendEmptyMessage(UPDATE_VISIBILITY);
			stockList.performFilter(key);
		}else if(checkedId == R.id.mi_sp_segment_news){
			if(TextUtils.isEmpty(key)){
				// An empty keyword cancels any pending search, hides the footer and empties the
				// results.
				timerSearch.removeCallbacksAndMessages(null);
				newsSearchFooter.setVisibility(View.GONE);
				if (newsSearchAdapter != null)
					newsSearchAdapter.setData(new ArrayList<NewsDetailDTO>());
			}else{
				//news visible
				if(newsSearch.getVisibility() != View.VISIBLE)
					newsSearch.setVisibility(View.VISIBLE);
				
				if(scrollView.getVisibility() != View.GONE)
					scrollView.setVisibility(View.GONE);
				
				if(listView.getVisibility() != View.GONE)
					listView.setVisibility(View.GONE);
				
				newsSearchAdapter.updateSearch(key);
				timerSearch.removeCallbacksAndMessages(null);
				// Example: typing "a" then "b" within 500 ms removes the "a" search, so one
				// request for "ab" runs 500 ms after the last key. The runnable re-reads the box,
				// so it searches the latest text, always from page 1.
				timerSearch.postDelayed(new Runnable() {
					public void run() {
						String keyword = edtSearch.getText().toString();
						if (TextUtils.isEmpty(keyword))
							mHandler.sendEmptyMessage(UPDATE_DATA);
						else {
							FO_UF_NRS_SearchNewsResearch(0, keyword, 1);
						}
					}
				}, 500);
			}
		}
	}
	
	/**
	 * Builds a 10-item page request that sends the keyword as both keyName and Quotes, shows the
	 * footer spinner, and hands results to mHandler via tempNews.
	 */
	private void FO_UF_NRS_SearchNewsResearch(int categoryId, String keyword, int pageIndex) {
		newsSearchFooter.setVisibility(View.VISIBLE);
		FO_UF_NRS_SearchNewsResearchRequest param = new FO_UF_NRS_SearchNewsResearchRequest();
		param.customerId = AccountManager.getInstance().getLoggedUserName();
		param.keyName = keyword;
		param.langId = AppConfig.getInstance().getLangId();
		param.fromDate = "";
		param.toDate = "";
		param.pageSize = 10;
		param.pageIndex = pageIndex;
		param.newsType = 1;
		param.categoryId = categoryId;
		param.Quotes = keyword;
		
		NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(param, 
		new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				// Results that arrive after the fragment is detached are dropped, since getString
				// and the views need an attached fragment.
				if(!isAdded())
					return;
				if(response.hasError()){
					// UPDATE_DATA is still posted with an empty list so the footer spinner hides
					// before the error toast.
					tempNews = new ArrayList<NewsDetailDTO>();
					mHandler.sendEmptyMessage(UPDATE_DATA);
					// Codes 633 and 634 have their own messages; other codes show the server's
					// error string.
					if(response.retCode.equals("633")){
						msgResponse = getString(R.string.ECS633);
						mHandler.sendEmptyMessage(MSG_TOAST);
					}else if(response.retCode.equals("634")){
						msgResponse = getString(R.string.ECS634);
						mHandler.sendEmptyMessage(MSG_TOAST);
					}else{
						msgResponse = response.getErrorString();
						mHandler.sendEmptyMessage(MSG_TOAST);
					}
				}else{
					tempNews = new ArrayList<NewsDetailDTO>();
					FO_UF_NRS_SearchNewsResearchData result = ((FO_UF_NRS_SearchNewsResearchResponse)response).result;
					// A null item list becomes an empty page rather than an error.
					if (result.items != null)
						tempNews.addAll(result.items);
					mHandler.sendEmptyMessage(UPDATE_DATA);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				// Failure appends nothing and hides the spinner, with no toast.
				tempNews = new ArrayList<NewsDetailDTO>();
				mHandler.sendEmptyMessage(UPDATE_DATA);
			}
		});
	}
	
	@Override
	public boolean isSearching() {
		// Search mode is defined by the search layout's visibility, which only the search and
		// cancel buttons change.
		return layoutSearch.getVisibility() == View.VISIBLE;
	}

	@Override
	public String getSearchText() {
		return edtSearch.getText().toString();
	}

	@Override
	public boolean isSearchAllSymbol() {
		// These three answers are fixed for this screen.
		return true;
	}

	@Override
	public boolean isTopRankingValueKey() {
		return false;
	}

	@Override
	public boolean isShowingTopRanking() {
		return false;
	}
	
	private void updateCategorySegment(){
		ArrayList<FO_UF_MI_GetStockPicksCategoryDTO> pickCategorys = StockDataManager.getInstance().getPickNewsCategories();
		RadioButton radioButton;
		for(FO_UF_MI_GetStockPicksCategoryDTO category : pickCategorys){
			// Each category becomes a radio button whose view id is the category id, width 0 with
			// weight 1 so all buttons share the row equally.
			radioButton = (RadioButton) MTSHelper.getViewFromLayout(R.layout.mts_common_radiobutton_layout);
			radioButton.setId(category.stockPickCategoryId);
			radioButton.setText(category.categoryName);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
	        radioButton.setLayoutParams(layoutParams);
	        stockSegment.addView(radioButton);
		}
		// Checking the first category fires the segment listener, which loads that category's
		// picks.
		if(isShowStockList && pickCategorys.size() > 0)
			stockSegment.check(pickCategorys.get(0).stockPickCategoryId);
	}
	
	private void loadStockPickCategory(final int categoryId){
		FO_UF_MI_GetStockPicksCategoryRequest request = new FO_UF_MI_GetStockPicksCategoryRequest();
		// onCreateView passes -1 here.
		request.stockPickCategoryId = categoryId;
		request.customerId = AccountManager.getInstance().getLoggedUserName();
		request.langId = AppConfig.getInstance().getLangId();
		StockAPIClient.getInstance().FO_UF_MI_GetStockPicksCategory(request,
				new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						if(!isAdded())
							return;
						if(response.hasError()){
							if(response.retCode.equals("633")){
								msgResponse = getString(R.string.ECS633);
								mHandler.sendEmptyMessage(MSG_TOAST);
							}else if(response.retCode.equals("634")){
								msgResponse = getString(R.string.ECS634);
								mHandler.sendEmptyMessage(MSG_TOAST);
							}else{
								msgResponse = response.getErrorString();
								mHandler.sendEmptyMessage(MSG_TOAST);
							}
						}else{
							// The categories are cached before REQUEST_CATEGORY is posted, because
							// the handler reads them back from StockDataManager.
							StockDataManager.getInstance().setStockPickCategory(((FO_UF_MI_GetStockPicksCategoryRespone)response).result);
							mHandler.sendEmptyMessage(REQUEST_CATEGORY);
						}
					}
					
					@Override
					public void onFailed(Throwable t) {
						if(!isAdded())
							return;
						msgResponse = getString(R.string.ECI063);
						mHandler.sendEmptyMessage(MSG_TOAST);
					}
		});
	}

	private void loadStockPicks(String stockSymbol, final int categoryId){
		// The loading indicator is hidden through HIDE_STOCK_LOADING on both success and failure,
		// but only while the fragment is attached.
		showLoadingIndicator();
		FO_UF_MI_GetStockPicksRequest request = new FO_UF_MI_GetStockPicksRequest();
		request.stockSymbol = stockSymbol;
		request.stockPickCategoryId = categoryId;
		request.customerId = AccountManager.getInstance().getLoggedUserName();
		StockAPIClient.getInstance().FO_UF_MI_GetStockPicks(request,
				new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						if(!isAdded())
							return;
						mHandler.sendEmptyMessage(HIDE_STOCK_LOADING);
						if(response.hasError()){
							if(response.retCode.equals("633")){
								msgResponse = getString(R.string.ECS633);
								mHandler.sendEmptyMessage(MSG_TOAST);
							}else if(response.retCode.equals("634")){
								msgResponse = getString(R.string.ECS634);
								mHandler.sendEmptyMessage(MSG_TOAST);
							}else{
								msgResponse = response.getErrorString();
								mHandler.sendEmptyMessage(MSG_TOAST);
							}
						}else{
							ArrayList<FO_UF_MI_GetStockPicksDTO> result = ((FO_UF_MI_GetStockPicksRespone)response).result;
							StockDataManager.getInstance().initStockPick(result);
							// Collects every symbol from every pick group of this category and
							// starts dynamic data fetching for them before the list is refreshed
							// through REQUEST_STOCKS.
							ArrayList<String> symbols = new ArrayList<>();
							for(FO_UF_MI_GetStockPicksDTO item : result){
								for(FO_UF_MI_GetStockPicksDetailDTO symbol : item.itemList){
									symbols.add(symbol.symbol);
									MTSHelper.logForDebug(symbol.symbol);
								}
							}
							StockDataManager.getInstance().startFetchingDynamicData("", symbols);
							mHandler.sendEmptyMessage(REQUEST_STOCKS);
						}
					}
					
					@Override
					public void onFailed(Throwable t) {
						if(!isAdded())
							return;
						mHandler.sendEmptyMessage(HIDE_STOCK_LOADING);
						msgResponse = getString(R.string.ECI063);
						mHandler.sendEmptyMessage(MSG_TOAST);
					}
		});
	}
	
	private void loadMIGroupNews(){
		// Requests the first page of 10 grouped news items across all categories (-1) with no
		// keyword or date range.
		FO_UF_NRS_GetNewsResearchRequest param = new FO_UF_NRS_GetNewsResearchRequest();
		param.customerId = AccountManager.getInstance().getLoggedUserName();
		param.Keyname = "";
		param.langId = AppConfig.getInstance().getLangId();
		param.Categoryid = -1;
		param.Fromdate = "";
		param.Todate = "";
		param.Quotes = "";
		param.Pageindex = 1;
		param.Pagesize = 10;
		param.NewsType = 1;
		NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearch(param,
			new APICallBack() {
				@Override
				public void onSuccess(APIResponse response) {
					if(!isAdded())
						return;
					if(response.hasError()){
						if(response.retCode.equals("633")){
							msgResponse = getString(R.string.ECS633);
							mHandler.sendEmptyMessage(MSG_TOAST);
						}else if(response.retCode.equals("634")){
							msgResponse = getString(R.string.ECS634);
							mHandler.sendEmptyMessage(MSG_TOAST);
						}else{
							msgResponse = response.getErrorString();
							mHandler.sendEmptyMessage(MSG_TOAST);
						}
					}else{
						ArrayList<FO_UF_NRS_GetNewsResearchData> result = ((FO_UF_NRS_GetNewsResearchResponse)response).result;
						if(result != null){
							// The groups are cached before LOAD_MI_GROUP_NEWS is posted, since the
							// handler reads them back from NewsDataManager.
							NewsDataManager.getInstance().setMIGroupNews(new ArrayList<MINewsGroupDTO>(result));
							mHandler.sendEmptyMessage(LOAD_MI_GROUP_NEWS);
							// Finds the first group whose description matches the configured
							// MarketTalksCategory value, ignoring case, and stores its id and
							// name; nothing is stored when the key is empty or no group matches.
							String mtKey = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("MarketTalksCategory");
							if(!TextUtils.isEmpty(mtKey)){
								Iterator<FO_UF_NRS_GetNewsResearchData> iterator = result.iterator();
								while(iterator.hasNext()){
									FO_UF_NRS_GetNewsResearchData item = iterator.next();
									if(!TextUtils.isEmpty(item.description) && item.description.equalsIgnoreCase(mtKey)){
										NewsDataManager.getInstance().setMarketTalkCategoryId(item.id);
										NewsDataManager.getInstance().setMarketTalkCategoryName(item.name);
										break;
									}
								}
							}
						}
					}
				}
				
				@Override
				public void onFailed(Throwable t) {
					if(!isAdded())
						return;
					msgResponse = getString(R.string.ECI063);
					mHandler.sendEmptyMessage(MSG_TOAST);					
				}		
			});
	}
	
	private void loadTopView(){
		// Same shape as a search request but with no keyword and category -1, so it fetches the
		// first 10 items for the top-view group.
		FO_UF_NRS_SearchNewsResearchRequest param = new FO_UF_NRS_SearchNewsResearchRequest();
		param.customerId = AccountManager.getInstance().getLoggedUserName();
		param.keyName = "";
		param.langId = AppConfig.getInstance().getLangId();
		param.fromDate = "";
		param.toDate = "";
		param.pageSize = 10;
		param.pageIndex = 1;
		param.newsType = 1;
		param.categoryId = -1;
		param.Quotes = "";
		NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearch_TopView(param,
				new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				if(!isAdded())
					return;
				if(response.hasError()){
					if(response.retCode.equals("633")){
						msgResponse = getString(R.string.ECS633);
						mHandler.sendEmptyMessage(MSG_TOAST);
					}else if(response.retCode.equals("634")){
						msgResponse = getString(R.string.ECS634);
						mHandler.sendEmptyMessage(MSG_TOAST);
					}else{
						msgResponse = response.getErrorString();
						mHandler.sendEmptyMessage(MSG_TOAST);
					}
				}else{
					FO_UF_NRS_SearchNewsResearchData result = ((FO_UF_NRS_SearchNewsResearchResponse)response).result;
					if(result != null){
						// The top-view result becomes one group with id 0 and a localized name. It
						// is added to the cached group list: setMIGroupNews merges, it does not replace.
						result.setId(0);
						result.setName(getString(R.string.mts_market_insight_top_view));
						ArrayList<MINewsGroupDTO> list = new ArrayList<MINewsGroupDTO>();
						list.add(result);
						NewsDataManager.getInstance().setMIGroupNews(list);
						mHandler.sendEmptyMessage(LOAD_MI_GROUP_NEWS);
					}
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				if(!isAdded())
					return;
				msgResponse = getString(R.string.ECI063);
				mHandler.sendEmptyMessage(MSG_TOAST);					
			}		
		});
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Each branch handles one code; returning false lets the Handler's own handleMessage
			// run too.
			if(msg.what == MSG_TOAST){
				Toast.makeText(getActivity(), msgResponse, Toast.LENGTH_SHORT).show();
			}else if(msg.what == HIDE_STOCK_LOADING) {
				hideLoadingIndicator();
			}else if(msg.what == LOAD_MI_GROUP_NEWS){
				newsList.updateViews(false, NewsDataManager.getInstance().getMIGroupNews());
			}else if(msg.what == REQUEST_CATEGORY){
				updateCategorySegment();
				updateOrRequestNews();
			}else if(msg.what == REQUEST_STOCKS){
				getStockList().updateList();
			}else if(msg.what == UPDATE_VISIBILITY){
				// Exactly one of the stock list and the news scroll view is visible after this.
				if(isShowStockList){
					listView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}else{
					listView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}
			}else if (msg.what == UPDATE_DATA) {
				newsSearchFooter.setVisibility(View.GONE);
				// If the box was emptied while a request was running, the stale page is discarded
				// and the results cleared instead of appended.
				String curKeyword = edtSearch.getText().toString();
				if (TextUtils.isEmpty(curKeyword))
					newsSearchAdapter.setData(new ArrayList<NewsDetailDTO>());
				else
					newsSearchAdapter.appendData(tempNews);
			}
			return false;
		}
	});

	@Override
	public void onNewsGroupViewAll(int categoryId) {
		// Opens the full news list with a copy of the cached groups and the chosen category
		// preselected, as a back-navigable screen.
		MINewsListFragment frag = new MINewsListFragment();
		frag.setNewsGroups(new ArrayList<MINewsGroupDTO>(NewsDataManager.getInstance().getMIGroupNews()));
		frag.setSelectedCategory(categoryId);
		frag.setUsingBackButton(true);
		MTSMainActivity.switchContent(frag, true);
	}


}
