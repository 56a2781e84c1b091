/*
 * Lists the stock transfer statuses of the current account and refreshes them on a timer. onCreate
 * inflates the layout, looks up the views and registers this activity as a view timer, keeping the
 * timer key until onDestroy stops it. Each timer tick (run), each resume and each account type
 * change calls fillDataTable, which asks TradingManager for the statuses with callBackRequest.
 * Results come back through updateData: LOAD_DATA moves TradingManager's cached list into the
 * adapter, MODIFY_DATA only redraws, and CANCEL_DATA clears index and fetches again.
 * StockTransferStatusAdapter writes the public dataId, index, statusIndex and checkShowInfo fields
 * when rows are tapped or bound.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TimerSheetListener;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferStatusDTO;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class StockTransferStatusActivity extends MTSActivity implements
		View.OnClickListener, TimerSheetListener {
	/**
	 * Keys that updateData(int) handles; any other key is ignored.
	 */
	private static final int LOAD_DATA = 0;
	private static final int MODIFY_DATA = 1;
	private static final int CANCEL_DATA = 2;
	private Button backButton;
	private ListView listStockStatus;
	public static boolean forceReloadData = false;
	private Animation pickerMoveDownAnimation;
	private Animation pickerMoveUpAnimation;
	private StockTransferStatusAdapter adapter;
	private RelativeLayout relativeAction;
	public int statusIndex = -1;
	public boolean checkShowInfo = false;
	/**
	 * iD of the record whose info panel is expanded, or -1 for none; the adapter both reads and
	 * writes it.
	 */
	public int dataId = -1;
	public int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mts_stock_transfer_status_layout);
		initView();
		listener();
		forceReloadData = false;
		initRefreshData();
	}

    @Override
    protected void reloadDataByAccountType() {
        fillDataTable(false);
    }

	private long key;
	private void initRefreshData(){
		// The returned key is the only handle for stopping this timer, so it must stay set until
		// onDestroy uses it.
		key = MTSProcessManager.getInstance().registerViewTimer(this, 50, BuildConfig.getInstance().fetchPorfolioInterval);
	}

	@Override
	protected void onResumeInternal() {
		fillDataTable(false);
	}

	private void initView() {
		if (pickerMoveUpAnimation == null) {
			pickerMoveUpAnimation = AnimationUtils.loadAnimation(this,
					R.anim.picker_move_up);
		}
		if (pickerMoveDownAnimation == null) {
			pickerMoveDownAnimation = AnimationUtils.loadAnimation(this,
					R.anim.picker_move_down);
		}
		if (backButton == null) {
			backButton = (Button) findViewById(R.id.btn_back_uf_mt_money_transfer_view);
		}
		listStockStatus = (ListView) findViewById(R.id.stock_transfer_status_listview);
		
		if (relativeAction == null) {
			relativeAction = (RelativeLayout) findViewById(R.id.relative_money_transfer_history_action);
		}
	}


	private void listener() {
		backButton.setOnClickListener(this);
	}

	private void fillDataTable(Boolean flagLoad) {
		// The request is made for the account currently viewed. The reply arrives through
		// callBackRequest rather than as a return value.
		TradingManager.getInstance().FO_UF_ST_GetStockTransferStatus(
				getCurrentAccountViewed(), -1, callBackRequest);
	}

	@Override
	protected void onDestroy() {
		MTSProcessManager.getInstance().stopViewTimer(key);
		super.onDestroy();
	}
	
	@Override
	protected void updateData(int key) {
		switch (key) {
		case LOAD_DATA:
			loadData();
			break;
		case MODIFY_DATA:
			adapter.notifyDataSetChanged();
			break;
		case CANCEL_DATA:			
			index = -1;
			fillDataTable(false);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void updateData() {
		loadData();
	}
	
	private void loadData(){
		ArrayList<FO_UF_ST_GetStockTransferStatusDTO> arrStatus = TradingManager
				.getInstance().getStockTransferStatuss();
		// The adapter is created on the first load, when the list view already exists from
		// initView. Later loads reuse it and only swap in the new list and redraw.
		if (adapter == null) {
			adapter = new StockTransferStatusAdapter(MTSHelper.context, this,
					arrStatus);
			listStockStatus.setAdapter(adapter);
		} else {
			adapter.loadData(arrStatus);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickInternal(View v) {
		if (v.getId() == R.id.btn_back_uf_mt_money_transfer_view) {
			finish();
		}
	}
	@Override
    public void run() {			
        fillDataTable(false);			
    }

}
