/*
 * Shows a paged list of news items for one selected category, with a search bar and a category
 * picker dialog. The first page comes from the selected group's stored items or, in stock mode,
 * from a server request. Each network callback stores its result in a field (data, responseMsg,
 * canLoadMore) and posts a message code to mHandler, which updates the adapter or shows a toast.
 * The setters must run before onCreateView, which reads mGroups, selectedCategoryId,
 * useAsStockCategory and stockSymbol to build the first page.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryResult;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataDto;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResult;
import com.brinotia.android.mts.dto.news.NewsDetailDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.view.LoadMoreFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsDetailActivity;

import java.util.ArrayList;

public class MINewsListFragment extends LoadMoreFragment {

    private EditText searchEdt;
    private TextView titleTxt;
    private MINewsListAdapter newsAdapter;

    private Button cancelSearchBtn;

    private ImageButton categoryBtn;
    private ImageButton searchBtn;
    private View searchView;
    /**
     * Last submitted search term; empty means no search is active, and a submit with the same text
     * is ignored.
     */
    private String keyword = "";

    /**
     * Latest page from a search callback, handed to mHandler through this field; each callback
     * replaces it.
     */
    private ArrayList<NewsDetailDTO> data;
    private ArrayList<MINewsGroupDTO> mGroups;
    private MINewsCategoryAdapter categoryAdapter;

    /**
     * Set only by the String overload of FO_UF_NRS_SearchNewsResearch when it gets a non-empty
     * keyword, and cleared by startListAfresh; it decides whether results travel through data or
     * through NewsDataManager.
     */
    private boolean isSearching;

    private static final int LOAD_CATEGORY = 2;

    private int selectedCategoryId;

    /**
     * One-based page number, reset to 1 by emptyList and raised before each load-more request.
     */
    private int pageIndex = 1;

    private String responseMsg;
    /**
     * Codes handled by mHandler: 0 shows responseMsg, 1 appends a paged result, 2 merges
     * categories and 3 appends a page-1 result.
     */
    private static final int MSG_TOAST = 0;
    private static final int UPDATE_DATA = 1;
    private static final int LOAD_DATA = 3;

    private boolean useAsStockCategory;
    private String stockSymbol;

    /**
     * Before the view exists, only the field is set and the adapter later picks the list up in
     * onCreateView; afterwards the live adapter is updated too.
     */
    public void setNewsGroups(ArrayList<MINewsGroupDTO> groups) {
        mGroups = groups;
        if (categoryAdapter != null) {
            categoryAdapter.setData(groups);
        }
    }

    /**
     * Must be the id of a group in mGroups, because resetViews looks it up there for the title and
     * stored items.
     */
    public void setSelectedCategory(int i) {
        selectedCategoryId = i;
    }

    public void setUseAsStockCategory(boolean b) {
        useAsStockCategory = b;
    }

    public void setStockSymbol(String s) {
        stockSymbol = s;
    }

    @Override
    public int getUniqueId() {
        return 36;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.mts_mi_news_list, container, false);

        titleTxt = (TextView) rootview.findViewById(R.id.newsListTitleTextView);

        ListView listNewsView = (ListView) rootview.findViewById(R.id.listNewsView);
        listNewsView.setDividerHeight(0);
        newsAdapter = new MINewsListAdapter(getActivity());
        listNewsView.setAdapter(newsAdapter);
        initLoadMore(listNewsView);

        listNewsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the tapped row's position together with the ids of every
                // row, so it can find the item within the whole list.
                Intent newsDetailView = new Intent(getActivity(), UF_NRS_NewsDetailActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                bundle.putIntArray("arrIdDataDto", newsAdapter.getDataAsArray());
                newsDetailView.putExtras(bundle);

                getActivity().startActivity(newsDetailView);
            }

        });
        searchBtn = (ImageButton) rootview.findViewById(R.id.searchButton);
        searchBtn.setOnClickListener(this);
        searchView = rootview.findViewById(R.id.searchView);
        cancelSearchBtn = (Button) rootview.findViewById(R.id.cancelSeachButton);
        cancelSearchBtn.setOnClickListener(this);
        searchEdt = (EditText) rootview.findViewById(R.id.searchEditText);
        categoryBtn = (ImageButton) rootview.findViewById(R.id.img_show_category);
        categoryBtn.setOnClickListener(this);

        // Built from mGroups as it is now; later lists reach the adapter through setNewsGroups.
        categoryAdapter = new MINewsCategoryAdapter(getActivity(), mGroups);

        resetViews();

        // Stock mode merges the research categories into mGroups: at once if NewsDataManager
        // already holds them, otherwise after loadCategories posts LOAD_CATEGORY.
        if (useAsStockCategory) {
            if (NewsDataManager.getInstance().getNewsResearchCategories() != null) {
                preareGroups();
            } else {
                loadCategories();
            }
        }

        return rootview;
    }

    /**
     * Shows the selected group's title and its stored items when it has any; otherwise, in stock
     * mode, requests page 1 with an empty keyword, so isSearching stays false and the rows arrive
     * through NewsDataManager.
     */
    private void resetViews() {
        MINewsGroupDTO currentGroup = getMIGroupById(selectedCategoryId);
        this.titleTxt.setText(Html.fromHtml(currentGroup.getName()));


        if (currentGroup.getItems() != null) {
            newsAdapter.setData(new ArrayList<NewsDetailDTO>(currentGroup.getItems()));
            // Ten is the page size used in every request, so a shorter list is the last page: 10
            // stored items allow load-more, 7 do not.
            this.canLoadMore = currentGroup.getItems() != null && currentGroup.getItems().size() >= 10;
        } else if (useAsStockCategory) {
            FO_UF_NRS_SearchNewsResearch(selectedCategoryId, stockSymbol, "");
        }
    }

    @Override
    protected void onLoadMore() {
        // Raised before the request, so after page 1 the first load-more asks for page 2; a
        // visible search bar with a keyword searches across category 0.
        pageIndex++;
        if (searchView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(keyword)) { // no word searched: the plain list
            FO_UF_NRS_SearchNewsResearch(selectedCategoryId, "", pageIndex);
        } else {
            FO_UF_NRS_SearchNewsResearch(0, keyword, pageIndex);
        }
    }

    @Override
    protected void onClickInternal(View v) {
        if (v.getId() == searchBtn.getId()) {
            showHideSearchView();
        } else if (v.getId() == cancelSearchBtn.getId()) {
            // This button submits the search; a repeat of the same text, e.g. tapping twice with
            // "gold", sends nothing the second time.
            String temp = searchEdt.getText().toString();

            if (!TextUtils.isEmpty(temp)
                    && !temp.equals(keyword)) {
                keyword = temp;

                // Resets paging and clears the rows first, so the non-stock request below is sent
                // with pageIndex 1 and its results start a new list.
                emptyList();
                if (useAsStockCategory) {
                    // Category 0 leaves quotes empty, then the keyword fills keyName and quotes
                    // and sets isSearching.
                    FO_UF_NRS_SearchNewsResearch(0, stockSymbol, keyword);
                } else {
                    FO_UF_NRS_SearchNewsResearch(0, keyword, pageIndex);
                }
            }
        } else if (v.getId() == categoryBtn.getId()) {
            AlertDialog.Builder categoryDialog = new AlertDialog.Builder(getActivity());
            categoryDialog.setTitle(R.string.mts_news_category);

            // Preselects the current group's row, or none when the id is not found (-1); a pick
            // stores that group's id and rebuilds the list.
            categoryDialog.setSingleChoiceItems(categoryAdapter, getMIGroupPosition(selectedCategoryId), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int position) {
                    selectedCategoryId = getMIGroupIdAtPosition(position);
                    startListAfresh();

                    dialog.dismiss();
                }
            });
            categoryDialog.create().show();
            newsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Opening focuses the field; closing clears the text and rebuilds the category list, dropping
     * any search results.
     */
    private void showHideSearchView() {
        if (searchView.getVisibility() == View.GONE) {
            searchView.setVisibility(View.VISIBLE);
            searchEdt.requestFocus();
        } else {
            searchView.setVisibility(View.GONE);
            searchEdt.setText("");
            startListAfresh();
        }
    }

    /**
     * Clears rows and paging first, then the search state, so resetViews reloads
     * selectedCategoryId as a plain list.
     */
    private void startListAfresh() {
        emptyList();
        isSearching = false;
        keyword = "";
        resetViews();
    }

    /** Page 1, not scrolled yet and no rows: a new list, or a new search, loads on as the first one does. */
    private void emptyList() {
        pageIndex = 1;
        scrollingState = -1;
        canLoadMore = true;
        newsAdapter.setData(new ArrayList<NewsDetailDTO>());
    }


    /**
     * Paged request of 10 items; the keyword goes into both keyName and Quotes, and the reply is
     * appended through UPDATE_DATA.
     */
    private void FO_UF_NRS_SearchNewsResearch(int categoryId, String keyword, int pageIndex) {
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
        if (categoryId == -1) { // the stock's own news, as its first page is asked for
            param.categoryId = 0;
            param.Quotes = stockSymbol;
        }

        NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(param, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                // getString needs an attached fragment, so a reply that arrives after detaching is
                // dropped.
                if (!isAdded()) return;
                if (response.hasError()) {
                    // Codes 633 and 634 get local messages; any other error shows the server's own
                    // text.
                    if (response.retCode.equals("633")) {
                        responseMsg = getString(R.string.ECS633);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else if (response.retCode.equals("634")) {
                        responseMsg = getString(R.string.ECS634);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else {
                        responseMsg = response.getErrorString();
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    }
                } else {
                    FO_UF_NRS_SearchNewsResearchData res = ((FO_UF_NRS_SearchNewsResearchResponse) response).result;
                    if (res.items != null) {
                        data = new ArrayList<>(res.items);
                    } else {
                        data = new ArrayList<>();
                    }
                    // A full page of 10 means more may follow; 4 items, for example, stop further
                    // loading.
                    canLoadMore = data.size() >= 10;

                    mHandler.sendEmptyMessage(UPDATE_DATA);
                }
            }

            @Override
            public void onFailed(Throwable cause) {
                if (!isAdded()) return;
                responseMsg = getString(R.string.ECI063);
                mHandler.sendEmptyMessage(MSG_TOAST);
            }
        });

    }


    /**
     * Built with no Looper, so it runs on the thread that created the fragment; background
     * callbacks reach the views only through these messages.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TOAST) {
                Toast.makeText(getActivity(), responseMsg, Toast.LENGTH_SHORT).show();
            } else if (msg.what == UPDATE_DATA) {
                // Appends a copy of the page, then signals to the base class that the pending load
                // has finished.
                newsAdapter.addData(new ArrayList<>(data));
                onLoadMoreComplete();
            } else if (msg.what == LOAD_CATEGORY) {
                preareGroups();

            } else if (msg.what == LOAD_DATA) {
                // A search page was stored in data; a plain page was stored in NewsDataManager by
                // the callback.
                if (isSearching) {
                    newsAdapter.addData(data);
                } else {
                    ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> data = NewsDataManager
                            .getInstance().getFO_UF_NRS_SearchNewsResearch();
                    newsAdapter.addData(new ArrayList<>(data));
                }

            }
            return false;
        }
    });


    /**
     * Linear search by id; returns null when the list is absent, empty or has no match.
     */
    public MINewsGroupDTO getMIGroupById(int id) {
        if (mGroups == null || mGroups.size() == 0) {
            return null;
        }

        for (MINewsGroupDTO dto : mGroups) {
            if (dto.getId() == id) {
                return dto;
            }
        }

        return null;
    }

    /**
     * Index of the group with this id, or -1, which the dialog shows as no selection.
     */
    public int getMIGroupPosition(int id) {
        if (mGroups == null || mGroups.size() == 0) {
            return -1;
        }

        for (int i = 0; i < mGroups.size(); i++) {
            if (mGroups.get(i).getId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns -1 for an absent or empty list or a position out of range.
     */
    public int getMIGroupIdAtPosition(int pos) {
        if (mGroups == null || mGroups.size() == 0 || pos < 0 || pos >= mGroups.size()) {
            return -1;
        }

        return mGroups.get(pos).getId();
    }

    /**
     * Returns early when a research category with id 0 is already present, which is the entry this
     * method adds, so repeated calls from onCreateView and LOAD_CATEGORY do not add the categories
     * twice. Needs mGroups to be non-null.
     */
    private void preareGroups() {
        for (MINewsGroupDTO g : mGroups) {
            if (g instanceof FO_UF_NRS_GetNewsResearchCategoryResult && g.getId() == 0) {
                return;
            }
        }
        mGroups.addAll(NewsDataManager.getInstance().getNewsResearchCategories());

        // extra "all" category with id 0
        FO_UF_NRS_GetNewsResearchCategoryResult cat = new FO_UF_NRS_GetNewsResearchCategoryResult();
        cat.setId(0);
        cat.setName(getString(R.string.mts_status_all));

        mGroups.add(cat);

        categoryAdapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        FO_UF_NRS_GetNewsResearchCategoryRequest catReq = new FO_UF_NRS_GetNewsResearchCategoryRequest();
        catReq.langId = AppConfig.getInstance().resolveLangId();

        NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearchCategory(catReq, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    responseMsg = response.getErrorString();
                    mHandler.sendEmptyMessage(MSG_TOAST);
                } else {
                    // The categories are cached before LOAD_CATEGORY is posted, because
                    // preareGroups reads them back from NewsDataManager.
                    NewsDataManager.getInstance().setNewsResearchCategories(((FO_UF_NRS_GetNewsResearchCategoryResponse) response).result);
                    mHandler.sendEmptyMessage(LOAD_CATEGORY);
                }
            }

            @Override
            public void onFailed(Throwable cause) {
                if (!isAdded()) return;
                responseMsg = getString(R.string.ECI063);
                mHandler.sendEmptyMessage(MSG_TOAST);
            }
        });
    }

    /**
     * Always asks for page 1 of 10. Category -1 becomes 0 with quotes set to the given quotes; any
     * other category sends empty quotes. A non-empty keyword overrides keyName and quotes and sets
     * isSearching: (-1, "ABC", "") sends category 0 with quotes "ABC", while (5, "ABC", "gold")
     * sends category 5 with keyName and quotes both "gold".
     */
    private void FO_UF_NRS_SearchNewsResearch(int categoryId, String quotes, String keyword) {
        FO_UF_NRS_ResearchNewsResearchDataRequest req = new FO_UF_NRS_ResearchNewsResearchDataRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.langId = AppConfig.getInstance().resolveLangId();
        req.keyName = "";
        if (categoryId == -1) {
            req.categoryId = 0;
            req.quotes = quotes;
        } else {
            req.categoryId = categoryId;
            req.quotes = "";
        }
        if (!TextUtils.isEmpty(keyword)) {
            isSearching = true;
            req.keyName = keyword;
            req.quotes = keyword;
        }
        req.fromDate = "";
        req.toDate = "";
        req.pageIndex = 1;
        req.pageSize = 10;

        NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(req, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    responseMsg = response.getErrorString();
                    mHandler.sendEmptyMessage(MSG_TOAST);
                } else {
                    FO_UF_NRS_ResearchNewsResearchDataResult res = ((FO_UF_NRS_ResearchNewsResearchDataResponse) response).result;
                    // Checked when the reply arrives, so it reflects any reset made while the
                    // request was pending.
                    if (isSearching) {
                        if (res.items != null) {
                            data = new ArrayList<>(res.items);
                        } else {
                            data = new ArrayList<>();
                        }
                    } else {
                        NewsDataManager.getInstance().setFO_UF_NRS_SearchNewsResearch(res.items);

                    }
                    mHandler.sendEmptyMessage(LOAD_DATA);
                }
            }

            @Override
            public void onFailed(Throwable cause) {
                if (!isAdded()) return;
                responseMsg = getString(R.string.ECI063);
                mHandler.sendEmptyMessage(MSG_TOAST);
            }
        });
    }
}
