package vn.brinotia.bsc.mts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.tf.GroupOrdersActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_CancelOrderActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_CancelOrderAllViewActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_NewGroupOrderViewController;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_SplitOrderListViewControllerActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OS_NightOrdersDetailActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OS_NightOrdersViewControllerActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OS_SEL_OrderInfoExecTransActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OS_TodayOrdersDetailActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Jobs 16–25: orders, from the login through the screens a user uses, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private static StubServer server;
    private Activity main;

    /** Frees the port for the next test class, which may run in another Robolectric sandbox. */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Rule
    public final TestName name = new TestName();

    /** A fresh stand-in for each test; the night tests run it in the night session "N". */
    @Before
    public void login() {
        // the phone keeps the exchange's time, as the stand-in does
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        System.setProperty("stubserver.session", name.getMethodName().startsWith("night") ? "N" : "O");
        // the conditional orders' same-day cut-offs: passed from the start of the day for the cut-off test, at its end for the others
        System.setProperty("stubserver.cooCutOff", name.getMethodName().equals("conditionalOrderPastTheCutOff") ? "00:00:00" : "23:59:59");
        server = AppHarness.startServer();
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    /** The session's timers stop, as at logout: a night list left open would switch the next test's screen. */
    @After
    public void stopTimers() {
        com.brinotia.android.mts.MTSProcessManager.reset();
    }

    private static <T extends Activity> T follow(Class<T> cls) {
        Activity a = AppHarness.follow(5000);
        assertTrue(String.valueOf(a), cls.isInstance(a));
        AppHarness.settle(500);
        return cls.cast(a);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join("|", AppHarness.texts(d.getWindow().getDecorView()));
    }

    /** Fills the order screen and presses send; answers the text of the dialog that opens. */
    private static String send(Activity a, String sym, String vol, String price, String pin) {
        if (sym != null) {
            ((EditText) a.findViewById(R.id.edittext_stocksymbol_tf_oe_buy_sell)).setText(sym);
            AppHarness.settle(800);
            // the checks read the stock's own prices once they arrive
            AppHarness.waitFor(() -> TradingManager.getInstance().getLastStockInfo() != null
                    && sym.equals(TradingManager.getInstance().getLastStockInfo().stockSymbol), 5000);
        }
        ((EditText) a.findViewById(R.id.edittext_volume_tf_oe_buy_sell)).setText(vol);
        ((EditText) a.findViewById(R.id.edittext_price_tf_oe_buy_sell)).setText(price);
        ((EditText) a.findViewById(R.id.orderConfirmPin)).setText(pin);
        a.findViewById(R.id.btnSendOrder).performClick();
        AppHarness.settle(200);
        return dialogText();
    }

    /** Confirms the order dialog; answers the server's verdict the screen shows. */
    private static String confirm() {
        Dialog c = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.dialog_btn_positive).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != c && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return dialogText();
    }

    /** The account the order screen and the order list choose: 0 the default 0001001, 1 the margin account 0001006. */
    private int account;

    private String place(int button, String sym, String vol, String price) {
        main.findViewById(button).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        ((android.widget.Gallery) a.findViewById(R.id.gallery_accountno_tf_oe_buy_sell)).setSelection(account);
        assertTrue(send(a, sym, vol, price, "123456").contains(sym));
        String r = confirm();
        a.finish();
        return r;
    }

    /** The order status button of the left menu: today's orders, or the night orders in the night session. */
    private ListView orders(int listId) {
        main.findViewById(R.id.btn_leftmenu_status).performClick();
        if (account > 0) {
            // the list takes no other account while its first load is out
            AppHarness.settle(1000);
            ((kankan.wheel.widget.WheelView) shown(R.id.account_picker)).setCurrentItem(account);
        }
        ListView[] lv = new ListView[1];
        assertTrue(AppHarness.waitFor(() -> {
            Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
            lv[0] = f == null || f.getView() == null ? null : f.getView().findViewById(listId);
            return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() > 0;
        }, 5000));
        return lv[0];
    }

    private ListView todayOrders() {
        return orders(R.id.todayOrderListView);
    }

    private static String row(ListView lv, int i) {
        return String.join("|", AppHarness.texts(lv.getAdapter().getView(i, null, lv)));
    }

    /** Today's date as the order screens show it (day first). */
    private static String today() {
        return new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
    }

    /** The stand-in's times count whole seconds: a cancel a second after the order shows a time of its own. */
    private static void sleepPastTheSecond() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A cancelled order's detail shows a cancel time of today, other than its order time. */
    private static void assertCancelTime(Activity d, int orderTime, int cancelTime) {
        String o = ((android.widget.TextView) d.findViewById(orderTime)).getText().toString();
        String c = ((android.widget.TextView) d.findViewById(cancelTime)).getText().toString();
        assertTrue(c, c.matches(today() + " \\d\\d:\\d\\d:\\d\\d") && !c.equals(o));
    }

    @Test
    public void placeBuyOrderMatchesAndShowsItsDeals() {
        assertTrue(place(R.id.btn_leftmenu_buy, "BRV", "100", "26").contains("The order was placed."));
        ListView lv = todayOrders();
        assertTrue(row(lv, 0), row(lv, 0).startsWith("1001|26|Matched|BRV|Buy|100"));
        // the volume header shows the matched volume
        AppHarness.tap(lv.getRootView().findViewById(R.id.rl_volumeChange));
        assertEquals(main.getString(R.string.mts_portfolio_matched_inday), ((android.widget.TextView) lv.getRootView().findViewById(R.id.txtLabelHeaderIndex)).getText().toString());
        AppHarness.tap(lv.getChildAt(0).findViewById(R.id.orderCheckedLayout));
        TF_OS_SEL_OrderInfoExecTransActivity x = follow(TF_OS_SEL_OrderInfoExecTransActivity.class);
        // the screen asks for the deals 300 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView deals = x.findViewById(R.id.total_loan_listView);
        assertTrue(AppHarness.waitFor(() -> deals.getAdapter().getCount() == 1, 5000));
        // a deal is an order execution, its matched price shown as a price
        assertTrue(row(deals, 0), row(deals, 0).startsWith("Mobile|BRV|Buy|Order|"));
        assertTrue(row(deals, 0), row(deals, 0).endsWith("|100|24,35"));
        // the order time shows the order's date over its time
        assertTrue(row(deals, 0), row(deals, 0).matches("(?s).*\\|" + today() + "\n\\d\\d:\\d\\d:\\d\\d\\|.*"));
    }

    @Test
    public void orderChecksShowTheirErrors() {
        main.findViewById(R.id.btn_leftmenu_buy).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        // the Buy/Sell switch turns the screen to a sell order and back; Back and the switch read on their placeholders
        AppHarness.tap(a.findViewById(R.id.btnBuySell_tf_oe_buy_sell_view_controller));
        assertEquals(a.getString(R.string.mts_trading_order_sell), ((android.widget.TextView) a.findViewById(R.id.tvTitle_tf_oe_buy_sell_view_controller)).getText().toString());
        AppHarness.assertReadable(a.findViewById(R.id.btnBack_tf_oe_buy_sell_view_controller), a.findViewById(R.id.btnBuySell_tf_oe_buy_sell_view_controller));
        AppHarness.tap(a.findViewById(R.id.btnBuySell_tf_oe_buy_sell_view_controller));
        AppHarness.assertReadable(a.findViewById(R.id.btnBack_tf_oe_buy_sell_view_controller), a.findViewById(R.id.btnBuySell_tf_oe_buy_sell_view_controller));
        // the account number, drawn black, reads on the account gallery's light background
        android.widget.Gallery g = a.findViewById(R.id.gallery_accountno_tf_oe_buy_sell);
        AppHarness.assertReadable(g.getSelectedView());
        // the account's and the order type's arrows stand at their gallery's two ends, in its row
        assertEquals(AppHarness.centre(g)[1], AppHarness.centre(a.findViewById(R.id.btnAccount_left_tf_oe_buy_sell))[1]);
        assertEquals(AppHarness.centre(g)[1], AppHarness.centre(a.findViewById(R.id.btnAccount_right_tf_oe_buy_sell))[1]);
        assertEquals(AppHarness.centre(a.findViewById(R.id.gallery_ordertype_tf_oe_buy_sell))[1], AppHarness.centre(a.findViewById(R.id.btnOrderType_right_tf_oe_buy_sell))[1]);
        assertTrue(send(a, "", "100", "24.3", "123456").contains(a.getString(R.string.ECI002)));
        assertTrue(send(a, "BRV", "0", "24.3", "123456").contains(a.getString(R.string.ECI003)));
        assertTrue(send(a, null, "105", "24.3", "123456").contains(a.getString(R.string.ECI014).replace("{0}", "10")));
        assertTrue(send(a, null, "100", "30", "123456").contains("The price is too high."));
        // also with too little cash
        assertTrue(send(a, null, "100000", "30", "123456").contains("The price is too high."));
        assertTrue(send(a, null, "100", "24.33", "123456").contains("From 10.000 to 49.950 the price step is 50."));
        assertTrue(send(a, null, "100", "24.3", "").contains(a.getString(R.string.ECI005)));
        // more than the cash: the account may ask for automatic approval
        assertTrue(send(a, null, "100000", "24.3", "123456").contains(a.getString(R.string.Autoo_Approve_Confirm)));
        assertTrue(send(a, null, "100000", "24.3", "").contains(a.getString(R.string.ECI005)));
        // an order type other than LO takes no price: the price's + and − grey out, the volume's stay lit
        android.widget.Gallery types = a.findViewById(R.id.gallery_ordertype_tf_oe_buy_sell);
        types.setSelection(1);
        AppHarness.settle(300);
        assertFalse(a.findViewById(R.id.btnPrice_increase_tf_oe_buy_sell).isEnabled());
        assertNotEquals(colour(a, R.id.btnVol_increase_tf_oe_buy_sell), colour(a, R.id.btnPrice_increase_tf_oe_buy_sell));
        assertNotEquals(colour(a, R.id.btnVol_decrease_tf_oe_buy_sell), colour(a, R.id.btnPrice_decrease_tf_oe_buy_sell));
        types.setSelection(0);
        AppHarness.settle(300);
        // a wrong PIN passes the screen and the server refuses it
        assertTrue(send(a, null, "100", "24.3", "000000").contains("Place order"));
        String refused = confirm();
        assertFalse(refused, refused.contains("The order was placed."));
        assertTrue(refused, refused.contains("The PIN is not correct."));
        // the group form's Back reads on its Buy placeholder
        AppHarness.tap(a.findViewById(R.id.cb_group_order));
        send(a, null, "100", "24.3", "123456");
        AppHarness.assertReadable(follow(GroupOrdersActivity.class).findViewById(R.id.btnBack_tf_oe_buy_sell_group_order_view_controller));
    }

    /** The colour that a placeholder image shows in its view's state. */
    private static int colour(Activity a, int id) {
        return ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) a.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void editThenCancelTodayOrder() {
        account = 1;
        place(R.id.btn_leftmenu_buy, "BRV", "100", "22.6");
        ListView lv = todayOrders();
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        TF_OS_TodayOrdersDetailActivity d = follow(TF_OS_TodayOrdersDetailActivity.class);
        assertTrue(AppHarness.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("Buy BRV", "1001", "22,6")));
        AppHarness.assertReadable(d.findViewById(R.id.btn_buy_sell_today_detail_controller), d.findViewById(R.id.tf_os_today_detail_symbol_controller)); // "Buy more" on its green, "Buy BRV" on the title bar
        String t = ((android.widget.TextView) d.findViewById(R.id.txt_orders_time_today_detail_controller)).getText().toString();
        assertTrue(t, t.matches(today() + " \\d\\d:\\d\\d:\\d\\d"));
        d.findViewById(R.id.btn_edit_today_detail_controller).performClick();
        TF_OE_BuySellActivity e = follow(TF_OE_BuySellActivity.class);
        assertTrue(send(e, null, "100", "22.6", "123456").contains(e.getString(R.string.ECI428)));
        assertTrue(send(e, null, "100", "22.7", "123456").contains("Edit order"));
        assertTrue(confirm().contains("The order was placed."));
        e.finish();
        assertTrue(row(todayOrders(), 0).startsWith("1001|22,7|Pending"));
        d.findViewById(R.id.btn_cancel_today_detail_controller).performClick();
        TF_OE_CancelOrderActivity c = follow(TF_OE_CancelOrderActivity.class);
        // the order's account
        assertTrue(AppHarness.texts(c.getWindow().getDecorView()).contains("0001006"));
        AppHarness.assertReadable(c.findViewById(R.id.btnCancelOrderBack)); // Back on a buy
        sleepPastTheSecond();
        c.findViewById(R.id.cancel_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> c.isFinishing() && d.isFinishing(), 5000));
        ListView tl = todayOrders();
        assertTrue(row(tl, 0).startsWith("1001|22,7|Canceled"));
        // the detail shows the moment of the cancel, not the order's time
        tl.performItemClick(tl.getAdapter().getView(0, null, tl), 0, 0);
        TF_OS_TodayOrdersDetailActivity cd = follow(TF_OS_TodayOrdersDetailActivity.class);
        assertCancelTime(cd, R.id.txt_orders_time_today_detail_controller, R.id.txt_cancel_time_today_detail_controller);
    }

    @Test
    public void cancelSeveralTodayOrders() {
        place(R.id.btn_leftmenu_buy, "BRV", "20000", "22.6");
        place(R.id.btn_leftmenu_sell, "ALP", "100", "77.5");
        // the pending buy holds most of the cash: a buy beyond the rest asks for automatic approval
        main.findViewById(R.id.btn_leftmenu_buy).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        assertTrue(send(a, "BRV", "3000", "22.6", "123456").contains(a.getString(R.string.Autoo_Approve_Confirm)));
        a.finish();
        ListView lv = todayOrders();
        // the sell's detail: "Sell ALP" reads on the title bar
        int sell = row(lv, 0).contains("|ALP|Sell|") ? 0 : 1;
        lv.performItemClick(lv.getAdapter().getView(sell, null, lv), sell, 0);
        AppHarness.assertReadable(follow(TF_OS_TodayOrdersDetailActivity.class).findViewById(R.id.tf_os_today_detail_symbol_controller));
        cancelAll(lv, true);
    }

    @Test
    public void nightOrdersCancelledTogether() {
        place(R.id.btn_leftmenu_buy, "BRV", "100", "22.6");
        place(R.id.btn_leftmenu_sell, "IND", "100", "21.4");
        cancelAll(orders(R.id.listViewAll), false);
    }

    /** Jobs 20/21 and 23: the list's cancel-all button; the cancel screen lists both orders, cancels them with the PIN
     *  and shows them reloaded from the stand-in as cancelled; today's ticks untick (the night list's ticks change
     *  only with EnableOrderStatusV2). */
    private static void cancelAll(ListView list, boolean untick) {
        list.getRootView().findViewById(R.id.btnCancel).performClick();
        TF_OE_CancelOrderAllViewActivity c = follow(TF_OE_CancelOrderAllViewActivity.class);
        ListView lv = c.findViewById(R.id.listViewAll);
        assertTrue(AppHarness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 5000));
        if (untick) {
            // an order's tick unticks it and ticks it again
            AppHarness.tap(lv.getChildAt(0).findViewById(R.id.orderCheckedLayout));
            assertEquals(c.getResources().getColor(R.color.order_status_item_unchecked_color), ((android.graphics.drawable.ColorDrawable) lv.getChildAt(0).findViewById(R.id.orderCheckedBox).getBackground()).getColor());
            AppHarness.tap(lv.getChildAt(0).findViewById(R.id.orderCheckedLayout));
        }
        // a wrong PIN is refused with an error
        ((EditText) c.findViewById(R.id.orderConfirmPin)).setText("000000");
        c.findViewById(R.id.confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogText().contains(c.getString(R.string.dialog_title_error)), 5000));
        ((EditText) c.findViewById(R.id.orderConfirmPin)).setText("123456");
        c.findViewById(R.id.confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(AppHarness.waitFor(() -> row(lv, 0).contains("|Canceled") && row(lv, 1).contains("|Canceled"), 5000));
    }

    @Test
    public void nightOrderEditAndCancel() {
        assertTrue(place(R.id.btn_leftmenu_sell, "IND", "100", "21.4").contains("The order was placed."));
        ListView lv = orders(R.id.listViewAll);
        assertTrue(row(lv, 0).contains("|21,4|Pending at the broker|IND|Sell|100"));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        TF_OS_NightOrdersDetailActivity d = follow(TF_OS_NightOrdersDetailActivity.class);
        assertTrue(AppHarness.texts(d.getWindow().getDecorView()).contains("Pending at the broker"));
        String t = ((android.widget.TextView) d.findViewById(R.id.txt_orders_time_night_detail_matched_vol_controller)).getText().toString();
        assertTrue(t, t.matches(today() + " \\d\\d:\\d\\d:\\d\\d"));
        d.findViewById(R.id.btn_edit_detail_night_controller).performClick();
        TF_OE_BuySellActivity e = follow(TF_OE_BuySellActivity.class);
        // the night checks read IND's prices once they arrive
        AppHarness.waitFor(() -> "IND".equals(TradingManager.getInstance().getLastStockInfo().stockSymbol), 5000);
        send(e, null, "200", "21.4", "123456");
        assertTrue(confirm().contains("The order was placed."));
        e.finish();
        d.findViewById(R.id.btn_cancel_night_controller).performClick();
        TF_OE_CancelOrderActivity c = follow(TF_OE_CancelOrderActivity.class);
        AppHarness.assertReadable(c.findViewById(R.id.btnCancelOrderBack)); // Back for a sell
        sleepPastTheSecond();
        c.findViewById(R.id.cancel_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(c::isFinishing, 5000));
        ListView nl = orders(R.id.listViewAll);
        assertTrue(row(nl, 0).contains("|21,4|Canceled|IND|Sell|200"));
        nl.performItemClick(nl.getAdapter().getView(0, null, nl), 0, 0);
        TF_OS_NightOrdersDetailActivity cd = follow(TF_OS_NightOrdersDetailActivity.class);
        assertCancelTime(cd, R.id.txt_orders_time_night_detail_matched_vol_controller, R.id.txt_cancel_time_night_detail_cancel_time_controller);
        cd.finish();
        // the list's option panel: after the cancelled order's long press, a pending order's cancels again
        assertTrue(place(R.id.btn_leftmenu_sell, "IND", "100", "21.4").contains("The order was placed."));
        ListView ol = orders(R.id.listViewAll);
        assertTrue(AppHarness.waitFor(() -> ol.getAdapter().getCount() == 2, 5000));
        int pending = row(ol, 0).contains("|Canceled|") ? 1 : 0;
        ol.getOnItemLongClickListener().onItemLongClick(ol, null, 1 - pending, 0);
        ol.getOnItemLongClickListener().onItemLongClick(ol, null, pending, 0);
        content().findViewById(R.id.btn_cancel_night_order_controller).performClick();
        assertTrue(AppHarness.texts(follow(TF_OE_CancelOrderActivity.class).getWindow().getDecorView()).contains("IND"));
    }

    /** Job 22: the night order detail cancels the order on its own account. */
    @Test
    public void nightOrderCancelShowsItsAccount() {
        account = 1;
        assertTrue(place(R.id.btn_leftmenu_buy, "BRV", "100", "22.6").contains("The order was placed."));
        ListView lv = orders(R.id.listViewAll);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        TF_OS_NightOrdersDetailActivity d = follow(TF_OS_NightOrdersDetailActivity.class);
        d.findViewById(R.id.btn_cancel_night_controller).performClick();
        TF_OE_CancelOrderActivity c = follow(TF_OE_CancelOrderActivity.class);
        assertTrue(AppHarness.texts(c.getWindow().getDecorView()).contains("0001006"));
        c.finish();
        d.findViewById(R.id.btn_edit_detail_night_controller).performClick(); // the edit too
        assertEquals("0001006", follow(TF_OE_BuySellActivity.class).getIntent().getStringExtra("OrderRequestSecAccount"));
    }

    /** Job 21, the night order list screen: a listed order's row opens its detail. */
    @Test
    public void nightOrderListRowOpensItsDetail() {
        assertTrue(place(R.id.btn_leftmenu_sell, "IND", "100", "21.4").contains("The order was placed."));
        TF_OS_NightOrdersViewControllerActivity l = AppHarness.launch(TF_OS_NightOrdersViewControllerActivity.class, null);
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) l.findViewById(R.id.list_night_orders_all)).getRefreshableView();
        assertTrue(AppHarness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount(), 5000));
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        assertEquals("IND", follow(TF_OS_NightOrdersDetailActivity.class).getIntent().getStringExtra("secSymbol"));
    }

    @Test
    public void splitLargeOrder() {
        main.findViewById(R.id.btn_leftmenu_buy).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        // 600,000 shares exceed the cash, so the screen offers automatic approval first
        assertTrue(send(a, "ECH", "600000", "8", "123456").contains(a.getString(R.string.Autoo_Approve_Confirm)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TF_OE_SplitOrderListViewControllerActivity sp = follow(TF_OE_SplitOrderListViewControllerActivity.class);
        ListView lv = sp.findViewById(R.id.list_tf_oe_split);
        android.view.ViewGroup head = (android.view.ViewGroup) sp.findViewById(R.id.rl_check_all_tf_oe_split).getParent();
        AppHarness.assertReadable(head); // the header on the dark page
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Buy|ECH|500.000|8|Pending", row(lv, 0));
        assertEquals("Buy|ECH|100.000|8|Pending", row(lv, 1));
        // each part's values stand in one row, each under its column of the header
        int[] cells = {R.id.tv_order_type_tf_oe_split_cell, R.id.tv_symbol_tf_oe_split_cell, R.id.tv_volume_tf_oe_split_cell,
                R.id.tv_price_tf_oe_split_cell, R.id.tv_status_tf_oe_split_cell};
        View part = lv.getChildAt(0);
        for (int k = 0; k < cells.length; k++) {
            assertEquals(AppHarness.centre(head.getChildAt(k + 1))[0], AppHarness.centre(part.findViewById(cells[k]))[0]);
            assertEquals(AppHarness.centre(part.findViewById(cells[0]))[1], AppHarness.centre(part.findViewById(cells[k]))[1]);
        }
        sp.findViewById(R.id.btn_send_tf_oe_split).performClick();
        // each part is sent on its own; the stand-in refuses both for want of cash (code 18)
        assertTrue(AppHarness.waitFor(() -> row(lv, 0).contains("code 18") && row(lv, 1).contains("code 18"), 5000));
    }

    @Test
    public void groupOrder() {
        // the board gives the screen BRV's market, ceiling and floor after the arrows
        AppHarness.waitFor(() -> content() != null, 5000);
        main.findViewById(R.id.mi_btn_watch_list).performClick();
        assertTrue(AppHarness.waitFor(() -> com.brinotia.android.mts.data.StockDataManager.getInstance().getDynamicStockData("BRV") != null, 5000));
        main.findViewById(R.id.btn_leftmenu_buy).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        ((CheckBox) a.findViewById(R.id.cb_group_order)).setChecked(true);
        send(a, "CMT", "100", "27.15", "123456");
        GroupOrdersActivity g = follow(GroupOrdersActivity.class);
        // the symbol arrows step through the list, and the order follows the symbol shown; a price or step of 0,1 less comes to 0,0, not "-0,0"
        EditText sym = g.findViewById(R.id.edittext_stocksymbol_tf_oe_buy_sell_group_order), step = g.findViewById(R.id.edittext_pricestep_tf_oe_buy_sell_group_order),
                price = g.findViewById(R.id.edittext_price_tf_oe_buy_sell_group_order);
        g.findViewById(R.id.btnStockSymbol_left_tf_oe_buy_sell_group_order).performClick();
        g.findViewById(R.id.btnStockSymbol_right_tf_oe_buy_sell_group_order).performClick();
        assertEquals("CMT", sym.getText().toString());
        g.findViewById(R.id.btnStockSymbol_left_tf_oe_buy_sell_group_order).performClick();
        assertEquals("BRV", sym.getText().toString());
        step.setText("0.1");
        g.findViewById(R.id.btnPriceStep_decrease_tf_oe_buy_sell_group_order).performClick();
        assertEquals("0,0", step.getText().toString());
        price.setText("0.1");
        g.findViewById(R.id.btnPrice_decrease_tf_oe_buy_sell_group_order).performClick();
        assertEquals("0,0", price.getText().toString());
        price.setText("22.6");
        ((EditText) g.findViewById(R.id.edittext_pricestep_tf_oe_buy_sell_group_order)).setText("0.1");
        ((EditText) g.findViewById(R.id.edittext_numberorders_tf_oe_buy_sell_group_order)).setText("3");
        // a total of 45 is off HOSE's lot and refused
        ((EditText) g.findViewById(R.id.edittext_volume_tf_oe_buy_sell_group_order)).setText("15");
        AppHarness.tap(g.findViewById(R.id.btnSendOrder));
        assertTrue(dialogText().contains(g.getString(R.string.ECI014).replace("{0}", String.valueOf(com.brinotia.android.mts.utils.Enums.HOSEVolumeSub))));
        ShadowDialog.getLatestDialog().dismiss();
        // the volume's watcher recounts the totals
        ((EditText) g.findViewById(R.id.edittext_volume_tf_oe_buy_sell_group_order)).setText("10");
        AppHarness.tap(g.findViewById(R.id.btnSendOrder));
        TF_OE_NewGroupOrderViewController n = follow(TF_OE_NewGroupOrderViewController.class);
        assertTrue(AppHarness.texts(n.getWindow().getDecorView()).contains("BRV"));
        assertTrue(AppHarness.texts(n.getWindow().getDecorView()).contains("The order will be split into 3 orders."));
        // 10 × (22.6 + 22.7 + 22.8) thousand, with the fee
        assertTrue(AppHarness.texts(n.getWindow().getDecorView()).contains("682.022"));
        n.findViewById(R.id.btnSendOrder).performClick();
        AppHarness.settle(1000);
        n.finish();
        g.finish();
        ListView lv = todayOrders();
        assertEquals(3, lv.getAdapter().getCount());
        String all = row(lv, 0) + row(lv, 1) + row(lv, 2);
        assertTrue(all, all.contains("22,6|Pending|BRV") && all.contains("22,7|Pending|BRV") && all.contains("22,8|Pending|BRV"));
    }

    /** With no board opened, Buy/Sell and Back take a finger, and an order goes out for the symbol arrowed to, typed or picked, its range asked of the server. */
    @Test
    public void groupOrderForTheSymbolShown() {
        main.findViewById(R.id.btn_leftmenu_buy).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        ((CheckBox) a.findViewById(R.id.cb_group_order)).setChecked(true);
        send(a, "JLT", "100", "15.7", "123456");
        GroupOrdersActivity g = follow(GroupOrdersActivity.class);
        android.widget.TextView title = g.findViewById(R.id.tvTitle_tf_oe_buy_sell_group_order_view_controller);
        AppHarness.tap(g.findViewById(R.id.btnBuySell_tf_oe_buy_sell_group_order_view_controller));
        assertEquals("Group order Sell", title.getText().toString());
        AppHarness.tap(g.findViewById(R.id.btnBuySell_tf_oe_buy_sell_group_order_view_controller));
        assertEquals("Group order Buy", title.getText().toString());
        AppHarness.tap(g.findViewById(R.id.btnStockSymbol_right_tf_oe_buy_sell_group_order));
        sendGroup(g, "KLO", "9.8");
        android.widget.AutoCompleteTextView sym = g.findViewById(R.id.edittext_stocksymbol_tf_oe_buy_sell_group_order);
        sym.setText("FXT");
        sendGroup(g, "FXT", "96.5");
        sym.setText("HT");
        // the list the field shows once it has filtered the symbols; the finger picks its one row
        sym.showDropDown();
        AppHarness.settle(300);
        AppHarness.tap(((android.view.ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        sendGroup(g, "HTL", "45");
        // a part of a listed symbol is no symbol: it is refused, not sent for HTL
        sym.setText("KL");
        AppHarness.tap(g.findViewById(R.id.btnSendOrder));
        assertTrue(dialogText().contains(g.getString(R.string.ECI010).replace("{0}", "08").replace("{1}", "30")));
        ShadowDialog.getLatestDialog().dismiss();
        AppHarness.tap(g.findViewById(R.id.btnBack_tf_oe_buy_sell_group_order_view_controller));
        assertTrue(g.isFinishing());
        ListView lv = todayOrders();
        String all = "";
        for (int i = 0; i < lv.getAdapter().getCount(); i++) all += row(lv, i);
        assertTrue(all, all.contains("9,8|Pending|KLO") && all.contains("96,5|Pending|FXT") && all.contains("|45|Pending|HTL"));
    }

    /** Two orders of 12.000 BRV each fit the cash, both together do not: the first is placed, the second shows the
     *  server's refusal, and the group cannot be sent again. */
    @Test
    public void groupOrderPartlyRefused() {
        main.findViewById(R.id.btn_leftmenu_buy).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        ((CheckBox) a.findViewById(R.id.cb_group_order)).setChecked(true);
        send(a, "BRV", "100", "22.6", "123456");
        GroupOrdersActivity g = follow(GroupOrdersActivity.class);
        AppHarness.settle(500);
        ((EditText) g.findViewById(R.id.edittext_price_tf_oe_buy_sell_group_order)).setText("22.6");
        ((EditText) g.findViewById(R.id.edittext_pricestep_tf_oe_buy_sell_group_order)).setText("0.1");
        ((EditText) g.findViewById(R.id.edittext_numberorders_tf_oe_buy_sell_group_order)).setText("2");
        ((EditText) g.findViewById(R.id.edittext_volume_tf_oe_buy_sell_group_order)).setText("12000");
        AppHarness.tap(g.findViewById(R.id.btnSendOrder));
        TF_OE_NewGroupOrderViewController n = follow(TF_OE_NewGroupOrderViewController.class);
        n.findViewById(R.id.btnSendOrder).performClick();
        ListView lv = n.findViewById(R.id.listOrders);
        assertTrue(AppHarness.waitFor(() -> row(lv, 0).contains("Placed"), 5000));
        assertTrue(row(lv, 1), row(lv, 1).contains("code 18"));
        assertEquals(View.GONE, n.findViewById(R.id.btnSendOrder).getVisibility());
    }

    /** The group form's two orders of 100, at the price and 0,1 more: the confirm names the symbol, and its Send places them. */
    private static void sendGroup(GroupOrdersActivity g, String sym, String price) {
        AppHarness.settle(500);
        ((EditText) g.findViewById(R.id.edittext_price_tf_oe_buy_sell_group_order)).setText(price);
        ((EditText) g.findViewById(R.id.edittext_pricestep_tf_oe_buy_sell_group_order)).setText("0.1");
        // the volume's watcher recounts the step's range
        ((EditText) g.findViewById(R.id.edittext_volume_tf_oe_buy_sell_group_order)).setText("100");
        AppHarness.tap(g.findViewById(R.id.btnSendOrder));
        assertEquals("", dialogText());
        TF_OE_NewGroupOrderViewController n = follow(TF_OE_NewGroupOrderViewController.class);
        assertTrue(AppHarness.texts(n.getWindow().getDecorView()).contains(sym));
        n.findViewById(R.id.btnSendOrder).performClick();
        AppHarness.settle(1000);
        n.finish();
    }

    /** Left menu: Trading > the given entry. */
    private void menu(int nameRes, int item) {
        // the main screen's first content must be in place before the menu replaces it
        AppHarness.waitFor(() -> content() != null, 5000);
        AppHarness.settle(500);
        ExpandableListView el = main.findViewById(R.id.menuItemExpandleListView);
        String name = main.getString(nameRes);
        for (int g = 0; g < el.getExpandableListAdapter().getGroupCount(); g++) {
            if (name.equals(String.valueOf(((com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleGroup) el.getExpandableListAdapter().getGroup(g)).getName()))) {
                el.expandGroup(g);
                el.performItemClick(null, el.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, item)), 0);
                AppHarness.settle(500);
                return;
            }
        }
        fail(name);
    }

    /** Waits until the main screen's content shows the view. */
    private <T extends View> T shown(int id) {
        View[] v = new View[1];
        assertTrue(AppHarness.waitFor(() -> content() != null && (v[0] = content().findViewById(id)) != null, 5000));
        @SuppressWarnings("unchecked") T t = (T) v[0];
        return t;
    }

    private View content() {
        Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
        return f == null ? null : f.getView();
    }

    /** Jobs 24 and 25: a GTD conditional order from Trading > Conditional orders, then its management screen cancels it. */
    @Test
    public void conditionalOrderPlacedAndCancelled() {
        // the board gives the screen BRV's ceiling and floor
        AppHarness.waitFor(() -> content() != null, 5000);
        main.findViewById(R.id.mi_btn_watch_list).performClick();
        assertTrue(AppHarness.waitFor(() -> com.brinotia.android.mts.data.StockDataManager.getInstance().getDynamicStockData("BRV") != null, 5000));
        View v = coo(1);
        // the account chooser's arrows stand at its two ends, in its row
        View g = v.findViewById(R.id.gallery_tf_coo_tco_accounttype);
        assertEquals(AppHarness.centre(g)[1], AppHarness.centre(v.findViewById(R.id.btnAccount_left_tf_coo_tco))[1]);
        assertEquals(AppHarness.centre(g)[1], AppHarness.centre(v.findViewById(R.id.btnAccount_right_tf_coo_tco))[1]);
        // the from-date picker lifts the form 90 px
        v.findViewById(R.id.btn_fromdate_tf_coo_tco).performClick();
        assertEquals(-90, formTop(v, R.id.ln_main_tco));
        // DLT at its ceiling 14.55 reaches the confirmation
        ((EditText) v.findViewById(R.id.txtSym_tf_coo_tco)).setText("DLT");
        AppHarness.settle(1000);
        ((EditText) v.findViewById(R.id.txtVol_tf_coo_tco)).setText("100");
        ((EditText) v.findViewById(R.id.txtPrice_tf_coo_tco)).setText("14.55");
        ((EditText) v.findViewById(R.id.orderConfirmPin)).setText("123456");
        AppHarness.settle(300);
        v.findViewById(R.id.btnSendOrder_tf_coo_tco).performClick();
        assertTrue(dialogText(), dialogText().contains("DLT"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) v.findViewById(R.id.txtSym_tf_coo_tco)).setText("BRV");
        AppHarness.settle(1000);
        ((EditText) v.findViewById(R.id.txtVol_tf_coo_tco)).setText("100");
        ((EditText) v.findViewById(R.id.txtPrice_tf_coo_tco)).setText("24.33");
        ((EditText) v.findViewById(R.id.orderConfirmPin)).setText("123456");
        AppHarness.settle(300);
        v.findViewById(R.id.btnSendOrder_tf_coo_tco).performClick();
        // the server's price steps, as on the order screen
        assertTrue(dialogText(), dialogText().contains("From 10.000 to 49.950 the price step is 50."));
        ((EditText) v.findViewById(R.id.txtPrice_tf_coo_tco)).setText("24.35");
        AppHarness.settle(300);
        // a range longer than the stand-in's COOMaxDuration, 30 days, ending on a working day
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DATE, 35);
        while (!AccountManager.getInstance().checkIsWorksingDay(end.getTime()) || AccountManager.getInstance().checkIsHoliday(end.getTime())) end.add(java.util.Calendar.DATE, 1);
        android.widget.TextView to = v.findViewById(R.id.txt_toDate_tf_coo_tco);
        to.setText(Utils.getDayMonthYear(end.getTime()));
        v.findViewById(R.id.btnSendOrder_tf_coo_tco).performClick();
        assertTrue(dialogText(), dialogText().contains(main.getString(R.string.ECI374).replace("{0}", "30")));
        to.setText(Utils.getCurrentDate());
        assertTrue(dialogText(), sendCoo(v, R.id.btnSendOrder_tf_coo_tco));

        ListView ml = management(2);
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        // its type and the time it was placed
        assertTrue(row(ml, 1), row(ml, 1).startsWith("1|1001|" + today + " - ")
                && row(ml, 1).contains("|Buy|BRV|24,35|100|" + main.getString(R.string.COO_OderInfo_CooType_TCO)));
        ml.performItemClick(null, 1, 0);
        assertTrue(shows("1001", "24.35", today));
        // edited with its price unchanged
        content().findViewById(R.id.btn_editOrder_tf_coo_management_detail).performClick();
        shown(R.id.btnEditOrder_tf_coo_tco);
        View e = content();
        ((EditText) e.findViewById(R.id.txtVol_tf_coo_tco)).setText("200");
        ((EditText) e.findViewById(R.id.orderConfirmPin)).setText("123456");
        AppHarness.settle(300);
        // the shown price 24,35 read as 24.35
        assertTrue(shows("4.870.000"));
        assertTrue(dialogText(), sendCoo(e, R.id.btnEditOrder_tf_coo_tco));
        management(2).performItemClick(null, 1, 0);
        assertTrue(shows("1001", "24.35", "200"));
        // buy plus opens a new order
        content().findViewById(R.id.btn_buyOrder_tf_coo_management_detail).performClick();
        assertTrue(shown(R.id.btn_buysell_tf_coo_tco).isShown());
        management(2).performItemClick(null, 1, 0);
        assertTrue(shows("1001"));
        content().findViewById(R.id.btn_cancelOrder_tf_coo_management_detail).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.orderConfirmPin)).setText("123456");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogText().contains(main.getString(R.string.TO_OrderInfo_StatusCanceledTooltip)), 5000));
    }

    /** Job 24: past the same-day cut-off (the stand-in's set at 00:00:00 for this test) an order for today is refused. */
    @Test
    public void conditionalOrderPastTheCutOff() {
        View v = coo(4);
        ((EditText) v.findViewById(R.id.txtSym_tf_coo_st)).setText("BRV");
        ((EditText) v.findViewById(R.id.txt_Vol_tf_coo_st)).setText("100");
        ((EditText) v.findViewById(R.id.orderConfirmPin)).setText("123456");
        assertTrue(shows("22,10"));
        v.findViewById(R.id.btnSendOrder_tf_coo_st).performClick();
        assertTrue(dialogText(), dialogText().contains(main.getString(R.string.ECI409)));
    }

    /** The number pad hides as a field it does not serve takes the focus: GTD's PIN, the trailing stop's and the stop-loss's to-dates. */
    @Test
    public void numberPadHidesForFieldsItDoesNotServe() {
        padHides(coo(1), R.id.txtPrice_tf_coo_tco, R.id.orderConfirmPin);
        padHides(coo(3), R.id.txtVol_tf_coo_ts, R.id.txt_toDate_tf_coo_ts);
        padHides(coo(4), R.id.txt_Vol_tf_coo_st, R.id.txt_toDate_tf_coo_st);
    }

    /** The pad's point key starts an empty price at "0."; a digit after five digits and a point is the decimal. */
    @Test
    public void numberPadTypesAPrice() {
        View v = coo(1);
        EditText price = v.findViewById(R.id.txtPrice_tf_coo_tco);
        price.requestFocus();
        price.setText("");
        v.findViewById(R.id.txt_keyboard_point).performClick();
        assertEquals("0.", price.getText().toString());
        price.setText("12345.");
        v.findViewById(R.id.txt_keyboard_number_6).performClick();
        assertEquals("12345.6", price.getText().toString());
    }

    /** The order pad's backspace takes a two-decimal price back a digit at a time: 25.35, 25.30, 25.3. */
    @Test
    public void orderPadBackspaceKeepsThePoint() {
        main.findViewById(R.id.btn_leftmenu_buy).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        EditText price = a.findViewById(R.id.edittext_price_tf_oe_buy_sell);
        price.setText(Utils.formatStockPrice(new java.math.BigDecimal("25.35")));
        a.findViewById(R.id.btn_keyboard_back).performClick();
        a.findViewById(R.id.btn_keyboard_back).performClick();
        assertEquals(Utils.formatStockPrice(new java.math.BigDecimal("25.3")), price.getText().toString());
    }

    /** The pad that the served field opens is gone once the other field has the focus, so no key types there. */
    private static void padHides(View v, int served, int other) {
        v.findViewById(served).requestFocus();
        assertEquals(View.VISIBLE, padAfterLayout(v));
        v.findViewById(other).requestFocus();
        assertEquals(View.GONE, padAfterLayout(v));
    }

    private static int padAfterLayout(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return v.findViewById(R.id.numpadKeyboard).getVisibility();
    }

    /** Trading > Conditional orders > the given row: its screen. */
    private View coo(int row) {
        menu(R.string.mts_tab_trading_short, 0);
        ListView lv = shown(R.id.lv_main_COOList);
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
        AppHarness.settle(800);
        // the number pad and the date picker start hidden
        for (View k : new View[]{content().findViewById(R.id.numpadKeyboard),
                content().findViewById(id("datetime_picker_tf_coo" + new String[]{"", "_tco", "_pro", "_ts", "_st"}[row]))}) {
            assertTrue(k == null || k.getVisibility() == View.GONE);
        }
        // the pad's close key hides it; no "Hide keyboard" buttons that do nothing
        assertFalse(AppHarness.texts(content()).contains("Hide keyboard"));
        return content();
    }

    /** The form's top after the next layout pass: negative while the form is lifted. */
    private static int formTop(View v, int form) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return v.findViewById(form).getTop();
    }

    /** A finger lifted off the field. */
    private static void tap(View field) {
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Conditional orders > management: its list once it holds the given rows (a header first). */
    private ListView management(int rows) {
        coo(0);
        ListView[] ml = new ListView[1];
        assertTrue(AppHarness.waitFor(() -> (ml[0] = content().findViewById(R.id.cooListDataView)) != null
                && ml[0].getAdapter() != null && ml[0].getAdapter().getCount() == rows, 5000));
        return ml[0];
    }

    /** Waits until the main screen's content shows all the texts. */
    private boolean shows(String... t) {
        return AppHarness.waitFor(() -> content() != null && AppHarness.texts(content()).containsAll(Arrays.asList(t)), 5000);
    }

    /** Presses the screen's send button, then the confirm dialog's; true once the order was placed. */
    private boolean sendCoo(View v, int button) {
        return sendCoo(v, button, "BRV");
    }

    private boolean sendCoo(View v, int button, String sym) {
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        v.findViewById(button).performClick();
        if (!dialogText().contains(sym)) return false;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return AppHarness.waitFor(() -> dialogText().contains("The order was placed."), 5000);
    }

    /** Job 24, stop-loss/take-profit: neither chosen is refused; a stop-loss sell of held BRV is placed. Job 25: it is
     *  edited from its detail, then the management screen cancels all. */
    @Test
    public void stopLossPlacedEditedThenCancelledWithAll() {
        View v = coo(4);
        for (int leg : new int[]{R.id.btn_Profit_tf_coo_st, R.id.btn_Loss_tf_coo_st}) { // neither ticked
            assertEquals(R.drawable.checkbox_empty, shadowOf(v.findViewById(leg).getBackground()).getCreatedFromResId());
        }
        ((EditText) v.findViewById(R.id.txtSym_tf_coo_st)).setText("BRV");
        ((EditText) v.findViewById(R.id.txt_Vol_tf_coo_st)).setText("100");
        // the volume's pad leaves the form in place
        tap(v.findViewById(R.id.txt_Vol_tf_coo_st));
        assertEquals(0, formTop(v, R.id.ln_root_tf_coo_st));
        ((EditText) v.findViewById(R.id.orderConfirmPin)).setText("123456");
        // BRV's average price
        assertTrue(shows("22,10"));
        v.findViewById(R.id.btnSendOrder_tf_coo_st).performClick();
        assertTrue(dialogText().contains(main.getString(R.string.ECI403)));
        v.findViewById(R.id.btn_Loss_tf_coo_st).performClick();
        assertTrue(shows("22.07"));
        AppHarness.settle(500); // the trigger price asked again as the leg's choice settles, answered before the typing
        ((EditText) v.findViewById(R.id.txt_LessPriceValue_tf_coo_st)).setText("1");
        assertTrue(shows("21.1"));
        assertTrue(dialogText(), sendCoo(v, R.id.btnSendOrder_tf_coo_st));

        management(2).performItemClick(null, 1, 0);
        assertTrue(shows("1.0", "21.1"));
        content().findViewById(R.id.btn_editOrder_tf_coo_management_detail).performClick();
        assertTrue(shows("22,10", "1,00"));
        AppHarness.settle(500); // the trigger prices the edit screen asks for first
        View e = content();
        ((EditText) e.findViewById(R.id.txt_LessPriceValue_tf_coo_st)).setText("2");
        ((EditText) e.findViewById(R.id.orderConfirmPin)).setText("123456");
        assertTrue(shows("20.1"));
        assertTrue(dialogText(), sendCoo(e, R.id.btnEditOrder_tf_coo_st));
        management(2).performItemClick(null, 1, 0);
        // the stop-loss value and its trigger price below the average 22.1
        assertTrue(shows("2.0", "20.1"));

        // an order's tick chooses it for the cancel of the chosen ones
        ListView ml = management(2);
        AppHarness.tap(ml.getChildAt(ml.getHeaderViewsCount()).findViewById(R.id.orderCheckedBoxCOOLayout));
        assertEquals("1/1", ((android.widget.TextView) content().findViewById(R.id.orderFooterOrderCountView)).getText().toString());
        content().findViewById(R.id.btnCancel).performClick();
        com.brinotia.android.mts.view.slidemenustyle.tf.TF_COO_CancelOrderAllViewActivity c = follow(com.brinotia.android.mts.view.slidemenustyle.tf.TF_COO_CancelOrderAllViewActivity.class);
        ListView cl = c.findViewById(R.id.listViewOrders);
        assertTrue(AppHarness.waitFor(() -> cl.getAdapter().getCount() == 2, 5000));
        EditText pin = c.findViewById(R.id.orderConfirmPin);
        c.findViewById(R.id.confirm_cancel_order).performClick();
        assertNotNull(pin.getError());
        pin.setText("123456");
        c.findViewById(R.id.confirm_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(AppHarness.waitFor(() -> row(cl, 1).endsWith("|Canceled"), 5000));
    }

    /** Job 24, PRO and trailing stop: the trailing stop buys priced at the ceiling the board fetched, so the user opens
     *  the board first; PRO loads the stock's information itself, here for ECH, which is not on the board. */
    @Test
    public void proAndTrailingStopBuysAfterTheBoard() {
        AppHarness.waitFor(() -> content() != null, 5000);
        main.findViewById(R.id.mi_btn_watch_list).performClick();
        assertTrue(AppHarness.waitFor(() -> com.brinotia.android.mts.data.StockDataManager.getInstance().getDynamicStockData("BRV") != null, 5000));
        assertNull(com.brinotia.android.mts.data.StockDataManager.getInstance().getDynamicStockData("ECH"));
        String[][] screens = {{"2", "pro", "ECH"}, {"3", "ts", "BRV"}};
        for (String[] s : screens) {
            View v = coo(Integer.parseInt(s[0]));
            ((EditText) v.findViewById(id("txtSym_tf_coo_" + s[1]))).setText(s[2]);
            AppHarness.settle(1000);
            // the stock's information (its market decides the lot) is in once the ceiling shows
            android.widget.TextView ceiling = v.findViewById(id("txtCeiling_tf_coo_" + s[1]));
            assertTrue(AppHarness.waitFor(() -> ceiling.getText().toString().matches("[\\d.]+"), 5000));
            ((EditText) v.findViewById(id("txtVol_tf_coo_" + s[1]))).setText("105");
            ((EditText) v.findViewById(R.id.orderConfirmPin)).setText("123456");
            // the buyable volume, from the ceiling and the cash
            android.widget.TextView canBuy = v.findViewById(id("txtVolCanBuy_tf_coo_" + s[1]));
            assertTrue(AppHarness.waitFor(() -> canBuy.getText().toString().matches("[\\d.]+"), 5000));
            org.robolectric.shadows.ShadowToast.reset();
            v.findViewById(id("btnSendOrder_tf_coo_" + s[1])).performClick();
            // the check's message is shown once MTSHelper's handler takes it, whatever answer's toast comes after it
            assertTrue(AppHarness.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast(main.getString(R.string.ECI014).replace("{0}", "10")), 5000));
            ((EditText) v.findViewById(id("txtVol_tf_coo_" + s[1]))).setText("100");
            if (s[1].equals("ts")) {
                v.findViewById(R.id.btnSendOrder_tf_coo_ts).performClick();
                assertTrue(dialogText(), dialogText().contains(main.getString(R.string.ECI365)));
                // the trailing value's pad lifts the form 10 px; the pad's close key, drawn, hides it and lowers the form
                v.findViewById(R.id.txt_UnitValue_tf_coo_ts).requestFocus();
                tap(v.findViewById(R.id.txt_UnitValue_tf_coo_ts));
                assertEquals(-10, formTop(v, R.id.ln_root_tf_coo_ts));
                android.widget.ImageButton close = v.findViewById(R.id.btn_hide_numpadkeyboard);
                assertNotNull(close.getDrawable());
                assertEquals(View.VISIBLE, v.findViewById(R.id.numpadKeyboard).getVisibility());
                close.performClick();
                assertEquals(0, formTop(v, R.id.ln_root_tf_coo_ts));
                assertEquals(View.GONE, v.findViewById(R.id.numpadKeyboard).getVisibility());
                ((EditText) v.findViewById(R.id.txt_UnitValue_tf_coo_ts)).setText("1");
            }
            AppHarness.settle(300);
            assertTrue(dialogText(), sendCoo(v, id("btnSendOrder_tf_coo_" + s[1]), s[2]));
        }
        // the trailing stop's edit and buy plus open its screen
        for (int b : new int[]{R.id.btn_editOrder_tf_coo_management_detail, R.id.btn_buyOrder_tf_coo_management_detail}) {
            ListView ml = management(3);
            ml.performItemClick(null, row(ml, 1).contains("|BRV|") ? 1 : 2, 0);
            shown(b).performClick();
            assertTrue(shown(R.id.txt_UnitValue_tf_coo_ts).isShown());
        }
    }

    private int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }
}
