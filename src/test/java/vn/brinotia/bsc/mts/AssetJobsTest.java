package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleGroup;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.view.component.CommonAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Jobs 26–37: the asset menu, assets, portfolio, statements, order history and realized gain/loss. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest {
    private Activity main;

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    private TimeZone zone;

    @Before
    public void login() {
        // the phone is where the stand-in's exchange is, so "today" is the same day on both
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Picks an entry of the left menu as the user taps it; returns the screen it shows. */
    private Fragment menu(int group, int item) {
        ExpandableListView lv = (ExpandableListView) main.findViewById(R.id.menuItemExpandleListView);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        String g = main.getString(group), it = main.getString(item);
        for (int i = 0; i < ad.getGroupCount(); i++) {
            MTSExpandleGroup eg = (MTSExpandleGroup) ad.getGroup(i);
            if (!eg.getName().equals(g)) continue;
            lv.expandGroup(i);
            for (int c = 0; c < eg.getCount(); c++) {
                if (eg.getItem(c).getName().equals(it)) {
                    lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(i, c)), ad.getChildId(i, c));
                    AppHarness.settle(1500);
                    return content();
                }
            }
        }
        throw new AssertionError("no menu entry " + g + " > " + it);
    }

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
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

    /** Places a today order through the app's trading client, as the order screen sends it. */
    private static void order(String account, String symbol, String side, String price, long volume) {
        FO_TF_OE_NewOrderRequest q = new FO_TF_OE_NewOrderRequest();
        q.customerId = "DEMO1";
        q.accountNo = account;
        q.orderPin = "123456";
        q.secSymbol = symbol;
        q.side = side;
        q.price = price;
        q.volume = String.valueOf(volume);
        boolean[] done = {false};
        TradingAPIClient.getInstance().FO_TF_OE_NewOrder(q, new APICallBack() {
            @Override
            public void onSuccess(APIResponse r) {
                assertTrue(r.getErrorString(), !r.hasError());
                done[0] = true;
            }

            @Override
            public void onFailed(Throwable t) {
                throw new AssertionError(t);
            }
        });
        assertTrue(AppHarness.waitFor(() -> done[0], 5000));
    }

    /** Turns the account wheel of the screen's header to the given account, as the user does. */
    private void account(Fragment f, String no) {
        f.getView().findViewById(R.id.navigationTitle).performClick();
        kankan.wheel.widget.WheelView w = (kankan.wheel.widget.WheelView) f.getView().findViewById(R.id.account_picker);
        java.util.List<com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2> l = com.brinotia.android.mts.data.AccountManager.getInstance().getAccountList();
        for (int i = 0; i < l.size(); i++) if (l.get(i).accountNo.equals(no)) w.setCurrentItem(i);
        f.getView().findViewById(R.id.btnClose_account_popup).performClick();
        AppHarness.settle(1500);
    }

    private Object pick(Fragment menu, int entry) {
        android.widget.ListView l = (android.widget.ListView) menu.getView().findViewById(R.id.list_tf_cm_pm_listview);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (main.getString(entry).equals(((CommonAdapter.DataHolder) l.getAdapter().getItem(i)).title)) {
                l.performItemClick(null, i, i);
                AppHarness.settle(1500);
                Activity a = AppHarness.follow(200);
                if (a != null) { AppHarness.settle(1500); return a; }
                return content();
            }
        }
        throw new AssertionError("no entry " + main.getString(entry));
    }

    private static String show(Object o) {
        if (o instanceof Fragment) return o + " " + AppHarness.texts(((Fragment) o).getView());
        return o + " " + AppHarness.texts(((Activity) o).getWindow().getDecorView());
    }

    @Test
    public void explore2() {
        order("0001001", "ALP", "B", "77.5", 100);
        order("0001001", "BRV", "S", "22.6", 1000);
        Fragment m = menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance);
        System.out.println("X-TA " + show(pick(m, R.string.mts_portfolio_total_asset)));
        m = menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance);
        System.out.println("X-LP " + show(pick(m, R.string.mts_portfolio_list_properties_short)));
        m = menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance);
        System.out.println("X-CB " + show(pick(m, R.string.mts_portfolio_cash_balance_short)));
        m = menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance);
        System.out.println("X-TP " + show(pick(m, R.string.mts_portfolio_tab_total)));
        m = menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance);
        account(m, "0001006");
        System.out.println("X-M6 " + show(m));
        System.out.println("X-PP " + show(pick(m, R.string.mts_portfolio_capablity_buy_short_short)));
    }

    public void explore() {
        order("0001001", "ALP", "B", "77.5", 100);
        order("0001001", "BRV", "S", "22.6", 1000);
        Fragment f = menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance);
        System.out.println("ASSETMENU " + f + " " + AppHarness.texts(f.getView()));
        android.widget.ListView l = (android.widget.ListView) f.getView().findViewById(R.id.list_tf_cm_pm_listview);
        System.out.println("ASSETMENU list " + l.getAdapter() + " " + (l.getAdapter() == null ? -1 : l.getAdapter().getCount()) + " h=" + l.getHeight() + " children=" + l.getChildCount());
        l = (android.widget.ListView) f.getView().findViewById(R.id.listBalanceView);
        System.out.println("ASSETMENU bal " + l.getAdapter() + " " + (l.getAdapter() == null ? -1 : l.getAdapter().getCount()) + " h=" + l.getHeight() + " children=" + l.getChildCount());
        f = menu(R.string.mts_tab_balance_short, R.string.mts_tab_summary);
        System.out.println("TOTALASSET " + f + " " + AppHarness.texts(f.getView()));
        f = menu(R.string.mts_tab_balance_short, R.string.mts_tab_stock_short);
        System.out.println("PORTFOLIO " + f + " " + AppHarness.texts(f.getView()));
        f = menu(R.string.mts_tab_balance_short, R.string.mts_money);
        System.out.println("MONEY " + f + " " + AppHarness.texts(f.getView()));
        f = menu(R.string.mts_tab_balance_short, R.string.FO_CM_PM_Margin_Loans);
        System.out.println("LOANS " + f + " " + AppHarness.texts(f.getView()));
        f = menu(R.string.mts_tab_report, R.string.mts_moneyTransactionStatment);
        System.out.println("CASHST " + f + " " + AppHarness.texts(f.getView()));
        f = menu(R.string.mts_tab_report, R.string.mts_stockTransactionStatment);
        System.out.println("STOCKST " + f + " " + AppHarness.texts(f.getView()));
        f = menu(R.string.mts_tab_report, R.string.mts_trading_order_history);
        System.out.println("OH " + f + " " + AppHarness.texts(f.getView()));
        f = menu(R.string.mts_tab_report, R.string.FO_CM_RGRL_GetRealizeGainTitle);
        System.out.println("RGL " + f + " " + AppHarness.texts(f.getView()));
    }
}
