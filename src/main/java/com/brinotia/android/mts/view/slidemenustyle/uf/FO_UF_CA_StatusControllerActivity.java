/*
 * Shows the logged-in user's cash-advance requests for the viewed account as a paged list, and
 * lets the user cancel one. Each query goes through AccountManager tagged LOAD_DATA, and the keyed
 * updateData sends the reply to loadData, which builds the adapter once and afterwards only
 * redraws it. A view timer re-runs the query through run(), and scrolling to the end fetches the
 * next page. The adapter writes the tapped row's contract number and status into public fields
 * here, which the option panel and cancel flow read. Cancel callbacks post messages to mHandler,
 * which shows dialogs and reloads.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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
import com.brinotia.android.mts.dto.account.FO_UF_CA_CancelAdvanceSatusRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusRequest;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class FO_UF_CA_StatusControllerActivity extends MTSActivity implements View.OnClickListener, TimerSheetListener {

    /**
     * Message codes for mHandler; LOAD_DATA is also the request key passed to AccountManager and
     * matched in updateData(int).
     */
    private static final int LOAD_DATA = 0;
    private static final int CANCEL_CASH_ADVANCE = 2;
    private static final int MSG_DIALOG = 3;
    private static final int HIDE_LOADING = 4;
    private Context mContext;
    /**
     * Status of the tapped row, set by the adapter; -1 means nothing is selected, and only the
     * value 1 lets the cancel flow run.
     */
    public int statusIndex = -1;
    /**
     * Contract number of the tapped row, set by the adapter and sent by the cancel request;
     * cleared when Back is pressed.
     */
    public String contractNo = "";
    public static boolean forceReloadData = false;
    public int advanceStatus = -1;
    
    private Button btnBackCashAdvance,btnActionCashAdvance,btnCancelCashAdvance,btnCloseCashAdvance;
    private RelativeLayout layoutOption;
    
    /**
     * Page asked for by the next query; starts at 1, is raised by the scroll listener and is reset
     * to 1 on resume.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Paging gate: cleared when a next-page request is sent and set again in loadData, so many
     * onScroll events while a page is pending send only one request.
     */
    private Boolean flagLoadData = true; 
    
    private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
    
    /**
     * Handle returned by registerViewTimer, kept so onDestroy can stop that timer.
     */
    private long key;
    
    /**
     * Error text written by the cancel callbacks just before they post MSG_DIALOG; the handler
     * reads it to fill the dialog.
     */
    private String msgResponse;
    
	private ListView listCashAdvace;
	private FO_UF_CA_StatusControllerAdapter mAdapter;
	private ArrayList<FO_UF_CA_GetAdvanceStatusDTO> data;
	
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the activity, and the cancel
	 * callbacks post here to reach the views; returning false lets the Handler's own handling run
	 * as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            
            if(msg.what == MSG_DIALOG){
                showDialog(getString(R.string.dialog_title_error), msgResponse, getString(R.string.ok), null);
            }else if(msg.what == CANCEL_CASH_ADVANCE){
                // Dropping the adapter makes the next loadData build a fresh one, which clears the
                // row highlight and hides the option panel.
                mAdapter = null;
                Enums.index_CA_STATUS = -1;
                loadDataCashAdvance(false);
            }else if(msg.what == HIDE_LOADING){
                hideLoadingIndicator();
            }
            
            return false;
        }
    });
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fo_uf_ca_status_controller);
		data = new ArrayList<FO_UF_CA_GetAdvanceStatusDTO>();
		mContext = this;
		initView();
		loadDataCashAdvance(false);
		forceReloadData = false;
		initRefreshData();
	}
	  
	@Override
	protected void reloadDataByAccountType() {
	    loadDataCashAdvance(false);
	}   
	
	private void initRefreshData(){
	    // Registers this activity as a TimerSheetListener; each tick calls run(), which repeats
	    // the page query.
	    key = MTSProcessManager.getInstance().registerViewTimer(this, 50, 5*1000);
	}
	
	@Override
	protected void onDestroy() {
	    // Stops the timer registered in initRefreshData, using the key saved there.
	    MTSProcessManager.getInstance().stopViewTimer(key);
		super.onDestroy();
	}
	
	@Override
	protected void onResumeInternal() {
	    // Sets the page index to 1 before reloading on resume.
	    page = 1;
	    // Scrolling may have raised page, so the reset makes the resumed screen query the first
	    // page rather than a later one.
	    loadDataCashAdvance(false);
	}
	
	private void initView(){
	    
	    // The null checks mean each resource is loaded and each view looked up only once, even if
	    // initView runs again.
	    if (pickerMoveUpAnimation == null) {
	        pickerMoveUpAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_up);        
	    }
	    
	    if (pickerMoveDownAnimation == null) {
	        pickerMoveDownAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_down);
	    }
	    
	    listCashAdvace = (ListView) findViewById(R.id.listCashAdvaceView);
	    listCashAdvace.setDividerHeight(0);
	    
	    /* Cancel buttons. */
	    if(layoutOption == null){
	        layoutOption = (RelativeLayout) findViewById(R.id.layout_ca_status_cancel);
	    }
	    
        if (btnBackCashAdvance == null) {
            btnBackCashAdvance = (Button) findViewById(R.id.btn_ca_status_back);
        }
        
        if (btnActionCashAdvance == null) {
            btnActionCashAdvance = (Button) findViewById(R.id.btn_ca_status_option_info_controller);
        }

        if (btnCancelCashAdvance == null) {
            btnCancelCashAdvance = (Button) findViewById(R.id.btn_ca_status_cancel);
        }
        
        if (btnCloseCashAdvance == null) {
            btnCloseCashAdvance = (Button) findViewById(R.id.btn_ca_status_close);
        }
        
        listener();
	}
	
	private void listener() {
	    btnBackCashAdvance.setOnClickListener(this);
	    btnActionCashAdvance.setOnClickListener(this);
	    btnCancelCashAdvance.setOnClickListener(this);
	    btnCloseCashAdvance.setOnClickListener(this);
	    listCashAdvace.setOnScrollListener(new AbsListView.OnScrollListener() {     
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Re-reads the cached list on every scroll event; a null list means nothing has
                // loaded yet, so no page is requested.
                data = AccountManager.getInstance().getAdvanceStatus();
                if (data == null) {
                    return;
                }
                
                // True once the last row is visible, e.g. first=5, visible=5, total=10 gives 11 >
                // 10. A next page is fetched only while the cached list holds at least 10 rows,
                // the same as pageSize.
                if (firstVisibleItem + 1 + visibleItemCount > totalItemCount) {
                    if (data.size() >= 10) {
                        if (flagLoadData) {
                            flagLoadData = false;
                            page++;
                            loadDataCashAdvance(true);
                        }
                    } 
                }
            }
        });
	}
	
    /**
     * Queries with empty date and contract filters and status -1, for the current page and
     * pageSize; the reply is handled later under the LOAD_DATA key.
     */
    private void loadDataCashAdvance(boolean flagLoad){
	    FO_UF_CA_GetAdvanceStatusRequest paras = new FO_UF_CA_GetAdvanceStatusRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = getCurrentAccountViewed();
        paras.beginAdvDate = "";
        paras.endAdvDate = "";
        paras.beginTradeDate = "";
        paras.endTradeDate = "";
        paras.contractNo = "";
        paras.status = -1;
        paras.pageIndex = page;
        paras.pageSize = pageSize;    
            
        AccountManager.getInstance().FO_UF_CA_GetAdvanceStatus(paras, callBackRequest.key(LOAD_DATA));
	}
	
	
	/**
	 * Sends a cancel request for the contract in contractNo. Both callbacks hide the indicator
	 * through mHandler, then either show an error (the server's text, or the ECI063 string on
	 * failure) or trigger a fresh reload.
	 */
	public void FO_UF_CA_CancelAdvance(){
	    
	    showLoadingIndicator();
	    
	    FO_UF_CA_CancelAdvanceSatusRequest paras = new FO_UF_CA_CancelAdvanceSatusRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.contractNo = contractNo;
        
        AccountAPIClient.getInstance().FO_UF_CA_CancelAdvance(paras, new APICallBack() {
            
            @Override
            public void onSuccess(APIResponse response) {
                
                mHandler.sendEmptyMessage(HIDE_LOADING);
                
                if (response.hasError()) {
                    // msgResponse has to be set before the message is posted, because the handler
                    // reads it when MSG_DIALOG arrives.
                    msgResponse = response.getErrorString();
                    mHandler.sendEmptyMessage(MSG_DIALOG);
                } else {
                    mHandler.sendEmptyMessage(CANCEL_CASH_ADVANCE);
                }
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
    protected void updateData() {
        loadData();
    }
	
	private void loadData(){
	    
	    // A response has arrived, so paging is opened again.
	    flagLoadData = true;
	    // On the first load, or after a cancel has nulled the adapter, binds a new adapter to the
	    // cached list and hides the option panel; otherwise it only asks the existing adapter to
	    // redraw.
	    if(mAdapter == null){
    		data = AccountManager.getInstance().getAdvanceStatus();
    		
    		layoutOption.setVisibility(View.GONE);
    		
    		mAdapter = new FO_UF_CA_StatusControllerAdapter(mContext, this, data);
    		listCashAdvace.setAdapter(mAdapter);	
    		
		}else{
		    if(data != null){
		       mAdapter.notifyDataSetChanged();
		   }
		}
	}
	
	@Override
	protected void updateData(int key) {
	    
        switch (key) {
        case LOAD_DATA:
            loadData();
            break;
        }
    }
	
    /**
     * Called by the adapter after a row tap; it asks for a LOAD_DATA update, the same key that
     * updateData(int) sends to loadData.
     */
    public void loadRefreshDataCashAdvance(){
        notifyData(LOAD_DATA);	
	}
    
    private void confirmCancel() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);

        alert.setTitle(getString(R.string.mts_notice));
        alert.setMessage(getString(R.string.ConfirmCancelCashAdvance));

        // The positive slot carries the "no" label and only closes the dialog; the negative slot
        // carries "yes" and sends the cancel.
        alert.setPositiveButton(getString(R.string.mts_no), null);

        alert.setNegativeButton(getString(R.string.mts_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                FO_UF_CA_CancelAdvance();
            }
        });

        alert.show();
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.btn_ca_status_back) {
            // Clears the shared selection index and contract number before leaving.
            Enums.index_CA_STATUS = -1;
            contractNo = "";
            finish();

        } else if (id == R.id.btn_ca_status_option_info_controller) {
            
            // Styles the cancel button as enabled only when the selected row's status is 1; with
            // no selection (-1) or any other status it looks disabled. This is styling only, and
            // the cancel branch checks the status again.
            if(statusIndex != -1){
                if(statusIndex == 1){
                    btnCancelCashAdvance.setBackgroundResource(R.drawable.button_large_yellow_state);
                    btnCancelCashAdvance.setTextColor(Color.BLACK);
                }else{
                    btnCancelCashAdvance.setBackgroundResource(R.drawable.button_disable);
                    btnCancelCashAdvance.setTextColor(Color.GRAY);
                }
            }else{
                
                btnCancelCashAdvance.setBackgroundResource(R.drawable.button_disable);
                btnCancelCashAdvance.setTextColor(Color.GRAY);
            }
            
            // Toggles the option panel: when showing it, it becomes visible first so the slide-up
            // animation is seen; when hiding it, the slide-down starts before it is set to GONE.
            if(layoutOption.getVisibility() == View.GONE){
                layoutOption.setVisibility(View.VISIBLE);
                layoutOption.startAnimation(pickerMoveUpAnimation);
            } else {
                layoutOption.startAnimation(pickerMoveDownAnimation);
                layoutOption.setVisibility(View.GONE);
            }
            
        } else if (id == R.id.btn_ca_status_cancel) {

            // Taps are ignored unless the selected row has status 1; then the panel closes and a
            // confirmation dialog opens.
            if(statusIndex == 1){
                layoutOption.startAnimation(pickerMoveDownAnimation);
                layoutOption.setVisibility(View.GONE);
                confirmCancel();
            }
            
        } else if (id == R.id.btn_ca_status_close) {
            layoutOption.startAnimation(pickerMoveDownAnimation);
            layoutOption.setVisibility(View.GONE);
        }
        
    }

    @Override
    public void run() {
        // Timer tick: repeats the query for the current page.
        loadDataCashAdvance(false);
    }
}
