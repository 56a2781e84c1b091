/*
 * Binds a list of money-transfer history records to list rows and tracks one selected row. getView
 * reuses a view holder per row, paints alternating backgrounds, and fills the date, account,
 * amount, type and status texts. The row whose position equals selectedPosition is highlighted and
 * shows the stored remark and rejection texts. A row click updates the shared selection state
 * (selectedPosition, dataId, valueSelected and the two texts), may show a tooltip, and calls the
 * parent fragment's notifyData, so the next bind reflects the new selection.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.component.MTSToolTip;

import java.util.ArrayList;

public class MoneyTransferHistoryAdapter extends BaseAdapter {

	/**
	 * Id of the record opened by the last click, or -1 when no row is open or the open row was
	 * just closed.
	 */
	public int dataId = -1;
	private String txtContent = "";
	private String txtReason = "";
	/**
	 * Holds the iD of the last clicked row in both click branches, unlike dataId, which is cleared
	 * when a row closes.
	 */
	private int valueSelected = -1;

	private MoneyTransferHistoryFragment _parent;
	/**
	 * Position painted with the selected colour and texts on the next bind; -1 means none.
	 */
	private int selectedPosition = -1;

	public MoneyTransferHistoryAdapter(Context context,
			MoneyTransferHistoryFragment parent, ArrayList<UF_MT_GetMoneyTransferHistoryInfoDTO> dataDto) {
		mContext = context;
		_parent = parent;
		this.dataDto = dataDto;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the list, with no notify; the caller must trigger a refresh for rows to change,
	 * and a null list gives zero rows in getCount.
	 */
	public void loadData(ArrayList<UF_MT_GetMoneyTransferHistoryInfoDTO> dataDto) {
		this.dataDto = dataDto;
	}

	@Override
	public int getCount() {
		return dataDto == null ? 0 : dataDto.size();
	}

	@Override
	public Object getItem(int position) {
		return dataDto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolderTodayOrders holder;
		// A holder is built only for newly inflated rows and stored as the tag; recycled rows read
		// it back, so every per-row value below must be reset on each bind.
		if (convertView == null) {
			// Root view
			convertView = mInflater.inflate(
					R.layout.uf_mt_money_transfer_history_cell_controller,
					parent, false);

			holder = new ViewHolderTodayOrders();
			holder.uf_mt_history_registerDate = (TextView) convertView
					.findViewById(R.id.uf_mt_history_registerDate);
			holder.uf_mt_history_effectiveDate = (TextView) convertView
					.findViewById(R.id.uf_mt_history_effectiveDate);
			holder.uf_mt_history_beneficiaryName = (TextView) convertView
					.findViewById(R.id.uf_mt_history_beneficiaryName);
			holder.uf_mt_history_beneficiaryAccCode = (TextView) convertView
					.findViewById(R.id.uf_mt_history_beneficiaryAccCode);
			holder.uf_mt_history_amount = (TextView) convertView
					.findViewById(R.id.uf_mt_history_amount);
			holder.uf_mt_history_transferPlatform = (TextView) convertView
					.findViewById(R.id.uf_mt_history_transferPlatform);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.uf_mi_status);
			holder.uf_mt_history_type = (TextView) convertView
					.findViewById(R.id.uf_mt_history_type);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_uf_mt_transfer_history_cell);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_uf_mt_content);
			holder.txtReason = (TextView) convertView
					.findViewById(R.id.txt_uf_mt_reason);

			holder.layoutInfo = (ScrollView) convertView.findViewById(R.id.uf_mt_show_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderTodayOrders) convertView.getTag();
		}
		// The click listener reads orders.index at click time, so the index must be refreshed when
		// a row is recycled for another position.
		holder.index = position;
		// Even positions use row_4_cell_state and odd ones row_3_cell_state, e.g. position 0 gets
		// row_4 and position 1 gets row_3; the selected row overrides this below.
		if (position % 2 == 0) {
			holder.layout.setBackgroundResource(R.drawable.row_4_cell_state);
		} else {
			holder.layout.setBackgroundResource(R.drawable.row_3_cell_state);
		}
		// Cleared first so that a recycled row that last showed the selected texts does not keep
		// them.
		holder.txtContent.setText("");
		holder.txtReason.setText("");
		if (position == this.selectedPosition){
			holder.layout.setBackgroundResource(R.color.listview_bg_color_selected);
			if (txtContent.length() > 0){
				holder.txtContent.setText(txtContent);
			}
			
			if (txtReason.length() > 0){
				holder.txtReason.setText(txtReason);
			}
		}
		
		final ViewHolderTodayOrders orders = holder;
		holder.layout.setOnClickListener(new View.OnClickListener (){

			@Override
			public void onClick(View v) {
				// Every click first resets dataId and both texts, so only the branch below decides
				// what the row shows next.
				selectedPosition = orders.index;
				dataId = -1;
				txtContent = "";
				txtReason = "";
				// A visible info area is treated as an open row: the click closes it by clearing
				// selectedPosition while still recording valueSelected.
				if (orders.layoutInfo.getVisibility() == View.VISIBLE) {
					selectedPosition = -1;
					orders.layout.setBackgroundResource(R.color.listview_bg_color_selected);
					valueSelected = dataDto.get(position).iD;
				} else {
					dataId = dataDto.get(position).iD;
					valueSelected = dataDto.get(position).iD;
					// remark and rejectedReason must be non-null here, because equals is called on
					// them; an empty value adds no line.
					if (!dataDto.get(position).remark.equals("") ){
						txtContent = _parent.getString(R.string.mts_moneytransfer_content) + ": " + dataDto.get(position).remark;
					}
					
					if (!dataDto.get(position).rejectedReason.equals("")){
						txtReason = _parent.getString(R.string.mts_string_rejected_reason) + ": " + dataDto.get(position).rejectedReason;
					}
					
					// The tooltip shows only when the combined text is longer than 3 characters;
					// with both fields empty the lengths are 0 and nothing is shown.
					if(txtReason.length() + txtContent.length() > 3){
						MTSToolTip mToolTip = new MTSToolTip(mContext);
						mToolTip.setText(txtContent
								+ "\n" + txtReason);
						mToolTip.showBottom(orders.layout);
					}
				}
				// Called in both branches after the state changes.
				_parent.notifyData();
			}
			
		});

		holder.uf_mt_history_registerDate.setText(Utils
						.getStringFormatDateTime(dataDto.get(position).transDate, ""));
		holder.uf_mt_history_effectiveDate.setText(Utils
				.getStringFormatDateTime(dataDto.get(position).approveTime, ""));
		holder.uf_mt_history_beneficiaryAccCode.setText(dataDto.get(position).receiverAccount);
		holder.uf_mt_history_transferPlatform.setText(dataDto.get(position).tRFPLACE);
		holder.uf_mt_history_beneficiaryName.setText(dataDto.get(position).receiverName);
		
		holder.uf_mt_history_amount.setText(Utils
				.formatMoneySplitLine((long) dataDto.get(position).amount));
		// Only type 3 gets the Type3 label; every other value, including unknown ones, is shown
		// with the Type2 label.
		if (dataDto.get(position).transferType == 3) {
			holder.uf_mt_history_type.setText(MTSHelper.getString(R.string.moneyTransferNormalType3));
		} else {
			holder.uf_mt_history_type.setText(MTSHelper.getString(R.string.moneyTransferNormalType2));
		}

		holder.txtStatus.setText(Utils
				.getMoneyTransferStatusMsg(mContext, dataDto.get(position).status));
		return convertView;
	}

	/**
	 * Caches a row's child views and the position it was last bound to.
	 */
	private class ViewHolderTodayOrders {
		private TextView uf_mt_history_registerDate;
		private TextView uf_mt_history_effectiveDate;
		private TextView uf_mt_history_beneficiaryName;
		private TextView uf_mt_history_beneficiaryAccCode;
		private TextView uf_mt_history_amount;
		private TextView uf_mt_history_transferPlatform;
		private TextView txtStatus;
		private TextView uf_mt_history_type;
		private TextView txtContent, txtReason;
		private RelativeLayout layout;
		private ScrollView layoutInfo;
		private int index = -1;
	}

	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<UF_MT_GetMoneyTransferHistoryInfoDTO> dataDto = null;
}
