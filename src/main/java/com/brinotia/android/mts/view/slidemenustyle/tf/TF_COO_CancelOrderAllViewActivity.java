/*
 * Shows the orders chosen for cancellation and cancels all of them together after PIN entry and
 * confirmation. onCreate reads the chosen ids and the query parameters from the intent extras, and
 * loadOrder fetches orders with that query and keeps those whose id is in the chosen list. Network
 * callbacks never touch views directly: they post MSG_TOAST, LOAD_ORDER or REFRESH_LISTVIEW to
 * mHandler, which shows an error dialog, binds the adapter, or reloads after a successful cancel.
 * orderSelected is shared between the fetch, the adapter and the cancel request.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_CancelOrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoResponse;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class TF_COO_CancelOrderAllViewActivity extends MTSActivity implements View.OnClickListener {
    private ArrayList<FO_TF_COO_Get_OrderInfoDTOs> orderInfos;
    private FO_TF_COO_Get_OrderInfoRequest infoRequest;

    /**
     * Ids of the orders chosen on the previous screen. Without extras this stays null, and confirm
     * then returns early.
     */
    private ArrayList<Integer> orderIds;
    /**
     * The subset of fetched orders whose id is in orderIds. It is rebuilt on each load and is the
     * list the adapter displays.
     */
    private ArrayList<FO_TF_COO_Get_OrderInfoDTOs> orderSelected;
    private ListView listView;
    private Button btnCancelOrder;

    private TF_COO_ManagementAdapter adapter;

    private final static int MSG_TOAST = 1;
    private final static int REFRESH_LISTVIEW = 5;
    private final static int LOAD_ORDER = 6;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tf_coo_cancel_order_viewall_controller);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	orderIds = extras.getIntegerArrayList("orderList");
        	Serializable serializable = extras.getSerializable("requestParams");
        	if(serializable!=null){
        		infoRequest = (FO_TF_COO_Get_OrderInfoRequest)serializable;
        		// Restricts the first query with canCancel = 1. After a successful cancel the
        		// query is changed to canCancel = -1 and status 7.
        		infoRequest.canCancel = 1;
        	}
        }
        
        orderInfos = new ArrayList<FO_TF_COO_Get_OrderInfoDTOs>();
        orderSelected = new ArrayList<FO_TF_COO_Get_OrderInfoDTOs>();
        initViews();
    }
    
    private void initViews(){
    	findViewById(R.id.btnCancelOrderBack).setOnClickListener(this);
    	findViewById(R.id.cancel_order).setOnClickListener(this);
    	findViewById(R.id.confirm_cancel_order).setOnClickListener(this);
    	btnCancelOrder = (Button)findViewById(R.id.confirm_cancel_order);
    	btnCancelOrder.setOnClickListener(this);
    	listView = (ListView) findViewById(R.id.listViewOrders);
    	 
    	 ViewGroup mSearchViewHeader = (ViewGroup) getLayoutInflater().inflate(R.layout.tf_coo_management_listviewheader, listView, false);
    	 mSearchViewHeader.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));    
    	 // The header is added before any adapter is set, because setAdapter runs later from the
    	 // LOAD_ORDER message. On older Android versions addHeaderView must be called before
    	 // setAdapter.
    	 listView.addHeaderView(mSearchViewHeader);
    	 
    	 loadOrder();
    }
    
    /**
     * Creates the adapter on the first load and rebinds it on later loads. checkAll(true) and
     * setCanChangeCheck(false) are applied on both paths, so a reloaded list keeps the same
     * settings as the first one.
     */
    private void initAdapter(){
    	if(adapter == null){
    		adapter = new TF_COO_ManagementAdapter(orderSelected);
        	adapter.checkAll(true);
        	adapter.setCanChangeCheck(false);
   		 	listView.setAdapter(adapter);
    	}else{
    		adapter.setData(orderSelected);
    		adapter.checkAll(true);
    		adapter.setCanChangeCheck(false);
    		adapter.notifyDataSetChanged();
    	}
    }
    
    private void loadOrder() {
        TradingAPIClient.getInstance().FO_TF_COO_Get_OrderInfo(infoRequest, new APICallBack() {
            @Override
            public void onSuccess(APIResponse apiResponse) {
                if (apiResponse.hasError()) {
                    mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), apiResponse.getErrorString(), getString(R.string.ok)));
                    return;
                }
                FO_TF_COO_Get_OrderInfoResponse mInfoResponse = (FO_TF_COO_Get_OrderInfoResponse) apiResponse;
               
                // Replaces orderInfos with the server's list. orderSelected is cleared first so a
                // reload never holds duplicate rows.
                orderInfos = mInfoResponse.result.result;
                orderSelected.clear();
                // Example: if orderIds is [5, 9] and the server returns ids 3, 5, 9, then
                // orderSelected ends up holding the orders with ids 5 and 9, in server order.
                for(int i=0; i<orderInfos.size(); i++){
                	if(orderIds.contains(orderInfos.get(i).id))
                		orderSelected.add(orderInfos.get(i));
                }                
                // Adapter binding is deferred to the handler and not done inside the callback.
                mHandler.sendEmptyMessage(LOAD_ORDER);
            }

            @Override
            public void onFailed(Throwable throwable) {
                mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
            }
        });
    }
    
    
    @Override
    public void onClickInternal(View v){
    	int id = v.getId();
		if (id == R.id.btnCancelOrderBack || id == R.id.cancel_order) {
			finish();
		} else if (id == R.id.confirm_cancel_order) {
			// Nothing to cancel, so no PIN check and no dialog.
			if (orderIds == null || orderIds.size() == 0)
                return;
			
        	// The PIN is stored in AppConfig when the save box is checked. This happens before the
        	// empty check below.
        	if (savePinCode.isChecked()) {
        		AppConfig.getInstance().savePinCode = true;
        		AppConfig.getInstance().pinCode = (savePinCode.isChecked()) ? txtPinCode.getText().toString() : "";
        	}
   
			if(TextUtils.isEmpty(txtPinCode.getText().toString()))
				txtPinCode.setError(getString(R.string.mts_stockTranfer_detail_empty_pin));
			else{
				showDialog(getString(R.string.TF_OE_CancelOrder), getString(R.string.OrderList_Confirm_Cancel), getString(R.string.no), getString(R.string.yes), new MTSDialog.Listener() {
					@Override
					public void onClicked(int index) {
						// Only index 1 starts the cancel; the button labels are passed in the
						// order no, then yes.
						if (index == 1)
							cancelOrders(txtPinCode.getText().toString());
					}
				});
			}
		}
    }
    
    private void cancelOrders(String PIN) {
        showLoadingIndicator();
        FO_TF_COO_CancelOrderListRequest params = new FO_TF_COO_CancelOrderListRequest();
        // The cancel request carries the logged-in user name as customerId, along with the ids,
        // their accounts and the PIN.
        params.customerId = AccountManager.getInstance().getLoggedUserName();
        // idList and accountNoList both follow orderSelected, so each id lines up with its
        // account.
        ArrayList<String> idList = new ArrayList<String>();
        for (FO_TF_COO_Get_OrderInfoDTOs order : orderSelected) {
            idList.add(String.valueOf(order.id));
        }
        params.idList = idList;
        params.orderPin = PIN;
        params.accountNoList = getAccountNoList();
        TradingAPIClient.getInstance().FO_TF_COO_CancelOrderList(params, new APICallBack() {
            @Override
            public void onSuccess(APIResponse apiResponse) {
                if (!apiResponse.hasError()) {
					// After a successful cancel the same request object is reused with canCancel
					// -1, status 7 and page 1. The REFRESH_LISTVIEW reload therefore queries with
					// those values and filters the result again by the same orderIds.
					infoRequest.canCancel = -1;
					infoRequest.orderStatus = 7;
					infoRequest.pageNumber = 1;

					mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                } else {
                    mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), apiResponse.getErrorString(), getString(R.string.ok)));
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
            	 mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
            }
        });
    }
        
    /**
     * Returns an empty list when there are no chosen ids. Otherwise it returns one account number
     * per entry of orderSelected.
     */
    private ArrayList<String> getAccountNoList(){
    	 ArrayList<String> result = null;
         if (orderIds == null || orderIds.size() == 0) {
             result = new ArrayList<String>();
             return result;
         }
         
         result = new ArrayList<String>();
         for (FO_TF_COO_Get_OrderInfoDTOs order : orderSelected) {
             result.add(order.accountNo);
         }
         
         return result;
    }

    /**
     * Built as a field, so it belongs to the thread that creates the activity. The API callbacks
     * post here instead of updating views themselves.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
        	if (message.what == MSG_TOAST)
                showDialog(message, null);
        	else if(message.what == REFRESH_LISTVIEW){
				loadOrder();
				// Disabled after a cancel so the same orders cannot be submitted a second time
				// from this screen.
				btnCancelOrder.setEnabled(false);
				btnCancelOrder.setBackgroundResource(R.drawable.rouned_text_grey);
			}else if(message.what == LOAD_ORDER){
				initAdapter();
			}
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
