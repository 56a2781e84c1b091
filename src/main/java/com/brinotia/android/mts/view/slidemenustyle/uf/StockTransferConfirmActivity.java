/*
 * Shows one stock-transfer item passed in the intent extras, collects a PIN or matrix code, and
 * submits the transfer. onCreate reads the sender, receiver and item into a one-element data list,
 * then initView builds the header and PIN controls and initAdapter binds the list. Confirm stores
 * the PIN preference, disables the send button and calls postAPI. The API callback sets
 * errorMessage and calls updateData with TOAST_SUCCESS or TOAST_ERROR. That method moves to the UI
 * thread, then either re-enables the button and shows a toast, or shows a notice and closes the
 * screen after two seconds.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_NewStockTransferRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;
import java.util.List;

public class StockTransferConfirmActivity extends MTSActivity{
    
	
	private StockTransferConfirmDetailAdapter adapter;
	/**
	 * Written by the API callbacks just before they call updateData(TOAST_ERROR), so the toast
	 * shows the latest failure.
	 */
	String errorMessage = "";
	private ListView listView;
	private Button sendButton;
	private ToggleButton savePinCode;
	private EditText txtPinCode;
	List<FO_UF_ST_GetStockTransferInfoDTO> data;
	private String senderAccountNo = "";
	private String receiverAccountNo = "";
	
	/**
	 * Starts at -1, so the first onRepeat call on listener makes it 0.
	 */
	private int curPostPosition = -1;
	RepeatListener listener;
	@Override
	protected int[] getViewIdForCheckingPinIfNeed() {
		return new int[] {
				 R.id.btn_money_transfer_uf_mt_confirm
		};
	}
	public interface RepeatListener {
		void onRepeat();
	}
	
	/**
	 * Keys passed to updateData. Only RESPONSE_DATA, TOAST_ERROR and TOAST_SUCCESS have branches
	 * there.
	 */
	private static final int NOTIFY_CUSTOMER_INFO = 1;
	private static final int NOTIFY_STOCK_TRANSACTION = 2;
	private static final int RESPONSE_DATA = 3;
	private static final int TOAST_ERROR = 4;
	private static final int TOAST_SUCCESS = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mts_stock_transfer_confrim_layout);

		
		// mActivity serves as the context for the adapter and the toast created inside Runnables,
		// where this would refer to the Runnable.
		mActivity = this;
		Bundle extras = getIntent().getExtras();
		// data is created before the extras are checked, so it is never null. When extras are
		// present, it holds exactly the one selectedItemDTO. initView and postAPI both read
		// data.get(0), so the activity depends on that extra.
		data = new ArrayList<FO_UF_ST_GetStockTransferInfoDTO>();
		if (extras != null) {
			this.senderAccountNo = extras.getString("senderAccountNo");			
			this.receiverAccountNo = extras.getString("receiverAccountNo");	
			data.add((FO_UF_ST_GetStockTransferInfoDTO) extras.getSerializable("selectedItemDTO"));
		}
		
		listener = new RepeatListener() {
			
			@Override
			public void onRepeat() {
				curPostPosition = curPostPosition + 1;
				
			}
		};
		
		initView();
		initAdapter();
	}

	Activity mActivity;

	private void initAdapter() {
		if (adapter == null) {
			adapter = new StockTransferConfirmDetailAdapter(this, data);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	private void initView() {

		View headerView = MTSHelper.getInflater().inflate(R.layout.mts_stock_transfer_listview_confirm_header, null);
		
		// Conditional headerview
		LinearLayout headerConfirm = (LinearLayout) headerView.findViewById(R.id.st_header_confirm);
		TextView lbMoneyCanTrasnFromMargin = (TextView) headerView.findViewById(R.id.lblMoneyCanTransFromMargin);
	
		// When the item allows margin money, the header gets one more weight unit (6 instead of 5)
		// and the extra label is shown. Otherwise the label is removed from the layout.
		if(this.data != null && this.data.get(0).showMoneyCanTransFromMargin) {
			headerConfirm.setWeightSum(6);
			lbMoneyCanTrasnFromMargin.setVisibility(View.VISIBLE);
			
			
		} else {
			headerConfirm.setWeightSum(5);
			lbMoneyCanTrasnFromMargin.setVisibility(View.GONE);
		}
		
		Button cancelButton = (Button) findViewById(R.id.btn_money_transfer_uf_mt_cancel);
		
		
		Button backButton = (Button) findViewById(R.id.btn_back_uf_mt_money_transfer_view);
		backButton.setOnClickListener(this);
		
		sendButton = (Button) findViewById(R.id.btn_money_transfer_uf_mt_confirm);
		sendButton.setOnClickListener(this);
		
		cancelButton.setOnClickListener(this);

		txtPinCode = (EditText) findViewById(R.id.orderConfirmPin);
		txtPinCode.clearFocus();
		
		savePinCode = (ToggleButton) findViewById(R.id.orderConfirmSavePin);
		savePinCode.setChecked(AppConfig.getInstance().savePinCode);
		// The toggle and the PIN field are restored from AppConfig. When saving is off, the field
		// starts blank.
		if (AppConfig.getInstance().savePinCode) {
			txtPinCode.setText(AppConfig.getInstance().pinCode);
			savePinCode.setChecked(true);
		} else {
			txtPinCode.setText("");
			savePinCode.setChecked(false);
		}

		listView = (ListView) findViewById(R.id.listview_money_transfer_uf_mt);
		listView.setDividerHeight(0);
		// The header is added here, before initAdapter sets the adapter. Older ListView versions
		// require that order.
		listView.addHeaderView(headerView);
		setupPinCode();
	}

	/**
	 * setup pin code label by authType (0: pin, 4: matrix)
	 */
	private void setupPinCode() {

		TextView tvwPinCode = (TextView) findViewById(R.id.tvwPinCode);
		TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance().getCustomerInfo();
		int authType = customerInfo.authType;
		// Type 0 shows the PIN label and type 4 the matrix label. Any other type keeps the
		// layout's default text.
		switch (authType) {
		case 0:
			tvwPinCode.setText(R.string.mts_account_pin_code);
			break;
		case 4:
			tvwPinCode.setText(getString(R.string.mts_account_use_matrix_short));
			break;
		default:

			break;
		}
	}

	@Override
	protected void updateData(int key) {

		// updateData is reached from API callbacks, so each branch posts its view work to the UI
		// thread.
		if (RESPONSE_DATA == key) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (adapter == null) {
						adapter = new StockTransferConfirmDetailAdapter(mActivity,	data);						
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			});
		}

		if (TOAST_ERROR == key) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Re-enabling the button after an error lets the user correct the code and
					// send again.
					sendButton.setEnabled(true);
					Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG)
							.show();
				}
			});
		}

		if (TOAST_SUCCESS == key) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// After success the button stays disabled and is restyled as normal. A notice
					// is shown, and the activity finishes 2000 ms later.
					sendButton.setEnabled(false);
					sendButton.setBackgroundResource(R.drawable.mts_button_state_normal);
					sendButton.setTextColor(getResources().getColor(R.color.account_button_normal_text_color));					

					showDialog(getString(R.string.notice_message), getString(R.string.mts_status_transfered),
							getString(R.string.mts_close), null);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 2000);

				}
			});
		}
	}

	private void updateInfoView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance().getCustomerInfo();
				if (customerInfo != null) {
					String accountNo = getCurrentAccountViewed();
					AccountManager.getInstance().getaccountTypeByAccountNo(accountNo);

				}
			}
		});
	}

	@Override
	protected void reloadDataByAccountType() {
		updateInfoView();
	}

	@Override
	public void onClickInternal(View v) {
		if (v.getId() == R.id.btn_back_uf_mt_money_transfer_view) {
			finish();
			
		} else if (v.getId() == R.id.btn_money_transfer_uf_mt_cancel) {
			finish();
			
		} else if (v.getId() == R.id.btn_money_transfer_uf_mt_confirm) {

			// The PIN preference is saved before sending. With the toggle on, the typed code is
			// stored. With it off, the stored code is cleared.
			AppConfig.getInstance().savePinCode = savePinCode.isChecked();
			if (savePinCode.isChecked()) {
				AppConfig.getInstance().pinCode = txtPinCode.getText().toString();
			} else {
				AppConfig.getInstance().pinCode = "";
			}
			AppConfig.getInstance().savePinCode();

			// The button is disabled before the request so repeated taps do not send twice. Only
			// the error path enables it again.
			sendButton.setEnabled(false);
			postAPI();

		} else {
			super.onClickInternal(v);
		}
	}

	// post api
	private void postAPI() {
		FO_UF_ST_NewStockTransferRequest request = new FO_UF_ST_NewStockTransferRequest();
		
		// Only the first item is sent. The sender and receiver come from the extras, not from the
		// item.
		FO_UF_ST_GetStockTransferInfoDTO itemRequest = data.get(0);
		
		request.accountNo = this.senderAccountNo;
		request.receiver = this.receiverAccountNo;
		request.symbol = itemRequest.symbol;
		request.volume = itemRequest.transferAmount;
		request.remark = itemRequest.remark;
		request.token = txtPinCode.getText().toString().trim();
		request.moneyCanTransFromMargin	= itemRequest.moneyCanTransFromMargin;	
		TradingAPIClient.getInstance().FO_UF_ST_NewStockTransfer(request, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (!response.hasError()) {
					Log.e("check", "onSuccess FO_UF_ST_NewStockTransfer");
					updateData(TOAST_SUCCESS);

				} else {
					// An error response maps retCode to a message and requests a new matrix code.
					// A transport failure in onFailed does not request one.
					errorMessage = MTSHelper.getErrorStringByCode(response.retCode);
					updateData(TOAST_ERROR);
					AccountManager.getInstance().refreshMatrixCode();
				}
			}

			@Override
			public void onFailed(Throwable t) {
				// For transport failures, the throwable's toString text becomes the message shown
				// in the toast.
				errorMessage = t.toString();
				updateData(TOAST_ERROR);

			}
		});

	}
	
	
}
