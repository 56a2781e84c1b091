package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleItem;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSLeftMenuExpandleAdapter;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockChartFullScreenActivityV2;
import com.brinotia.chart.engine.EODDataManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Jobs 8-15: market indexes, price board, favourites, stock detail, margin room, news, hot news, market insight. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts take their real widths, as on a phone
public class MarketJobsTest {
    static Activity main;

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Before
    public void login() {
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    // ------------------------------------------------------------------ helpers

    static Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
    }

    static String shown() {
        return String.join("|", AppHarness.texts(content().getView()));
    }

    static void tap(int id) {
        View v = main.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        AppHarness.settle(1000);
    }

    static void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        AppHarness.settle(300);
    }

    static ListView list(int id) {
        return content().getView().findViewById(id);
    }

    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (row != null) out.add(String.join(" ", AppHarness.texts(row)));
        }
        return out;
    }

    static void clickRow(ListView lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        AppHarness.settle(1500);
    }

    /** Taps the view with the given id inside one row of the list, as a user taps a row's button. */
    static void clickInRow(ListView lv, int pos, int id) {
        View row = lv.getAdapter().getView(pos, null, lv);
        row.findViewById(id).performClick();
        AppHarness.settle(1500);
    }

    /** A finger drawn across the view from its middle to the left, as a user swipes a row aside. */
    static void swipe(View v) {
        int[] c = AppHarness.centre(v);
        long t = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 6 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + step * 20, action, c[0] - 30 * Math.min(step, 5), c[1], 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        AppHarness.settle(1000);
    }

    /** Picks the left-menu item with the given key, as a user taps it. */
    static void menu(int key) {
        ExpandableListView list = find(main.getWindow().getDecorView(), ExpandableListView.class);
        MTSLeftMenuExpandleAdapter a = (MTSLeftMenuExpandleAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                MTSExpandleItem item = a.getChild(g, c);
                if (item.getKey() == key) {
                    list.expandGroup(g);
                    AppHarness.settle(200);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, a.getChildId(g, c));
                    AppHarness.settle(1500);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + key);
    }

    /** Taps the header of the left-menu group with the given key. */
    static void menuGroup(int key) {
        ExpandableListView list = find(main.getWindow().getDecorView(), ExpandableListView.class);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (list.getExpandableListAdapter().getGroupId(g) == key) {
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                list.performItemClick(null, flat, key);
                AppHarness.settle(1500);
                return;
            }
        }
        throw new AssertionError("no menu group " + key);
    }

    /** Each label of a row of buttons stands whole, on one line, reads, and stands further than a space from the one before. */
    static void onOneLine(View row) {
        AppHarness.assertReadable(row);
        float end = -1e6f;
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            android.widget.TextView b = (android.widget.TextView) ((ViewGroup) row).getChildAt(i);
            assertEquals(b.getText() + " on " + b.getLineCount() + " lines", 1, b.getLineCount());
            float x = b.getLeft() + b.getCompoundPaddingLeft();
            assertTrue(b.getText() + " runs into the label before it", x + b.getLayout().getLineLeft(0) - end > b.getPaint().measureText(" "));
            end = x + b.getLayout().getLineRight(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Asks the stand-in directly, in the logged-in session, and returns its Result. */
    static JsonElement ask(String fn, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("SessionId", AccountManager.getInstance().getSessionId());
        for (int i = 0; i + 1 < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHarness.PORT + "/" + fn).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject().get("Result");
        }
    }

    private static List<String> favourite(String name) throws Exception {
        for (JsonElement f : ask("FO_TF_MI_Favourite_GetFavouriteList").getAsJsonArray()) {
            if (f.getAsJsonObject().get("Name").getAsString().equals(name)) {
                List<String> out = new ArrayList<>();
                for (String s : f.getAsJsonObject().get("Value").getAsString().split(",")) if (!s.isEmpty()) out.add(s);
                return out;
            }
        }
        return null;
    }

    private static String vn(double v) {
        return String.format(java.util.Locale.US, "%.2f", v).replace('.', ',');
    }

    // ------------------------------------------------------------------ jobs

    /** Job 8: home > market info lists each index as the stand-in computes it; the full-screen chart draws its history. */
    @Test
    public void marketIndexes() throws Exception {
        tap(R.id.mi_btn_market_info);
        assertEquals(R.drawable.zoom_out_active, shadowOf(((ImageView) main.findViewById(R.id.market_info_btnExpand)).getDrawable()).getCreatedFromResId()); // the image for the shown list, from the start
        // the change and value headers switch their columns and say so
        AppHarness.tap(main.findViewById(R.id.rl_headerChange));
        AppHarness.tap(main.findViewById(R.id.rl_headerVolume));
        assertEquals(main.getString(R.string.mts_stock_change_percent_short) + "|" + main.getString(R.string.mts_stock_volume),
                ((android.widget.TextView) main.findViewById(R.id.txtLabelHeaderChange)).getText() + "|" + ((android.widget.TextView) main.findViewById(R.id.rl_headerVolumeTextView)).getText());
        AppHarness.tap(main.findViewById(R.id.rl_headerChange));
        String indexes = rows(list(R.id.listStockView)).toString();
        for (String mk : new String[]{"O", "V", "N"}) {
            double v = ask("FO_TF_MI_Get_MarketInformation", "Market", mk).getAsJsonObject().getAsJsonArray("Result").get(0)
                    .getAsJsonObject().get("IndexValue").getAsDouble();
            assertTrue(indexes, indexes.contains(vn(v)));
        }

        // the market page's ranking by value shows the value column (its first request goes out after 500 ms)
        android.support.v4.view.ViewPager pages = main.findViewById(R.id.view_pager_tf_mi_market_detail_list_view_controller);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppHarness.waitFor(() -> pages.getAdapter() != null, 3000);
        pages.setCurrentItem(1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // lays the pages out
        tap(R.id.priceboard_option2);
        String top = rows(list(R.id.priceboardListView)).toString();
        assertTrue(top, top.contains(main.getString(R.string.mts_string_total_value)));

        assertEquals(R.drawable.mts_chart_icon_lock, shadowOf(((ImageView) main.findViewById(R.id.market_chart_btnLockToZoom)).getDrawable()).getCreatedFromResId());
        AppHarness.tap(main.findViewById(R.id.market_chart_btn3Year)); // the five periods share the row, each label on one line
        onOneLine(main.findViewById(R.id.market_chart_optionTime));
        AppHarness.tap(main.findViewById(R.id.market_chart_btn3Months));
        tap(R.id.market_chart_btnLockToZoom); // locked, the cross stays off when a period redraws the chart
        com.brinotia.chart.engine.chart.ChartView index = pages.findViewById(R.id.innoChartView);
        Object locked = index.getChartContext();
        tap(R.id.market_chart_btn3Months);
        assertTrue(AppHarness.waitFor(() -> index.getChartContext() != locked, 3000));
        assertEquals(R.drawable.mts_chart_icon_unlock, shadowOf(((ImageView) main.findViewById(R.id.market_chart_btnLockToZoom)).getDrawable()).getCreatedFromResId());
        assertTrue("the lock shows while the cross moves", !index.getChartContext().isCrossMove());
        tap(R.id.market_chart_btnShowLineChart); // the full screen opens with the line marked
        tap(R.id.market_chart_btnFullScreen); // the chart page's full-screen button
        Activity chart = AppHarness.follow(3000);
        assertNotNull("the index chart did not open", chart);
        assertEquals(R.drawable.icon_linechart_selected, shadowOf(chart.findViewById(R.id.market_chart_intraday_btnShowLineChart).getBackground()).getCreatedFromResId());
        onOneLine(chart.findViewById(R.id.market_chart_intraday_optionTime)); // the five periods share the full screen's row too
        AppHarness.tap(chart.findViewById(R.id.market_chart_intraday_btn3Months));
        AppHarness.settle(2000);
        String market = chart.getIntent().getBundleExtra("extra").getString("key");
        int bars = ask("FO_TF_MI_GetMarketTransactionsHistory", "Market", market, "FromDate",
                com.brinotia.android.mts.utils.MTSHelper.subtractionDate(3, "yyyyMMdd", 2, 0)).getAsJsonArray().size();
        assertEquals(bars, EODDataManager.getInstance().getDataSize(market));
        // 3 years reach back 3 years; one day draws each of today's ticks
        AppHarness.tap(chart.findViewById(R.id.market_chart_intraday_btn3Year));
        AppHarness.settle(2000);
        assertTrue(EODDataManager.getInstance().getTimes(market)[0] < System.currentTimeMillis() - (3 * 365 - 7) * 86_400_000L);
        AppHarness.tap(chart.findViewById(R.id.market_chart_intraday_btn1day));
        AppHarness.settle(1000);
        assertEquals(ask("FO_TF_MI_GetMarketTransactions", "Market", market).getAsJsonArray().size(), EODDataManager.getInstance().getDataSize(market));
    }

    /** Job 8: back in the app after leaving it, the index chart is polled and drawn again. */
    @Test
    public void marketIndexesRefreshAfterLeaving() {
        tap(R.id.mi_btn_market_info);
        android.support.v4.view.ViewPager pages = main.findViewById(R.id.view_pager_tf_mi_market_detail_list_view_controller);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppHarness.waitFor(() -> pages.getAdapter() != null, 3000);
        android.app.Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(main); // the user leaves the app ...
        app.callActivityOnStop(main);
        app.callActivityOnRestart(main); // ... and comes back
        app.callActivityOnStart(main);
        app.callActivityOnResume(main);
        com.brinotia.chart.engine.chart.ChartView chart = pages.findViewById(R.id.innoChartView);
        Object drawn = chart.getChartContext();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertTrue("the index chart is no longer refreshed", AppHarness.waitFor(() -> chart.getChartContext() != drawn, 3000));
    }

    /** Job 8: two fingers spread on the 3-month index chart zoom it in, also when the first one is at its top or bottom edge. */
    @Test
    public void marketChartZoomsFromItsEdges() {
        tap(R.id.mi_btn_market_info);
        android.support.v4.view.ViewPager pages = main.findViewById(R.id.view_pager_tf_mi_market_detail_list_view_controller);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppHarness.waitFor(() -> pages.getAdapter() != null, 3000);
        com.brinotia.chart.engine.chart.ChartView chart = pages.findViewById(R.id.innoChartView);
        Object oneDay = chart.getChartContext();
        tap(R.id.market_chart_btn3Months);
        assertTrue(AppHarness.waitFor(() -> chart.getChartContext() != oneDay && chart.getChartContext().getCurrentTab() != null, 3000));
        com.brinotia.chart.engine.chart.Tab tab = chart.getChartContext().getCurrentTab();
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888))); // shown, as on a screen
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        float w = chart.getWidth(), mid = at[1] + chart.getHeight() / 2f;
        View root = chart.getRootView();
        for (float y : new float[]{at[1] + 4, at[1] + chart.getHeight() - 12}) { // inside the plot, a few pixels from its top, then from its bottom
            int bars = tab.getViewCount();
            long t = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + w * 0.4f, y, 0));
            root.dispatchTouchEvent(fingers(t, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0] + w * 0.4f, y, at[0] + w * 0.6f, mid));
            root.dispatchTouchEvent(fingers(t, android.view.MotionEvent.ACTION_MOVE, at[0] + w * 0.3f, y, at[0] + w * 0.7f, mid));
            root.dispatchTouchEvent(fingers(t, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0] + w * 0.3f, y, at[0] + w * 0.7f, mid));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, at[0] + w * 0.3f, y, 0));
            assertTrue(bars + " bars before, " + tab.getViewCount() + " after", tab.getViewCount() < bars);
        }
    }

    private static android.view.MotionEvent fingers(long t, int action, float x0, float y0, float x1, float y1) {
        android.view.MotionEvent.PointerProperties[] p = new android.view.MotionEvent.PointerProperties[2];
        android.view.MotionEvent.PointerCoords[] c = new android.view.MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            p[i] = new android.view.MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new android.view.MotionEvent.PointerCoords();
            c[i].x = xy[i][0];
            c[i].y = xy[i][1];
        }
        return android.view.MotionEvent.obtain(t, t + 50, action, 2, p, c, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Job 9: the board shows the VN30 basket at the stand-in's prices; search; quick-add refuses unknown and listed symbols. */
    @Test
    public void priceBoard() throws Exception {
        menuGroup(1); // market insight: opens its items only
        assertEquals("MarketInsightFragment", content().getClass().getSimpleName());
        menuGroup(2); // stock / watch list: opens the board
        View arrow = main.findViewById(R.id.tf_mi_next_view_header); // the lists' arrow shows at rest from the start
        assertTrue(arrow.isShown() && arrow.getWidth() > 0 && arrow.getBackground() != null);
        assertEquals(R.drawable.mts_arrow_down, shadowOf(arrow.getBackground()).getCreatedFromResId());
        List<String> board = rows(list(R.id.watchListView));
        assertEquals(6, board.size());
        double alp = ask("FO_TF_OE_Get_StockInformation", "Symbol", "ALP").getAsJsonObject().get("LastSalePrice").getAsDouble();
        assertTrue(board.get(0), board.get(0).startsWith("ALP " + String.valueOf(alp).replace('.', ',')));
        assertTrue(!main.findViewById(R.id.tf_sq_header_click_controller).isShown()); // the list view has no price header
        // in the board's price view the header steps the bids and offers to the second best price, and round to the best
        tap(R.id.img_tf_qs_price_controller);
        AppHarness.tap(main.findViewById(R.id.tf_sq_header_click_controller));
        assertEquals(main.getString(R.string.mts_string_price_volume2), ((android.widget.TextView) main.findViewById(R.id.tf_sq_offers_change)).getText().toString());
        AppHarness.tap(main.findViewById(R.id.tf_sq_header_click_controller));
        AppHarness.tap(main.findViewById(R.id.tf_sq_header_click_controller));
        tap(R.id.img_tf_qs_price_controller);

        assertNotNull(((ImageView) main.findViewById(R.id.tf_sq_board_search)).getDrawable()); // the board's search icon shows
        tap(R.id.tf_sq_board_search);
        type(R.id.edt_search_price_board, "LM");
        List<String> found = rows(list(R.id.watchListView));
        assertEquals(1, found.size());
        assertTrue(found.get(0).startsWith("LMA"));
        tap(R.id.radioOnList);
        assertEquals(0, rows(list(R.id.watchListView)).size()); // the shown search takes the new scope at once
        type(R.id.edt_search_price_board, "LMA");
        assertEquals(0, rows(list(R.id.watchListView)).size()); // LMA is on no VN30 row
        tap(R.id.btn_cancel_search_price_board);

        // the favourite list "My list" on the board, then symbols added to it; the way to the lists is labelled, a finger high
        View lists = main.findViewById(R.id.tf_mi_left_view_header);
        assertEquals("[Watch lists]", AppHarness.texts(lists).toString());
        assertTrue(lists.getHeight() >= 48 * main.getResources().getDisplayMetrics().density);
        AppHarness.tap(lists);
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 1);
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 0);
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 0);
        List<String> before = favourite("My list");
        assertEquals(before.size(), rows(list(R.id.watchListView)).size());
        tap(R.id.fab_action);
        for (String bad : new String[]{"ZZZ", before.get(0)}) {
            ShadowToast.reset();
            type(R.id.edit_stock_list_etInput, bad);
            tap(R.id.edit_stock_list_btnAccept);
            assertEquals(main.getString(R.string.mts_invalid_stock_symbol), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, favourite("My list"));
        type(R.id.edit_stock_list_etInput, "HTL");
        tap(R.id.edit_stock_list_btnAccept);
        assertTrue(favourite("My list").contains("HTL"));
        assertEquals(before.size() + 1, rows(list(R.id.watchListView)).size());

        // the portfolio list fetches its own prices (IND, on HNX, is on no list seen before)
        AppHarness.tap(main.findViewById(R.id.tf_mi_left_view_header));
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 0);
        double ind = ask("FO_TF_OE_Get_StockInformation", "Symbol", "IND").getAsJsonObject().get("LastSalePrice").getAsDouble();
        assertTrue(rows(list(R.id.watchListView)).toString().contains("IND " + String.valueOf(ind).replace('.', ',')));
    }

    /** Job 10: favourite groups (empty and duplicate names refused), their symbols removed and added, a group deleted. */
    @Test
    public void favourites() throws Exception {
        tap(R.id.mi_btn_watch_list);
        assertNotNull(((ImageView) main.findViewById(R.id.tf_sq_board_favorite)).getDrawable()); // the board's favourite icon shows
        tap(R.id.tf_sq_board_favorite);
        // a local list, on the board at its prices (LMA, on HNX, is on no list seen before); its only symbol removed, it stays empty
        clickRow(list(R.id.stock_fav_menu_listView), 1);
        tap(R.id.add_group_favorite);
        type(R.id.edt_new_text, "Local");
        tap(R.id.btn_favorite_add);
        main.onBackPressed();
        AppHarness.settle(1000);
        clickRow(list(R.id.tf_mi_list_favorite), 0);
        tap(R.id.tf_mi_add_favorite);
        ListView symbols = list(R.id.watchlistView);
        clickInRow(symbols, rows(symbols).indexOf("LMA Cong ty CP Lima Duoc"), R.id.add_favorite);
        main.onBackPressed();
        AppHarness.settle(1000);
        tap(R.id.tf_mi_view_favorite);
        double lma = ask("FO_TF_OE_Get_StockInformation", "Symbol", "LMA").getAsJsonObject().get("LastSalePrice").getAsDouble();
        assertTrue(rows(list(R.id.watchListView)).toString(), rows(list(R.id.watchListView)).get(0).startsWith("LMA " + String.valueOf(lma).replace('.', ',')));
        tap(R.id.tf_sq_board_favorite);
        clickRow(list(R.id.stock_fav_menu_listView), 1);
        clickRow(list(R.id.tf_mi_list_favorite), 0);
        clickInRow(list(R.id.tf_mi_list_favorite_delete), 0, R.id.btn_delete);
        assertEquals(0, rows(list(R.id.tf_mi_list_favorite_delete)).size());
        main.onBackPressed();
        main.onBackPressed();
        AppHarness.settle(1000);
        clickRow(list(R.id.stock_fav_menu_listView), 0);
        tap(R.id.add_group_favorite);
        tap(R.id.btn_favorite_add);
        assertEquals(main.getString(R.string.ECI328), ShadowToast.getTextOfLatestToast());
        type(R.id.edt_new_text, "my LIST");
        tap(R.id.btn_favorite_add);
        assertEquals(main.getString(R.string.ECI264), ShadowToast.getTextOfLatestToast());
        type(R.id.edt_new_text, "Banks");
        tap(R.id.btn_favorite_add);
        assertNotNull(favourite("Banks"));
        main.onBackPressed();
        AppHarness.settle(1000);
        List<String> groups = rows(list(R.id.tf_mi_list_favorite));
        assertTrue(groups.toString(), groups.get(1).startsWith("Banks"));

        // the symbols of "My list": the first removed, then one added
        List<String> before = favourite("My list");
        clickRow(list(R.id.tf_mi_list_favorite), 0);
        assertEquals(before.size(), rows(list(R.id.tf_mi_list_favorite_delete)).size());
        clickInRow(list(R.id.tf_mi_list_favorite_delete), 0, R.id.btn_delete);
        assertEquals(before.subList(1, before.size()), favourite("My list"));
        tap(R.id.tf_mi_add_favorite);
        ListView all = list(R.id.watchlistView);
        int glf = rows(all).indexOf("GLF Cong ty CP Dau khi Golf");
        clickInRow(all, glf, R.id.add_favorite);
        assertTrue(favourite("My list").contains("GLF"));

        // delete the group "Banks"
        main.onBackPressed();
        main.onBackPressed();
        AppHarness.settle(1000);
        tap(R.id.delete_group_favorite);
        ListView del = list(R.id.tf_mi_list_favorite);
        clickInRow(del, rows(del).indexOf("Banks"), R.id.btnDelete_tf_mi_delete_group_favorite);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        AppHarness.settle(1500);
        assertEquals(null, favourite("Banks"));
    }

    /** Job 10: a favourite group swiped aside shows its delete button. */
    @Test
    public void favouriteGroupSwiped() {
        tap(R.id.mi_btn_watch_list);
        tap(R.id.tf_sq_board_favorite);
        clickRow(list(R.id.stock_fav_menu_listView), 0);
        ListView groups = list(R.id.tf_mi_list_favorite);
        swipe(groups.getChildAt(0));
        assertEquals(View.VISIBLE, groups.getChildAt(0).findViewById(R.id.ln_delete_tf_mi_edit_fav).getVisibility());
    }

    /** Job 10: a local favourite group swiped aside stays among the local groups. */
    @Test
    public void localFavouriteGroupSwiped() {
        ListView groups = swipedLocalGroup("Local");
        assertEquals(1, groups.getCount());
        assertEquals("Local", ((android.widget.TextView) groups.getChildAt(0).findViewById(R.id.tf_mi_favorite_name)).getText().toString());
    }

    /** Job 10: a local favourite group deleted from its swiped row leaves the server's group of the same name. */
    @Test
    public void localFavouriteGroupDeletedBySwipe() throws Exception {
        ListView groups = swipedLocalGroup("My list");
        groups.getChildAt(0).findViewById(R.id.btn_delete_tf_mi_edit_fav).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.settle(1500);
        assertEquals(0, groups.getCount());
        assertNotNull(favourite("My list"));
    }

    /** The local favourite groups' screen with one new group of the given name, its row swiped aside. */
    private static ListView swipedLocalGroup(String name) {
        tap(R.id.mi_btn_watch_list);
        tap(R.id.tf_sq_board_favorite);
        clickRow(list(R.id.stock_fav_menu_listView), 1);
        tap(R.id.add_group_favorite);
        type(R.id.edt_new_text, name);
        tap(R.id.btn_favorite_add);
        main.onBackPressed();
        AppHarness.settle(1000);
        ListView groups = list(R.id.tf_mi_list_favorite);
        swipe(groups.getChildAt(0));
        return groups;
    }

    /** Job 11: a row of the board opens the stock: quote and depth, matched trades, the 3-month chart, news, full screen. */
    @Test
    public void stockDetail() throws Exception {
        for (int i = 0; i < 12; i++) stubserver.AccountPeek.copyNews(AppHarness.server, 2); // CMT's research, more than a page
        stubserver.AccountPeek.depth(AppHarness.server, "CMT", 10_000_000L); // a deep book: 30 million shares bid, as many offered
        menu(31); // News & research's market news first: the stock's news list does not start with their rows
        tap(R.id.img_show_category);
        clickRow(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 0);
        menuGroup(2);
        clickRow(list(R.id.watchListView), 2);
        JsonObject q = ask("FO_TF_OE_Get_StockInformation", "Symbol", "CMT").getAsJsonObject();
        String sd = shown();
        for (String k : new String[]{"LastSalePrice", "CeilingPrice", "FloorPrice", "BestBidPrice1", "BestOfferPrice1"}) {
            assertTrue(k + " in " + sd, sd.contains("|" + q.get(k).getAsString().replace('.', ',') + "|"));
        }
        assertTrue(sd, sd.contains("|10:00:00|"));
        assertEquals(R.drawable.zoom_out_active, shadowOf(((ImageView) main.findViewById(R.id.stock_info_btnExpand)).getDrawable()).getCreatedFromResId()); // quote block shown
        onOneLine(main.findViewById(R.id.optionTime)); // the six periods share the row
        AppHarness.tap(main.findViewById(R.id.btn3Months));
        AppHarness.settle(2000);
        android.graphics.Rect seen = new android.graphics.Rect(); // the style icons now shown leave the periods in sight
        assertTrue("the periods are pushed out of sight", main.findViewById(R.id.optionTime).getLocalVisibleRect(seen) && seen.height() == main.findViewById(R.id.optionTime).getHeight());
        CombinedChart chart = content().getView().findViewById(R.id.tc_chart_view_stock);
        assertTrue("the 3-month chart holds no bars", chart.getData() != null && chart.getData().getXMax() > 60);
        // the line plots each bar's open, today's labelled as the stand-in's open price
        main.findViewById(R.id.btnShowLineChart).performClick();
        AppHarness.settle(2000);
        List<com.github.mikephil.charting.data.Entry> line = lineOf(chart);
        ListView matched = main.findViewById(R.id.matchedPriceListView); // the matched trades page lists the same sessions
        assertEquals(line.size(), matched.getAdapter().getCount() - matched.getHeaderViewsCount());
        assertEquals(q.get("OpenPrice").getAsString().replace('.', ','), chart.getAxisLeft().getFormattedLabel(line.get(line.size() - 1).getY()));
        int years3 = ask("FO_UF_MI_GetOHLCV", "Symbol", "CMT", "FromDate", com.brinotia.android.mts.utils.MTSHelper.subtractionDate(3, "yyyyMMdd", 3, 0),
                "ToDate", com.brinotia.android.mts.utils.MTSHelper.getCurrentDate("yyyyMMdd")).getAsJsonArray().size();
        AppHarness.tap(main.findViewById(R.id.btn3Year)); // each bar of three years
        AppHarness.settle(2000);
        assertEquals(years3, lineOf(chart).size());
        AppHarness.tap(main.findViewById(R.id.btn5day));
        AppHarness.settle(2000);
        assertEquals(5, lineOf(chart).size());
        AppHarness.tap(main.findViewById(R.id.btnExpand)); // the chart page's expand: the full screen as the phone stands, upright
        Activity upright = AppHarness.follow(3000);
        onOneLine(upright.findViewById(R.id.optionTime)); // its six periods share its row at 320 too
        upright.finish();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.stockPageView)).setCurrentItem(4);
        AppHarness.settle(1500);
        assertTrue(shown(), shown().contains("|Comet Steel Group: analyst update|")); // its research news
        View news = (View) main.findViewById(R.id.listNewsView).getParent(); // and none of the chart's buttons
        assertTrue(AppHarness.texts(news).toString(), news.findViewById(R.id.optionTime) == null && news.findViewById(R.id.btnShowLineChart) == null);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.stockPageView)).setCurrentItem(0);
        main.findViewById(R.id.stock_info_btnExpand).performClick(); // the header's expand, on the chart page
        org.robolectric.RuntimeEnvironment.setQualifiers("+land"); // the full screen asks for landscape, and the phone turns
        Activity full = AppHarness.follow(3000);
        assertTrue(full instanceof StockChartFullScreenActivityV2);
        assertEquals(1, full.getIntent().getBundleExtra("extra").getInt("currentChartType")); // the 5 days picked
        assertEquals(R.drawable.icon_linechart_selected, shadowOf(full.findViewById(R.id.btnShowLineChart).getBackground()).getCreatedFromResId()); // the line picked
        onOneLine(full.findViewById(R.id.optionTime)); // its six periods share its row too

        // back on the stock's news, its research's "View all", scrolled, lists CMT's research once: next pages ask for CMT, once the first is in
        full.finish();
        org.robolectric.RuntimeEnvironment.setQualifiers("+port");
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.stockPageView)).setCurrentItem(4, false);
        View research = ((ViewGroup) main.findViewById(R.id.group_content)).findViewWithTag(3);
        AppHarness.tap(research.findViewById(R.id.lspc_layout_header));
        AppHarness.settle(300);
        AppHarness.tap(research.findViewById(R.id.lspc_txt_viewall));
        AppHarness.settle(1500);
        assertEquals("Research", ((android.widget.TextView) main.findViewById(R.id.newsListTitleTextView)).getText().toString()); // its category's name
        NewsJobsTest.scrollToEnd(list(R.id.listNewsView));
        List<String> all = NewsJobsTest.items(R.id.listNewsView);
        assertEquals(all.toString(), ask("FO_UF_NRS_SearchNewsResearch", "Quotes", "CMT", "CategoryId", "3").getAsJsonObject().getAsJsonArray("Items").size(), all.size());
        for (String row : all) assertTrue(row, row.startsWith("Comet Steel Group: "));

        // Back: the intraday answer rebuilds the pager, and a quote that comes before its first layout closes nothing; the bids page shows it once built
        main.onBackPressed();
        java.lang.reflect.Field handler = content().getClass().getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((android.os.Handler) handler.get(content())).sendEmptyMessage(com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment.REFRESH_INTRADAY_DATA);
        ((android.os.Handler) handler.get(content())).sendEmptyMessage(com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment.REFRESH_STOCK_INFO);
        AppHarness.settle(1500);
        for (String k : new String[]{"BestBidPrice1", "BestOfferPrice1"}) {
            assertTrue(k + " in " + shown(), shown().contains("|" + q.get(k).getAsString().replace('.', ',') + "|"));
        }
        assertEquals("50,0%", ((android.widget.TextView) main.findViewById(R.id.tv_best_bid_percent)).getText().toString()); // half the best volumes are bids
    }

    private static List<com.github.mikephil.charting.data.Entry> lineOf(CombinedChart chart) {
        return com.github.mikephil.charting.data.ChartData.asDataSet(chart.getData()
                .getLineData().getDataSetByIndex(0)).getValues();
    }

    /** Job 12: the margin basket on the board, and a stock's remaining room from the stand-in. */
    @Test
    public void marginRoom() throws Exception {
        tap(R.id.mi_btn_watch_list);
        AppHarness.tap(main.findViewById(R.id.tf_mi_left_view_header));
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 4);
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 0);
        ListView basket = list(R.id.watchListView);
        assertEquals(ask("FO_CM_PM_GetMarginStockList").getAsJsonArray().size(), basket.getAdapter().getCount());
        clickInRow(basket, 1, R.id.btnViewDetail);
        long room = ask("FO_CM_PM_GetRemainRoom", "Symbol", "BRV").getAsJsonArray().get(0).getAsJsonObject().get("Remain").getAsLong();
        assertTrue(shown(), shown().contains(String.format(java.util.Locale.GERMANY, "%,d", room)));
    }
}
