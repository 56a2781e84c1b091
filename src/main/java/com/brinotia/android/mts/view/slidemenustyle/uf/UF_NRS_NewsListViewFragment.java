/*
 * Shows research news either as grouped cards (through StockPickContentNews) or as a flat, paged
 * ListView for one category, with a search box and a category picker on top. Requests go through
 * NewsAPIClient, and results are written into the NewsDataManager singleton. The view changes that
 * follow are posted to mHandler as one of four message codes. The flat list loads page 1 through
 * getResearchNewsResearch and later pages through loadMoreData whenever the EndlessScrollListener
 * asks, with pageIndex holding the last page requested. loadGroupNews, selectedCategoryId and
 * selectedSym decide which mode is shown and what every request carries.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataDto;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResult;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.EndlessScrollListener;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchData;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchResponse;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MINewsGroupDTO;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.StockPickContentNews;

import java.util.ArrayList;

/**
 * Registered as the StockPickContentNews listener, so a group's "View all" lands in
 * onNewsGroupViewAll.
 */
public class UF_NRS_NewsListViewFragment extends MTSFragment implements StockPickContentNews.Listener {
    @Override
    public int getUniqueId() {
        return 31;
    }

    /**
     * Message codes for mHandler; each one only changes views, so network callbacks post a code
     * instead of touching views themselves.
     */
    private static final int SHOW_LOADING = 1;
    private static final int LOAD_GROUP_NEWS = 2;
    private static final int LOAD_NEWS = 3;
    private static final int HIDE_LOADING = 4;

    private View view;
    private ListView listNewsView;
    private UF_NRS_MarketNewsAdapter adapter;
    private EditText searchEdt;
    private Button cancelSearchBtn;
    private ImageButton searchBtn;
    private View searchView;
    private ProgressBar listviewProgressBar;
    private View listviewFooter;
    /**
     * Trimmed text of the search box, rewritten on each edit and on the keyboard's search action.
     */
    private String search = "";
    private ImageButton categoryBtn;
    /**
     * True while the grouped cards are the current mode; loadData and updateData read it, and
     * onNewsGroupViewAll sets it false.
     */
    private boolean loadGroupNews;
    private TextView titleTxt;
    /**
     * Category of the flat list; 0 stands for the grouped cards, and loadMoreData sends nothing
     * while it is 0.
     */
    private int selectedCategoryId = 0;
    /**
     * Sent as the quotes field of list, search and paging requests; onCreateView swaps a null
     * argument for an empty string.
     */
    private String selectedSym = "";
    private UF_NRS_NewsCategoryAdapter categoryAdapter;
    private View groupLayout;
    private StockPickContentNews groups;
    /**
     * Page of the flat list last requested; page 1 comes from getResearchNewsResearch, so
     * loadMoreData's first increment asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the fragment, so messages
     * run there in the order sent. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == LOAD_GROUP_NEWS) {
                // Redraws the group cards from whatever group list NewsDataManager holds at that
                // moment.
                groups.updateViews(false, NewsDataManager.getInstance().getGroupNews());
            } else if (msg.what == LOAD_NEWS) {
                // Any list or search result switches from the group cards to the flat list, even
                // if the cards were showing.
                groupLayout.setVisibility(View.GONE);
                listNewsView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else if (msg.what == SHOW_LOADING) {
                listviewProgressBar.setVisibility(View.VISIBLE);
            } else if (msg.what == HIDE_LOADING) {
                listviewProgressBar.setVisibility(View.GONE);
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_news_list, container, false);
        listviewFooter = inflater.inflate(R.layout.listview_footer, null);
        // With no arguments the fragment opens on the grouped cards. A bundle that lacks the key
        // makes getBoolean return false and getInt return 0, so the flat list of category 0 is
        // requested.
        loadGroupNews = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadGroupNews = bundle.getBoolean("LoadGroupNews");
            selectedCategoryId = bundle.getInt("SelectedCategoryId");
            selectedSym = bundle.getString("SelectedSym");
            if(selectedSym == null){
                selectedSym = "";
            }
        }
        // The category list is requested up front. updateData refreshes the category adapter and a
        // list's title, whatever key arrives.
        NewsDataManager.getInstance().FO_UF_NRS_GetNewsResearchCategory(callBackRequest.key(0));
        // The list starts empty, not with the rows another list left in the store.
        NewsDataManager.getInstance().setFO_UF_NRS_SearchNewsResearch(null);
        // initView already runs loadData, so the first request is sent before the title below is
        // set.
        initView(inflater);
        if (bundle != null) {
            // Set after initView because titleTxt is only found there; in list mode a later
            // updateData replaces it with the category name.
            titleTxt.setText(bundle.getString("Title"));
        }
        return view;
    }

    private void initView(LayoutInflater inflater) {
        titleTxt = (TextView) view.findViewById(R.id.newsListTitleTextView);
        listNewsView = (ListView) view.findViewById(R.id.listNewsView);
        // The footer holds the paging spinner and is added before setAdapter, which older ListView
        // versions require.
        listNewsView.addFooterView(listviewFooter);
        searchBtn = (ImageButton) view.findViewById(R.id.searchButton);
        searchView = view.findViewById(R.id.searchView);
        cancelSearchBtn = (Button) view.findViewById(R.id.cancelSeachButton);
        searchEdt = (EditText) view.findViewById(R.id.searchEditText);
        categoryBtn = (ImageButton) view.findViewById(R.id.img_show_category);
        // group
        groupLayout = view.findViewById(R.id.group_layout);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.group_content);


        listNewsView.setDividerHeight(0);
        adapter = new UF_NRS_MarketNewsAdapter();
        adapter.setSearch(false);
        listNewsView.setAdapter(adapter);
        // The cards are built inside group_content, while groupLayout is the container whose
        // visibility switches between the two modes.
        groups = new StockPickContentNews(getActivity(), inflater, this);
        groups.initView(content);
        // Not attached to any view here; it feeds the category dialog and supplies category names
        // for the title.
        categoryAdapter = new UF_NRS_NewsCategoryAdapter();
        categoryAdapter.notifyDataSetChanged();

        initListener();
        // Runs after the adapter and listeners are set, so the fields that the posted SHOW_LOADING
        // and LOAD_NEWS messages touch already exist.
        loadData();

    }

    private void initListener() {
        listNewsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> dataDto = adapter.getDataDto();
                // Nothing opens while the adapter returns no list.
                if(dataDto != null){
                    Intent newsDetailView = MTSHelper.createIntent(UF_NRS_NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen gets the tapped position plus every row's id in list
                    // order, e.g. tapping the third of ids [41, 17, 9] sends id 2 with that array.
                    bundle.putInt("id", position);
                    bundle.putIntArray("arrIdDataDto", loadIdDataDto());
                    newsDetailView.putExtras(bundle);
                    MTSHelper.startActivity("NewsDetailActivity", newsDetailView);
                }
            }
        });

        listNewsView.setOnScrollListener(new EndlessScrollListener() {

            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Always reports true, but with selectedCategoryId 0 loadMoreData sends no
                // request.
                loadMoreData(selectedCategoryId);
                return true;
            }
        });

        // Looked up in the footer inflated in onCreateView; the SHOW_LOADING and HIDE_LOADING
        // messages need it set.
        listviewProgressBar = (ProgressBar) listviewFooter.findViewById(R.id.listview_footer_progressBar);
        searchBtn.setOnClickListener(this);
        categoryBtn.setOnClickListener(this);
        cancelSearchBtn.setOnClickListener(this);
        searchEdt.addTextChangedListener(searchEdtChanged);

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same steps as afterTextChanged, so pressing the search key repeats the
                    // request already sent for the last edit.
                    search = searchEdt.getText().toString().trim();
                    adapter.setSearch(search);
                    adapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(search)) {
                        // A search always asks category 0, whatever list is open, and its rows go
                        // to the store's search slot, not the main list.
                        getResearchNewsResearch(0, search, selectedSym);
                    }
                    // Only the search action is consumed, and then only as far as hiding the
                    // keyboard reports success; other actions fall through to default handling.
                    handled = MTSHelper.hideSoftKeyboard(searchEdt);
                }
                return handled;
            }
        });

    }

    /**
     * Returns the ids of the adapter's rows in order, or an empty array while the adapter has no
     * list.
     */
    private int[] loadIdDataDto() {
        ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> dataDto = this.adapter.getDataDto();
        int[] arrIdDataInfo;
        if(dataDto == null){
            arrIdDataInfo = new int[0];
        }else{
            arrIdDataInfo = new int[dataDto.size()];
            for (int i=0;i<dataDto.size();i++) {
                arrIdDataInfo[i] = dataDto.get(i).id;
            }
        }
        return arrIdDataInfo;
    }

    private void loadData() {
        // not group
        if (!loadGroupNews) {
            groupLayout.setVisibility(View.GONE);
            listNewsView.setVisibility(View.VISIBLE);
            getResearchNewsResearch(selectedCategoryId, "", selectedSym);

        } else {
            groupLayout.setVisibility(View.VISIBLE);
            listNewsView.setVisibility(View.GONE);
            ArrayList<MINewsGroupDTO> groups = NewsDataManager.getInstance().getGroupNews();
            if(groups == null  || groups.size() == 0){
                loadGroupNews();
            }else{
                mHandler.sendEmptyMessage(LOAD_GROUP_NEWS);
            }
        }

    }

    private void loadGroupNews() {
        // HIDE_LOADING follows on success, on an error response and on failure alike.
        mHandler.sendEmptyMessage(SHOW_LOADING);

        FO_UF_NRS_GetNewsResearchRequest req = new FO_UF_NRS_GetNewsResearchRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.langId = AppConfig.getInstance().resolveLangId();
        req.Keyname = "";
        // Category 0, page 1, size 10: the groups are picked from one unfiltered first page.
        req.Categoryid = 0;
        req.Quotes = "";
        req.Fromdate = Utils.parseDate(Utils.dateSubtractionDate(7));
        req.Todate = Utils.parseDate(Utils.getCurrentDate());
        req.Pageindex = 1;
        req.Pagesize = 10;
        req.NewsType = 0;
        NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearch(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    // On an error response the stored groups stay as they were and no
                    // LOAD_GROUP_NEWS is posted.
                    MTSHelper.showMessage("loadGroupNews response has error");
                } else {
                    ArrayList<FO_UF_NRS_GetNewsResearchData> resultFilter = new ArrayList<FO_UF_NRS_GetNewsResearchData>();
                    ArrayList<FO_UF_NRS_GetNewsResearchData> result = ((FO_UF_NRS_GetNewsResearchResponse) response).result;
                    for (int i = 0; i < result.size(); i++) {
                        FO_UF_NRS_GetNewsResearchData item = result.get(i);
                        // Only entries with id 1 or 2 become cards, e.g. ids [1, 3, 2, 5] keep [1,
                        // 2] in that order.
                        if (item.id == 1 || item.id == 2) {
                            resultFilter.add(item);
                        }
                    }
                    // The ArrayList constructor accepts the list because
                    // FO_UF_NRS_GetNewsResearchData is a MINewsGroupDTO; the store keeps it so
                    // later loadData calls skip the request.
                    NewsDataManager.getInstance().setGroupNews(new ArrayList<MINewsGroupDTO>(resultFilter));
                    mHandler.sendEmptyMessage(LOAD_GROUP_NEWS);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                MTSHelper.showMessage("loadGroupNews on Error");
            }
        });
    }

    @Override
    protected void onClickInternal(View v) {
        // The search and cancel buttons share one toggle, so either one opens a closed search bar
        // and closes an open one.
        if (v.getId() == searchBtn.getId() || v.getId() == cancelSearchBtn.getId()) {
            showHideSearchView();
        } else if (v.getId() == categoryBtn.getId()) {
            AlertDialog.Builder categoryDialog = new AlertDialog.Builder(MTSHelper.context);
            categoryDialog.setTitle(R.string.mts_news_category);
            // The dialog starts on the row that categoryAdapter.getSelectedIndex maps
            // selectedCategoryId to.
            categoryDialog.setSingleChoiceItems(categoryAdapter, categoryAdapter.getSelectedIndex(selectedCategoryId), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // The chosen row's id, not its position, becomes the category; id 0 means the
                    // grouped cards.
                    selectedCategoryId = (int) categoryAdapter.getItemId(position);
                    if (selectedCategoryId == 0) {
                        // call group news
                        groupLayout.setVisibility(View.VISIBLE);
                        listNewsView.setVisibility(View.GONE);
                        // Same cache rule as loadData: group news is fetched only when the store
                        // holds none.
                        ArrayList<MINewsGroupDTO> groups = NewsDataManager.getInstance().getGroupNews();
                        if(groups == null  || groups.size() == 0){
                            loadGroupNews();
                        }else{
                            mHandler.sendEmptyMessage(LOAD_GROUP_NEWS);
                        }
                        dialog.dismiss();
                    } else {
                        // call normal new list, opened as a group's "View all" opens it: it starts empty, so
                        // page 2 is asked only once page 1's rows are in
                        onNewsGroupViewAll(selectedCategoryId);
                        dialog.dismiss();
                    }
                }
            });

            categoryDialog.create().show();
            // show() returns before a choice is made, so this refresh happens as the dialog opens,
            // not after a pick.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always loads page 1; this.pageIndex is left alone, and onNewsGroupViewAll is what resets it.
     */
    private void getResearchNewsResearch(final int category, final String search, String _symbol) {
        FO_UF_NRS_ResearchNewsResearchDataRequest req = new FO_UF_NRS_ResearchNewsResearchDataRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.langId = AppConfig.getInstance().resolveLangId();
        // search is a final parameter so the callback below can test it after the request returns.
        req.keyName = search.trim();
        req.categoryId = category;
        req.quotes = _symbol;
        req.fromDate = Utils.parseDate(Utils.dateSubtractionDate(7));
        req.toDate = Utils.parseDate(Utils.getCurrentDate());
        req.pageIndex = 1;
        req.pageSize = 10;
        req.newsType = category;
        NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                FO_UF_NRS_ResearchNewsResearchDataResult result = ((FO_UF_NRS_ResearchNewsResearchDataResponse) response).result;
                ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> newsDto;
                // A missing result counts as an empty page, so LOAD_NEWS still switches to the
                // list.
                if(result == null){
                    newsDto = new ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto>();
                }else{
                    newsDto = result.items;
                }
                // Empty search text sends the rows to the main list slot, and any text sends them
                // to the search slot, so a search never overwrites the paged list.
                if(TextUtils.isEmpty(search.trim())){
                    NewsDataManager.getInstance().setFO_UF_NRS_SearchNewsResearch(newsDto);
                }else{
                    NewsDataManager.getInstance().setNewsDtoForSearch(newsDto);
                }
                mHandler.sendEmptyMessage(LOAD_NEWS);
            }

            @Override
            public void onFailed(Throwable t) {
                MTSHelper.showError(R.string.ECI063);
            }
        });
    }

    private void loadMoreData(int category) {
        // Category 0 is the grouped cards, which have no pages.
        if (category != 0) {
            mHandler.sendEmptyMessage(SHOW_LOADING);
            FO_UF_NRS_ResearchNewsResearchDataRequest req = new FO_UF_NRS_ResearchNewsResearchDataRequest();
            req.customerId = AccountManager.getInstance().getLoggedUserName();
            req.langId = AppConfig.getInstance().resolveLangId();
            req.keyName = "";
            req.categoryId = category;
            req.quotes = selectedSym;
            req.fromDate = Utils.parseDate(Utils.dateSubtractionDate(7));
            req.toDate = Utils.parseDate(Utils.getCurrentDate());
            // pageIndex moves forward before the request, so a second scroll before this one
            // returns asks for the next page, not the same one again.
            pageIndex += 1;
            // Captured so the failure handler can tell whether a later page went out in the
            // meantime.
            final int requestedPage = pageIndex;
            req.pageIndex = pageIndex;
            req.pageSize = 10;
            req.newsType = 0;
            NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(req, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    FO_UF_NRS_ResearchNewsResearchDataResult result = ((FO_UF_NRS_ResearchNewsResearchDataResponse) response).result;
                    ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> newsDto;
                    if(result == null){
                        newsDto = new ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto>();
                    }else{
                        newsDto = result.items;
                    }
                    // Appends to the main list rather than replacing it. A failed page steps
                    // pageIndex back so that page is asked again.
                    NewsDataManager.getInstance().addFO_UF_NRS_SearchNewsResearch(newsDto);
                    mHandler.sendEmptyMessage(LOAD_NEWS);
                }

                @Override
                public void onFailed(Throwable t) {
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    // Steps back only if no newer page was asked: after asking pages 2 and 3,
                    // pageIndex is 3, and a failed page 2 leaves it at 3.
                    if (pageIndex == requestedPage) {
                        pageIndex = requestedPage - 1;
                    }
                }
            });
        }
    }

    /**
     * Runs on every change, including the clear in showHideSearchView; text that trims to empty
     * only resets the adapter's search and sends no request.
     */
    TextWatcher searchEdtChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) {
            search = searchEdt.getText().toString().trim();
            adapter.setSearch(search);
            adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(search)) {
                getResearchNewsResearch(0, search, selectedSym);
            }

        }
    };

    private void showHideSearchView() {
        // Opening focuses the box and raises the keyboard; text left from before only redraws the
        // list.
        if (searchView.getVisibility() == View.GONE) {
            searchView.setVisibility(View.VISIBLE);
            searchEdt.requestFocus();
            MTSHelper.showSoftKeyboard(getActivity(), searchEdt);
            if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
                adapter.notifyDataSetChanged();
            }
        } else {
            searchView.setVisibility(View.GONE);
            // Clearing the text fires searchEdtChanged with empty text, which resets the adapter's
            // search without a request.
            searchEdt.setText("");
            MTSHelper.hideSoftKeyboard(searchEdt);
            // show menu base on current list
            if (selectedCategoryId != 0) {
                groupLayout.setVisibility(View.GONE);
                listNewsView.setVisibility(View.VISIBLE);
            } else {
                groupLayout.setVisibility(View.VISIBLE);
                listNewsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached both from a group's "View all" and from the category dialog for a non-zero id.
     */
    @Override
    public void onNewsGroupViewAll(int categoryId) {
        selectedCategoryId = categoryId;
        // The name comes from categoryAdapter; updateData sets it again once the category request
        // answers.
        titleTxt.setText(categoryAdapter.getCategoryName(categoryId));
        loadGroupNews = false;
        // A new list: its next page is 2, and it starts empty at its top, which resets the scroll
        // listener as a shorter list.
        pageIndex = 1;
        NewsDataManager.getInstance().setFO_UF_NRS_SearchNewsResearch(null);
        adapter.notifyDataSetChanged();
        // With loadGroupNews now false, loadData shows the list and requests page 1 of categoryId.
        loadData();
    }

    /**
     * The key is not read; in group mode the title taken from the arguments is kept.
     */
    @Override
    protected void updateData(int key) {
        categoryAdapter.notifyDataSetChanged();
        if (!loadGroupNews) {
            titleTxt.setText(categoryAdapter.getCategoryName(selectedCategoryId));
        }
    }
}
