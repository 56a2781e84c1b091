/*
 * Shows a fixed menu of conditional-order screens: tapping a row swaps the main content for one of
 * five screens, and each resume requests the viewed account's stock balance through
 * AccountManager.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

public class ConditionalOrderFragment extends MTSFragment {
	
	private View view;
	
	private ListView lvMain;
	private TF_COO_ListViewControllerAdapter mAdapter;
	
	@Override
	public int getUniqueId() {
		 return 18;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_slidemenu_trading_conditional_orders, container, false);
		initView();
		return view;
	}

	@Override
	protected void onClickInternal(View v) {

	}

	private void initView(){
		lvMain = (ListView)view.findViewById(R.id.lv_main_COOList);
		// Zero divider height draws the rows with no gap between them.
		lvMain.setDividerHeight(0);
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				// A position outside 0 to 4 matches no case, so the tap is ignored.
				switch (position) {
				case 0:
					MTSMainActivity.switchContent(new  TF_COO_Management(), true);
					break;
				case 1:
					MTSMainActivity.switchContent(new TF_COO_TCO_View(), true);
					break;
				case 2:
					MTSMainActivity.switchContent(new TF_COO_PRO_View(), true);
					break;
				case 3:
					MTSMainActivity.switchContent(new TF_COO_TS_View(), true);
					break;
				case 4:
					MTSMainActivity.switchContent(new TF_COO_ST_View(), true);
					break;
				}
			}
		});
		// The adapter is built once per fragment instance, so a view recreated by a later
		// onCreateView reuses it.
		if (mAdapter == null) {
			mAdapter =new TF_COO_ListViewControllerAdapter(getActivity());
		}
		lvMain.setAdapter(mAdapter);

	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, not just the first, so the balance is requested again each time
		// the fragment returns; the reply goes to callBackRequest.
		AccountManager.getInstance().FO_CM_PM_Get_StockBalance(this.getCurrentAccountViewed(), this.callBackRequest);
	}
	
}
