package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;

import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

/** Jobs 38–45: cash advance, money transfer, stock transfer, rights and term deposits, from the login on. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private Activity main;

    @BeforeClass
    public static void server() {
        // The phone keeps the exchange's time, as the stand-in does, so "today" is the same day on both.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        AppHarness.startServer();
    }

    @AfterClass
    public static void zone() {
        TimeZone.setDefault(ZONE);
    }

    @Before
    public void login() {
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    // job 38
    @Test
    public void cashAdvanceIsRequested() {
        Activity conf = advanceConfirm("10000000");
        assertTrue(shown(conf).contains("10.000.000"));
        type(conf, R.id.orderConfirmPin, "123456");
        conf.findViewById(R.id.btn_fo_uf_ca_request_confirm_accept).performClick();
        AppHarness.waitFor(() -> dialog().contains("The cash advance request was sent."), 5000);
        assertEquals("Notice | The cash advance request was sent. | OK", dialog());
    }

    // job 39
    @Test
    public void cashAdvanceShowsInHistory() {
        Activity conf = advanceConfirm("2000000");
        type(conf, R.id.orderConfirmPin, "123456");
        conf.findViewById(R.id.btn_fo_uf_ca_request_confirm_accept).performClick();
        AppHarness.waitFor(() -> dialog().contains("sent"), 5000);
        main.onBackPressed();
        menu(16);
        row(main, R.id.list_fo_uf_ca_controller, 1);
        AppHarness.waitFor(() -> shown(main).contains("2.000.000"), 5000);
        assertTrue(shown(main).toString(), shown(main).contains("2.000.000"));
        // the request waits for the back office, and its dates show
        assertTrue(shown(main).toString(), shown(main).contains("Waiting process") && hasDate(rows(main, R.id.listCAHistoryView)));
        // a tap on a row's texts opens the reason the back office gave (the stand-in gives none)
        AccountManager.getInstance().getAdvanceHistories().get(0).reason = "no sale left";
        ListView hl = (ListView) main.findViewById(R.id.listCAHistoryView);
        AppHarness.tap(hl.getChildAt(0).findViewById(R.id.fo_uf_ca_request_time));
        assertTrue(shown(main).toString(), shown(main).contains(main.getString(R.string.mts_string_rejected_reason) + ": no sale left"));
        // the date wheels show only while a date is picked: the date's button opens and closes them
        android.view.View wheels = main.findViewById(R.id.month);
        assertTrue(!wheels.isShown());
        AppHarness.tap(main.findViewById(R.id.fo_uf_ca_date_from_order_advance_history));
        assertTrue(wheels.isShown() && main.findViewById(R.id.day).isShown());
        AppHarness.tap(main.findViewById(R.id.fo_uf_ca_date_from_order_advance_history));
        assertTrue(!wheels.isShown());
        // their Close shows only with them, and a finger's tap on it closes them
        android.view.View close = main.findViewById(R.id.btn_close_picker_top_bar_ca);
        assertTrue(!close.isShown());
        AppHarness.tap(main.findViewById(R.id.fo_uf_ca_date_to_order_advance_history));
        AppHarness.tap(close);
        assertTrue(!wheels.isShown());
    }

    @Test
    public void cashAdvanceCoversBothSales() {
        FO_TF_OE_NewOrderRequest q = new FO_TF_OE_NewOrderRequest();
        q.customerId = "DEMO1";
        q.accountNo = "0001001";
        q.orderPin = "123456";
        q.secSymbol = "BRV";
        q.side = "S";
        q.price = "22.6";
        q.volume = "1000";
        boolean[] sold = new boolean[1];
        TradingAPIClient.getInstance().FO_TF_OE_NewOrder(q, new APICallBack() {
            @Override
            public void onSuccess(APIResponse r) {
                sold[0] = true;
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
        AppHarness.waitFor(() -> sold[0], 5000);
        // more than the first sale allows: the fee asked and the advance sent both cover the two sales
        Activity conf = advanceConfirm("40000000");
        type(conf, R.id.orderConfirmPin, "123456");
        conf.findViewById(R.id.btn_fo_uf_ca_request_confirm_accept).performClick();
        AppHarness.waitFor(() -> dialog().contains("sent"), 5000);
        assertEquals("Notice | The cash advance request was sent. | OK", dialog());
    }

    @Test
    public void cashAdvanceChecks() {
        menu(16);
        row(main, R.id.list_fo_uf_ca_controller, 0);
        Activity req = AppHarness.follow(5000);
        AppHarness.waitFor(() -> ((ListView) req.findViewById(R.id.list_ca_request)).getCount() > 0, 5000);
        EditText amount = (EditText) req.findViewById(R.id.edt_ca_request_cash_receive);
        assertEquals("", amount.getText().toString());
        req.findViewById(R.id.btn_ca_request_accept).performClick();
        AppHarness.settle(200);
        assertEquals("Error | Please enter the amount to advance. | OK", dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_neutral).performClick(); // OK: the PIN's answer below is then the only dialog
        // more than the sales allow is cut back to their maximum while typing
        amount.setText("99000000");
        long cut = Long.parseLong(amount.getText().toString());
        assertTrue(String.valueOf(cut), cut > 0 && cut <= 30000000L);

        Activity conf = advanceConfirm("1000000");
        conf.findViewById(R.id.btn_fo_uf_ca_request_confirm_accept).performClick();
        AppHarness.settle(200);
        assertEquals("Please enter your PIN.", ShadowToast.getTextOfLatestToast());
        type(conf, R.id.orderConfirmPin, "000000");
        conf.findViewById(R.id.btn_fo_uf_ca_request_confirm_accept).performClick();
        AppHarness.waitFor(() -> dialog().startsWith("Error"), 5000);
        assertTrue(dialog(), dialog().startsWith("Error"));
    }

    // job 40
    @Test
    public void moneyIsTransferred() {
        Activity send = transferScreen(0);
        type(send, R.id.orderConfirmPin, "123456");
        transfer(send, "5000000");
        AppHarness.waitFor(() -> dialog().contains("The transfer was sent."), 5000);
        assertEquals("Notice | The transfer was sent. | OK", dialog());
    }

    // job 41
    @Test
    public void bankTransferIsCancelledFromStatus() {
        Activity send = transferScreen(-1);
        assertTrue(shown(send).contains("Bank of Example"));
        // the bank account's holder shows as the receiver's name
        assertEquals("Nguyen Van An", ((TextView) send.findViewById(R.id.tv_receive_name_uf_mt_money_transfer_bank_account_account_view)).getText().toString());
        type(send, R.id.orderConfirmPin, "123456");
        // the bank's fee is taken from the amount: what is left must still cover the fee
        transfer(send, "10000");
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The amount must be between 11.000 and "));
        transfer(send, "20000");
        AppHarness.waitFor(() -> dialog().contains("sent"), 5000);
        main.onBackPressed();
        menu(69);
        row(main, R.id.list_fo_uf_mt_controller, 1);
        Activity status = AppHarness.follow(5000);
        AppHarness.waitFor(() -> shown(status).contains("Waiting confirm"), 5000);
        assertTrue(shown(status).toString(), shown(status).contains("Bank of Example") && hasDate(rows(status, R.id.listMoneyStatusView)));
        ListView list = (ListView) status.findViewById(R.id.listMoneyStatusView);
        AppHarness.tap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.uf_mt_money_transfer_status_beneficiary));
        status.findViewById(R.id.btn_action_uf_mt_money_transfer_status_view).performClick();
        status.findViewById(R.id.btn_cancel_money_transfer_history).performClick();
        AppHarness.settle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(() -> shown(status).contains("Canceled"), 5000);
        assertTrue(shown(status).toString(), shown(status).contains("Canceled"));
    }

    // job 42
    @Test
    public void transferShowsInHistory() {
        Activity send = transferScreen(1);
        type(send, R.id.orderConfirmPin, "123456");
        transfer(send, "4000000");
        AppHarness.waitFor(() -> dialog().contains("sent"), 5000);
        main.onBackPressed();
        menu(69);
        row(main, R.id.list_fo_uf_mt_controller, 2);
        AppHarness.waitFor(() -> rows(main, R.id.list_uf_mi_transfer_history).contains("4.000.000"), 5000);
        assertTrue(rows(main, R.id.list_uf_mi_transfer_history).toString(), rows(main, R.id.list_uf_mi_transfer_history).contains("0002001")
                && hasDate(rows(main, R.id.list_uf_mi_transfer_history)));
        datesInTheirRows(main.getWindow().getDecorView());
        // a tap on a row's texts chooses it
        ListView hl = (ListView) main.findViewById(R.id.list_uf_mi_transfer_history);
        AppHarness.tap(hl.getChildAt(0).findViewById(R.id.uf_mt_history_amount));
        assertEquals(main.getResources().getColor(R.color.listview_bg_color_selected),
                ((android.graphics.drawable.ColorDrawable) hl.getChildAt(0).findViewById(R.id.layout_uf_mt_transfer_history_cell).getBackground()).getColor());
    }

    /** Each date button of the transfer history, and of the stock statement that shares its layout's ids, stands at the end of its field's row. */
    static void datesInTheirRows(android.view.View root) {
        for (int[] p : new int[][]{{R.id.uf_mi_transfer_from_date_advance_history, R.id.uf_mi_transfer_date_from_order_advance_history},
                {R.id.uf_mi_transfer_to_date_advance_history, R.id.uf_mi_transfer_date_to_order_advance_history}}) {
            assertEquals(AppHarness.centre(root.findViewById(p[0]))[1], AppHarness.centre(root.findViewById(p[1]))[1]);
        }
    }

    @Test
    public void moneyTransferChecks() {
        Activity send = transferScreen(0);
        EditText pin = (EditText) send.findViewById(R.id.orderConfirmPin);
        transfer(send, "1000000");
        assertEquals("Please enter your PIN.", String.valueOf(pin.getError()));
        type(send, R.id.orderConfirmPin, "123456");
        transfer(send, "");
        assertEquals("Error | Please enter an amount. | OK", dialog());
        transfer(send, "999999999999");
        assertEquals("Error | The amount is more than the amount you can transfer. | OK", dialog());
        type(send, R.id.orderConfirmPin, "000000");
        transfer(send, "1000000");
        // the stand-in refuses the PIN with code 206; the app shows that code's text
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(send.getString(R.string.ECS206), ShadowToast.getTextOfLatestToast());
    }

    // job 43
    @Test
    public void stockIsTransferredAndShowsInStatusAndHistory() {
        Activity d = stockTransferScreen();
        EditText vol = pickFirstStock(d);
        vol.setText("100");
        ListView picks = (ListView) d.findViewById(R.id.mts_stock_transfer_detail_listview);
        ((EditText) picks.getChildAt(0).findViewById(R.id.mts_stock_transfer_detail_remark)).setText("gift");
        // the dark page: sender, receiver, the picked row's volume and remark, the other rows' hints
        AppHarness.assertReadable(main.findViewById(R.id.list_fo_uf_st_controller), d.findViewById(android.R.id.content));
        d.findViewById(R.id.mts_stock_transfer_detail_next).performClick();
        Activity c = AppHarness.follow(5000);
        AppHarness.settle(300);
        assertTrue(shown(c).toString(), shown(c).containsAll(java.util.Arrays.asList("ALP", "100", "gift")));
        ListView confirmed = (ListView) c.findViewById(R.id.listview_money_transfer_uf_mt);
        AppHarness.assertReadable(confirmed.getChildAt(confirmed.getHeaderViewsCount()));
        // the header labels the row's columns; a normal account has no margin column
        assertEquals("[Symbol, Available, Volume, Remark]", AppHarness.texts(confirmed.getChildAt(0)).toString());
        AppHarness.assertReadable(confirmed.getChildAt(0));
        type(c, R.id.orderConfirmPin, "123456");
        c.findViewById(R.id.btn_money_transfer_uf_mt_confirm).performClick();
        AppHarness.waitFor(() -> dialog().contains("Transferred"), 5000);
        assertEquals("Notice | Transferred | Close", dialog());
        row(main, R.id.list_fo_uf_st_controller, 1);
        Activity status = AppHarness.follow(5000);
        AppHarness.waitFor(() -> rows(status, R.id.stock_transfer_status_listview).contains("Waiting confirm"), 5000);
        List<String> st = rows(status, R.id.stock_transfer_status_listview);
        assertTrue(st.toString(), st.containsAll(java.util.Arrays.asList("ALP", "100", "0001006", "Available to transfer")));
        assertTrue(st.toString(), !st.toString().contains("1970"));
        ListView l = (ListView) status.findViewById(R.id.stock_transfer_status_listview);
        // a tap on the row's texts opens its remark
        AppHarness.tap(l.getChildAt(l.getChildCount() - 1).findViewById(R.id.uf_mt_money_transfer_status_stock_symbol));
        assertTrue(shown(status).toString(), shown(status).contains(main.getString(R.string.mts_moneytransfer_content) + ": gift"));
        // pending, so it can be cancelled
        l.getChildAt(l.getChildCount() - 1).findViewById(R.id.btn_transfer_stock_action).performClick();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        AppHarness.settle(500);
        row(main, R.id.list_fo_uf_st_controller, 2);
        Activity h = AppHarness.follow(5000);
        AppHarness.waitFor(() -> shown(h).contains("Canceled"), 5000);
        assertTrue(shown(h).toString(), shown(h).containsAll(java.util.Arrays.asList("ALP", "100", "0001006", "Canceled")));
        // here too a tap on the row's texts opens its remark
        ListView hl = (ListView) h.findViewById(R.id.list_uf_mi_transfer_history);
        AppHarness.tap(hl.getChildAt(hl.getChildCount() - 1).findViewById(R.id.uf_mt_money_transfer_status_stock_symbol));
        assertTrue(shown(h).toString(), shown(h).contains(main.getString(R.string.mts_moneytransfer_content) + ": gift"));
    }

    @Test
    public void stockTransferChecks() {
        Activity d = stockTransferScreen();
        d.findViewById(R.id.mts_stock_transfer_detail_next).performClick();
        AppHarness.settle(200);
        assertEquals(d.getString(R.string.mts_stockTranfer_detail_no_selection), ShadowToast.getTextOfLatestToast());
        EditText vol = pickFirstStock(d);
        vol.setText("999999");
        assertEquals("The volume is more than you can transfer.", String.valueOf(vol.getError()));
        d.findViewById(R.id.mts_stock_transfer_detail_next).performClick();
        AppHarness.settle(200);
        assertEquals(d.getString(R.string.mts_stockTranfer_detail_no_selection), ShadowToast.getTextOfLatestToast());
        // a volume emptied key by key counts as none
        vol.setText("3");
        vol.setText("");
        d.findViewById(R.id.mts_stock_transfer_detail_next).performClick();
        AppHarness.settle(200);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void stockTransferRowsKeepTheirWatchersWhenRedrawn() {
        Activity d = stockTransferScreen();
        pickFirstStock(d);
        int watchers = watchers(d);
        // each tick redraws the rows; their fields keep the watchers they had
        pickFirstStock(d);
        pickFirstStock(d);
        assertEquals(watchers, watchers(d));
    }

    /** The text watchers on the volume and remark fields of the stock rows shown. */
    private static int watchers(Activity d) {
        ListView l = (ListView) d.findViewById(R.id.mts_stock_transfer_detail_listview);
        int n = 0;
        for (int i = 0; i < l.getChildCount(); i++) {
            n += shadowOf((EditText) l.getChildAt(i).findViewById(R.id.mts_stock_transfer_detail_volume)).getWatchers().size();
            n += shadowOf((EditText) l.getChildAt(i).findViewById(R.id.mts_stock_transfer_detail_remark)).getWatchers().size();
        }
        return n;
    }

    // job 44
    @Test
    public void rightsAreRegisteredAndShowInHistory() {
        Activity reg = rightsRegisterScreen();
        ((CheckBox) reg.findViewById(R.id.cb_confirm)).setChecked(true);
        type(reg, R.id.fo_uf_rir_right_info_register_registerVolume, "100");
        assertEquals("1.000.000", ((TextView) reg.findViewById(R.id.fo_uf_rir_right_info_register_payment)).getText().toString());
        type(reg, R.id.orderConfirmPin, "123456");
        reg.findViewById(R.id.fo_uf_rir_right_info_register_btn_accept).performClick();
        AppHarness.waitFor(() -> dialog().contains("registered"), 5000);
        assertEquals("Notice | The rights were registered. | OK", dialog());
        main.onBackPressed();
        menu(44);
        row(main, R.id.list_fo_uf_rir_controller, 1);
        AppHarness.waitFor(() -> shown(main).contains("Registered"), 5000);
        assertTrue(shown(main).toString(), shown(main).containsAll(java.util.Arrays.asList("ALP", "100", "Registered")) && hasDate(rows(main, R.id.fo_uf_rir_history_listview)));
    }

    @Test
    public void rightsChecksAndDetail() {
        menu(44);
        AppHarness.assertReadable(main.findViewById(R.id.list_fo_uf_rir_controller));
        row(main, R.id.list_fo_uf_rir_controller, 0);
        AppHarness.waitFor(() -> shown(main).contains("ALP"), 5000);
        main.findViewById(R.id.fo_uf_rir_info_btnOpenAction).performClick();
        main.findViewById(R.id.fo_uf_rir_info_action_ViewDetail).performClick();
        Activity det = AppHarness.follow(5000);
        assertTrue(shown(det).toString(), shown(det).containsAll(java.util.Arrays.asList("ALP", "5:1")));
        Activity reg = rightsRegisterScreen();
        reg.findViewById(R.id.fo_uf_rir_right_info_register_btn_accept).performClick();
        AppHarness.settle(200);
        assertEquals("Please accept the terms first.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_confirm)).setChecked(true);
        type(reg, R.id.fo_uf_rir_right_info_register_registerVolume, "0");
        reg.findViewById(R.id.fo_uf_rir_right_info_register_btn_accept).performClick();
        AppHarness.settle(200);
        assertEquals("Please enter a volume to register.", ShadowToast.getTextOfLatestToast());
        // the payment goes with the volume it was worked out from
        type(reg, R.id.fo_uf_rir_right_info_register_registerVolume, "100");
        type(reg, R.id.fo_uf_rir_right_info_register_registerVolume, "");
        assertEquals("", ((TextView) reg.findViewById(R.id.fo_uf_rir_right_info_register_payment)).getText().toString());
        // a volume too large to be one is refused as an invalid volume
        int toasts = ShadowToast.shownToastCount();
        type(reg, R.id.fo_uf_rir_right_info_register_registerVolume, "3000000000");
        reg.findViewById(R.id.fo_uf_rir_right_info_register_btn_accept).performClick();
        AppHarness.settle(200);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Please enter a volume to register.", ShadowToast.getTextOfLatestToast());
    }

    // job 45
    @Test
    public void termDepositIsOpenedAndWithdrawn() {
        openDeposit("10000000");
        assertEquals("The transaction was completed.", ShadowToast.getTextOfLatestToast());
        Activity w = bookAction(R.id.saving_manage_ac_withdraw);
        assertTrue(rows(main, R.id.fo_uf_sav_management_listSaving).toString(),
                rows(main, R.id.fo_uf_sav_management_listSaving).contains("10000000"));
        main.findViewById(R.id.fo_uf_sav_management_header_change4).performClick();
        // the early-withdrawal rate beside the term rate
        assertTrue(rows(main, R.id.fo_uf_sav_management_listSaving).toString(),
                rows(main, R.id.fo_uf_sav_management_listSaving).containsAll(java.util.Arrays.asList("0.5", "4.5")));
        w.findViewById(R.id.fo_uf_sav_book_detail_withdraw_btnAccept).performClick();
        type(w, R.id.orderConfirmPin, "123456");
        w.findViewById(R.id.fo_uf_sav_book_detail_withdraw_btnAccept).performClick();
        AppHarness.settle(200);
        assertEquals("Please accept the terms first.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) w.findViewById(R.id.fo_uf_sav_book_detail_withdraw_checkAccept)).setChecked(true);
        w.findViewById(R.id.fo_uf_sav_book_detail_withdraw_btnAccept).performClick();
        AppHarness.waitFor(w::isFinishing, 5000);
        assertEquals("The transaction was completed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termDepositLoanIsTakenAndRepaid() {
        openDeposit("20000000");
        Activity book = bookAction(R.id.saving_manage_ac_showInfo);
        AppHarness.waitFor(() -> rows(book, R.id.fo_uf_sav_book_detail_listView).size() > 0, 5000);
        assertTrue(hasDate(rows(book, R.id.fo_uf_sav_book_detail_listView)));
        book.findViewById(R.id.fo_uf_sav_book_detail_discount).performClick();
        Activity loan = AppHarness.follow(5000);
        assertTrue(shown(loan).toString(), shown(loan).containsAll(java.util.Arrays.asList("20.000.000", "18.000.000")));
        type(loan, R.id.orderConfirmPin, "123456");
        loan.findViewById(R.id.fo_uf_sav_book_detail_discount_btnAccept).performClick();
        AppHarness.settle(200);
        assertEquals(loan.getString(R.string.SAV_DiscountDontTypeAmount), ShadowToast.getTextOfLatestToast());
        type(loan, R.id.fo_uf_sav_book_detail_discount_amountPerformingLoans, "5000000");
        loan.findViewById(R.id.fo_uf_sav_book_detail_discount_btnAccept).performClick();
        AppHarness.waitFor(loan::isFinishing, 5000);
        assertEquals("The transaction was completed.", ShadowToast.getTextOfLatestToast());

        Activity pay = bookAction(R.id.saving_manage_ac_discountLoans);
        assertTrue(shown(pay).toString(), shown(pay).contains("5.000.000"));
        type(pay, R.id.orderConfirmPin, "123456");
        type(pay, R.id.fo_uf_sav_book_detail_pay_amountOfRepayment, "9000000");
        assertEquals("5000000", ((EditText) pay.findViewById(R.id.fo_uf_sav_book_detail_pay_repaymentOfLoanPrincipalDiscount)).getText().toString());
        pay.findViewById(R.id.fo_uf_sav_book_detail_pay_btnAccept).performClick();
        AppHarness.waitFor(pay::isFinishing, 5000);
        assertEquals("The transaction was completed.", ShadowToast.getTextOfLatestToast());
    }

    /** Term deposits > new deposit: opens one of this amount with the PIN. */
    private void openDeposit(String amount) {
        menu(45);
        row(main, R.id.list_fo_uf_sav_controller, 0);
        AppHarness.waitFor(() -> shown(main).contains("1 month"), 5000);
        ((EditText) main.findViewById(R.id.fo_uf_sav_deposit)).setText(amount);
        main.findViewById(R.id.fo_uf_sav_Accept).performClick();
        Activity c = AppHarness.follow(5000);
        type(c, R.id.orderConfirmPin, "123456");
        ((CheckBox) c.findViewById(R.id.deposit_confirm_checkAccept)).setChecked(true);
        c.findViewById(R.id.deposit_confirm_btnAccept).performClick();
        AppHarness.waitFor(c::isFinishing, 5000);
    }

    /** From the deposit screen back to the term-deposit menu, the saving books, the newest book and this action. */
    private Activity bookAction(int action) {
        main.onBackPressed();
        AppHarness.settle(300);
        row(main, R.id.list_fo_uf_sav_controller, 1);
        AppHarness.waitFor(() -> rows(main, R.id.fo_uf_sav_management_listSaving).size() > 0, 5000);
        ListView books = (ListView) main.findViewById(R.id.fo_uf_sav_management_listSaving);
        row(main, R.id.fo_uf_sav_management_listSaving, books.getAdapter().getCount() - 1);
        main.findViewById(action).performClick();
        Activity a = AppHarness.follow(5000);
        AppHarness.settle(300);
        return a;
    }

    @Test
    public void termDepositChecks() {
        menu(45);
        AppHarness.assertReadable(main.findViewById(R.id.list_fo_uf_sav_controller));
        row(main, R.id.list_fo_uf_sav_controller, 0);
        AppHarness.waitFor(() -> shown(main).contains("1 month"), 5000);
        main.findViewById(R.id.fo_uf_sav_Accept).performClick();
        AppHarness.settle(200);
        assertEquals("Please enter the amount to deposit.", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.fo_uf_sav_deposit)).setText("1000500");
        main.findViewById(R.id.fo_uf_sav_Accept).performClick();
        AppHarness.settle(200);
        assertEquals("The amount is not valid.", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.fo_uf_sav_deposit)).setText("1000000");
        main.findViewById(R.id.fo_uf_sav_Accept).performClick();
        Activity c = AppHarness.follow(5000);
        type(c, R.id.orderConfirmPin, "123456");
        c.findViewById(R.id.deposit_confirm_btnAccept).performClick();
        AppHarness.settle(200);
        assertEquals("Please accept the terms first.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) c.findViewById(R.id.deposit_confirm_checkAccept)).setChecked(true);
        type(c, R.id.orderConfirmPin, "000000");
        c.findViewById(R.id.deposit_confirm_btnAccept).performClick();
        AppHarness.waitFor(() -> !"Please accept the terms first.".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(!c.isFinishing());
    }

    private Activity stockTransferScreen() {
        menu(23);
        row(main, R.id.list_fo_uf_st_controller, 0);
        Activity d = AppHarness.follow(5000);
        AppHarness.waitFor(() -> shown(d).contains("ALP"), 5000);
        return d;
    }

    /** Ticks the first stock of the list and returns its volume field. */
    private static EditText pickFirstStock(Activity d) {
        ListView l = (ListView) d.findViewById(R.id.mts_stock_transfer_detail_listview);
        l.getChildAt(0).findViewById(R.id.mts_stock_transfer_detail_stock_symbol).performClick();
        AppHarness.settle(300);
        return (EditText) l.getChildAt(0).findViewById(R.id.mts_stock_transfer_detail_volume);
    }

    private Activity rightsRegisterScreen() {
        menu(44);
        row(main, R.id.list_fo_uf_rir_controller, 0);
        AppHarness.waitFor(() -> shown(main).contains("ALP"), 5000);
        main.findViewById(R.id.fo_uf_rir_info_btnOpenAction).performClick();
        main.findViewById(R.id.fo_uf_rir_info_action_Register).performClick();
        Activity reg = AppHarness.follow(5000);
        AppHarness.settle(300);
        return reg;
    }

    /** Cash advance menu → request; types the amount and accepts; returns the confirm screen. */
    private Activity advanceConfirm(String amount) {
        menu(16);
        row(main, R.id.list_fo_uf_ca_controller, 0);
        Activity req = AppHarness.follow(5000);
        AppHarness.waitFor(() -> ((ListView) req.findViewById(R.id.list_ca_request)).getCount() > 0, 5000);
        type(req, R.id.edt_ca_request_cash_receive, amount);
        req.findViewById(R.id.btn_ca_request_accept).performClick();
        Activity conf = AppHarness.follow(5000);
        AppHarness.settle(300);
        return conf;
    }

    /** Money transfer menu → transfer → send; picks the receiver at this spinner row. */
    private Activity transferScreen(int receiver) {
        menu(69);
        row(main, R.id.list_fo_uf_mt_controller, 0);
        Activity mt = AppHarness.follow(5000);
        AppHarness.waitFor(() -> shown(mt).contains("Nguyen Van An"), 5000);
        mt.findViewById(R.id.btn_money_transfer_uf_mt).performClick();
        Activity send = AppHarness.follow(5000);
        Spinner to = (Spinner) send.findViewById(R.id.spinner1);
        for (int t = 0; t < 50 && (to.getAdapter() == null || to.getCount() < 3); t++) later(100);
        to.setSelection(receiver < 0 ? to.getCount() - 1 : receiver); // the bank account comes last
        later(600);
        return send;
    }

    private static void transfer(Activity send, String amount) {
        type(send, R.id.et_transfer_amount_uf_mt_money_transfer_internal_account_view, amount);
        send.findViewById(R.id.btn_accept_uf_mt_money_transfer_internal_account_view).performClick();
        AppHarness.settle(300);
    }

    /** Taps the left menu's entry with this key, as the user does. */
    private void menu(int key) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.menuItemExpandleListView);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                Object item = a.getChild(g, c);
                if (item instanceof MTSExpandleItem && ((MTSExpandleItem) item).getKey() == key) {
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat + list.getHeaderViewsCount(), 0);
                    AppHarness.settle(200);
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + key);
    }

    private static void row(Activity a, int listId, int pos) {
        ((AbsListView) a.findViewById(listId)).performItemClick(null, pos, 0);
        AppHarness.settle(200);
    }

    /** Lets the main looper's clock run on, so messages the app posts for later arrive too. */
    private static void later(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHarness.settle(20);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppHarness.settle(100);
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        return String.join(" | ", AppHarness.texts(d.getWindow().getDecorView()));
    }

    /** The texts of every row of the list, laid out or not. */
    private static List<String> rows(Activity a, int listId) {
        ListView l = (ListView) a.findViewById(listId);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            out.addAll(AppHarness.texts(l.getAdapter().getView(i, null, l)));
        }
        return out;
    }

    private static boolean hasDate(List<String> texts) {
        return texts.stream().anyMatch(t -> t.matches("\\d\\d/\\d\\d/\\d{4}.*"));
    }

    /** Clicks the view under root that shows this text. */
    private static boolean press(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (press(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> shown(Activity a) {
        return AppHarness.texts(a.getWindow().getDecorView());
    }
}
