package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vn.brinotia.bsc.mts.MarketJobsTest.ask;
import static vn.brinotia.bsc.mts.MarketJobsTest.clickRow;
import static vn.brinotia.bsc.mts.MarketJobsTest.content;
import static vn.brinotia.bsc.mts.MarketJobsTest.list;
import static vn.brinotia.bsc.mts.MarketJobsTest.menu;
import static vn.brinotia.bsc.mts.MarketJobsTest.rows;
import static vn.brinotia.bsc.mts.MarketJobsTest.shown;
import static vn.brinotia.bsc.mts.MarketJobsTest.tap;
import static vn.brinotia.bsc.mts.MarketJobsTest.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MINewsListFragment;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MarketInsightCallDetail;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.StockPickDetailFragment;
import com.brinotia.chart.engine.EODDataManager;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.ChartContext;
import com.brinotia.chart.engine.chart.ChartView;
import com.brinotia.chart.engine.chart.Part;
import com.brinotia.chart.engine.chart.Tab;
import com.brinotia.chart.engine.chart.factory.MACDChart;
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.indicator.Indicator;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Jobs 13-15: news and research, hot news, market insight. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Before
    public void login() {
        MarketJobsTest.main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    private static String text(Activity a) {
        AppHarness.settle(1500);
        return String.join("|", AppHarness.texts(a.getWindow().getDecorView()));
    }

    /** Rows of a list without the empty loading footer. */
    static List<String> items(int listId) {
        List<String> out = rows(list(listId));
        out.removeIf(String::isEmpty);
        return out;
    }

    /** Job 13: Market > News & research: the groups, one category, an article, a search. */
    @Test
    public void newsAndResearch() throws Exception {
        stubserver.AccountPeek.ageNews(AppHarness.server, 2); // no company news in the last week
        for (int i = 0; i < 7; i++) stubserver.AccountPeek.copyFirstNews(AppHarness.server); // ten market news this week
        MarketJobsTest.menuGroup(2); // a stock's news page first: it shows its own groups, and the market's stay
        clickRow(list(R.id.watchListView), 2);
        ((android.support.v4.view.ViewPager) MarketJobsTest.main.findViewById(R.id.stockPageView)).setCurrentItem(4);
        AppHarness.settle(1500);
        assertEquals("RESEARCH", AppHarness.texts(MarketJobsTest.main.findViewById(R.id.group_content)).get(0));
        menu(31);
        assertTrue(shown(), shown().contains("MARKET NEWS") && shown().contains("COMPANY NEWS"));
        assertTrue(shown(), shown().contains("|Stub - ") && !shown().contains("|Stub -|")); // each row's source and date
        // the empty group says so; with the market news open, the company news header takes a finger, and so does Menu
        android.view.ViewGroup groups = MarketJobsTest.main.findViewById(R.id.group_content);
        android.view.View marketNews = groups.findViewWithTag(1), companyNews = groups.findViewWithTag(2);
        assertEquals("[COMPANY NEWS, No data]", AppHarness.texts(companyNews).toString());
        AppHarness.assertReadable(companyNews);
        AppHarness.tap(marketNews.findViewById(R.id.lspc_layout_header));
        AppHarness.tap(companyNews.findViewById(R.id.lspc_layout_header));
        assertEquals(R.drawable.ic_load_more_down, org.robolectric.Shadows.shadowOf(companyNews.findViewById(R.id.lspc_img_load_more).getBackground()).getCreatedFromResId());
        AppHarness.tap(MarketJobsTest.main.findViewById(R.id.backButtonView));
        com.aretha.slidemenu.SlideMenu slide = ((com.brinotia.android.mts.view.slidemenustyle.MTSBaseSlideActivity) MarketJobsTest.main).getSlideMenu();
        assertTrue("the menu did not open", slide.getChildAt(1).isShown());
        slide.close(false);
        tap(R.id.img_show_category);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        // the chosen category asks its page 1 alone: page 2 waits for page 1's rows (the stand-in's trace lists the asks)
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream asked = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(asked, true));
        String trace = System.setProperty("stubserver.trace", "true");
        dlg.getListView().performItemClick(null, 0, dlg.getListView().getAdapter().getItemId(0));
        for (int i = 0; i < 50 && !asked.toString().contains("\"PageIndex\":1,"); i++) Thread.sleep(100);
        Thread.sleep(500);
        System.setProperty("stubserver.trace", String.valueOf(trace));
        System.setOut(out);
        assertTrue(asked.toString(), asked.toString().contains("\"PageIndex\":1,") && !asked.toString().contains("\"PageIndex\":2,"));
        AppHarness.settle(1500);
        List<String> market = items(R.id.listNewsView);
        assertTrue(market.toString(), market.size() > 0);
        JsonArray cat1 = ask("FO_UF_NRS_SearchNewsResearch", "CategoryId", "1").getAsJsonObject().getAsJsonArray("Items");
        for (String row : market) {
            boolean inCategory = false;
            for (JsonElement n : cat1) inCategory |= row.startsWith(n.getAsJsonObject().get("Title").getAsString());
            assertTrue(row, inCategory);
            assertTrue(row, row.matches("(?s).* \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d .*")); // its date and time, not the hint
        }
        clickRow(list(R.id.listNewsView), 0);
        Activity detail = AppHarness.follow(3000);
        assertNotNull("no article opened", detail);
        assertTrue(text(detail), market.get(0).startsWith(AppHarness.texts(detail.getWindow().getDecorView()).get(1)));

        tap(R.id.searchButton);
        type(R.id.searchEditText, "Golf");
        ((EditText) MarketJobsTest.main.findViewById(R.id.searchEditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle(1500);
        List<String> found = items(R.id.listNewsView);
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("Golf Petroleum JSC"));

        // a second "View all", after a scrolled list, opens at its top and lists the group's 21 news once
        for (int i = 0; i < 11; i++) stubserver.AccountPeek.copyFirstNews(AppHarness.server);
        tap(R.id.cancelSeachButton);
        for (int n = 0; n < 2; n++) {
            tap(R.id.img_show_category);
            clickRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 2); // All: the groups
            if (n == 0) AppHarness.tap(marketNews.findViewById(R.id.lspc_layout_header));
            AppHarness.tap(marketNews.findViewById(R.id.lspc_txt_viewall));
            AppHarness.settle(1500);
            if (n == 1) assertEquals(0, list(R.id.listNewsView).getFirstVisiblePosition());
            scrollToEnd(list(R.id.listNewsView));
        }
        assertEquals(ask("FO_UF_NRS_SearchNewsResearch", "CategoryId", "1").getAsJsonObject().getAsJsonArray("Items").size(), items(R.id.listNewsView).size());
    }

    /** Job 14: Market > Hot news lists the stand-in's latest news; a row opens the article. */
    @Test
    public void hotNews() throws Exception {
        menu(32);
        List<String> hot = rows(list(R.id.hotNewsListView));
        JsonArray latest = ask("FO_UF_NLS_GetLatestNews", "NumberNews", "10").getAsJsonObject().getAsJsonArray("Result");
        assertTrue(hot.toString(), hot.size() > 0);
        for (int i = 0; i < hot.size(); i++) {
            assertTrue(hot.get(i), hot.get(i).startsWith(latest.get(i).getAsJsonObject().get("Title").getAsString()));
            assertTrue(hot.get(i), hot.get(i).matches("(?s).* \\d\\d/\\d\\d/\\d{4} .*")); // its date, not the hint
        }
        clickRow(list(R.id.hotNewsListView), 1);
        Activity detail = AppHarness.follow(3000);
        assertNotNull("no article opened", detail);
        assertTrue(text(detail), text(detail).contains(latest.get(1).getAsJsonObject().get("Title").getAsString()));
    }

    /** Job 15: Market insight > Stock pick: the picks, a pick's detail and call, the technical chart. */
    @Test
    public void marketInsight() throws Exception {
        for (int i = 0; i < 12; i++) stubserver.AccountPeek.copyFirstNews(AppHarness.server, "HTL"); // so that the top view's group, of more than two pages, and HTL's market talks and related news fill their ten rows and offer "view all"
        for (int i = 0; i < 2; i++) stubserver.AccountPeek.copyFirstNews(AppHarness.server, "KLO"); // market talks for KLO, none for CMT of its sector
        menu(341); // straight after login: the picks fetch their own prices
        List<String> picks = items(R.id.mi_sp_listview_stock);
        JsonArray growth = ask("FO_UF_MI_GetStockPicks", "StockPickCategoryId", "1").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("ItemList");
        assertEquals(growth.size(), picks.size());
        for (int i = 0; i < picks.size(); i++) {
            assertTrue(picks.get(i), (picks.get(i) + " ").startsWith(growth.get(i).getAsJsonObject().get("Symbol").getAsString() + " "));
        }
        // HTL, at its price; its sector holds ECH, a dividend pick without prices here, left out of the comparables
        int htl = 0;
        while (!picks.get(htl).startsWith("HTL ")) htl++;
        double price = ask("FO_TF_OE_Get_StockInformation", "Symbol", "HTL").getAsJsonObject().get("LastSalePrice").getAsDouble();
        assertTrue(picks.get(htl), picks.get(htl).startsWith("HTL " + String.valueOf(price).replace('.', ',')));
        // News shows the groups in place of the picks; a group's header, its name and arrow, opens its ten rows and "view all", which lists the group
        AppHarness.tap(MarketJobsTest.main.findViewById(R.id.newsButtonView));
        android.view.View top = ((android.view.ViewGroup) MarketJobsTest.main.findViewById(R.id.mi_sp_layout_news)).findViewWithTag(0); // the top view's group
        android.view.View header = top.findViewById(R.id.lspc_layout_header), all = top.findViewById(R.id.lspc_txt_viewall);
        assertEquals("[TOP STOCKS]", AppHarness.texts(header).toString());
        assertEquals(R.drawable.ic_load_more, org.robolectric.Shadows.shadowOf(top.findViewById(R.id.lspc_img_load_more).getBackground()).getCreatedFromResId());
        assertTrue(!all.isShown());
        AppHarness.tap(header);
        assertEquals("[View all]", AppHarness.texts(all).toString());
        AppHarness.assertReadable(top);
        AppHarness.tap(all);
        assertTrue(content() instanceof MINewsListFragment);
        // scrolled to its end, the list has all the news, each once, as the stand-in lists them
        android.widget.ListView allNews = list(R.id.listNewsView);
        scrollToEnd(allNews);
        assertRowsAre(allNews, ask("FO_UF_NRS_SearchNewsResearch", "CategoryId", "0").getAsJsonObject().getAsJsonArray("Items"));
        // after that scroll, another category from the dialog: its list too loads on to its end
        tap(R.id.img_show_category);
        AppHarness.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0)); // Market news
        scrollToEnd(allNews);
        assertEquals(ask("FO_UF_NRS_SearchNewsResearch", "CategoryId", "1").getAsJsonObject().getAsJsonArray("Items").size(), allNews.getCount());
        MarketJobsTest.main.onBackPressed();
        AppHarness.settle(800);
        // Search opens its panel and Cancel closes it; a category brings its picks back
        AppHarness.tap(MarketJobsTest.main.findViewById(R.id.mi_sp_btn_search));
        assertTrue(MarketJobsTest.main.findViewById(R.id.mi_sp_edt_search).isShown());
        AppHarness.tap(MarketJobsTest.main.findViewById(R.id.mi_sp_btn_cancel));
        assertTrue(!MarketJobsTest.main.findViewById(R.id.mi_sp_edt_search).isShown());
        AppHarness.tap(((android.view.ViewGroup) MarketJobsTest.main.findViewById(R.id.segment_orders_today)).getChildAt(0));
        AppHarness.settle(1500);
        assertEquals(growth.size(), items(R.id.mi_sp_listview_stock).size());
        tapRow(list(R.id.mi_sp_listview_stock), htl);
        AppHarness.settle(1500);
        assertTrue(content() instanceof StockPickDetailFragment);
        for (int more : new int[]{R.id.mi_spd_mt_btn_more, R.id.mi_spd_rn_btn_more}) { // both lists start collapsed
            assertEquals(R.drawable.ic_load_more, org.robolectric.Shadows.shadowOf(content().getView().findViewById(more).getBackground()).getCreatedFromResId());
        }
        String call = ask("FO_UF_MI_GetMarketInSightCall", "StockSymbol", "HTL").getAsJsonArray().get(0).getAsJsonObject().get("HeadLine").getAsString();
        assertTrue(shown(), shown().startsWith("Back|Search|More|HTL|") && shown().contains("|" + call + "|"));
        // the technical view's last date, today
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), ((android.widget.TextView) content().getView().findViewById(R.id.mi_spd_last_date)).getText().toString());
        tap(R.id.mi_spd_suggest_nest);
        assertTrue(content() instanceof MarketInsightCallDetail);
        assertTrue(shown(), shown().contains(call));
        MarketJobsTest.main.onBackPressed();
        AppHarness.settle(800);
        // market talks and related news open to their ten rows and "View all", which lists the market news and the news of HTL
        String[] titles = {"Market news", MarketJobsTest.main.getString(R.string.mts_news_filter_by) + " HTL"};
        int[][] ids = {{R.id.mi_spd_layout_mt_header, R.id.mi_spd_txt_mt_viewall}, {R.id.mi_spd_layout_rn_header, R.id.mi_spd_txt_rn_viewall}};
        for (int i = 0; i < 2; i++) {
            AppHarness.tap(content().getView().findViewById(ids[i][0]));
            android.view.View viewAll = content().getView().findViewById(ids[i][1]);
            assertEquals("[View all]", AppHarness.texts(viewAll).toString());
            AppHarness.assertReadable(viewAll);
            AppHarness.tap(viewAll);
            assertTrue(content() instanceof MINewsListFragment);
            assertEquals(titles[i], ((android.widget.TextView) content().getView().findViewById(R.id.newsListTitleTextView)).getText().toString());
            if (i == 1) { // scrolled to its end, HTL's list holds HTL's news and no other
                android.widget.ListView related = list(R.id.listNewsView);
                scrollToEnd(related);
                assertEquals(ask("FO_UF_NRS_SearchNewsResearch", "Quotes", "HTL").getAsJsonObject().getAsJsonArray("Items").size(), related.getCount());
                tap(R.id.img_show_category); // then a category from its dialog loads on to its end too
                AppHarness.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1)); // Market news
                scrollToEnd(related);
                int market = ask("FO_UF_NRS_SearchNewsResearch", "CategoryId", "1").getAsJsonObject().getAsJsonArray("Items").size();
                assertEquals(market, related.getCount());
                // the search opened and closed by its icon: the list starts afresh, each row once, and loads on from page 2
                AppHarness.tap(content().getView().findViewById(R.id.searchButton));
                AppHarness.tap(content().getView().findViewById(R.id.searchButton));
                scrollToEnd(related);
                assertEquals(market, related.getCount());
                // a category afresh, then the search opened with no word searched: the plain list loads on
                tap(R.id.img_show_category);
                AppHarness.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
                AppHarness.tap(content().getView().findViewById(R.id.searchButton));
                scrollToEnd(related);
                assertEquals(market, related.getCount());
                // then a code searched with the panel's button, after the list was read to its end: all of HTL's news, past ten
                assertEquals("Search", ((android.widget.TextView) content().getView().findViewById(R.id.cancelSeachButton)).getText().toString());
                type(R.id.searchEditText, "HTL");
                tap(R.id.cancelSeachButton);
                scrollToEnd(related);
                int matches = ask("FO_UF_NRS_SearchNewsResearch", "Quotes", "HTL").getAsJsonObject().getAsJsonArray("Items").size();
                assertEquals(matches, related.getCount());
                // a category chosen after that search: its own rows, each once and in order, past ten
                tap(R.id.img_show_category);
                AppHarness.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
                scrollToEnd(related);
                assertRowsAre(related, ask("FO_UF_NRS_SearchNewsResearch", "CategoryId", "1").getAsJsonObject().getAsJsonArray("Items"));
                // and the same word, still in the field, searched again lists its matches
                tap(R.id.cancelSeachButton);
                scrollToEnd(related);
                assertEquals(matches, related.getCount());
            }
            MarketJobsTest.main.onBackPressed();
            AppHarness.settle(800);
        }
        assertTrue(!content().getView().findViewById(R.id.txt_mt_no_data).isShown()); // no "no data" under the talks
        tap(R.id.mi_spd_layout_info_right);
        Activity chart = AppHarness.follow(3000);
        assertTrue(chart instanceof TechnicalChartActivity);
        AppHarness.settle(2000);
        assertTrue("the technical chart holds no bars", EODDataManager.getInstance().getDataSize("HTL") > 60);
        // the engine's MACD is computed from the stand-in's bars, and the chart draws them
        ChartView view = (ChartView) chart.findViewById(R.id.tc_chart_view);
        Indicator macd = null, sma = null;
        for (Part part : view.getChartContext().getCurrentTab().getParts()) {
            for (Chart c : part.getCharts()) if (c instanceof MACDChart) macd = c.getIndicator(); else if (c instanceof SMAChart) sma = c.getIndicator();
        }
        double[] close = EODDataManager.getInstance().getCloses("HTL");
        // the window ends at the newest bar, and SMA(20) is TA-Lib's
        Tab tab = view.getChartContext().getCurrentTab();
        assertEquals(close.length, tab.getStart() + tab.getViewCount());
        double[] avg = new double[close.length];
        MInteger b20 = new MInteger(), n20 = new MInteger();
        new Core().sma(0, close.length - 1, close, 20, b20, n20, avg);
        assertEquals(avg[n20.value - 1], sma.getItems().get(0).getValue(close.length - 1), 1e-9);
        double[] line = new double[close.length], signal = new double[close.length], hist = new double[close.length];
        MInteger beg = new MInteger(), n = new MInteger();
        new Core().macd(0, close.length - 1, close, 12, 26, 9, beg, n, line, signal, hist);
        assertEquals(line[n.value - 1], macd.getItems().get(0).getValue(beg.value + n.value - 1), 1e-9);
        assertTrue(line[n.value - 1] != 0);
        view.layout(0, 0, 800, 600);
        view.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        // a pinch spreads two fingers 100 px apart to 300, then a finger at the left edge: the read-out and the time labels count from the window's start
        ChartContext cc = view.getChartContext();
        cc.touchDown(300, 100);
        cc.onTwoDown(400, 100);
        cc.zoom(new PointF(200, 100), new PointF(500, 100));
        cc.touchDown(82, 100);
        List<String> drawn = new ArrayList<>();
        Canvas record = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        view.draw(record);
        cc.touchDown(795, 100); // then one past the window's last bar, on the price axis: no date after that bar
        view.draw(record);
        long[] times = EODDataManager.getInstance().getTimes("HTL");
        SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String first = d.format(new Date(times[tab.getStart()]));
        assertTrue(tab.getStart() + " " + drawn, tab.getStart() + tab.getViewCount() < close.length && drawn.stream().anyMatch(t -> t.startsWith(first + " - Index: ")));
        for (String t : drawn) {
            if (t.matches("\\d\\d/\\d\\d/\\d{4}.*")) assertTrue(t, d.parse(t).getTime() <= times[tab.getStart() + tab.getViewCount() - 1]);
        }

        // the board, then Stock picks again: answers for the screen that is gone do nothing
        MarketJobsTest.menuGroup(2);
        menu(341);
        assertEquals(growth.size(), items(R.id.mi_sp_listview_stock).size());
        // CMT, without market talks, reads "No data" there, and so again after its comparable KLO's talk was shown
        int cmt = 0;
        while (!picks.get(cmt).startsWith("CMT ")) cmt++;
        tapRow(list(R.id.mi_sp_listview_stock), cmt);
        AppHarness.settle(1500);
        android.view.View talks = content().getView().findViewById(R.id.mi_spd_layout_mt);
        android.view.ViewGroup comparables = content().getView().findViewById(R.id.mi_spd_com_listview); // CMT, KLO
        assertEquals("[MARKET NEWS, Market talks, No data]", AppHarness.texts(talks).toString());
        AppHarness.assertReadable(talks);
        for (int c : new int[]{1, 0}) {
            AppHarness.tap(comparables.getChildAt(c));
            AppHarness.settle(1500);
        }
        assertEquals("[MARKET NEWS, Market talks, No data]", AppHarness.texts(talks).toString());
        // its one related news, after KLO's two: CMT's row, and no row of KLO's left
        String related = AppHarness.texts(content().getView().findViewById(R.id.mi_spd_layout_rn_items)).toString();
        assertTrue(related, related.contains("Comet Steel Group") && !related.contains("Alpha Dairy"));
        MarketJobsTest.main.onBackPressed();
        AppHarness.settle(1500);
        // another pick's page, left with Back before its answers arrive: they do nothing for the page that is gone
        int other = htl == 0 ? 1 : 0;
        tapRow(list(R.id.mi_sp_listview_stock), other);
        ((android.support.v4.app.FragmentActivity) MarketJobsTest.main).getSupportFragmentManager().executePendingTransactions();
        assertTrue(content() instanceof StockPickDetailFragment);
        MarketJobsTest.main.onBackPressed();
        AppHarness.settle(1500);
        assertEquals(growth.size(), items(R.id.mi_sp_listview_stock).size());
        tapRow(list(R.id.mi_sp_listview_stock), htl);
        AppHarness.settle(1500);
        AppHarness.startServer().stop(); // a pick's page, network off, the board, Stock picks: failures for the screen that is gone do nothing too
        MarketJobsTest.menuGroup(2);
        menu(341);
        assertEquals(growth.size(), items(R.id.mi_sp_listview_stock).size());
        AppHarness.startServer();
    }

    /** Job 15: a pick's page, its stock's page and back: the pick's price is the last trade's, its low the day's lowest. */
    @Test
    public void pickPriceAndLowAfterStockPage() throws Exception {
        long interval = com.brinotia.android.mts.utils.BuildConfig.getInstance().fetchMarketDataInterval;
        com.brinotia.android.mts.utils.BuildConfig.getInstance().fetchMarketDataInterval = 60000; // each poll asks once here, so the trades are the last to set the pick
        try {
            menu(341);
            List<String> picks = items(R.id.mi_sp_listview_stock);
            int alp = 0;
            while (!picks.get(alp).startsWith("ALP ")) alp++;
            tapRow(list(R.id.mi_sp_listview_stock), alp);
            AppHarness.settle(1500);
            tap(R.id.mi_spd_layout_info_left_header);
            AppHarness.settle(1500);
            MarketJobsTest.main.onBackPressed();
            AppHarness.settle(1500);
        } finally {
            com.brinotia.android.mts.utils.BuildConfig.getInstance().fetchMarketDataInterval = interval;
        }
        JsonArray trades = ask("FO_TF_SQ_StockIntraday", "Symbol", "ALP").getAsJsonArray();
        double lowest = trades.get(trades.size() - 1).getAsJsonObject().get("Lowest").getAsDouble();
        double last = ask("FO_TF_OE_Get_StockInformation", "Symbol", "ALP").getAsJsonObject().get("LastSalePrice").getAsDouble();
        assertEquals(String.valueOf(last).replace('.', ','), ((android.widget.TextView) content().getView().findViewById(R.id.mi_spd_price)).getText().toString());
        assertEquals(String.format(Locale.US, "%.1f", lowest).replace('.', ','), ((android.widget.TextView) content().getView().findViewById(R.id.mi_spd_low)).getText().toString());
    }

    /** Drags the list up as a finger does until its last row shows and no more rows come. */
    static void scrollToEnd(android.widget.ListView lv) {
        for (int i = 0, n = -1; i < 20 && (n != lv.getCount() || lv.getLastVisiblePosition() < n - 1); i++) {
            n = lv.getCount();
            int[] c = AppHarness.centre(lv);
            int from = c[1] + lv.getHeight() / 3, to = c[1] - lv.getHeight() / 3;
            long t = android.os.SystemClock.uptimeMillis();
            for (int step = 0; step <= 11; step++) {
                int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + step * 20, action, c[0], from + (to - from) * Math.min(step, 10) / 10f, 0);
                lv.getRootView().dispatchTouchEvent(e);
                e.recycle();
            }
            AppHarness.settle(1500);
        }
    }

    /** The list's rows are the stand-in's news, each once and in its order. */
    private static void assertRowsAre(android.widget.ListView lv, JsonArray news) {
        List<String> listed = rows(lv);
        assertEquals(listed.toString(), news.size(), listed.size());
        for (int i = 0; i < news.size(); i++) {
            assertTrue(listed.get(i), listed.get(i).startsWith(news.get(i).getAsJsonObject().get("Title").getAsString() + " "));
        }
    }

    /** Scrolls the list to the row and taps it as a finger does. */
    private static void tapRow(android.widget.ListView lv, int pos) {
        lv.setSelection(pos);
        AppHarness.settle(300);
        AppHarness.tap(lv.getChildAt(pos - lv.getFirstVisiblePosition()));
    }
}
