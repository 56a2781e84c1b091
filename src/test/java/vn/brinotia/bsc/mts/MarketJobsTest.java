package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleItem;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSLeftMenuExpandleAdapter;
import com.brinotia.chart.engine.EODDataManager;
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
public class MarketJobsTest {
    private Activity main;

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Before
    public void login() {
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    // ------------------------------------------------------------------ helpers

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
    }

    private String shown() {
        return String.join("|", AppHarness.texts(content().getView()));
    }

    private void tap(int id) {
        View v = main.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        AppHarness.settle(1000);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        AppHarness.settle(300);
    }

    private ListView list(int id) {
        return content().getView().findViewById(id);
    }

    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (row != null) out.add(String.join(" ", AppHarness.texts(row)));
        }
        return out;
    }

    private static void clickRow(ListView lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        AppHarness.settle(1500);
    }

    /** Taps the view with the given id inside one row of the list, as a user taps a row's button. */
    private static void clickInRow(ListView lv, int pos, int id) {
        View row = lv.getAdapter().getView(pos, null, lv);
        row.findViewById(id).performClick();
        AppHarness.settle(1500);
    }

    /** Picks the left-menu item with the given key, as a user taps it. */
    private void menu(int key) {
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
    private static JsonElement ask(String fn, String... kv) throws Exception {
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

    /** Job 8: home > market info shows each index as the stand-in computes it; its chart draws the history. */
    @Test
    public void marketIndexes() throws Exception {
        tap(R.id.mi_btn_market_info);
        AppHarness.settle(1000);
        double vnIndex = ask("FO_TF_MI_Get_MarketInformation", "Market", "V").getAsJsonObject().getAsJsonArray("Result").get(0).getAsJsonObject().get("IndexValue").getAsDouble();
        System.out.println("IDX " + rows(list(R.id.listStockView)) + " / " + shown());
        assertTrue(rows(list(R.id.listStockView)).toString(), rows(list(R.id.listStockView)).toString().contains(vn(vnIndex)));

        tap(R.id.market_info_btnExpand);
        Activity chart = AppHarness.follow(3000);
        assertNotNull(chart);
        chart.findViewById(R.id.market_chart_intraday_btn3Months).performClick();
        AppHarness.settle(2000);
        int bars = ask("FO_TF_MI_GetMarketTransactionsHistory", "Market", "V").getAsJsonArray().size();
        System.out.println("BARS " + bars + " " + EODDataManager.getInstance().getDataSize(chart.getIntent().getBundleExtra("extra").getString("key")) + chart.getIntent().getBundleExtra("extra"));
    }

    /** Job 9: the price board lists the VN30 basket with the stand-in's prices; search; quick-add to a favourite list. */
    @Test
    public void priceBoard() throws Exception {
        tap(R.id.mi_btn_watch_list);
        List<String> r = rows(list(R.id.watchListView));
        System.out.println("PB " + r);
        tap(R.id.tf_sq_board_search);
        type(R.id.edt_search_price_board, "LM");
        System.out.println("SEARCH " + rows(list(R.id.watchListView)));
        tap(R.id.btn_cancel_search_price_board);

        tap(R.id.tf_mi_left_view_header);
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 1);
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 0);
        System.out.println("FAVS " + rows(list(R.id.list_favorite_tf_sq_fav_category)));
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 0);
        System.out.println("PBFAV " + content() + rows(list(R.id.watchListView)));
        tap(R.id.fab_action);
        type(R.id.edit_stock_list_etInput, "ZZZ");
        tap(R.id.edit_stock_list_btnAccept);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        type(R.id.edit_stock_list_etInput, "CMT");
        tap(R.id.edit_stock_list_btnAccept);
        System.out.println("FAV " + favourite("My list") + rows(list(R.id.watchListView)));
    }

    /** Job 10: favourite groups and their symbols, kept by the stand-in. */
    @Test
    public void favourites() throws Exception {
        tap(R.id.mi_btn_watch_list);
        tap(R.id.tf_sq_board_favorite);
        clickRow(list(R.id.stock_fav_menu_listView), 0);
        System.out.println("WL " + content() + rows(list(R.id.tf_mi_list_favorite)));
        tap(R.id.add_group_favorite);
        tap(R.id.btn_favorite_add);
        System.out.println("T1 " + ShadowToast.getTextOfLatestToast());
        type(R.id.edt_new_text, "my list");
        tap(R.id.btn_favorite_add);
        System.out.println("T2 " + ShadowToast.getTextOfLatestToast());
        type(R.id.edt_new_text, "Banks");
        tap(R.id.btn_favorite_add);
        System.out.println("BANKS " + favourite("Banks"));
        main.onBackPressed();
        AppHarness.settle(1000);
        System.out.println("WL2 " + content() + rows(list(R.id.tf_mi_list_favorite)));
        clickRow(list(R.id.tf_mi_list_favorite), 0);
        System.out.println("DEL " + content() + rows(list(R.id.tf_mi_list_favorite_delete)));
        clickInRow(list(R.id.tf_mi_list_favorite_delete), 0, R.id.btn_delete);
        System.out.println("AFTER " + favourite("My list") + rows(list(R.id.tf_mi_list_favorite_delete)));
        tap(R.id.tf_mi_add_favorite);
        System.out.println("ADD " + content() + rows(list(R.id.watchlistView)));
    }

    /** Job 11: a row of the board opens the stock: quote, depth, matched trades, charts. */
    @Test
    public void stockDetail() throws Exception {
        tap(R.id.mi_btn_watch_list);
        clickRow(list(R.id.watchListView), 0);
        AppHarness.settle(1000);
        System.out.println("SD " + content() + shown());
        main.findViewById(R.id.btn3Months).performClick();
        AppHarness.settle(2000);
        System.out.println("SD3M " + shown());
        main.findViewById(R.id.btnExpand).performClick();
        Activity full = AppHarness.follow(3000);
        System.out.println("FULL " + full);
        if (full != null) {
            AppHarness.settle(2000);
            System.out.println("FULL " + AppHarness.texts(full.getWindow().getDecorView()));
        }
    }

    /** Job 12: the margin basket on the board, and a stock's remaining room. */
    @Test
    public void marginRoom() throws Exception {
        tap(R.id.mi_btn_watch_list);
        tap(R.id.tf_mi_left_view_header);
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 4);
        System.out.println("BASKETS " + rows(list(R.id.list_favorite_tf_sq_fav_category)));
        clickRow(list(R.id.list_favorite_tf_sq_fav_category), 0);
        AppHarness.settle(1000);
        System.out.println("MARGIN " + content() + rows(list(R.id.watchListView)));
        clickInRow(list(R.id.watchListView), 0, R.id.btnViewDetail);
        System.out.println("ROOM " + content() + shown());
    }

    /** Jobs 13, 14: news and research, hot news, each opening its article. */
    @Test
    public void news() throws Exception {
        menu(31);
        System.out.println("NEWS " + shown());
        tap(R.id.img_show_category);
        android.app.AlertDialog dlg = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("CATS " + rows(dlg.getListView()));
        clickRow(dlg.getListView(), 0);
        System.out.println("NEWS2 " + rows(list(R.id.listNewsView)));
        clickRow(list(R.id.listNewsView), 0);
        Activity d = AppHarness.follow(3000);
        System.out.println("DETAIL " + d);
        if (d != null) {
            AppHarness.settle(1500);
            System.out.println("DETAIL " + AppHarness.texts(d.getWindow().getDecorView()));
        }
        menu(32);
        System.out.println("HOT " + rows(list(R.id.hotNewsListView)));
        clickRow(list(R.id.hotNewsListView), 1);
        d = AppHarness.follow(3000);
        if (d != null) {
            AppHarness.settle(1500);
            System.out.println("HDETAIL " + AppHarness.texts(d.getWindow().getDecorView()));
        }
    }

    /** Job 15: market insight: stock picks by category, a pick's detail, the call, the technical chart. */
    @Test
    public void marketInsight() throws Exception {
        menu(341);
        AppHarness.settle(1000);
        System.out.println("SP " + content() + shown() + rows(list(R.id.mi_sp_listview_stock)));
        clickRow(list(R.id.mi_sp_listview_stock), 0);
        AppHarness.settle(1500);
        System.out.println("SPD " + content() + shown());
        tap(R.id.mi_spd_suggest_nest);
        System.out.println("CALL " + content() + shown());
        main.onBackPressed();
        AppHarness.settle(800);
        tap(R.id.mi_spd_layout_info_right);
        Activity tc = AppHarness.follow(3000);
        System.out.println("TC " + tc);
        if (tc != null) {
            AppHarness.settle(2000);
            System.out.println("TC " + AppHarness.texts(tc.getWindow().getDecorView()));
        }
    }
}
