/*
 * Builds and drives the app's slide-out left menu: an expandable list of menu groups whose items
 * replace the main content, top buttons for logout, search, order status, buy and sell, and a list
 * footer with a breaking-news strip, a strip of notifier cards, a market index line and a
 * connection-status dot. Views are found and wired in onCreateView through initView, while the
 * list adapter and its click and expand listeners are attached later in onActivityCreated. Data
 * arrives through listener callbacks from NewsDataManager, AccountManager, MTSMainActivity and
 * AppConfigKeyFromAPI, which rebuild a footer strip, refresh the status dot or a label, or start
 * the chat service. mHandler queues the chat start, list refreshes and label updates, and onStop
 * clears its queue.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.BreakingNewsListener;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.data.NotifySettingsListener;
import com.brinotia.android.mts.dto.account.FO_UF_AS_ConfirmNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierDTO;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsDto;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.OnBrokerChangeAccount;
import com.brinotia.android.mts.view.OnSlideMenuListener;
import com.brinotia.android.mts.view.component.MTSHorizotalSrollView;
import com.brinotia.android.mts.view.component.MTSHorizotalSrollView_News;
import com.brinotia.android.mts.view.component.MTSToolTip;
import com.brinotia.android.mts.view.component.MyCustomHorizontalScrollView;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSWorkOnUIThreadListener;
import com.brinotia.android.mts.view.slidemenustyle.account.AccountListFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.FeedbackFragment;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MarketInsightFragment;
import com.brinotia.android.mts.view.slidemenustyle.stock.PriceBoardFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TodayOrderFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsDetailActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.notification.NotificationConfirmActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.notification.NotificationMenuFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.notification.NotificationRegisteredAdapter;

import java.util.ArrayList;
import java.util.Date;

public class MTSLeftMenu extends MTSFragment implements BreakingNewsListener,
        OnSlideMenuListener, NotifySettingsListener, AppConfigKeyFromAPI.APIConfigListener, OnBrokerChangeAccount {
    private static final int UPDATE_MARKET_LIST = 6;
    /**
     * What-codes read by mHandler: START_CHAT_SERVICE starts the chat connection, while
     * UPDATE_LEFT_MENU only refreshes the list.
     */
    private static final int START_CHAT_SERVICE = 7;
    private static final int UPDATE_LEFT_MENU = 8;
    protected int mPreGroupIndex;
    /**
     * Localized connection text stored by onSlideMenuOpen and placed into the status tooltip when
     * the dot is tapped.
     */
    private String connectionStatus;

    // Top Slide view
    private RelativeLayout rlLogout;
    private Button btnLogout;
    private Button btnAgree;
    private Button btnClose;
    private ImageButton connectionStatusView;
    private MTSHorizotalSrollView_News newsLine;

    private MTSHorizotalSrollView marketIndexLine;
    private ImageView btnSearch;
    private LinearLayout txtSearch;
    private Button btnStatus;
    private Button btnBuy;
    private Button btnSell;
    private View footerView;
    private TextView txtNoNews;
    private MyCustomHorizontalScrollView notifyLayout;
    private TextView txtUseGuideAndFeedback;

    private TextView txtUseFeedback;
    private TextView txtAccountNo;
    private TextView txtUserName;
    /**
     * Position of the group this menu last expanded, or -1 before any expand; the expand listener
     * uses it so that opening one group collapses the one before.
     */
    private int curExpandGroup = -1;

    private ExpandableListView expListView;

    private MTSLeftMenuExpandleAdapter expListAdapter;

    private View view;

    /**
     * Group keys compared against MTSExpandleGroup.getKey(); STOCK_EXPANDLE_KEY picks the group
     * whose expansion opens the price board.
     */
    public static final int MARKET_EXPANDLE_KEY = 0;
    public static final int MARKET_INSIGHT_EXPANDLE_KEY = 1;
    public static final int STOCK_EXPANDLE_KEY = 2;
    public static final int TRADING_EXPANDLE_KEY = 3;
    public static final int ACCOUNT_EXPANDLE_KEY = 4;
    public static final int COMMUNITY_EXPANDLE_KEY = 5;
    public static final int REPORT_EXPANDLE_KEY = 9;
    public static final int ASSETS_MANAGER_KEY = 10;


    @Override
    public int getUniqueId() {
        return 38;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leftmenu_layout, container, false);

        AppConfigKeyFromAPI.getInstance().setAPIConfigListener(this);
        // The server config may have arrived before this menu listened for it.
        if (!MTSSignalR.getInstance().isStarted()) onKeychange();
        initView();

        // Listeners are registered after initView, so a callback that rebuilds a strip finds
        // newsLine, notifyLayout and txtNoNews already assigned.
        NewsDataManager.getInstance().registerBreakingNewsListener(this);
        NewsDataManager.getInstance().registerNotifierSettingsListener(this);
        MTSMainActivity.registerSlideMenuListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume, then a fresh notifier list is requested; its arrival
        // comes back through notifySettingsData and rebuilds the notifier strip.
        NewsDataManager.getInstance().registerNotifierSettingsListener(this);
        NewsDataManager.getInstance().requestToGetNotify();
        AccountManager.getInstance().registerBrokerChangeAccountListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list view was already found in initView during onCreateView; only the adapter and
        // the click and expand listeners are attached here.
        expListAdapter = new MTSLeftMenuExpandleAdapter();
        expListView.setAdapter(expListAdapter);
        expListView.setSmoothScrollbarEnabled(true);

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Log.v("TestLog", String.valueOf(groupPosition));
                MTSExpandleGroup group = expListAdapter.getGroup(groupPosition);

                if (group != null) {
                    MTSExpandleItem item = group.getItem(childPosition);
                    if (item != null) {
                        int curFragmentId = MTSMainActivity.getCurrentFragmentId();
                        Log.v("TestLog", String.valueOf(curFragmentId));
                        // A positive current fragment id equal to the item's key means that screen
                        // is already shown, so the menu just closes; otherwise the back stack is
                        // cleared and a new fragment from item.create() replaces the content.
                        // Example: current id 12 with item key 12 closes the menu, item key 15
                        // switches.
                        if ((curFragmentId > 0) && (item.getKey() == curFragmentId)) {
                            MTSMainActivity.closeMenu();
                        } else {

                            MTSMainActivity.clearBackState();

                            MTSMainActivity.switchContent(item.create(),false);


                        }
                        // Returning true marks the click consumed; a null group or item falls
                        // through to false so the list's default handling runs.
                        return true;
                    }
                }
                return false;
            }
        });

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open through this listener: with group 2 open, expanding
                // group 4 collapses 2 and stores 4, and expanding the stored group again collapses
                // nothing.
                if (groupPosition != curExpandGroup) {
                    // Collapse previous expand group
                    if (curExpandGroup > -1) {
                        expListView.collapseGroup(curExpandGroup);
                    }
                    curExpandGroup = groupPosition;
                }

                // The stock group is found by its key, as the market-insight group may come
                // before it.
                if (expListAdapter.getGroup(groupPosition).getKey() == STOCK_EXPANDLE_KEY) {
                    MTSMainActivity.switchContent(new PriceBoardFragment(), false);
                }

                // Any group of type LeftMenuNotificationGroup, whatever its key, opens the
                // notification screen when expanded.
                if (expListAdapter.getGroup(groupPosition) instanceof LeftMenuNotificationGroup) {
                    MTSMainActivity.switchContent(new NotificationMenuFragment(), false);
                }
            }
        });

    }

    /**
     * Rebuilds the horizontal notifier strip from NewsDataManager's current list, one card per
     * notifier except the one at removePositon; -1 matches no index and keeps all. The isAdded
     * guard skips the rebuild when the fragment is detached, as getResources and getActivity need
     * an attached fragment.
     */
    private void initScrollViewNotifyData(int removePositon) {
        if (this.isAdded()) {

            // Each card is 300 dp wide, converted to pixels for this screen; at density 2.0 that
            // gives 600 px.
            int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, this.getResources().getDisplayMetrics());

            ArrayList<FO_UF_AS_GetNotifierDTO> notifySettings = NewsDataManager.getInstance().getNotifySettings();

            int size = notifySettings.size();

            ArrayList<View> arrNotifyView = new ArrayList<View>();

            LayoutInflater inflater = LayoutInflater.from(this.getActivity());

            for (int i = 0; i < size; i++) {
                if (removePositon != i) {

                    // Copied into a final local so the confirm click handler below acts on this
                    // card's index.
                    final int pos = i;

                    final FO_UF_AS_GetNotifierDTO item = notifySettings.get(i);
                    View view = inflater.inflate(R.layout.layout_left_menu_notifier_item, null);
                    TextView txtView = (TextView) view.findViewById(R.id.leftmenu_notifier_item_txtView);
                    // Symbol notifiers show the symbol; an empty symbol means a market-level
                    // notifier, shown by the market name looked up from actionName. A null symbol
                    // does not equal the empty string, so it goes straight to setText.
                    if (!"".equals(item.symbol)) {
                        txtView.setText(item.symbol);
                    } else {
                        txtView.setText(MarketDataManager.getInstance().getMarketNameByCode(item.actionName));
                    }

                    TextView txtViewCondition = (TextView) view.findViewById(R.id.leftmenu_notifier_item_txtViewCondition);
                    String condition = NotificationRegisteredAdapter.getConditionStringWithType(item.type, item.matchedValue, item.conditionValue);
                    txtViewCondition.setText(condition);

                    // Tapping the condition text opens the confirm activity without passing this
                    // notifier; only the confirm button below acts on this single card.
                    txtViewCondition.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MTSHelper.context,
                                    NotificationConfirmActivity.class);
                            MTSHelper.startActivity("NotificationConfirmFragment", intent);
                        }
                    });

                    view.findViewById(R.id.leftmenu_notifier_item_btnConfirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmNotifier(item, pos);
                        }
                    });

                    LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(childParam);

                    arrNotifyView.add(view);
                }
            }

            // The two checks cover every size: a non-empty source list hands over the built cards,
            // and an empty one clears the strip and shows one empty-text placeholder at card
            // width.
            if (size > 0) {
                notifyLayout.setFeatureItems(arrNotifyView);
            }
            if (size == 0) {
                notifyLayout.removeAllView();
                View view = inflater.inflate(R.layout.empty_textview_layout, null);
                LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(childParam);
                ArrayList<View> arrNoNotify = new ArrayList<View>();
                arrNoNotify.add(view);
                notifyLayout.setFeatureItems(arrNoNotify);
            }
        }
    }

    /**
     * Rebuilds the breaking-news strip from NewsDataManager's list, numbering titles from 1, and
     * shows the no-news label when the list is empty, in which case the strip gets an empty list.
     * Returns at once when the fragment is detached.
     */
    private void initScrollViewNewsData() {
        if (!this.isAdded()) return;
        ArrayList<UF_NRS_BreakingNewsDto> breakingNews = NewsDataManager
                .getInstance().getBreakingNews();

        final int size = breakingNews.size();

        // Ids are collected in list order, so index i in this array matches the tag i set on title
        // i below.
        final int[] arrIdDataInfo = new int[breakingNews.size()];

        for (int i = 0; i < breakingNews.size(); i++) {
            arrIdDataInfo[i] = breakingNews.get(i).iD;
        }

        ArrayList<TextView> arrNewsText = new ArrayList<TextView>();

        if (size > 0) {
            TextView txtNewsTitle;

            LayoutInflater inflater = LayoutInflater.from(this.getActivity());

            for (int i = 0; i < size; i++) {
                txtNewsTitle = (TextView) inflater.inflate(R.layout.layout_left_menu_breaking_news, null);

                // The title at index 0 is shown as 1. followed by the HTML-decoded title text.
                txtNewsTitle.setText(i + 1 + ". " + Utils.decodeHTML(breakingNews.get(i).title));

                txtNewsTitle.setTag(i);

                txtNewsTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the list index, not a news id; the detail screen gets that
                        // index under id together with the whole id array and the breaking-news
                        // flag.
                        int id = (int) v.getTag();

                        Intent intNewsDetail = new Intent(
                                MTSHelper.context,
                                UF_NRS_NewsDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("id", id);
                        b.putIntArray("arrIdDataDto", arrIdDataInfo);
                        b.putBoolean("isBreakingNews", true);
                        intNewsDetail.putExtras(b);
                        MTSHelper.startActivity("NewsDetailActivity", intNewsDetail);
                    }
                });

                arrNewsText.add(txtNewsTitle);
            }

            TextView txtSpace = new TextView(MTSHelper.context);
            // Blank spacers as wide as the news line's measured width at this moment are put
            // before the first and after the last title, padding the strip by one view width at
            // each end.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newsLine.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            txtSpace.setLayoutParams(params);
            arrNewsText.add(0, txtSpace);

            TextView txtSpace1 = new TextView(MTSHelper.context);
            txtSpace1.setLayoutParams(params);
            arrNewsText.add(txtSpace1);

            txtNoNews.setVisibility(View.GONE);
        } else {
            txtNoNews.setVisibility(View.VISIBLE);
        }

        newsLine.setFeatureItems(arrNewsText);
    }

    /**
     * Finds and wires every view and is called from onCreateView before any listener registration.
     * The footer is inflated with the list as parent but not attached, then added as the list's
     * footer; the news, notifier and market index strips, the connection dot and the guide and
     * feedback links all live inside it. MTSHelper.context is cast to Activity here, so it must
     * hold an Activity.
     */
    private void initView() {
        this.expListView = (ExpandableListView) this.view.findViewById(R.id.menuItemExpandleListView);

        this.footerView = ((Activity) MTSHelper.context).getLayoutInflater().inflate(R.layout.leftmenu_footer_view, expListView, false);

        expListView.addFooterView(footerView);

        txtNoNews = (TextView) this.footerView.findViewById(R.id.txt_no_news);

        txtUseGuideAndFeedback = (TextView) footerView.findViewById(R.id.txtUseGuideAndFeedback);

        txtUseFeedback = (TextView) footerView.findViewById(R.id.txtUseFeedback);

        this.view.findViewById(R.id.leftmenu_img_logo).setOnClickListener(this);

        // --section slide top view--

        this.btnLogout = (Button) this.view.findViewById(R.id.btnLogoutAccount_leftmenu);
        this.rlLogout = (RelativeLayout) this.view.findViewById(R.id.layout_logout_leftmenu);
        this.btnAgree = (Button) this.view.findViewById(R.id.btn_agree_logout_leftmenu);
        this.btnClose = (Button) this.view.findViewById(R.id.btn_close_logout_leftmenu);
        this.btnSearch = (ImageView) this.view.findViewById(R.id.btn_leftmenu_search);
        this.txtSearch = (LinearLayout) this.view.findViewById(R.id.btn_leftmenu_search_layout);
        this.btnStatus = (Button) this.view.findViewById(R.id.btn_leftmenu_status);
        this.btnBuy = (Button) this.view.findViewById(R.id.btn_leftmenu_buy);
        this.btnSell = (Button) this.view.findViewById(R.id.btn_leftmenu_sell);

        // init horizontal news scroll view
        this.newsLine = (MTSHorizotalSrollView_News) this.footerView.findViewById(R.id.horiztonal_scrollview_id);

        // newsLine and txtNoNews are assigned above because the news rebuild uses both; the strip
        // then starts hidden.
        this.initScrollViewNewsData();
        newsLine.setVisibility(View.GONE);

        notifyLayout = (MyCustomHorizontalScrollView) footerView.findViewById(R.id.leftmenu_footer_layoutNotify_horiztonal_scrollview);
        // notifyLayout must be assigned before this first build; -1 keeps every notifier.
        initScrollViewNotifyData(-1);

        // market index line
        this.marketIndexLine = (MTSHorizotalSrollView) this.footerView.findViewById(R.id.scrollview_marketindex_horiztonal);
        this.marketIndexLine.init();
        this.marketIndexLine.setVisibility(View.GONE);

        connectionStatusView = (ImageButton) footerView.findViewById(R.id.connectionStatusView);
        connectionStatusView.setOnClickListener(this);

        this.btnAgree.setOnClickListener(this);
        this.btnClose.setOnClickListener(this);
        this.btnLogout.setOnClickListener(this);
        this.btnStatus.setOnClickListener(this);
        this.btnBuy.setOnClickListener(this);
        this.btnSell.setOnClickListener(this);
        this.btnSearch.setOnClickListener(this);
        this.txtSearch.setOnClickListener(this);

        this.txtAccountNo = (TextView) this.view.findViewById(R.id.txt_left_accountNumber);

        // The label shows the customer name when customer info exists, but for a broker account it
        // is overwritten with the logged-in user name.
        if (AccountManager.getInstance().getCustomerInfo() != null) {
            this.txtAccountNo.setText(" - " + AccountManager.getInstance().getCustomerInfo().customerName);
        }

        if (AccountManager.getInstance().getIsBrokerAccount()) {
            this.txtAccountNo.setText(" - " + AccountManager.getInstance().getLoggedUserName());
        }

        this.txtAccountNo.setOnClickListener(this);

        txtUseGuideAndFeedback.setOnClickListener(this);

        txtUseFeedback.setOnClickListener(this);

        this.txtUserName = (TextView) this.view.findViewById(R.id.txt_user_name);
        // Shows the target customer id; changeAccount updates this same view when the broker
        // switches account.
        this.txtUserName.setText(AccountManager.getInstance().getTargetCustomerId());
    }

    @Override
    public void onStop() {

        // Stops the market index line, then drops every pending mHandler message and runnable, so
        // a queued chat start, list refresh or user-name update never runs after stop.
        this.marketIndexLine.destroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Any running SignalR connection is dropped only once the user agrees to log out.
        // Closing the overlay leaves it running.
        if (v.getId() == btnLogout.getId()) {

            // The logout overlay is only shown here; btnAgree performs the logout and btnClose
            // hides the overlay as INVISIBLE, which keeps its layout space.
            this.rlLogout.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.leftmenu_img_logo) {
            // The logo clears the back stack and opens market insight only when the build config
            // enables it; otherwise the tap does nothing.
            if (BuildConfig.getInstance().enableMarketInsight) {
                MTSMainActivity.clearBackState();
                MTSMainActivity.switchContent(new MarketInsightFragment(), false);
            }
        } else if (v.getId() == btnClose.getId()) {
            this.rlLogout.setVisibility(View.INVISIBLE);
        } else if (v.getId() == btnAgree.getId()) {
            // Disconnects SignalR only when started, then logs out through AccountManager.
            if (MTSSignalR.getInstance().isStarted()) {
                MTSSignalR.getInstance().onDisconnected(null);
            }
            AccountManager.getInstance().logout();
        } else if (v.getId() == btnSearch.getId()
                || v.getId() == txtSearch.getId()) {
            PriceBoardFragment boardFragment = new PriceBoardFragment();
            // Opens the price board with its search layout already shown at start.
            boardFragment.setNeedShowSearchLayoutInInit(true);
            MTSMainActivity.switchContent(boardFragment);
        } else if (v.getId() == btnStatus.getId()) {

            MTSMainActivity.switchContent(new TodayOrderFragment());
        }
        else if (v.getId() == btnBuy.getId()) {
            Intent intBuyView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);

            // Buy and sell open the same order activity; only the OrderType extra tells them
            // apart.
            intBuyView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);

            MTSHelper.startActivity("NewsDetailActivity", intBuyView);

        } else if (v.getId() == btnSell.getId()) {
            Intent intSellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);

            intSellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);

            MTSHelper.startActivity("TF_OE_BuySellActivity", intSellView);

        } else if (v.getId() == txtAccountNo.getId()) {
            MTSMainActivity.switchContent(new AccountListFragment());

        } else {
            // The tooltip fills the @ in each localized string: the status text from the last menu
            // open and the last update time formatted as yyyy-MM-dd HH:mm:ss.
            if (v.getId() == connectionStatusView.getId()) {
                String lastUpdateStr = Utils.formatDate(new Date(MTSHelper.lastUpdateTime), "yyyy-MM-dd HH:mm:ss");
                MTSToolTip mtsToolTip = new MTSToolTip(MTSHelper.context);
                mtsToolTip.setText(MTSHelper.getString(R.string.mts_string_connection_status).replace("@", this.connectionStatus) + "\n" + MTSHelper.getString(R.string.mts_string_connection_last_update).replace("@", lastUpdateStr));
                mtsToolTip.show(v);
            }

            // The guide link opens the help page outside the app through an ACTION_VIEW intent,
            // while feedback opens in the main content.
            if (v.getId() == txtUseGuideAndFeedback.getId()) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.securities.example/AnswerQuestions.aspx"));
                startActivity(browserIntent);
            } else if (v.getId() == txtUseFeedback.getId()) {
                MTSMainActivity.switchContent(new FeedbackFragment());
            }
        }
    }

    @Override
    protected void onClickInternal(View v) {

    }

    /**
     * Built with the looper of the thread that constructs this fragment; work is keyed by
     * msg.what, and returning false lets Handler's own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == START_CHAT_SERVICE) {
                // Starts SignalR and refreshes the list now; when the start callback fires it
                // queues UPDATE_LEFT_MENU, so the list is refreshed a second time.
                MTSSignalR.getInstance().start(new MTSCallBackRequest() {
                    @Override
                    public void callBack() {
                        mHandler.sendEmptyMessage(UPDATE_LEFT_MENU);
                    }
                });

                expListAdapter.notifyDataSetChanged();
            } else if (msg.what == UPDATE_LEFT_MENU) {
                expListAdapter.notifyDataSetChanged();

            }

            return false;
        }
    });

    /**
     * Called by NewsDataManager when breaking news changes; the rebuild is handed to
     * MTSMainActivity as UI-thread work instead of being run inline.
     */
    @Override
    public void notifyNewsData() {

        MTSMainActivity
                .registerNotifyOnUIThread(new MTSWorkOnUIThreadListener() {

                    @Override
                    public void doWork() {
                        initScrollViewNewsData();

                    }
                });
    }

    /**
     * Same hand-off for notifier changes; -1 rebuilds the strip with every notifier kept.
     */
    @Override
    public void notifySettingsData() {
        MTSMainActivity
                .registerNotifyOnUIThread(new MTSWorkOnUIThreadListener() {
                    @Override
                    public void doWork() {
                        initScrollViewNotifyData(-1);
                    }
                });
    }

    /**
     * Each open rechecks MTSHelper.isOnline, sets the dot to green or red and stores the matching
     * text that the status tooltip shows.
     */
    @Override
    public void onSlideMenuOpen() {
        MTSMainActivity.registerNotifyOnUIThread(new MTSWorkOnUIThreadListener() {

            @Override
            public void doWork() {
                if (MTSHelper.isOnline()) {
                    connectionStatusView.setBackgroundResource(R.drawable.greendot);
                    connectionStatus = MTSHelper.getString(R.string.mts_string_connection_available);
                } else {
                    connectionStatusView.setBackgroundResource(R.drawable.reddot);
                    connectionStatus = MTSHelper.getString(R.string.mts_string_connection_unavailable);
                }
            }
        });

    }

    @Override
    public void onSlideMenuClosed() {
    }

    /**
     * Queues the chat start through mHandler only when the server config key
     * EnableChatWithBroker4Mobile is true, with a missing key read as false. Also called from
     * onCreateView when SignalR has not started.
     */
    @Override
    public void onKeychange() {
        if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatWithBroker4Mobile", false)) {
            // Start Chat Service
            mHandler.sendEmptyMessage(START_CHAT_SERVICE);

        }
    }

    /**
     * Sends a confirm request for the notifier's account and id. On success without error it
     * requests the notifier list again, which returns through notifySettingsData and rebuilds the
     * strip; an error response or a failed call only shows a message.
     */
    private void ConfirmNotifier(FO_UF_AS_GetNotifierDTO item, int pos) {
        FO_UF_AS_ConfirmNotifier_Request paras = new FO_UF_AS_ConfirmNotifier_Request();
        paras.accountNo = item.accountNo;
        paras.notifierId = item.id;
        MarketAPICLient.getInstance().FO_UF_AS_ConfirmNotifier(
                paras, new APICallBack() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        if (response.hasError()) {
                            MTSHelper.showMessage("ConfirmNotifier hasError");
                        } else {
                            NewsDataManager.getInstance().requestToGetNotify();
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        MTSHelper.showMessage("ConfirmNotifier onError");
                    }
                });
    }

    /**
     * Posts the label update to mHandler so it runs on that handler's looper thread; it is dropped
     * if onStop clears the queue first.
     */
    @Override
    public void changeAccount() {
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                txtUserName.setText(AccountManager.getInstance().getTargetCustomerId());
            }
        };

        mHandler.post(myRunnable);
    }
}
