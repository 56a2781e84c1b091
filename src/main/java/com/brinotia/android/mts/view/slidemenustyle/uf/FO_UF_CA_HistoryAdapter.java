/*
 * Binds cash advance history records into expandable rows. The constructor's list is used until
 * notifyDataSetChanged, which swaps in AccountManager's current advance histories before
 * redrawing. getView fills dates, channel, fee, amounts, day count and status, stripes rows, and
 * attaches a tap handler that toggles a rejected-reason panel and writes the record's advanceTime
 * into the parent fragment's dataId before calling the parent's notifyData.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceHistoryDataDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class FO_UF_CA_HistoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * May be null; getCount then reports 0, so no row is requested.
	 */
	private ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto> dataDto;
	public int dataId = -1;
	private Context mContext;
	private FO_UF_CA_HistoryFragment _parent;
	private String txtContent = "";
	private String valueSelected = "";
	/**
	 * Index of the last tapped row, written by the tap handler.
	 */
	private int selectedPosition = -1;

	public FO_UF_CA_HistoryAdapter(Context context, FO_UF_CA_HistoryFragment parent,
			ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto> dataDto) {

		mContext = context;
		_parent = parent;
		this.dataDto = dataDto;
		mInflater = (LayoutInflater) MTSHelper.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return (dataDto == null) ? 0 : dataDto.size();
	}

	@Override
	public Object getItem(int position) {
		return (dataDto == null) ? null : dataDto.get(position);
	}

	/**
	 * Every refresh reloads the list from AccountManager, so callers need not pass new data; the
	 * constructor's list matters only until the first call.
	 */
	@Override
	public void notifyDataSetChanged() {
		this.dataDto = AccountManager.getInstance().getAdvanceHistories();
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderTodayOrders viewHolder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(
							R.layout.fo_uf_ca_cash_advance_history_cell_controller,
							parent, false);

			viewHolder = new ViewHolderTodayOrders();
			viewHolder.txtRequestTime = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_request_time);
			viewHolder.txtAdvanceFee = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_advance_fee);
			viewHolder.txtSellDate = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_sell_date);
			viewHolder.txtReceivedDay = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_received_day);
			viewHolder.txtCashReceive = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_cash_receive);
			viewHolder.txtGrossMoney = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_gross_money);
			viewHolder.txtStatus = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_status);
			viewHolder.txtChannel = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_channel);
			viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout_uf_ca_history_cell);
			viewHolder.txtNumberOfDay = (TextView) convertView
					.findViewById(R.id.fo_uf_ca_numberOfDay);
			viewHolder.layoutInfo = (LinearLayout) convertView.findViewById(R.id.uf_ca_show_info);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderTodayOrders) convertView.getTag();
		}
		// Stored so the tap handler records the position this view currently shows rather than one
		// from an earlier bind.
		viewHolder.index = position;
		// Even positions use row_4 and odd ones row_3; for example position 0 gets row_4.
		if (position % 2 == 0) {
			viewHolder.layout
					.setBackgroundResource(R.drawable.row_4_cell_state);
		} else {
			viewHolder.layout
					.setBackgroundResource(R.drawable.row_3_cell_state);
		}
		// A recycled row does not carry another row's open reason.
		viewHolder.layoutInfo.setVisibility(View.GONE);
		final ViewHolderTodayOrders orders = viewHolder;
		// A fresh listener replaces the previous one on every bind, so a recycled view never keeps
		// another row's handler or captured position.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap clears dataId and valueSelected first. Collapsing leaves dataId empty,
				// while expanding sets it to the row's advanceTime and shows a reason here, since
				// notifyData redraws nothing for this fragment.
				selectedPosition = orders.index;
				_parent.dataId = "";
				valueSelected = "";
				if (orders.layoutInfo.getVisibility() == View.VISIBLE) {
					orders.layoutInfo.setVisibility(View.GONE);
					valueSelected = dataDto.get(position).advanceTime;
				} else {
					_parent.dataId = dataDto.get(position).advanceTime;
					valueSelected = dataDto.get(position).advanceTime;
					// A record with an empty reason still sets dataId but keeps its panel hidden;
					// otherwise the text is the localized rejected-reason label, a colon and the
					// reason, for example the label followed by ": X".
					if (!dataDto.get(position).reason.equals("")) {
						txtContent = _parent.getString(R.string.mts_string_rejected_reason) + ": "
								+ dataDto.get(position).reason;
						((TextView) orders.layoutInfo.findViewById(R.id.txt_uf_ca_content)).setText(txtContent);
						orders.layoutInfo.setVisibility(View.VISIBLE);
					}
				}
				_parent.notifyData();
			}
		});

		// Text fields are written only for a non-null record; the three dates use
		// getStringFormatDateTime with an empty second argument, the fee goes through
		// formatStockPriceWithDongUnit, and both amounts use the volume format.
		FO_UF_CA_GetAdvanceHistoryDataDto item = dataDto.get(position);
		if (item != null) {
			viewHolder.txtRequestTime.setText(Utils.getStringFormatDateTime(item.advanceDate, ""));
			viewHolder.txtSellDate.setText(Utils.getStringFormatDateTime(item.tradeDate, ""));
			viewHolder.txtReceivedDay.setText(Utils.getStringFormatDateTime(item.dueDate, ""));
			viewHolder.txtChannel.setText(item.tEXT_ADVPLACE);
			viewHolder.txtAdvanceFee.setText(Utils.formatStockPriceWithDongUnit(item.advanceFEE));
			viewHolder.txtCashReceive.setText(Utils.formatAsStockVolume(item.nETAdvance));
			viewHolder.txtGrossMoney.setText(Utils.formatAsStockVolume(item.grossAdvance));
			viewHolder.txtNumberOfDay.setText(item.numberOfDay);
			viewHolder.txtStatus.setText(item.tEXT_STATUS);
		}

		return convertView;

	}

	/**
	 * Caches a row's views plus the index it last displayed; index stays -1 until the first bind.
	 */
	private class ViewHolderTodayOrders {
		int index = -1;
		private TextView txtRequestTime;
		private TextView txtAdvanceFee;
		private TextView txtSellDate;
		private TextView txtReceivedDay;
		private TextView txtCashReceive;
		private TextView txtGrossMoney;
		private TextView txtStatus;
		private TextView txtChannel;
		private TextView txtNumberOfDay;

		private LinearLayout layout;
		private LinearLayout layoutInfo;
	}

}
