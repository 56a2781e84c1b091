/*
 * Shows the cash advance rows of the account being viewed, takes an advance amount from the user
 * and hands it to a confirm screen. Loading runs from requestLoadCashAdvance through the API
 * callback into AccountManager, then through mHandler, which computes the shared total row in
 * addRowTotal and appends it in updateListView. Accepting checks the adapter's input amount
 * against zero and the maximum, then requests the fee with loadDataGetAdvanceFeeTouch. Once the
 * fee arrives, confirmClick starts the confirm activity, and a "Success" result from it reloads
 * the list. The API callbacks reach the views only by posting messages to mHandler.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceFeeDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceFeeRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceFeeResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FO_UF_CA_RequestControllerActivity extends MTSActivity implements View.OnClickListener{
    /**
     * Keys shared by updateData(int) and the messages posted to mHandler. The handler acts only on
     * ERROR_DATA, LOAD_DATA_AND_ADD_ROW_TOTAL, HIDE_LOADING and GO_TO_CONFIRM.
     */
    private static final int LOAD_DATA = 0;
    private static final int ADD_ROW_TOTAL = 1;
    private static final int ERROR_DATA = 2;
    private static final int ADD_ROW_TOTAL_CONFIRM = 3;
    private static final int ADD_ROW_TOTAL_RESUME = 4;
    private static final int LOAD_DATA_AND_ADD_ROW_TOTAL = 5;
    private static final int HIDE_LOADING = 7;
    private static final int GO_TO_CONFIRM = 8;
    
    /**
     * Links the confirm activity started in confirmClick to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * The account type last seen. onResumeInternal compares against it to detect an account
     * switch.
     */
    private int accType;
    private LinearLayout layoutCashAdvance;
    private Button btnBackCashAdvance;
    private ListView listRequest;
    private LinearLayout layoutNote;
    private Button btnAcceptCashAdvance;
    private Button btnResetCashAdvance;
    private FO_UF_CA_RequestControllerAdapter mAdapter;
    private ArrayList<FO_UF_CA_GetAdvanceInfoDTO> mData = new ArrayList<FO_UF_CA_GetAdvanceInfoDTO>();
    /**
     * One reused instance that acts as the total row. addRowTotal refills it, and updateListView
     * appends it after the data rows. addRowTotal recognises it by identity, not by its values.
     */
    private FO_UF_CA_GetAdvanceInfoDTO mRowTotal = new FO_UF_CA_GetAdvanceInfoDTO();
    /**
     * Filled only by the ADD_ROW_TOTAL_CONFIRM key, from the adapter's running totals.
     */
    private FO_UF_CA_GetAdvanceInfoDTO mRowTotalConfirm = new FO_UF_CA_GetAdvanceInfoDTO();
    
    /**
     * Filled by the fee response and sent to the confirm screen. It is cleared before each fill,
     * so fees never pile up across requests.
     */
    private ArrayList<FO_UF_CA_GetAdvanceFeeDTO> mDataFee = new ArrayList<FO_UF_CA_GetAdvanceFeeDTO>();
    private String accountNo;

    //===============================================================
    // Activity Override methods
    //===============================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fo_uf_ca_request_controller);
        initView();
        // reset accType
        accType = -1;
        //load data list advance cash
        requestLoadCashAdvance();
    }

    @Override protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Reloads only when the confirm screen returns RESULT_OK with the extra "result" equal to
        // "Success". Cancelled or failed confirmations leave the list as it is.
        if ( requestCode == REQUEST_CODE && resultCode == RESULT_OK )   {
           String result = data.getStringExtra( "result" );
       	   if(result.equals("Success")){
       		// load data list advance cash when response confirm success
			 requestLoadCashAdvance();
       	   }
        }
    }

	@Override
	protected void reloadDataByAccountType() {
		// The account number and type are refreshed before the reload, because
		// requestLoadCashAdvance and checkAutoAdv both read the current account.
		accountNo = getCurrentAccountViewed();
		accType = accountType(accountNo);

		requestLoadCashAdvance();

		// This runs at once, before the reload answers, so the note and buttons match the new
		// account right away. updateListView runs checkAutoAdv again once the data arrives.
		checkAutoAdv();
	}

    //===============================================================
    // Activity methods
    //===============================================================
	private void initView(){
        // layoutCashAdvance supplies the window token that hideVirtualKeyboard uses, so initView
        // must run before any keyboard hiding.
        layoutCashAdvance = (LinearLayout) findViewById(R.id.layout_main_cash_advance);
        btnBackCashAdvance = (Button) findViewById(R.id.btn_back_cash_advance);
        
        btnAcceptCashAdvance = (Button) findViewById(R.id.btn_ca_request_accept);
        btnResetCashAdvance = (Button) findViewById(R.id.btn_ca_request_reset);
        listRequest = (ListView) findViewById(R.id.list_ca_request);
        
        //Kill divider in listview
        listRequest.setDividerHeight(0);
        
        layoutNote = (LinearLayout) findViewById(R.id.layout_fo_uf_ca_request_note);

        listener();
        
        // The adapter is given this activity both as context and as the click listener. Its input
        // amount and maximum drive the checks in onClickInternal.
        mAdapter = new FO_UF_CA_RequestControllerAdapter(this, this, mData);
        listRequest.setAdapter(mAdapter);
    }

    private void listener(){
        btnBackCashAdvance.setOnClickListener(this);
        btnAcceptCashAdvance.setOnClickListener(this);
        btnResetCashAdvance.setOnClickListener(this);
    }

    @Override
	protected void onResumeInternal() {
    	accountNo = getCurrentAccountViewed();
		
    	int accTypeTemp = accountType(accountNo);
    	// On an account switch, the adapter's total row is reset before the new data is requested.
    	if (accTypeTemp != accType) {
    		accType = accTypeTemp;
    		notifyData(ADD_ROW_TOTAL_RESUME);
    		loadDataGetAdvanceInfo();
    	}
    	
    	// Sets the global Enums.INDEX_OPTION_CA_REQUEST, which is later sent as the fee request
    	// type and passed to the confirm screen. With cash advance types on, margin accounts or an
    	// enabled trading type give 2, and any other case gives 1. With cash advance types off,
    	// the value is always 1. The reset button is shown unless both cash advance types and the
    	// trading type are on.
    	boolean enableUsingCashAdvanceType = BuildConfig.getInstance().IsUseCashAdvanceType;
       	if(enableUsingCashAdvanceType){
       		boolean enableTradingType = BuildConfig.getInstance().EnableTradingType;
       		if (accType == Enums.ACC_TYPE_BSC_MARGIN)
       		{
       			Enums.INDEX_OPTION_CA_REQUEST = 2;
       		}
       		else {
       			if(enableTradingType){
       	       		Enums.INDEX_OPTION_CA_REQUEST = 2;
       	       	}else{
       	       		Enums.INDEX_OPTION_CA_REQUEST = 1;
       	       	}
       		}
       	   		
       		if(!enableTradingType){
       			btnResetCashAdvance.setVisibility(View.VISIBLE);
       		}
       	}else{
       		btnResetCashAdvance.setVisibility(View.VISIBLE);
       		Enums.INDEX_OPTION_CA_REQUEST = 1;
       	}
       	// A load is requested on every resume, in addition to the one made after an account
       	// switch.
       	requestLoadCashAdvance();
	}

    @Override
	public void onClickInternal(View v) {
        int id = v.getId();

        if(id == R.id.btn_back_cash_advance){
            //close keyboard when back
            hideVirtualKeyboard();
            finish();
        }
        else if(id == R.id.btn_ca_request_accept){
        	// Two checks run in order. Zero shows CashAdvance_RequestMoney, and an amount above
        	// the adapter's maximum shows ECS187. For example, with a maximum of 3500, an input of
        	// 4000 is refused and 3000 goes on to the fee request.
        	if (mAdapter != null) {
	        	//kiem tra xem tong cash amount phai lon hon 0
	            if(mAdapter.getInputAmount() == 0){
	            	//show popup message
		            showDialog(getString(R.string.dialog_title_error), getString(R.string.CashAdvance_RequestMoney), getString(R.string.ok), null);
	            }else{
	            	long inputAmount = mAdapter.getInputAmount();
	            	if(inputAmount > mAdapter.getMaximumAdvance()){
	            		//show poup message
	            		showDialog(getString(R.string.dialog_title_error), getString(R.string.ECS187), getString(R.string.ok), null);
	            	}else
	            		//goi api Touch 
	            		loadDataGetAdvanceFeeTouch(inputAmount);
	            }
        	}
        }
        else if(id == R.id.btn_ca_request_reset){
        	resetDataGetAdvanceFee();
        }
	}
	
	private void confirmClick(){
		Intent intCARequest = new Intent(FO_UF_CA_RequestControllerActivity.this, FO_UF_CA_RequestConfirmControllerActivity.class);
        
        Bundle bundle = new Bundle();
        // The amount is read before resetInputAmount clears it. Swapping these lines would send 0
        // to the confirm screen.
        bundle.putDouble("inputCash", mAdapter.getInputAmount());
        //reset inputAmount after put for next time advance money
        if(mAdapter != null)
        	mAdapter.resetInputAmount();
        bundle.putParcelableArrayList("FeeDTO", mDataFee);
        // The list sent includes the appended total row when there is one.
        bundle.putParcelableArrayList("DataConfirm", mData);
        bundle.putInt("type", Enums.INDEX_OPTION_CA_REQUEST);
        bundle.putString("accountNo", getCurrentAccountViewed());
        intCARequest.putExtras(bundle);

        startActivityForResult( intCARequest, REQUEST_CODE );
	}

	//===============================================================
    // Custom methods
    //===============================================================
    private void loadDataGetAdvanceInfo(){
    	//get info advance for account
    	requestLoadCashAdvance();
    }

	/**
	 * The loop stops one row before the end, so the last row, normally the total row, keeps its
	 * values. Only tax and the gross, fee and net advance fields are zeroed before the fresh load.
	 */
	public void resetDataGetAdvanceFee(){
		//close keyboard
		hideVirtualKeyboard();
		
		if(mData != null && mData.size() >0){
			for(int i=0; i<mData.size()-1; i++){
				mData.get(i).tax = 0;
	    	    mData.get(i).grossAdvance = 0;
	    	    mData.get(i).advanceFee = 0;
	    	    mData.get(i).netAdvance = 0;
			}
		}
    	//load data
    	requestLoadCashAdvance();
    }

	/**
	 * Needs at least one row in mData, because the maximum and trade date come from its last row.
	 */
	public void loadDataGetAdvanceFeeTouch(long amount){
		hideVirtualKeyboard();
		
		//call request
		FO_UF_CA_GetAdvanceFeeRequest paras = new FO_UF_CA_GetAdvanceFeeRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.accountNo = getCurrentAccountViewed();
		paras.netAdvance = "" + amount;
		// The total row (last) supplies maximumAdvance and tradeDate "", as the confirm screen's
		// request does, so the fee is for all the sales. The pattern prints no grouping or fraction
		// digits and rounds half-even, so 1500000.4 becomes "1500000" and 2500.5 becomes "2500".
		paras.maximumCanAdvance = new DecimalFormat("#########").format(mData.get(mData.size()-1).maximumAdvance);
		paras.tradeDate = mData.get(mData.size()-1).tradeDate;
		paras.type = Enums.INDEX_OPTION_CA_REQUEST;
		loadAdvanceFee(paras);
	}

	public void hideVirtualKeyboard(){
		// The soft input mode is set to adjust-resize before the keyboard is hidden.
		InputMethodManager imm = (InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);

	    //either hide the virtual keyboard
	    getWindow().setSoftInputMode(
	      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		assert imm != null;
		imm.hideSoftInputFromWindow(layoutCashAdvance.getWindowToken(), 0);  
	}
	
	@Override
	protected void updateData() {
		updateListView();
	}
	
	@Override
	protected void updateData(int key) {
		// Each key is one of the constants above. Keys not listed here do nothing.
		switch (key) {
		case LOAD_DATA:
			updateListView();
			break;
			
		case ADD_ROW_TOTAL:
			addRowTotal();
			break;

		case ADD_ROW_TOTAL_CONFIRM:
			//add row total in confirm panel
			mRowTotalConfirm.advanceFinished = 0;
			mRowTotalConfirm.advancePending = 0;
			mRowTotalConfirm.dueDate = "";
			// Copies the adapter's running totals into the confirm total row, with dates cleared
			// and the finished, pending and maximum amounts set to zero.
			mRowTotalConfirm.netAdvance = mAdapter.netAdvanceTotal;
			mRowTotalConfirm.tradeDate = "";
			
			//Reset All Input to show Total
			mRowTotalConfirm.grossAdvance = mAdapter.grossAdvanceTotal;
			mRowTotalConfirm.tax = mAdapter.taxTotal;
			mRowTotalConfirm.advanceFee = mAdapter.advanceFeeTotal;
			mRowTotalConfirm.cashAmount = mAdapter.cashAmountTotal;
			mRowTotalConfirm.maximumAdvance = 0;			
			break;
		case ADD_ROW_TOTAL_RESUME:
			//reset total row
			if (mAdapter != null) {
				mAdapter.resetTotalRow();
			}			
			break;
		}
	}
	
	private void updateListView(){
		// mData is replaced by AccountManager's list on each refresh.
		mData = AccountManager.getInstance().getAdvanceInfos();
		
		//check list data && last item is addrowtotal
        if(mData != null && mData.size() >0){
        	//last item == '' -> not add row total
        	FO_UF_CA_GetAdvanceInfoDTO lastItem = mData.get(mData.size()-1);
        	// A last row with an empty tradeDate, such as the total row that addRowTotal gives "",
        	// stops a second total row from being appended.
        	if(TextUtils.isEmpty(lastItem.tradeDate)){
        		//not add row total
        	}else{
        		//add row total in last position
        		mData.add(mData.size(), mRowTotal);
        	}
       		// Both buttons are enabled only when rows exist. checkAutoAdv then runs after this and
       		// can disable them again.
       		btnAcceptCashAdvance.setEnabled(true);
            btnResetCashAdvance.setEnabled(true);
        }else{
        	btnAcceptCashAdvance.setEnabled(false);
            btnResetCashAdvance.setEnabled(false);
        }

        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }    
        
        // Runs after the list is refreshed, so for an auto-advance account the buttons end up
        // disabled even though rows exist.
        if(mData != null && mData.size() >0){
			checkAutoAdv();
		}
	}
	
	private void addRowTotal(){
		//check list data && last item is addrowtotal
		mData = AccountManager.getInstance().getAdvanceInfos();
        if(mData != null && mData.size() >0){        	
        	
        	//add row total
			mRowTotal.advancePending = 0;
			mRowTotal.dueDate = "";
			mRowTotal.netAdvance = 0;
			mRowTotal.tradeDate = "";
			//Reset All Input to show Total
			mRowTotal.grossAdvance = 0;
			mRowTotal.tax = 0;
			mRowTotal.advanceFee = 0;
			double cashAmount = 0;
			double maximumAdvance = 0;
			double advanceFinished = 0;
			// The sum covers every row in the list as it comes from AccountManager, except the total
			// row a second answer may already have appended to it. For example, rows with
			// maximumAdvance 1000 and 2500 give a total of 3500, which the adapter then uses as the
			// upper limit.
			for(int i=0; i<=mData.size() -1; i++){
				if(mData.get(i) == mRowTotal) continue;
				cashAmount +=mData.get(i).cashAmount;
				maximumAdvance +=mData.get(i).maximumAdvance;
				advanceFinished +=mData.get(i).advanceFinished;
			}
			mRowTotal.cashAmount = cashAmount;
			mRowTotal.maximumAdvance = maximumAdvance;
			mRowTotal.advanceFinished = advanceFinished;
			//add Maximum Avanced to really type check
			if(mAdapter != null)
				mAdapter.setMaximumAdvance(maximumAdvance);
        }
	}
		
	/******************************** Call API *************************************/
	
    private void requestLoadCashAdvance(){
    	// The indicator is hidden by HIDE_LOADING, which both callbacks post first.
    	showLoadingIndicator();
    	
    	//call request
    	FO_UF_CA_GetAdvanceInfoRequest paras = new FO_UF_CA_GetAdvanceInfoRequest();
    	paras.customerId = AccountManager.getInstance().getLoggedUserName();
    	paras.accountNo = getCurrentAccountViewed();
		AccountAPIClient.getInstance().FO_UF_CA_GetAdvanceInfo(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
            	// Messages are handled in the order they are posted, so the indicator hides before
            	// an error dialog or the data refresh.
            	mHandler.sendEmptyMessage(HIDE_LOADING);
            	if(response.hasError()){
            		mHandler.sendMessage(buildMessage(ERROR_DATA,
							getString(R.string.dialog_title_error),
							response.getErrorString(),
							getString(R.string.ok)));                
                }else{
                	// The result is stored in AccountManager, which updateListView and addRowTotal
                	// read from on the handler's thread.
                	AccountManager.getInstance().setAdvanceInfos(((FO_UF_CA_GetAdvanceInfoResponse)response).result);
                	mHandler.sendEmptyMessage(LOAD_DATA_AND_ADD_ROW_TOTAL);
                }
            }

            @Override
            public void onFailed(Throwable t) {
            	// On failure the loading indicator is hidden and an error message is shown. The
            	// data is left as it was.
            	mHandler.sendEmptyMessage(HIDE_LOADING);
            	mHandler.sendMessage(buildMessage(ERROR_DATA,
						getString(R.string.dialog_title_error),
						getString(R.string.ECI063),
						getString(R.string.ok)));
            }
        });
    }
    
    
    private void checkAutoAdv(){
    	accountNo = getCurrentAccountViewed();
    	
    	//check autoadv
    	TF_AM_AI_AccountListResult2 accDto = AccountManager.getInstance().getAccount(accountNo);
    	// Only the value "Y" counts as auto-advance. A missing account, or any other value, hides
    	// the note and enables both buttons.
    	if(accDto != null && accDto.aUTOADV.equals("Y")){
    		//enable notes autoadv
    		layoutNote.setVisibility(View.VISIBLE);
    		btnAcceptCashAdvance.setEnabled(false);
            btnResetCashAdvance.setEnabled(false);
    	}else{
    		//disable notes autoadv
    		layoutNote.setVisibility(View.GONE);
    		btnAcceptCashAdvance.setEnabled(true);
            btnResetCashAdvance.setEnabled(true);
    	}
    }

	/**
	 * Works like requestLoadCashAdvance, but a successful answer leads to the confirm screen
	 * instead of a list refresh.
	 */
	private void loadAdvanceFee(FO_UF_CA_GetAdvanceFeeRequest paras){
        showLoadingIndicator();

        AccountAPIClient.getInstance().FO_UF_CA_GetAdvanceFee(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
            	mHandler.sendEmptyMessage(HIDE_LOADING);
            	if(response.hasError()){
            		mHandler.sendMessage(buildMessage(ERROR_DATA,
							getString(R.string.dialog_title_error),
							response.getErrorString(),
							getString(R.string.ok)));                
                }else{
                	// The result is cast to FO_UF_CA_GetAdvanceFeeResponse, so the API client must
                	// answer this call with that type.
                	ArrayList<FO_UF_CA_GetAdvanceFeeDTO> result = ((FO_UF_CA_GetAdvanceFeeResponse)response).result;
                	// A null result leaves the fee list empty, and the flow still moves on to
                	// the confirm screen.
                	mDataFee.clear();
                	if(result != null){
                		mDataFee.addAll(result);
                	}
                	
                	mHandler.sendEmptyMessage(GO_TO_CONFIRM);
                }
            }

            @Override
            public void onFailed(Throwable t) {
            	mHandler.sendEmptyMessage(HIDE_LOADING);
            	mHandler.sendMessage(buildMessage(ERROR_DATA,
						getString(R.string.dialog_title_error),
						getString(R.string.ECI063),
						getString(R.string.ok)));
            }
        });
	}
	
	//===============================================================
    // Callback methods
    //===============================================================
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
            if(msg.what == ERROR_DATA){
            	showDialog(msg, null);
            }else if(msg.what == LOAD_DATA_AND_ADD_ROW_TOTAL){
            	
            	// The totals are computed and passed to the adapter before the list is refreshed,
            	// so the appended total row already holds its sums when the adapter redraws.
            	addRowTotal();
            	updateListView();
            }else if(msg.what == HIDE_LOADING){
            	hideLoadingIndicator();
            }else if(msg.what == GO_TO_CONFIRM){
            	//done get fee ->goto confirm
            	confirmClick();
            }
 			
			// Returning false lets the Handler's own handleMessage run as well, as Android's
			// Handler.Callback defines.
			return false;
		}
    });
}
