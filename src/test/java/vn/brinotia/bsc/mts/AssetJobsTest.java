package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_DiscountLoanRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_NewRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.view.component.CommonAdapter;
import com.brinotia.android.mts.view.slidemenustyle.cm.FO_CM_PM_GetPurcharsePowerActivity;
import com.brinotia.android.mts.view.slidemenustyle.cm.OrderHistoryDetailActivity;
import com.brinotia.android.mts.view.slidemenustyle.cm.TF_CM_PM_CashBalanceActivity;
import com.brinotia.android.mts.view.slidemenustyle.cm.TotalPortfolioFragment;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Supplier;

import kankan.wheel.widget.WheelView;

/** Jobs 26–37: the asset menu, assets, portfolio, money, loans, statements, order history, realized gain/loss. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest {
    private Activity main;
    private TimeZone zone;

    @Before
    public void login() {
        // the phone is where the stand-in's exchange is, so "today" is the same day on both
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        AppHarness.startServer();
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void assetMenuShowsEntriesAndCashBalance() {
        // from the assets button of the main screen
        main.findViewById(R.id.mi_btn_assets).performClick();
        AppHarness.settle(700);
        Fragment m = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
        List<String> entries = titles(m);
        assertEquals(7, entries.size());
        assertFalse("purchasing power is hidden for a normal account", entries.contains(main.getString(R.string.mts_portfolio_capablity_buy_short_short)));
        // available 500M, cash with the 30M receivable, nothing bought or sold yet
        ListView balance = (ListView) m.getView().findViewById(R.id.listBalanceView);
        assertEquals("[500.000.000, 530.000.000, 0, 0, -, -]", seen(() -> rows(balance).toString(), "530.000.000"));
        // back from one of its entries, the menu shows the balance again
        pick(m, R.string.mts_portfolio_list_properties_short);
        main.onBackPressed();
        AppHarness.settle(300);
        ListView again = (ListView) m.getView().findViewById(R.id.listBalanceView);
        assertEquals("[500.000.000, 530.000.000, 0, 0, -, -]", seen(() -> rows(again).toString(), "530.000.000"));
    }

    @Test
    public void totalAssetsShowCashSecuritiesAndLiabilities() throws Exception {
        Fragment f = menu(R.string.mts_tab_balance_short, R.string.mts_tab_summary);
        String s = seen(() -> shown(f.getView()), "1. Cash, 500.000.000", "3. Liabilities, 0");
        assertTrue(s, s.contains("1. Cash, 500.000.000") && s.contains("3. Liabilities, 0"));
        assertTrue(s, s.matches(".*Last update \\d.*"));
        // the securities group's QTTYAMT row shows that field: the holdings' value
        ExpandableListView l = (ExpandableListView) list(f.getView());
        java.lang.reflect.Field indicator = ExpandableListView.class.getDeclaredField("mGroupIndicator");
        indicator.setAccessible(true);
        assertEquals("no default indicator over the amounts", null, indicator.get(l));
        l.expandGroup(1);
        assertTrue(rows(l).toString(), rows(l).contains(main.getString(R.string.FO_CM_PM_QTTYAMT) + ", 237.450.000"));
        // after a buy, the refresh (customer info, bank balance, total asset) shows the new cash
        order("0001001", "ALP", "B", "77.5", 100);
        f.getView().findViewById(R.id.total_asset_ivLastUpdate).performClick();
        assertTrue(seen(() -> shown(f.getView()), "1. Cash, 492.719.095").contains("1. Cash, 492.719.095"));
    }

    @Test
    public void totalAssetsShowWhenTheCustomerInfoRequestFails() throws Exception {
        // the connection drops on customer info requests, before any answer; the other requests go through
        java.lang.reflect.Field http = stubserver.StubServer.class.getDeclaredField("http");
        http.setAccessible(true);
        ((com.sun.net.httpserver.HttpServer) http.get(AppHarness.server)).createContext("/FO_AM_GetCustomerInfo", com.sun.net.httpserver.HttpExchange::close);
        Fragment f = menu(R.string.mts_tab_balance_short, R.string.mts_tab_summary);
        String s = seen(() -> shown(f.getView()), "1. Cash, 500.000.000");
        assertTrue(s, s.contains("1. Cash, 500.000.000"));
    }

    @Test
    public void portfolioAndTotalPortfolio() {
        Fragment f = menu(R.string.mts_tab_balance_short, R.string.mts_tab_stock_short);
        String p = seen(() -> rows(list(f.getView())).toString(), "IND, 2.000");
        assertTrue(p, p.contains("ALP, 1.000") && p.contains("BRV, 5.000") && p.contains("IND, 2.000") && !p.contains("CMT"));
        AppHarness.assertReadable(list(f.getView()));
        // a finger's tap chooses a row: told apart from the rows at rest, its texts read
        ListView pl = list(f.getView());
        choose(() -> pl.getChildAt(0), pl.getAdapter().getView(1, null, pl), pl.getAdapter().getView(2, null, pl));
        Object t = pick(menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance), R.string.mts_portfolio_tab_total);
        assertTrue(t instanceof TotalPortfolioFragment);
        // the customer's holdings in both accounts, which the screen's own refresh timer reloads
        ListView tl = (ListView) ((Fragment) t).getView().findViewById(R.id.listTotalPorfolioView);
        seen(() -> rows(tl).toString(), "ALP, 1.000", "CMT, 3.000");
        AppHarness.settle(1000);
        String all = rows(tl).toString();
        assertTrue(all, all.contains("ALP, 1.000") && all.contains("CMT, 3.000"));
        AppHarness.assertReadable(tl);
        // the account picker starts closed; the header's button opens it
        assertFalse(shown(((Fragment) t).getView()).contains("DEMO1 - Nguyen Van An"));
        ((Fragment) t).getView().findViewById(R.id.navigation_title).performClick();
        assertTrue(shown(((Fragment) t).getView()).contains("DEMO1 - Nguyen Van An"));
    }

    @Test
    public void assetListShowsCashAndStocks() {
        order("0001001", "BRV", "S", "22.6", 1000);
        Fragment f = (Fragment) pick(menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance), R.string.mts_portfolio_list_properties_short);
        String s = seen(() -> shown(f.getView()), "54.239.250", "BRV, 4.000");
        // receivable 30M + the sale's 24.3M less fee and tax; BRV left 4.000
        assertTrue(s, s.contains("500.000.000, 500.000.000, -, 54.239.250") && s.contains("BRV, 4.000"));
        AppHarness.assertReadable(f.getView().findViewById(R.id.list_port_folio));
        // a finger's tap chooses the cash row: told apart from the stock rows at rest, its texts read
        ViewGroup stocks = f.getView().findViewById(R.id.list_port_folio);
        View cash = ((ViewGroup) f.getView().findViewById(R.id.listBalance)).getChildAt(0);
        choose(() -> cash, stocks.getChildAt(0), stocks.getChildAt(1));
        // the settlement header, labelled, turns to the matched transactions, whose header turns back
        View settlement = f.getView().findViewById(R.id.layout_header_settlement_cycle);
        assertEquals(List.of(main.getString(R.string.mts_portfolio_waiting_received), main.getString(R.string.mts_portfolio_waiting_sent)), AppHarness.texts(settlement));
        AppHarness.tap(settlement);
        AppHarness.tap(f.getView().findViewById(R.id.layout_header_matched_transactions));
        assertTrue(f.getView().findViewById(R.id.layout_header_settlement_cycle).isShown());
        // the margin account after a sale: its own stocks only, the sale's money as T2 to receive
        order("0001006", "CMT", "S", "27.15", 1000);
        account(f.getView(), "0001006");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String m = seen(() -> shown(f.getView()), "CMT, 2.000");
        assertTrue(m, m.contains("200.000.000, 200.000.000, -, 27.082.125, -, -") && m.contains("CMT, 2.000") && !m.contains("BRV") && !m.contains("IND"));
        // a row chosen, told apart from the total row at rest and readable, offers its own stock for sale
        View row = f.getView().findViewById(R.id.linear_tf_cm_total_portfolio_cell);
        choose(() -> row, ((ViewGroup) f.getView().findViewById(R.id.list_port_folio)).getChildAt(1));
        Button sell = (Button) f.getView().findViewById(R.id.btn_stock_sell);
        assertTrue(sell.getText().toString(), sell.isEnabled() && sell.getText().toString().endsWith(" CMT"));
    }

    @Test
    public void cashBalanceScreen() {
        Activity a = (Activity) pick(menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance), R.string.mts_portfolio_cash_balance_short);
        assertTrue(a instanceof TF_CM_PM_CashBalanceActivity);
        String s = seen(() -> shown(a.getWindow().getDecorView()), "0001001 (Normal), 500.000.000, 530.000.000");
        assertTrue(s, s.contains("0001001 (Normal), 500.000.000, 530.000.000"));
    }

    @Test
    public void purchasingPowerOnlyForNonNormalAccounts() {
        Fragment m = menu(R.string.mts_tab_trading_short, R.string.mts_tab_balance);
        account(m.getView(), "0001006");
        assertTrue(titles(m).contains(main.getString(R.string.mts_portfolio_capablity_buy_short_short)));
        Activity pp = (Activity) pick(m, R.string.mts_portfolio_capablity_buy_short_short);
        assertTrue(pp instanceof FO_CM_PM_GetPurcharsePowerActivity);
        String s = seen(() -> shown(pp.getWindow().getDecorView()), "50%:, 400.000.000");
        assertTrue(s, s.contains("0001006 (Margin)") && s.contains("50%:, 400.000.000"));

        // switching this screen to the normal account is refused and rolled back
        account(pp.getWindow().getDecorView(), "0001001");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(shown(d.getWindow().getDecorView()).contains(pp.getString(R.string.ECI417)));
        assertEquals("0001006", ((FO_CM_PM_GetPurcharsePowerActivity) pp).getCurrentAccountViewed());
        // after a buy, choosing the account again shows the new figure
        order("0001006", "CMT", "B", "27.2", 1000);
        account(pp.getWindow().getDecorView(), "0001006");
        s = seen(() -> shown(pp.getWindow().getDecorView()), "50%:, 345.518.400");
        assertTrue(s, s.contains("50%:, 345.518.400"));
    }

    @Test
    public void moneySummary() {
        Fragment f = menu(R.string.mts_tab_balance_short, R.string.mts_money);
        assertEquals("[500.000.000, -, -, 500.000.000, CASH, 500.000.000, -, -, -, 500.000.000]", seen(() -> rows(list(f.getView())).toString(), "CASH"));
    }

    @Test
    public void marginLoansListTheTermDepositLoan() {
        FO_UF_SAV_NewRequest td = new FO_UF_SAV_NewRequest();
        td.customerId = "DEMO1";
        td.accountNo = "0001001";
        td.amount = 100_000_000;
        td.savingCode = "TD03";
        td.pinCode = "123456";
        call(cb -> TradingAPIClient.getInstance().FO_UF_SAV_New(td, cb));
        FO_UF_SAV_DiscountLoanRequest loan = new FO_UF_SAV_DiscountLoanRequest();
        loan.customerId = "DEMO1";
        loan.bookSavingId = bookNo();
        loan.amount = 20_000_000;
        loan.pinCode = "123456";
        call(cb -> TradingAPIClient.getInstance().FO_UF_SAV_DiscountLoan(loan, cb));

        Fragment f = menu(R.string.mts_tab_balance_short, R.string.FO_CM_PM_Margin_Loans);
        String s = seen(() -> rows(list(f.getView())).toString(), loan.bookSavingId);
        assertTrue(s, s.contains(loan.bookSavingId) && s.contains("20.000.000"));
    }

    @Test
    public void cashStatementListsTheBuy() {
        for (int i = 0; i < 21; i++) order("0001001", "ALP", "B", "77.5", 100);
        Fragment f = menu(R.string.mts_tab_report, R.string.mts_moneyTransactionStatment);
        String s = seen(() -> rows(list(f.getView())).toString(), "Buy 100 ALP");
        assertTrue(s, s.contains(today() + ", -, 7.280.905") && s.contains("492.719.095") && s.contains("Buy 100 ALP"));
        // pages of 20: scrolled to the end, the list holds the 21st buy and its balance
        List<String> rows = scrolled(list(f.getView()), 21);
        assertTrue(rows.toString(), rows.size() == 21 && rows.get(20).contains("347.030.890"));
    }

    @Test
    public void stockStatementListsTheMoves() {
        order("0001001", "ALP", "B", "77.5", 100);
        order("0001001", "BRV", "S", "22.6", 1000);
        for (int i = 0; i < 20; i++) order("0001001", "BRV", "S", "22.6", 100);
        Fragment f = menu(R.string.mts_tab_report, R.string.mts_stockTransactionStatment);
        String s = seen(() -> rows(list(f.getView())).toString(), "Sell matched");
        assertTrue(s, s.contains(today() + ", ALP, 100") && s.contains("BRV") && s.contains("Sell matched"));
        TransferJobsTest.datesInTheirRows(f.getView()); // each date button in its field's row
        // 22 moves in pages of 20: the next page is appended
        assertEquals(22, scrolled(list(f.getView()), 22).size());
    }

    @Test
    public void orderHistoryAndItsDetail() {
        order("0001006", "CMT", "B", "27.2", 100);
        order("0001001", "ALP", "B", "77.5", 100);
        order("0001001", "BRV", "S", "22.6", 1000);
        Fragment f = menu(R.string.mts_tab_report, R.string.mts_trading_order_history);
        ListView l = (ListView) f.getView().findViewById(R.id.list_tf_oh_order_history);
        seen(() -> rows(l).toString(), "BRV");
        // "From", "To" and both dates read on the dark page
        AppHarness.assertReadable((View) f.getView().findViewById(R.id.tf_oh_order_history_from_date).getParent());
        List<String> rows = rows(l);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("ALP") && rows.get(0).contains(main.getString(R.string.DealStatus_Matched))
                && rows.get(0).contains(today()));

        l.performItemClick(null, 1, 1);
        Activity d = AppHarness.follow(2000);
        assertTrue(d instanceof OrderHistoryDetailActivity);
        String s = seen(() -> shown(d.getWindow().getDecorView()), "BRV");
        assertTrue(s, s.contains("0001001") && s.contains("1.000") && s.contains(d.getString(R.string.ChanelType_M))
                && s.contains(d.getString(R.string.mts_trading_order_sell) + " BRV"));
        // the header turns the screen to the margin account's history
        account(f.getView(), "0001006");
        String m = seen(() -> rows(l).toString(), "CMT");
        assertTrue(m, m.contains("CMT") && !m.contains("ALP"));
    }

    @Test
    public void realizedGainLoss() {
        order("0001001", "BRV", "S", "22.6", 1000);
        for (int i = 0; i < 20; i++) order("0001001", "BRV", "S", "22.6", 100);
        Fragment f = menu(R.string.mts_tab_report, R.string.FO_CM_RGRL_GetRealizeGainTitle);
        // sold 1.000 BRV at 24.3 bought at 22.1: 2.2M less fee and tax
        assertTrue(seen(() -> rows(list(f.getView())).toString(), "2.139.250").contains("2.139.250"));
        // 21 sales and the totals row in pages of 20: scrolled to the end, the last row totals 3.000 sold
        List<String> rows = scrolled(list(f.getView()), 22);
        assertTrue(rows.toString(), rows.size() == 22 && rows.get(21).startsWith("3.000"));
        // a symbol searched with the keyboard's done key lists its sales from the first page on
        android.widget.EditText symbol = f.getView().findViewById(R.id.fo_cm_rgrl_et_stock_symbol_search);
        symbol.setText("BRV");
        symbol.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppHarness.settle(1000);
        assertTrue(seen(() -> rows(list(f.getView())).toString(), "2.139.250").contains("2.139.250"));
        // a mistyped date is put back to its default when its button is tapped
        TextView from = f.getView().findViewById(R.id.fo_cm_rgrl_from_date);
        from.setText("ab/cd/2026");
        f.getView().findViewById(R.id.fo_cm_rglr_btnFromDate).performClick();
        assertEquals(com.brinotia.android.mts.utils.Utils.dateSubtractionDate(7), from.getText().toString());
        // each date button stands at the end of its field's row
        for (int[] p : new int[][]{{R.id.fo_cm_rgrl_from_date, R.id.fo_cm_rglr_btnFromDate}, {R.id.fo_cm_rgrl_to_date, R.id.fo_cm_rglr_btnToDate}}) {
            assertEquals(AppHarness.centre(f.getView().findViewById(p[0]))[1], AppHarness.centre(f.getView().findViewById(p[1]))[1], 1);
        }
        // the date wheels' rows, dark grey and this month's and year's blue, read on the wheel's light face
        f.getView().findViewById(R.id.fo_cm_rglr_btnFromDate).performClick();
        AppHarness.assertReadable(f.getView().findViewById(R.id.d_datetime_picker), f.getView().findViewById(R.id.m_datetime_picker),
                f.getView().findViewById(R.id.y_datetime_picker));
        // from 31 January 2026 the month wheel turned to February: its 28th, not a 31st
        ((TextView) f.getView().findViewById(R.id.fo_cm_rgrl_from_date)).setText(date(1, 31));
        f.getView().findViewById(R.id.fo_cm_rglr_btnFromDate).performClick();
        ((WheelView) f.getView().findViewById(R.id.m_datetime_picker)).setCurrentItem(1);
        assertEquals(date(2, 28), ((TextView) f.getView().findViewById(R.id.fo_cm_rgrl_from_date)).getText().toString());
    }

    // ------------------------------------------------------------------ the date-range checks

    @Test
    public void statementDateRangeChecks() {
        // cash statement: more than 3 months, then from after to
        Fragment f = menu(R.string.mts_tab_report, R.string.mts_moneyTransactionStatment);
        search(f, R.id.uf_mi_transfer_from_date_advance_history, R.id.uf_mi_transfer_to_date_advance_history, date(1, 10), date(5, 20),
                R.id.uf_mi_transfer_history_advance_search);
        assertEquals(main.getString(R.string.ECI380), alert());
        search(f, R.id.uf_mi_transfer_from_date_advance_history, R.id.uf_mi_transfer_to_date_advance_history, date(6, 20), date(6, 10),
                R.id.uf_mi_transfer_history_advance_search);
        assertEquals(main.getString(R.string.ECI251), alert());
        // a range of exactly 3 months is still allowed
        search(f, R.id.uf_mi_transfer_from_date_advance_history, R.id.uf_mi_transfer_to_date_advance_history, date(3, 10), date(6, 10),
                R.id.uf_mi_transfer_history_advance_search);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // more than a year apart across a year end
        search(f, R.id.uf_mi_transfer_from_date_advance_history, R.id.uf_mi_transfer_to_date_advance_history,
                new SimpleDateFormat(dateFormat()).format(new GregorianCalendar(2024, 11, 1).getTime()), date(1, 15), R.id.uf_mi_transfer_history_advance_search);
        assertEquals(main.getString(R.string.ECI380), alert());
        // the from-date picker turned to February 2026 offers no 29th
        ((TextView) f.getView().findViewById(R.id.uf_mi_transfer_from_date_advance_history)).setText(date(3, 10));
        f.getView().findViewById(R.id.linear_from_date).performClick();
        ((WheelView) f.getView().findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) f.getView().findViewById(R.id.day)).setCurrentItem(28);
        assertEquals(date(2, 10), ((TextView) f.getView().findViewById(R.id.uf_mi_transfer_from_date_advance_history)).getText().toString());

        // stock statement: 90 days or more is refused with a toast
        f = menu(R.string.mts_tab_report, R.string.mts_stockTransactionStatment);
        search(f, R.id.uf_mi_transfer_from_date_advance_history, R.id.uf_mi_transfer_to_date_advance_history, date(3, 1), date(5, 30),
                R.id.uf_mi_transfer_history_advance_search);
        assertEquals(main.getString(R.string.ECI380), ShadowToast.getTextOfLatestToast());
        search(f, R.id.uf_mi_transfer_from_date_advance_history, R.id.uf_mi_transfer_to_date_advance_history, date(6, 20), date(6, 10),
                R.id.uf_mi_transfer_history_advance_search);
        assertEquals(main.getString(R.string.ECI251), alert());

        // realized gain/loss
        f = menu(R.string.mts_tab_report, R.string.FO_CM_RGRL_GetRealizeGainTitle);
        search(f, R.id.fo_cm_rgrl_from_date, R.id.fo_cm_rgrl_to_date, date(1, 10), date(5, 20), R.id.fo_cm_rglr_btn_search);
        assertEquals(main.getString(R.string.ECI380), alert());
        search(f, R.id.fo_cm_rgrl_from_date, R.id.fo_cm_rgrl_to_date, date(6, 20), date(6, 10), R.id.fo_cm_rglr_btn_search);
        assertEquals(main.getString(R.string.ECI251), alert());
    }

    // ------------------------------------------------------------------ helpers

    /** Picks an entry of the left menu as the user taps it; returns the screen it shows. */
    private Fragment menu(int group, int item) {
        ExpandableListView lv = (ExpandableListView) main.findViewById(R.id.menuItemExpandleListView);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        for (int i = 0; i < ad.getGroupCount(); i++) {
            MTSExpandleGroup g = (MTSExpandleGroup) ad.getGroup(i);
            if (!g.getName().equals(main.getString(group))) continue;
            lv.expandGroup(i);
            for (int c = 0; c < g.getCount(); c++) {
                if (g.getItem(c).getName().equals(main.getString(item))) {
                    lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(i, c)), ad.getChildId(i, c));
                    AppHarness.settle(300);
                    return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
                }
            }
        }
        throw new AssertionError("no menu entry " + main.getString(item));
    }

    /**
     * Taps a row's first text as a finger does: the row is then told apart from its look at rest and from the other rows, that is, the
     * colour drawn behind its first text differs from theirs, and its texts read on it.
     */
    private static void choose(Supplier<View> row, View... others) {
        int rest = behind(row.get());
        AppHarness.tap(first(row.get()));
        int chosen = behind(row.get());
        assertNotEquals("a chosen row looks as at rest", rest, chosen);
        for (View o : others) assertNotEquals("a chosen row looks as another row", behind(o), chosen);
        AppHarness.assertReadable(row.get());
    }

    /** The colour drawn behind the first text shown in a view, as AppHarness.contrast finds it. */
    private static int behind(View row) {
        int[] bg = AppHarness.background(first(row));
        return bg == null ? Color.TRANSPARENT : bg[0]; // the window's own background
    }

    private static TextView first(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = first(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private static List<String> titles(Fragment assetMenu) {
        Adapter a = ((ListView) assetMenu.getView().findViewById(R.id.list_tf_cm_pm_listview)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.add(((CommonAdapter.DataHolder) a.getItem(i)).title);
        return out;
    }

    /** Taps an entry of the asset menu; returns the screen or activity it opens. */
    private Object pick(Fragment assetMenu, int entry) {
        ListView l = (ListView) assetMenu.getView().findViewById(R.id.list_tf_cm_pm_listview);
        int i = titles(assetMenu).indexOf(main.getString(entry));
        l.performItemClick(null, i, i);
        Activity a = AppHarness.follow(500);
        AppHarness.settle(300);
        return a != null ? a : ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
    }

    /** Turns the account wheel of a screen's header to the account and closes it, as the user does. */
    private static void account(View screen, String no) {
        View title = screen.findViewById(R.id.navigationTitle);
        (title != null ? title : screen.findViewById(R.id.layoutAccountNavigation)).performClick();
        List<TF_AM_AI_AccountListResult2> l = AccountManager.getInstance().getAccountList();
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).accountNo.equals(no)) ((WheelView) screen.findViewById(R.id.account_picker)).setCurrentItem(i);
        }
        screen.findViewById(R.id.btnClose_account_popup).performClick();
        AppHarness.settle(300);
    }

    /** Scrolls a list to its end, as the user does, until it holds n rows. */
    private static List<String> scrolled(ListView l, int n) {
        AppHarness.waitFor(() -> {
            l.setSelection(l.getCount() - 1);
            return l.getAdapter().getCount() >= n;
        }, 5000);
        return rows(l);
    }

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The texts of every row of a list, each row as the user sees it. */
    private static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            out.add(shown(l.getAdapter().getView(i, null, l)).replace("[", "").replace("]", ""));
        }
        return out;
    }

    private static String shown(View v) {
        return AppHarness.texts(v).toString().replace("\n", "");
    }

    /** What the screen shows once it holds every part (the stand-in's answers arriving), or after 5 s. */
    private static String seen(Supplier<String> what, String... parts) {
        String[] last = {""};
        AppHarness.waitFor(() -> {
            last[0] = what.get();
            for (String p : parts) if (!last[0].contains(p)) return false;
            return true;
        }, 5000);
        return last[0];
    }

    private static String dateFormat() {
        return AppConfig.getInstance().resolveLangId() == 1 ? "dd/MM/yyyy" : "MM/dd/yyyy";
    }

    private static String today() {
        return new SimpleDateFormat(dateFormat()).format(new java.util.Date());
    }

    /** A day of 2026 written as the date fields hold it. */
    private static String date(int month, int day) {
        return new SimpleDateFormat(dateFormat()).format(new GregorianCalendar(2026, month - 1, day).getTime());
    }

    private static void search(Fragment f, int fromId, int toId, String from, String to, int button) {
        ((TextView) f.getView().findViewById(fromId)).setText(from);
        ((TextView) f.getView().findViewById(toId)).setText(to);
        f.getView().findViewById(button).performClick();
        AppHarness.settle(300);
    }

    /** The message of the alert the screen shows; the user closes it. */
    private static String alert() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.dismiss();
        return String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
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
        call(cb -> TradingAPIClient.getInstance().FO_TF_OE_NewOrder(q, cb));
    }

    /** The number of the one saving book: the stand-in lists it through the app's client. */
    private static String bookNo() {
        com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoRequest q = new com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoRequest();
        q.customerId = "DEMO1";
        q.accountNo = "0001001";
        APIResponse r = call(cb -> TradingAPIClient.getInstance().FO_UF_SAV_GetSavingBooks(q, cb));
        return ((com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksResponse) r).result.get(0).aCCTNO;
    }

    private static APIResponse call(java.util.function.Consumer<APICallBack> send) {
        APIResponse[] got = new APIResponse[1];
        send.accept(new APICallBack() {
            @Override
            public void onSuccess(APIResponse r) {
                got[0] = r;
            }

            @Override
            public void onFailed(Throwable t) {
                throw new AssertionError(t);
            }
        });
        assertTrue(AppHarness.waitFor(() -> got[0] != null, 5000));
        assertFalse(got[0].getErrorString(), got[0].hasError());
        return got[0];
    }
}
