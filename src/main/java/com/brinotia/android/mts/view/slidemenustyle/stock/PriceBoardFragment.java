/*
 * Shows one scrollable stock list whose content comes from the default watch-list options in
 * MarketDataManager: a server or local favourite list, a market or sector list, portfolio
 * holdings, or a margin basket. onResume picks the load path from the option's typeId, each API
 * callback stores the symbols with putStockToFavorite and posts a message code to the Handler
 * built in onStart, and the handler refreshes labels and adapters on the main thread. Live price
 * pushes arrive through notifyDataChanged and are passed on as highlight data. Four adapters share
 * one ListView: getCurrentAdapter chooses among the price-board, compact-list and margin adapters,
 * while showSearchLayout installs the search adapter directly. A ranking wheel re-sorts the list,
 * and an edit panel appends symbols to the current favourite.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Response;
import com.brinotia.android.mts.dto.market.TF_MI_DeleteFavoriteDataDto;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolRequest;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListDTO;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListRequest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListResponse;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListDTO;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListRespone;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListResquest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.StockChangeListener;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Adapters built in initAdapter receive this fragment, and the overridden query methods below
 * expose search and ranking state; changeBasketId comes from FavCategoryFragment.OnChangeBasketId.
 */
public class PriceBoardFragment extends MTSFragment implements StockChangeListener, StockListBaseListener,
		FavCategoryFragment.OnChangeBasketId {
	/**
	 * Ranking entry last applied from the wheel; it stays null until the wheel first settles, so
	 * both ranking queries return false before that.
	 */
	protected TopHolder currentTopIndex;
	private View view;
	private LinearLayout headerView;
	private ListView stockListView;
	/**
	 * Starts false, so the compact stock list is shown first; only changeAdapter(false) flips it.
	 */
	private boolean isShowPriceBoard;
	/**
	 * Created once in onStart and kept across stop and start; before that, sendMessage logs to
	 * Crashlytics instead of posting, and wheel changes are dropped.
	 */
	private Handler mHandler;
	/**
	 * Last change map pushed by StockDataManager; it is null until the first push, and later
	 * header or radio clicks re-apply this same map.
	 */
	private HashMap<String, DynamicChange> changedItems;
	private static final int MSG_DIALOG = 1;
	private static final String TAG = "PriceBoardFragment";
	private ImageView imgSwitchMode;
	private TextView offersTextView, bidsTextView;
	private EditText edtSearch;
	private ImageView tf_sq_board_search, imgFavorite, imgTopRanking;
	private RelativeLayout layoutTopRanking;
	private WheelView picker_top_tf_sq_board;
	private TextView txtNavTitle, txtNavSubTitle, totalValueLabelOnPriceboard;
	private RadioButton radioOnList, radioAll;
	private TextView tvEmptyElement;
	private Button fab_action;

	private Button btnCloseTopRanking;
	private StockListBaseAdapter priceBoardAdapter;
	private StockListBaseAdapter stockListAdapter;
	private SearchStockAdapter searchStockAdapter;
	private MarginStockViewAdapter marginAdapter;

	private Button btn_cancel_search_price_board;
	private LinearLayout linear_header_price_board, linear_header_price_board_search;
	/**
	 * While true, row clicks read the search adapter and notifyDataChanged ignores pushes.
	 */
	private boolean isSearching;
	/**
	 * Set before the view exists; initView copies it into isSearching so onResume opens the search
	 * header.
	 */
	private boolean isNeedShowSearchLayoutInInit;
	private boolean isNeedShowTopLayoutInInnit;
	/**
	 * Search scope: true searches every symbol, false only the current list; it matches radioAll
	 * being checked in initView.
	 */
	private boolean isSearchAllSymbol = true;
	/**
	 * Mirrors the adapter's step and indexes bidsString, so it must stay within 0..2.
	 */
	private int stepOffers = 1;
	/**
	 * An empty key marks the default order, which isShowingTopRanking treats as no ranking; the
	 * other keys are sent as fieldSort.
	 */
	private static final String TOP_DEFAULT_KEY = "";
	private static final String TOP_CHANGE_KEY = "Change";
	private static final String TOP_CHANGE_PERCENT_KEY = "ChangePercent";
	private static final String TOP_TOTAL_VALUE_KEY = "TotalValue";
	private static final String TOP_TOTAL_SHARE_KEY = "Totalshares";
	private static final String TOP_UNCHANGE_KEY = "UnChange";

	/**
	 * Eight ranking entries built once; the array index equals the wheel position.
	 */
	private TopHolder[] topItems;

	/**
	 * Header labels for the three bid/offer depth steps, indexed by stepOffers.
	 */
	private int bidsString[] = { R.string.mts_string_price_volume1, R.string.mts_string_price_volume2,
			R.string.mts_string_price_volume3, };
	/**
	 * Handler message codes; UPDATE_FAVORITE and MSG_SET_ERR go through updateData instead of the
	 * handler.
	 */
	private static final int SYMBOL_CHANGE = 2;
	private View linear_header_list_price_board;
	private Button edit_stock_list_btnAccept;
	private EditText edit_stock_list_etInput;
	private LinearLayout edit_stock_list_root;
	private static final int LOAD_MARGIN_LIST = 3;
	private static final int LOAD_DATA_MARGIN_LIST = 5;
	private static final int HIDE_LOADING = 4;
	public static final int UPDATE_FAVORITE = 6;
	protected static final int MSG_SET_ERR = 7;
	/**
	 * Last server error text, shown in the empty-list view by updateData(MSG_SET_ERR).
	 */
	private String responseErr;
	/**
	 * Defaults to 24 and is returned by getUniqueId; the setter can replace it.
	 */
	private int uniqueId = 24;

	@Override
	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_priceboard_view, container, false);
		initView();
		return view;
	}

	public final void setNeedShowSearchLayoutInInit(boolean isNeedShowSearchLayoutInInit) {
		this.isNeedShowSearchLayoutInInit = isNeedShowSearchLayoutInInit;
	}

	/**
	 * With top ranking disabled the flag keeps its false default, so the wheel panel never opens
	 * at start.
	 */
	public final void setNeedShowTopLayoutInInnit(boolean isNeedShowTopLayoutInInnit) {
		if (BuildConfig.getInstance().enableTopRanking)
			this.isNeedShowTopLayoutInInnit = isNeedShowTopLayoutInInnit;
	}

	/**
	 * Adapters must exist before the click listener, updateBidsText and changeAdapter use them,
	 * and topItems must exist before the wheel adapter is built from it.
	 */
	private void initView() {
		initAdapter();
		topItems = initTopHolder();
		stockListView = (ListView) view.findViewById(R.id.watchListView);
		tvEmptyElement = (TextView) view.findViewById(R.id.emptyElement);
		stockListView.setEmptyView(tvEmptyElement);
		// The list's adapter depends on the mode, so the symbol is read from the matching adapter
		// at the clicked position before opening the detail screen.
		stockListView.setOnItemClickListener((parent, view, position, id) -> {
			hideSoftKeyboard(edtSearch);
			// In search mode the list holds searchStockAdapter, which getCurrentAdapter never
			// returns, so that adapter is read directly.
			if (isSearching) {
				String symbol = searchStockAdapter.getItem(position);
				StockDetailFragment fragment = new StockDetailFragment();
				fragment.setExtras(symbol, position);
				MTSMainActivity.switchContent(fragment, true);
			} else {
				BaseAdapter adapter = getCurrentAdapter();
				if (adapter != null) {
					if (adapter instanceof StockListBaseAdapter) {
						StockListBaseAdapter listBaseAdapter = (StockListBaseAdapter) adapter;
						String symbol = listBaseAdapter.getItemByPosition(position);
						StockDetailFragment fragment = new StockDetailFragment();
						fragment.setExtras(symbol, position);
						MTSMainActivity.switchContent(fragment, true);
					} else {
						StockDetailFragment fragment = new StockDetailFragment();
						String symbol = marginAdapter.getDataDto().get(position).symbol;
						fragment.setExtras(symbol, position);
						MTSMainActivity.switchContent(fragment, true);
					}
				}
			}
		});

		linear_header_list_price_board = view.findViewById(R.id.linear_header_list_price_board);

		headerView = (LinearLayout) view.findViewById(R.id.tf_sq_header_click_controller);
		headerView.setOnClickListener(this);

		bidsTextView = (TextView) view.findViewById(R.id.tf_sq_bids_change);
		offersTextView = (TextView) view.findViewById(R.id.tf_sq_offers_change);

		imgSwitchMode = (ImageView) view.findViewById(R.id.img_tf_qs_price_controller);
		imgSwitchMode.setOnClickListener(this);

		imgFavorite = (ImageView) view.findViewById(R.id.tf_sq_board_favorite);
		imgFavorite.setOnClickListener(this);

		tf_sq_board_search = (ImageView) view.findViewById(R.id.tf_sq_board_search);
		tf_sq_board_search.setOnClickListener(this);

		txtNavTitle = (TextView) view.findViewById(R.id.navigation_edt_title);
		txtNavSubTitle = (TextView) view.findViewById(R.id.tvFavoriteName_tf_sq_priceboard);

		btnCloseTopRanking = (Button) view.findViewById(R.id.btn_close_picker_top_bar_pb);
		btnCloseTopRanking.setOnClickListener(this);

		layoutTopRanking = (RelativeLayout) view.findViewById(R.id.layout_picker_top_tf_sq_board);
		imgTopRanking = (ImageView) view.findViewById(R.id.img_tf_sq_board_top);

		// When disabled the icon is hidden and gets no listener, so the ranking panel can only
		// open through setNeedShowTopLayoutInInnit, which is also gated.
		if (BuildConfig.getInstance().enableTopRanking)
			imgTopRanking.setOnClickListener(this);
		else
			imgTopRanking.setVisibility(View.GONE);

		linear_header_price_board_search = (LinearLayout) view.findViewById(R.id.linear_header_price_board_search);
		linear_header_price_board = (LinearLayout) view.findViewById(R.id.linear_header_price_board);
		btn_cancel_search_price_board = (Button) view.findViewById(R.id.btn_cancel_search_price_board);
		btn_cancel_search_price_board.setOnClickListener(this);

		totalValueLabelOnPriceboard = (TextView) view.findViewById(R.id.totalValueLabelOnPriceboard);

		edtSearch = (EditText) view.findViewById(R.id.edt_search_price_board);
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchStockAdapter.search(s.toString(), isSearchAllSymbol);
			}
		});

		radioOnList = (RadioButton) view.findViewById(R.id.radioOnList);
		radioOnList.setOnClickListener(this);
		radioAll = (RadioButton) view.findViewById(R.id.radioAll);
		radioAll.setOnClickListener(this);
		radioAll.setChecked(true);

		picker_top_tf_sq_board = (WheelView) view.findViewById(R.id.picker_top_tf_sq_board);
		picker_top_tf_sq_board.setViewAdapter(new TopRankingAdapter(MTSHelper.context, topItems));
		// Debounce: each wheel step clears everything queued on the handler and reposts the load
		// 200 ms later, so fast scrolling from row 0 through 1 to 2 loads only row 2.
		picker_top_tf_sq_board.addChangingListener((wheel, oldValue, newValue) -> {
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
				mHandler.postDelayed(() -> {
					TopHolder item = topItems[newValue];
					TF_SQ_WatchListOptions watchListOption = MarketDataManager.getInstance().getDefaultWatchListOptions();
					// The sort key and direction are written into the shared options and saved
					// before reloading, so later resumes keep the chosen ranking.
					if (watchListOption != null) {
						watchListOption.fieldSort = item.key;
						watchListOption.orderByType = item.isDesc;
						AppConfig.getInstance().saveWatchListOption(watchListOption);
						loadWatchListData(watchListOption);
						// Set only after a load starts, so the ranking queries reflect the order
						// actually requested.
						currentTopIndex = item;
					}
				}, 200);
			}
		});

		View tf_mi_left_view_header = view.findViewById(R.id.tf_mi_left_view_header);
		tf_mi_left_view_header.setOnClickListener(this);
		// The touch listener only swaps the arrow drawable and returns false, so the click still
		// reaches onClickInternal.
		tf_mi_left_view_header.setOnTouchListener(headerLeftViewState);

		// The search header itself is shown in onResume through showSearchLayout.
		if (isNeedShowSearchLayoutInInit)
			isSearching = true;

		if (isNeedShowTopLayoutInInnit)
			layoutTopRanking.setVisibility(View.VISIBLE);

		// Both calls rely on getCurrentAdapter, which reads the default watch-list options, so
		// those options must already be set here.
		updateBidsText();
		// Passing true keeps isShowPriceBoard unchanged and just installs the adapter and header
		// state.
		changeAdapter(true);

		// init favorite view
		edit_stock_list_root = (LinearLayout) view.findViewById(R.id.edit_stock_list_root);
		edit_stock_list_etInput = (EditText) view.findViewById(R.id.edit_stock_list_etInput);
		// Typed symbols are upper-cased as entered before editFavList checks them against the
		// symbol list.
		edit_stock_list_etInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		edit_stock_list_btnAccept = (Button) view.findViewById(R.id.edit_stock_list_btnAccept);

		fab_action = (Button) view.findViewById(R.id.fab_action);

		fab_action.setOnClickListener(v -> {
			// The floating button toggles the add-symbol panel; onResume always closes it again.
			edit_stock_list_root.setVisibility(edit_stock_list_root.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		});
		edit_stock_list_btnAccept.setOnClickListener(this);
		view.findViewById(R.id.edit_stock_list_btnClose).setOnClickListener(v -> {
			edit_stock_list_root.setVisibility(View.GONE);
		});

	}

	/**
	 * The two stock adapters get this fragment as their listener; search and margin adapters do
	 * not.
	 */
	private void initAdapter() {
		priceBoardAdapter = new PriceBoardViewAdapter(this);
		stockListAdapter = new StockListAdapter(this);

		searchStockAdapter = new SearchStockAdapter(getContext());
		marginAdapter = new MarginStockViewAdapter();
	}

	/**
	 * Draws a pressed arrow while the header is held and restores it on release, cancel, or a move
	 * outside the view's bounds.
	 */
	View.OnTouchListener headerLeftViewState = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.findViewById(R.id.tf_mi_next_view_header).setBackgroundResource(R.drawable.mts_arrow_down_selected);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				view.findViewById(R.id.tf_mi_next_view_header).setBackgroundResource(R.drawable.mts_arrow_down);
				break;
			case MotionEvent.ACTION_MOVE:
				Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					view.findViewById(R.id.tf_mi_next_view_header).setBackgroundResource(R.drawable.mts_arrow_down);
				}
				break;
			}
			return false;
		}
	};

	/**
	 * A margin typeId wins over the display mode; otherwise isShowPriceBoard picks price board or
	 * compact list.
	 */
	private BaseAdapter getCurrentAdapter() {

		return "margin".equals(MarketDataManager.getInstance().getDefaultWatchListOptions().typeId) ? marginAdapter
				: isShowPriceBoard ? priceBoardAdapter : stockListAdapter;
	}

	void setAdapter() {
		stockListView.setAdapter(getCurrentAdapter());
	}

	/**
	 * The handler is built once and reused; its callback checks isAdded so messages arriving after
	 * detach do nothing.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mHandler == null) {
			mHandler = new Handler(msg -> {
				if (isAdded()) {
					if (msg.what == MSG_DIALOG) {
						showDialog(msg, null);
					} else if (msg.what == SYMBOL_CHANGE) {
						// Total-value label only for the TotalValue ranking, otherwise total
						// volume, as in notifyDataChanged.
						if (isTopRankingValueKey())
							totalValueLabelOnPriceboard.setText(R.string.mts_string_total_value);
						else
							totalValueLabelOnPriceboard.setText(R.string.mts_string_total_volume);
						notifyDataForAdapter();
					} else if (msg.what == LOAD_MARGIN_LIST) {
						notifyMarginAdapterChange();
						setAdapter();
						linear_header_list_price_board.setVisibility(View.GONE);
					} else if (msg.what == HIDE_LOADING) {
						hideLoadingIndicator();
					} else if (msg.what == LOAD_DATA_MARGIN_LIST) {
						loadMarginStockList();
					}
				}
				return false;
			});
		}
	}

	/**
	 * Callbacks may run off the main thread, so each notify helper posts to the UI thread and does
	 * nothing when detached.
	 */
	private void notifyMarginAdapterChange() {
		if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					marginAdapter.notifyDataSetChanged();
				}
			});
	}

	private void notifyCurrentAdapterChange() {
		if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getCurrentAdapter().notifyDataSetChanged();
				}
			});
	}

	private void notifySearchStockAdapterChange() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					searchStockAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Chooses the load path from the option typeId: margin, portfolio, local favourite, or server
	 * list, then sets titles and icons to match.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isSearching) {
			showSearchLayout();
		}

		TF_SQ_WatchListOptions opt = MarketDataManager.getInstance().getDefaultWatchListOptions();
		// A server favourite whose name is no longer persisted is reset in memory, and the next
		// line saves the reset option.
		if ("favourite".equals(opt.typeId)) {
			boolean persisted = MarketDataManager.getInstance().checkFavoritePersisted(opt.displayText);
			if (!persisted) {
				opt.resetWithoutCaching();
			}
		}
		AppConfig.getInstance().saveWatchListOption(opt);
		if ("favourite".equals(opt.typeId))
			fab_action.setVisibility(View.VISIBLE);
		else
			fab_action.setVisibility(View.GONE);

		// The add-symbol panel always starts closed after a resume.
		edit_stock_list_root.setVisibility(View.GONE);

		if ("margin".equals(opt.typeId)) {
			// Margin baskets are requested by account, so customer info must be loaded first;
			// otherwise it is fetched and LOAD_DATA_MARGIN_LIST resumes the load through the
			// handler.
			if (AccountManager.getInstance().getCustomerInfo() != null) {
				loadMarginStockList();
			} else {
				AccountManager.getInstance().getCustomerInfo(new MTSCallBackRequest() {

					@Override
					public void callBack() {
						sendMessage(LOAD_DATA_MARGIN_LIST);
					}
				});
			}
			txtNavTitle.setText(R.string.mts_stock_margin_list);
			txtNavSubTitle.setVisibility(View.GONE);
			imgFavorite.setVisibility(View.GONE);
			imgTopRanking.setVisibility(View.GONE);
			imgSwitchMode.setVisibility(View.GONE);
		} else {

			// Registered only for non-margin lists and removed again in onPause.
			StockDataManager.getInstance().registerStockChangeListener(this);
			if ("portfolio".equals(opt.typeId)) {

				// load portfolio
				boolean enableOrderStatusV2 = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableOrderStatusV2", true);
				if (enableOrderStatusV2) {
					// Without a viewed account the empty view shows NoData and the method returns
					// before titles and icons are updated.
					if (getCurrentAccountViewed() == null || getCurrentAccountViewed().equals("")) {
						if (isAdded()) {
							tvEmptyElement.setText(getString(R.string.NoData));
						}
						return;
					}

					loadPortfolio();
				} else {
					loadStockBalance(getCurrentAccountViewed());

				}
			} else
				loadWatchListData(MarketDataManager.getInstance().getDefaultWatchListOptions());
			txtNavTitle.setText(R.string.mts_stock_watchlist);
			txtNavSubTitle.setVisibility(View.VISIBLE);
			txtNavSubTitle.setText(opt.displayText);
			imgFavorite.setVisibility(View.VISIBLE);
			imgTopRanking.setVisibility(View.VISIBLE);
			imgSwitchMode.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StockDataManager.getInstance().removePriceBoardStockChangeListener();
		MarketDataManager.getInstance().stopStockListListener();
		StockDataManager.getInstance().stopGetDynamicData();
	}

	@Override
	public void onStop() {
		// Drops queued messages, including a pending wheel load, so nothing runs against a stopped
		// view.
		super.onStop();
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * keepStyle true re-applies the current mode, false toggles between price board and compact
	 * list; the column header and icon follow the mode.
	 */
	private void changeAdapter(boolean keepStyle) {
		if (!keepStyle) {
			isShowPriceBoard = !isShowPriceBoard;
		}
		setAdapter();
		int state = isShowPriceBoard ? View.VISIBLE : View.GONE;
		linear_header_list_price_board.setVisibility(state);
		if (isShowPriceBoard) {
			imgSwitchMode.setBackgroundResource(R.drawable.ico_collapse_state);
		} else {
			imgSwitchMode.setBackgroundResource(R.drawable.ico_expand_state);
		}
	}

	/**
	 * Only stock adapters have depth steps, so the margin list leaves the labels alone; both
	 * columns show the same step label.
	 */
	private void updateBidsText() {
		BaseAdapter adapter = getCurrentAdapter();
		if (adapter instanceof StockListBaseAdapter) {
			StockListBaseAdapter baseAdapter = (StockListBaseAdapter) adapter;
			stepOffers = baseAdapter.getStepOffers();
			bidsTextView.setText(bidsString[stepOffers]);
			offersTextView.setText(bidsString[stepOffers]);
		}
	}

	@Override
	protected void onClickInternal(View v) {
		if (imgSwitchMode.getId() == v.getId()) {
			// switch mode
			changeAdapter(false);
			notifyCurrentAdapterChange();
		} else if (headerView.getId() == v.getId()) {
			// change bids/offers value
			BaseAdapter adapter = getCurrentAdapter();
			// Each header tap advances the adapter's depth step, then reapplies highlights and
			// relabels the header.
			if (adapter instanceof StockListBaseAdapter) {
				StockListBaseAdapter baseAdapter = (StockListBaseAdapter) adapter;
				baseAdapter.nextStep();
				notifyDataForAdapter();
				updateBidsText();
			}
		} else if (btnCloseTopRanking.getId() == v.getId()) {
			layoutTopRanking.setVisibility(View.GONE);
		} else if (imgTopRanking.getId() == v.getId()) {
			layoutTopRanking.setVisibility(View.VISIBLE);
		} else if (imgFavorite.getId() == v.getId()) {
			MTSFragment fragment;
			// Local-favourite builds open the local menu, others the server watch-list screen.
			if (BuildConfig.getInstance().enableUseLocalFavorite) {
				fragment = new WatchListMenuFragment();
			} else
				fragment = WatchListFragment.newInstance(false);
			fragment.setUsingBackButton(true);
			MTSMainActivity.switchContent(fragment, true);
		} else if (tf_sq_board_search.getId() == v.getId()) {
			showSearchLayout();
		} else if (btn_cancel_search_price_board.getId() == v.getId()) {
			hideSearchLayout();
		} else if (radioOnList.getId() == v.getId()) {
			isSearchAllSymbol = false;
			radioOnList.setChecked(true);
			radioAll.setChecked(false);
			searchStockAdapter.search(edtSearch.getText().toString(), isSearchAllSymbol);
			notifyDataForAdapter();
		} else if (radioAll.getId() == v.getId()) {
			isSearchAllSymbol = true;
			radioAll.setChecked(true);
			radioOnList.setChecked(false);
			searchStockAdapter.search(edtSearch.getText().toString(), isSearchAllSymbol);
			notifyDataForAdapter();
		} else if (R.id.tf_mi_left_view_header == v.getId()) {
			FavCategoryFragment favFragment = new FavCategoryFragment();
			favFragment.addListenerChangeBasketId(this);
			MTSMainActivity.switchContent(favFragment, true);
		} else if (v.getId() == edit_stock_list_btnAccept.getId()) {
			editFavList();
		}
	}

	/**
	 * Stock adapters get the last change map for highlighting; the margin adapter is filtered by
	 * the search text instead.
	 */
	private void notifyDataForAdapter() {
		BaseAdapter adapter = getCurrentAdapter();
		if (adapter instanceof StockListBaseAdapter) {
			StockListBaseAdapter baseAdapter = (StockListBaseAdapter) adapter;
			baseAdapter.highLightChange(changedItems);
		} else
			marginAdapter.setSearch(edtSearch.getText().toString());

	}

	/**
	 * Clearing the init flag keeps a later resume from reopening search; clearing the text
	 * triggers an empty search, and the normal adapter is reinstalled.
	 */
	private void hideSearchLayout() {
		isSearching = false;
		isNeedShowSearchLayoutInInit = false;
		linear_header_price_board_search.setVisibility(View.GONE);
		linear_header_price_board.setVisibility(View.VISIBLE);
		edtSearch.setText("");
		InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		setAdapter();
		notifyDataForAdapter();
	}

	/**
	 * Installs the search adapter directly, bypassing getCurrentAdapter; focus and keyboard are
	 * posted so they run after the view is laid out.
	 */
	private void showSearchLayout() {
		isSearching = true;
		linear_header_price_board_search.setVisibility(View.VISIBLE);
		linear_header_price_board.setVisibility(View.GONE);
		stockListView.setAdapter(searchStockAdapter);
		edtSearch.post(() -> {
			edtSearch.requestFocus();
			showSoftKeyboard(edtSearch);
		});
		notifySearchStockAdapterChange();
	}

	/**
	 * Get whether a non-default top ranking is selected
	 *
	 * @return true - current top ranking has a non-empty key, otherwise false
	 */
	@Override
	public boolean isShowingTopRanking() {
		if (currentTopIndex != null) {
			String currentKey = currentTopIndex.key;
			if (!TextUtils.isEmpty(currentKey))
				return true;
		}
		return false;
	}

	@Override
	public void notifyDataChanged(HashMap<String, DynamicChange> changedItems) {
		if (isSearching) {
			return;
		}
		this.changedItems = changedItems;
		if (isTopRankingValueKey())
			totalValueLabelOnPriceboard.setText(R.string.mts_string_total_value);
		else
			totalValueLabelOnPriceboard.setText(R.string.mts_string_total_volume);
		notifyDataForAdapter();
	}

	@Override
	public boolean isSearching() {
		return isSearching;
	}

	@Override
	public String getSearchText() {
		String text = edtSearch.getText().toString();
		if (text.equals("")) {
			text = null;
		}
		return text;
	}

	@Override
	public boolean isSearchAllSymbol() {
		return isSearchAllSymbol;
	}

	/**
	 * Entries 3 and 5 share the Change key and entries 4 and 6 share ChangePercent; DESC gives
	 * gainers and ASC gives losers. titleId holds resolved text, not a resource id.
	 */
	private TopHolder[] initTopHolder() {
		TopHolder[] result = new TopHolder[8];
		TopHolder holder = new TopHolder();
		holder.key = TOP_DEFAULT_KEY;
		holder.isDesc = "ASC";
		holder.titleId = getResources().getString(R.string.PriceBoard_SortDefault);
		result[0] = holder;

		holder = new TopHolder();
		holder.isDesc = "DESC";
		holder.key = TOP_TOTAL_SHARE_KEY;
		holder.titleId = getResources().getString(R.string.PriceBoard_SortMostActiveVolume);
		result[1] = holder;

		holder = new TopHolder();
		holder.isDesc = "DESC";
		holder.key = TOP_TOTAL_VALUE_KEY;
		holder.titleId = getResources().getString(R.string.PriceBoard_SortMostActiveValue);
		result[2] = holder;

		holder = new TopHolder();
		holder.isDesc = "DESC";
		holder.key = TOP_CHANGE_KEY;
		holder.titleId = getResources().getString(R.string.PriceBoard_SortTopGainers);
		result[3] = holder;

		holder = new TopHolder();
		holder.isDesc = "DESC";
		holder.key = TOP_CHANGE_PERCENT_KEY;
		holder.titleId = getResources().getString(R.string.PriceBoard_SortTopGainersPercent);
		result[4] = holder;

		holder = new TopHolder();
		holder.isDesc = "ASC";
		holder.key = TOP_CHANGE_KEY;
		holder.titleId = getResources().getString(R.string.PriceBoard_SortTopLosers);
		result[5] = holder;

		holder = new TopHolder();
		holder.isDesc = "ASC";
		holder.key = TOP_CHANGE_PERCENT_KEY;
		holder.titleId = getResources().getString(R.string.PriceBoard_SortTopLosersPercent);
		result[6] = holder;

		holder = new TopHolder();
		holder.isDesc = "ASC";
		holder.key = TOP_UNCHANGE_KEY;
		holder.titleId = getResources().getString(R.string.PriceBoard_SortUnChanged);
		result[7] = holder;

		return result;
	}

	@Override
	public boolean isTopRankingValueKey() {
		if (currentTopIndex != null && TOP_TOTAL_VALUE_KEY.equals(currentTopIndex.key))
			return true;
		return false;
	}

	/**
	 * isDesc carries the direction string copied into orderByType, and titleId the display text
	 * shown on the wheel.
	 */
	private class TopHolder {
		private String key;
		private String isDesc;
		private String titleId;
	}

	/**
	 * Wheel adapter that shows each entry's titleId at 16 text size and returns an empty string
	 * for out-of-range indexes.
	 */
	private class TopRankingAdapter extends ArrayWheelAdapter<TopHolder> {

		public TopRankingAdapter(Context context, TopHolder[] items) {
			super(context, items);
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			MTSHelper.configWheelViewText(view);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public CharSequence getItemText(int index) {
			if (topItems != null && index >= 0 && index < topItems.length) {
				TopHolder holder = topItems[index];
				return holder.titleId;
			}
			return "";
		}
	}

	/**
	 * Two requests in sequence: the account's basket list, then the margin stocks of the first
	 * basket; with no basket the list is cleared and LOAD_MARGIN_LIST still refreshes the view.
	 */
	private void loadMarginStockList() {
		FO_CM_PM_GetBasketListRequest paras = new FO_CM_PM_GetBasketListRequest();
		paras.accountNo = getCurrentAccountViewed();
		MarketAPICLient.getInstance().FO_CM_PM_GetBasketList(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError()) {
					MTSHelper.showMessage(response.getErrorString());
				} else {
					ArrayList<FO_CM_PM_GetBasketListDTO> result = ((FO_CM_PM_GetBasketListResponse) response).result;
					if (result != null && result.size() > 0) {
						FO_CM_PM_GetMarginStockList(result.get(0).basketId);
					} else {
						MarketDataManager.getInstance().setMarginStockList(null);
						sendMessage(LOAD_MARGIN_LIST);
					}
				}
			}

			@Override
			public void onFailed(Throwable t) {
				// getString needs an attached fragment, hence the isAdded check before building
				// the dialog.
				if (isAdded()) {
					mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error),
							getString(R.string.ECI063), getString(R.string.ok)));
				}
			}
		});
	}

	/**
	 * Requests up to 500 rows on page 1, with language id 1 when Vietnamese is active and 2
	 * otherwise.
	 */
	private void FO_CM_PM_GetMarginStockList(String basketId) {
		FO_CM_PM_GetMarginStockListResquest request = new FO_CM_PM_GetMarginStockListResquest();
		request.accountNo = getCurrentAccountViewed();
		request.languageId = AppConfig.getInstance().isVieLang()?1:2;
		request.pageindex = 1;
		request.pagesize = 500;
		request.symbol = "";
		request.basketId = basketId;
		MarketAPICLient.getInstance().FO_CM_PM_GetMarginStockList(request, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				// On error the text goes to the empty view, but the result is still stored and
				// LOAD_MARGIN_LIST still posted.
				if (response.hasError()) {
					responseErr = response.getErrorString();
					updateData(MSG_SET_ERR);
				}
				MarketDataManager.getInstance().setMarginStockList(
						((FO_CM_PM_GetMarginStockListRespone) response).result);
				sendMessage(LOAD_MARGIN_LIST);

			}

			@Override
			public void onFailed(Throwable t) {
				if (isAdded()) {
					mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error),
							getString(R.string.ECI063), getString(R.string.ok)));
				}
			}
		});
	}

	/**
	 * Per-account holdings used when EnableOrderStatusV2 is off; holdings are stored under the
	 * option's unikey and then live fetching starts for the same symbols.
	 */
	private void loadStockBalance(final String accno) {
		TF_CM_PM_Port_Folio_Request paras = new TF_CM_PM_Port_Folio_Request();
		paras.accountNo = accno;
		paras.symbol = "";
		paras.pageIndex = 0;
		paras.pageSize = 0;
		AccountAPIClient.getInstance().FO_CM_PM_Get_StockBalance(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				// An error only sets the empty-view text; processing continues with whatever list
				// the response holds.
				if (response.hasError()) {
					responseErr = response.getErrorString();
					updateData(MSG_SET_ERR);
				}
				sendMessage(HIDE_LOADING);
				TF_SQ_WatchListOptions opt = MarketDataManager.getInstance().getDefaultWatchListOptions();
				MarketDataManager.getInstance().putStockToFavorite(opt.getUnikey(),
						((TF_CM_PM_Port_Folio_Response) response).getListAsString());
				sendMessage(SYMBOL_CHANGE);
				StockDataManager.getInstance().startFetchingDynamicData(opt.displayText,
						((TF_CM_PM_Port_Folio_Response) response).getListAsString());
			}

			@Override
			public void onFailed(Throwable t) {
				sendMessage(HIDE_LOADING);
				mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error),
						getString(R.string.ECI063), getString(R.string.ok)));
			}
		});

	}

	/**
	 * Requests holdings by logged-in user with an empty account number; the loading indicator
	 * shown here is hidden through HIDE_LOADING.
	 */
	private void loadPortfolio() {
		TF_CM_PM_Port_Folio_Request paras = new TF_CM_PM_Port_Folio_Request();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.accountNo = "";
		paras.symbol = "";
		paras.pageIndex = 0;
		paras.pageSize = 0;
		showLoadingIndicator();
		AccountAPIClient.getInstance().FO_CM_PM_Get_Portfolio_V2(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (isAdded()) {
					sendMessage(HIDE_LOADING);
					TF_SQ_WatchListOptions opt = MarketDataManager.getInstance().getDefaultWatchListOptions();
					MarketDataManager.getInstance().putStockToFavorite(opt.getUnikey(),
							((TF_CM_PM_Port_Folio_Response) response).getListAsString());
					sendMessage(SYMBOL_CHANGE);
					StockDataManager.getInstance().startFetchingDynamicData(opt.displayText,
							((TF_CM_PM_Port_Folio_Response) response).getListAsString());
				}
			}

			@Override
			public void onFailed(Throwable t) {
				if (isAdded()) {
					sendMessage(HIDE_LOADING);
					mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error),
							getString(R.string.ECI063), getString(R.string.ok)));
				}
			}
		});
	}

	/**
	 * Local favourites come from the tinydb key "fav_list" plus the list name with no network
	 * call; every other type asks FO_TF_MI_Favourite_OrderBy for the ordered symbols.
	 */
	private void loadWatchListData(TF_SQ_WatchListOptions opts) {

		if ("favourite_local".equals(opts.typeId)) {
			ArrayList<String> addedFavs = MTSHelper.tinydb.getListString("fav_list" + opts.displayText);
			ArrayList<TF_MI_DeleteFavoriteDataDto> list = new ArrayList<>();
			for (int i = 0; i < addedFavs.size(); i++) {
				TF_MI_DeleteFavoriteDataDto itemTemp = new TF_MI_DeleteFavoriteDataDto();
				itemTemp.symbol = addedFavs.get(i);
				list.add(itemTemp);
			}

			MarketDataManager.getInstance().putStockToFavorite(opts.getUnikey(), addedFavs);
			sendMessage(SYMBOL_CHANGE);
			StockDataManager.getInstance().startFetchingDynamicData(opts.displayText, addedFavs);
		} else {
			TF_SQ_FavoriteSymbolRequest req = new TF_SQ_FavoriteSymbolRequest();
			req.dataType = opts.typeId;
			req.market = opts.marketId;
			req.sectorId = opts.sectorId;
			req.favoriteId = opts.favId;
			req.fieldSort = opts.fieldSort;
			req.orderByType = opts.orderByType;
			// The ranking wheel may leave no direction set, so ASC is sent by default.
			if (opts.orderByType == null) {
				req.orderByType = "ASC";
			}
			// Only server favourites are looked up by name; other types send an empty name.
			if ("favourite".equals(opts.typeId)) {
				req.favName = opts.displayText;
			} else {
				req.favName = "";
			}
			// A market list with no market id means all markets: the full live fetch starts before
			// the request, and the per-list fetch below is skipped.
			boolean isGetAllMarket = opts.typeId != null && opts.typeId.equals("market") && TextUtils.isEmpty(opts.marketId);
			if (isGetAllMarket) {
				StockDataManager.getInstance().startFetchingAllDynamicData(true);
			}
			MarketAPICLient.getInstance().FO_TF_MI_Favourite_OrderBy(req, new APICallBack() {

				@Override
				public void onSuccess(APIResponse response) {
					if (isAdded()) {
						sendMessage(HIDE_LOADING);
						if (response.hasError()) {
							responseErr = response.getErrorString();
							updateData(MSG_SET_ERR);
						}
						MarketDataManager.getInstance().putStockToFavorite(opts.getUnikey(),
								((TF_SQ_FavoriteSymbolResponse) response).getListAsString());
						sendMessage(SYMBOL_CHANGE);
						if (!isGetAllMarket) {
							// Large markets are fetched by market id with no symbol list; other
							// lists pass their symbols keyed by display text.
							if (MarketDataManager.getInstance().isLargeMarket(opts.marketId)
									&& opts.typeId.equals("market")) {
								StockDataManager.getInstance().startFetchingDynamicData(opts.marketId, null);
							} else {
								StockDataManager.getInstance().startFetchingDynamicData(opts.displayText,
										((TF_SQ_FavoriteSymbolResponse) response).getListAsString());
							}
						}
					}
				}

				@Override
				public void onFailed(Throwable t) {
					if (isAdded()) {
						sendMessage(HIDE_LOADING);
						mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error),
								getString(R.string.ECI063), getString(R.string.ok)));
					}
				}
			});
		}
	}

	/**
	 * Posts a code to the handler, or records the missing handler in Crashlytics when onStart has
	 * not run yet.
	 */
	private void sendMessage(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		} else {
			Crashlytics.logException(new Exception("PriceBoardFragment Handler null"));
		}
	}

	/**
	 * Joins the current favourites and the typed symbols into one comma list, e.g. existing
	 * AAA,BBB plus input CCC gives "AAA,BBB,CCC"; each typed token must exist in the ALL symbol
	 * list and not already be in the favourite, or a message is shown and nothing is sent.
	 */
	public void editFavList() {
		String symbolsParam = "";
		ArrayList<String> allSymbols = StockDataManager.getInstance().getSymbols("ALL");
		ArrayList<String> addedSymbols = MarketDataManager.getInstance().getDefaultWatchListData("", false);
		if (addedSymbols != null)
			for (String symbol : addedSymbols) {
				if (!TextUtils.isEmpty(symbolsParam)) {
					symbolsParam = symbolsParam + ",";
				}
				symbolsParam = symbolsParam + symbol;
			}
		if (!TextUtils.isEmpty(symbolsParam)) {
			symbolsParam = symbolsParam + "," + edit_stock_list_etInput.getText().toString();
		} else {
			symbolsParam = edit_stock_list_etInput.getText().toString();
		}
		// Tokens are not trimmed, so input "CCC, DDD" checks " DDD" against the symbol list.
		String[] arrNewSymbolsParam = edit_stock_list_etInput.getText().toString().split(",");
		for (String item : arrNewSymbolsParam) {
			if (!allSymbols.contains(item)) {
				MTSHelper.showMessage(R.string.mts_invalid_stock_symbol);
				return;
			}
		}

		// validate already added symbol
		for (String anArrNewSymbolsParam : arrNewSymbolsParam) {
			// check if selected symbol is already added to favourite
			if (addedSymbols != null && addedSymbols.contains(anArrNewSymbolsParam)) {
				MTSHelper.showMessage(R.string.mts_invalid_stock_symbol);
				return;
			}
		}

		TF_SQ_WatchListOptions opt = MarketDataManager.getInstance().getDefaultWatchListOptions();
		// Sends the merged list for the current favourite; updateData reloads the list when
		// UPDATE_FAVORITE comes back.
		MarketDataManager.getInstance().FO_TF_MI_Favourite_Actions(opt.displayText, symbolsParam, 2, 0, opt.favId,
				callBackRequest.key(UPDATE_FAVORITE));
	}

	@Override
	public void changeBasketId(String basketId) {
		Log.e("basketId", "basketId" + this.basketId);
		this.basketId = basketId;
	}

	private String basketId = "";

	@Override
	protected void updateData(int key) {

		if (key == UPDATE_FAVORITE) {
			loadWatchListData(MarketDataManager.getInstance().getDefaultWatchListOptions());
		} else
		if (key == MSG_SET_ERR) {
			tvEmptyElement.setText(responseErr);
		}
	}

}
