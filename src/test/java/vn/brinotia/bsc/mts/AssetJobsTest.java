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

    @Test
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
