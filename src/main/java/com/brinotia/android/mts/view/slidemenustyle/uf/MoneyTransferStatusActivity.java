/*
 * Shows the money transfer status list for the account being viewed and lets the user cancel a
 * selected transfer. onCreate finds the views, makes this class the click listener and registers
 * the activity with MTSProcessManager as a view timer; resume, reloadDataByAccountType, run and a
 * successful cancel call fillDataTable, and updateData binds the list AccountManager holds to the
 * adapter. The adapter writes the tapped row's status and contract number into statusIndex and
 * contracNo, which the action panel and cancel confirmation read. Cancel callbacks only set
 * msgResponse and post codes to mHandler, which does the UI work.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TimerSheetListener;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.UF_MT_CancelMoneyTransferRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class MoneyTransferStatusActivity extends MTSActivity implements View.OnClickListener, TimerSheetListener {

    /**
     * Contract number of the row last tapped, written by the adapter; the cancel request sends
     * whatever value it holds when the user confirms.
     */
    public String contracNo = "";
    private Button btnBack;
    private Button btnAction;
    private ListView listMoneyStatus;
    private MoneyTransferStatusAdapter adapter;
    /**
     * LOAD_DATA and MODIFY_DATA are keys for updateData(int); CANCEL_DATA, MSG_DIALOG and
     * HIDE_LOADING are mHandler message codes.
     */
    private static final int LOAD_DATA = 0;
    private static final int MODIFY_DATA = 1;
    private static final int CANCEL_DATA = 2;
    private static final int HIDE_LOADING = 4;
    public static boolean forceReloadData = false;
    private static final int MSG_DIALOG = 3;
    private Animation pickerMoveDownAnimation;
    private Animation pickerMoveUpAnimation;
    private RelativeLayout relativeAction;
    private Button btnCancel, btnClose;
    /**
     * Status of the tapped row, or -1 while no row has been tapped.
     */
    public int statusIndex = -1;
    /**
     * Page sent with each status request; reset to 1 on resume and after a successful cancel.
     */
    private int page = 1;
    /**
     * Handle returned by registerViewTimer, needed to stop the same timer in onDestroy.
     */
    private long key;
    /**
     * Written by the cancel callbacks just before posting MSG_DIALOG, so the dialog shows the
     * latest error text.
     */
    private String msgResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uf_mt_money_transfer_status_view_controller_activity);
        // initView must run first, because listener calls setOnClickListener on the buttons it
        // finds.
        initView();
        listener();
        forceReloadData = false;
        initRefreshData();
    }

    @Override
    protected void reloadDataByAccountType() {
        fillDataTable(false);
    }

    private void initRefreshData() {
        key = MTSProcessManager.getInstance().registerViewTimer(this, 50, 5000);
    }

    @Override
    protected void onResumeInternal() {
        page = 1;
        fillDataTable(false);
    }

    private void initView() {
        // The null checks keep views and animations already found if initView runs again; the list
        // view is looked up every time.
        if (pickerMoveUpAnimation == null)
            pickerMoveUpAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_up);

        if (pickerMoveDownAnimation == null)
            pickerMoveDownAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_down);

        if (btnBack == null)
            btnBack = (Button) findViewById(R.id.btn_back_uf_mt_money_transfer_status_view);

        if (btnAction == null)
            btnAction = (Button) findViewById(R.id.btn_action_uf_mt_money_transfer_status_view);

        listMoneyStatus = (ListView) findViewById(R.id.listMoneyStatusView);

        if (relativeAction == null)
            relativeAction = (RelativeLayout) findViewById(R.id.relative_money_transfer_history_action);

        if (btnCancel == null)
            btnCancel = (Button) findViewById(R.id.btn_cancel_money_transfer_history);

        if (btnClose == null)
            btnClose = (Button) findViewById(R.id.btn_close_money_transfer_history);
    }

    private void listener() {
        btnBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    private void fillDataTable(Boolean flagLoad) {
        // Requests ten rows of the current page for getCurrentAccountViewed; the reply goes to the
        // inherited callBackRequest, not back here.
        int pageSize = 10;
        AccountManager.getInstance().FO_UF_MT_GetMoneyTransferStatus(getCurrentAccountViewed(), pageSize, page,
                callBackRequest);
    }

    public void FO_UF_MT_GetCancelMoneyTransferStatus(String contracNo) {
        // Each callback posts HIDE_LOADING before anything else, so the indicator is gone before
        // an error dialog or reload.
        showLoadingIndicator();
        UF_MT_CancelMoneyTransferRequest paras = new UF_MT_CancelMoneyTransferRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.contractNo = contracNo;
        AccountAPIClient.getInstance().FO_UF_MT_GetCancelMoneyTransferStatus(paras, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // An error reply and a failed call both end in the error dialog; only a reply
                // without error posts CANCEL_DATA.
                if (response.hasError()) {
                    msgResponse = response.getErrorString();
                    mHandler.sendEmptyMessage(MSG_DIALOG);
                } else
                    mHandler.sendEmptyMessage(CANCEL_DATA);

            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                msgResponse = getString(R.string.ECI063);
                mHandler.sendEmptyMessage(MSG_DIALOG);

            }
        });
    }

    @Override
    protected void onDestroy() {

        MTSProcessManager.getInstance().stopViewTimer(key);
        super.onDestroy();
    }

    @Override
    protected void updateData(int key) {

        // The parameter key shadows the timer key field; codes other than LOAD_DATA and
        // MODIFY_DATA are ignored.
        switch (key) {
            case LOAD_DATA:
                loadData();
                break;
            case MODIFY_DATA:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateData() {
        loadData();
    }

    private void loadData() {

        ArrayList<UF_MT_GetMoneyTransferStatusDto> arrStatus = AccountManager.getInstance()
                .getMoneyTranferStatuss();

        // The first call creates the adapter and attaches it to the list view; later calls give
        // the new list to the same adapter and redraw.
        if (adapter == null) {
            adapter = new MoneyTransferStatusAdapter(MTSHelper.context, MoneyTransferStatusActivity.this, arrStatus);
            listMoneyStatus.setAdapter(adapter);
        } else {
            adapter.loadData(arrStatus);
            adapter.notifyDataSetChanged();
        }

    }

    private void confirmCancel() {

        // The positive button is labelled no and only closes the dialog; the negative button,
        // labelled yes, sends the cancel for the contracNo held when it is tapped.
        AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
        alert.setTitle(getString(R.string.mts_notice));
        alert.setMessage(getString(R.string.CashTransferCancelMessage));
        alert.setPositiveButton(getString(R.string.mts_no), null);
        alert.setNegativeButton(getString(R.string.mts_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel Cash Transfer
                FO_UF_MT_GetCancelMoneyTransferStatus(contracNo);
            }

        });
        alert.show();

    }

    @Override
    public void onClickInternal(View v) {

        int id = v.getId();
        if (id == R.id.btn_back_uf_mt_money_transfer_status_view) {
            finish();
        } else if (id == R.id.btn_action_uf_mt_money_transfer_status_view) {

            // Cancel is disabled when no row is tapped (-1) or the tapped row has status 1, and
            // enabled for any other status; this is set only when the action button toggles the
            // panel.
            if (statusIndex != -1) {
                if (statusIndex == 1) {
                    // disable
                    btnCancel.setEnabled(false);
                } else {
                    // enable
                    btnCancel.setEnabled(true);
                }

            } else {

                btnCancel.setEnabled(false);
                notifyData();
            }

            // On show the panel is made visible before the up animation starts so it is drawn; on
            // hide the down animation starts, then the panel is set GONE.
            if (relativeAction.getVisibility() == View.GONE) {
                relativeAction.setVisibility(View.VISIBLE);
                relativeAction.startAnimation(pickerMoveUpAnimation);
            } else {
                relativeAction.startAnimation(pickerMoveDownAnimation);
                relativeAction.setVisibility(View.GONE);
            }

        } else if (id == R.id.btn_cancel_money_transfer_history) {
            // cancel cash transfer
            int cancelOption = 1;
            // A row with status 1 leaves the panel open and does nothing.
            if (statusIndex != cancelOption) {
                // This check reads statusIndex at click time, not the enabled state set when the
                // panel opened; -1 or any value other than 1 hides the panel and asks for
                // confirmation.
                relativeAction.startAnimation(pickerMoveDownAnimation);
                relativeAction.setVisibility(View.GONE);
                confirmCancel();
            }

        } else if (id == R.id.btn_close_money_transfer_history) {
            relativeAction.startAnimation(pickerMoveDownAnimation);
            relativeAction.setVisibility(View.GONE);
        }
    }

    /**
     * Built during construction, so it handles messages on the Looper of the thread that created
     * the activity; returning false lets the Handler's own handleMessage run too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == MSG_DIALOG)
                showDialog(getString(R.string.dialog_title_error), msgResponse, getString(R.string.ok), null);
            else if (msg.what == CANCEL_DATA) {
                page = 1;
                fillDataTable(false);
            } else if (msg.what == HIDE_LOADING)
                hideLoadingIndicator();
            return false;
        }
    });

    @Override
    public void run() {
        fillDataTable(false);
    }
}
