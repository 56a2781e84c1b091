package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

/**
 * Lists the parts TF_OE_BuySellActivity split a large order into (its static splitList). The
 * checked parts are sent one request each, as today or night orders like the order screen does,
 * and each row shows its own result.
 */
public class TF_OE_SplitOrderListViewControllerActivity extends MTSActivity {

	private static final int UPDATE_STATUS = 0;
	private ArrayList<FO_TF_OE_NewOrderRequest> splitList;
	private ArrayList<String> statusCell;
	private ArrayList<Boolean> checkList;
	private boolean isHeaderChecked = true;
	private TF_OE_SplitOrderListViewControllerAdapter adapter;
	private ImageView btnCheckAll;
	private Button btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tf_oe_split_order_list_view_controller_activity);

		splitList = TF_OE_BuySellActivity.splitList;
		if (splitList == null) {
			splitList = new ArrayList<FO_TF_OE_NewOrderRequest>();
		}
		statusCell = new ArrayList<String>();
		checkList = new ArrayList<Boolean>();
		for (int i = 0; i < splitList.size(); i++) {
			statusCell.add(getString(R.string.mts_status_pending));
			checkList.add(true);
		}
		// OrderType 0 is buy and 1 is sell, as in TF_OE_BuySellActivity.
		String orderType = getIntent().getIntExtra("OrderType", 0) == 1 ? getString(R.string.mts_sell) : getString(R.string.mts_buy);

		btnCheckAll = (ImageView) findViewById(R.id.btn_check_all_tf_oe_split);
		btnSend = (Button) findViewById(R.id.btn_send_tf_oe_split);
		findViewById(R.id.rl_check_all_tf_oe_split).setOnClickListener(this);
		btnSend.setOnClickListener(this);
		findViewById(R.id.btn_cancel_tf_oe_split).setOnClickListener(this);

		adapter = new TF_OE_SplitOrderListViewControllerAdapter(this, this, splitList, statusCell, checkList, isHeaderChecked, orderType);
		((ListView) findViewById(R.id.list_tf_oe_split)).setAdapter(adapter);
		updateUI(checkList, isHeaderChecked);
	}

	/**
	 * Called by the adapter after a row's box changes, and here after the header box changes.
	 */
	public void updateUI(ArrayList<Boolean> checkList, boolean isHeaderChecked) {
		this.checkList = checkList;
		this.isHeaderChecked = isHeaderChecked;
		btnCheckAll.setBackgroundResource(isHeaderChecked ? R.drawable.checkbox : R.drawable.checkbox_empty);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void updateData(int key) {
		if (key == UPDATE_STATUS) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.rl_check_all_tf_oe_split) {
			boolean checked = !isHeaderChecked;
			for (int i = 0; i < checkList.size(); i++) {
				checkList.set(i, checked);
			}
			updateUI(checkList, checked);
		} else if (id == R.id.btn_send_tf_oe_split) {
			sendCheckedOrders();
		} else if (id == R.id.btn_cancel_tf_oe_split) {
			finish();
		}
	}

	private void sendCheckedOrders() {
		int count = 0;
		for (int i = 0; i < splitList.size(); i++) {
			if (checkList.get(i)) {
				sendOrder(i, splitList.get(i));
				count++;
			}
		}
		if (count == 0) {
			MTSHelper.showMessage(R.string.ECI319);
		} else {
			// Each part is sent once; the rows then show the results.
			btnSend.setEnabled(false);
		}
	}

	private void sendOrder(final int index, FO_TF_OE_NewOrderRequest requestInfo) {
		APICallBack callBack = new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				statusCell.set(index, response.hasError() ? response.getErrorString()
						: getString(R.string.RejectOrderReasonSuccess_short));
				notifyData(UPDATE_STATUS);
			}

			@Override
			public void onFailed(Throwable t) {
				statusCell.set(index, getString(R.string.ECI063));
				notifyData(UPDATE_STATUS);
			}
		};
		if (!MTSHelper.isTypeOfNightOrder(requestInfo.secSymbol)) {
			TradingAPIClient.getInstance().FO_TF_OE_NewOrder(requestInfo, callBack);
		} else {
			TradingAPIClient.getInstance().FO_TF_COO_NO_NewOrder(TF_OE_BuySellActivity.nightOrderRequest(requestInfo), callBack);
		}
	}
}
