/*
 * Shows margin details for one stock in a basket. The price rate and loan ratio are passed in at
 * creation, and the remaining room is fetched from the server. newInstance packs the four values
 * into the argument bundle, onCreate unpacks them, and onCreateView binds the two known values and
 * sends the request. A successful, non-empty reply stores the first result's remain and calls
 * notifyData(0). updateData writes mRestRoom into its TextView, and errors only show a message.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetRemainRoomRequest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetRemainRoomResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

public class DetailViewMarginStockFragment extends MTSFragment {

	private static final String ARG_PRICE_RATE = "PriceRate";
	private static final String ARG_BASKET_ID = "BasketId";
	private static final String ARG_SYMBOL = "Symbol";
	private static final String ARG_RATIO_LOAN = "RationLoan";

	private long mRPriceRate;
	private String mBasketId;
	private String mSymbol;
	private long mRatioLoan;

	/**
	 * Remaining room from the server; 0 until a reply arrives.
	 */
	private long mRestRoom;
	private TextView tvPriceRate;
	private TextView tvRestRoom;
	private TextView tvRatioLoan;
	private View view;

	public static DetailViewMarginStockFragment newInstance(long _rPriceRate,
			String _basketId, String _symbol, long _rRatioLoan) {
		DetailViewMarginStockFragment fragment = new DetailViewMarginStockFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_PRICE_RATE, _rPriceRate);
		args.putString(ARG_BASKET_ID, _basketId);
		args.putString(ARG_SYMBOL, _symbol);
		args.putLong(ARG_RATIO_LOAN, _rRatioLoan);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the fields stay 0 or null and the request is sent with null symbol
		// and basket.
		if (getArguments() != null) {
			mRPriceRate = getArguments().getLong(ARG_PRICE_RATE);
			mBasketId = getArguments().getString(ARG_BASKET_ID);
			mSymbol = getArguments().getString(ARG_SYMBOL);
			mRatioLoan = getArguments().getLong(ARG_RATIO_LOAN);
		}
	}

	@Override
	public int getUniqueId() {
		return 241;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_detail_view_magin_stock, container, false);
		tvPriceRate = (TextView) view.findViewById(R.id.detail_view_margin_stock_tvPriceRate);
		tvRestRoom = (TextView) view.findViewById(R.id.detail_view_margin_stock_tvRestRoom);
		tvRatioLoan = (TextView) view.findViewById(R.id.detail_view_margin_stock_tvRatioLoan);
		Utils.formatMoneySplitLine(tvPriceRate, mRPriceRate);
		tvRatioLoan.setText(Utils.formatStockChangePct_ForPieChart(mRatioLoan));
		// Sent on every view creation, so a recreated view fetches again.
		loadRemainRoom();
		return view;
	}

	@Override
	protected void onClickInternal(View view) {
	}

	@Override
	protected void updateData(int taskId) {
		// taskId is ignored; remaining room is the only value refreshed here.
		tvRestRoom.setText(Utils.formatAsStockVolume(mRestRoom));
	}

	private void loadRemainRoom() {
		FO_CM_PM_GetRemainRoomRequest paras = new FO_CM_PM_GetRemainRoomRequest();
		paras.symbol = mSymbol;
		paras.basketId = mBasketId;
		MarketAPICLient.getInstance().FO_CM_PM_GetRemainRoom(paras,
				new APICallBack() {

					@Override
					public void onSuccess(APIResponse response) {
						// Checked before the cast so an error reply is never read as a result
						// list.
						if (response.hasError()) {
							MTSHelper
									.showMessage("loadRemainRoom onSuccess hasError"
											+ response.getErrorString());
						} else if (!((FO_CM_PM_GetRemainRoomResponse) response).result.isEmpty()) {
							mRestRoom = ((FO_CM_PM_GetRemainRoomResponse) response).result
									.get(0).remain;
							notifyData(0);
						}
					}

					@Override
					public void onFailed(Throwable t) {
						MTSHelper.showMessage("loadRemainRoom onError");
					}

				});
	}
}
