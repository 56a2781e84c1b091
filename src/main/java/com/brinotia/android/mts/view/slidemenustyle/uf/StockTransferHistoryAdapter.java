/*
 * Binds stock transfer history records to list rows, reusing inflated rows through a view holder
 * stored as the row's tag and striping the rows by position. At most one row is expanded at a
 * time: the record whose iD equals dataId shows an info panel, filled from the txtContent and
 * txtReason strings that the whole adapter shares. A row tap rewrites that shared state and
 * records positionClicked, then calls the parent activity's notifyData, and the next getView pass
 * over each row reads the new selection back. loadData only swaps the list reference, so a refresh
 * of the list view has to follow it.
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
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferHistoryDTO;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class StockTransferHistoryAdapter extends BaseAdapter {
	private ArrayList<FO_UF_ST_GetStockTransferHistoryDTO> dataDto;
	private StockTransferHistoryActivity _parent;
	/**
	 * -1 means no row is expanded; otherwise it holds the iD of the record whose info panel is
	 * shown.
	 */
	public int dataId = -1;
	private LayoutInflater mInflater;

	/**
	 * These strings are shared by every row but shown only in the row matching dataId. An empty
	 * string counts as nothing to show, so the panel stays hidden when both are empty.
	 */
	private String txtContent = "";
	private String txtReason = "";
	private int valueSelected = -1;

	public StockTransferHistoryAdapter(Context mContext,
			StockTransferHistoryActivity parent,
			ArrayList<FO_UF_ST_GetStockTransferHistoryDTO> dataDto) {
		this._parent = parent;
		this.dataDto = dataDto;
		mInflater = (LayoutInflater) parent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void loadData(ArrayList<FO_UF_ST_GetStockTransferHistoryDTO> dataDto) {
		this.dataDto = dataDto;
	}

	@Override
	public int getCount() {
		return (dataDto == null) ? 0 : dataDto.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderTodayOrders holder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in a holder. Recycled rows skip all findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.stock_transfer_history_adapter_item, null);
			holder = new ViewHolderTodayOrders();
			holder.txtStockSymbol = (TextView) convertView.findViewById(R.id.uf_mt_money_transfer_status_stock_symbol);
			holder.txtRequestTime = (TextView) convertView.findViewById(R.id.uf_mt_money_transfer_status_requestime);
			holder.txtVolume = (TextView) convertView.findViewById(R.id.uf_mt_money_transfer_status_volume);
			holder.txtSender = (TextView) convertView.findViewById(R.id.uf_mt_money_transfer_status_sender);
			holder.txtReceiver = (TextView) convertView.findViewById(R.id.uf_mt_money_transfer_status_receiver);
			holder.txtStatus = (TextView) convertView.findViewById(R.id.uf_mt_money_transfer_status_status);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.uf_mt_money_trasfer_status_cell);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txt_uf_mt_content);
			holder.txtReason = (TextView) convertView.findViewById(R.id.txt_uf_mt_reason);
			holder.layoutInfo = (LinearLayout) convertView.findViewById(R.id.uf_mt_show_info_status);
	
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolderTodayOrders) convertView.getTag();
		}
		// Even positions get row_3_cell_state and odd positions get row_4_cell_state; for example,
		// position 3 gives 3 % 2 = 1 and the row_4 background. The selected highlight set further
		// down runs later, so it overrides this stripe.
		if (position % 2 == 0) {
			holder.layout
					.setBackgroundResource(R.drawable.row_3_cell_state);
		} else {
			holder.layout
					.setBackgroundResource(R.drawable.row_4_cell_state);
		}
		final FO_UF_ST_GetStockTransferHistoryDTO item = dataDto
				.get(position);
		// A recycled row may still show the panel of another record, so every branch sets the
		// visibility explicitly.
		if (dataId != -1 && dataDto.get(position).iD == dataId) {
			if (txtContent.length() > 0 || txtReason.length() > 0) {
				holder.layoutInfo.setVisibility(View.VISIBLE);
				if (txtContent.length() > 0) {
					holder.txtContent.setText(txtContent);
				}
				if (txtReason.length() > 0) {
					holder.txtReason.setText(txtReason);
					
				}
			} else {
				holder.layoutInfo.setVisibility(View.GONE);
			}
		} else {
			holder.layoutInfo.setVisibility(View.GONE);
			if (dataDto.get(position).iD == valueSelected) {
			}
		}
		// The highlight is matched by position, not by iD, so it stays on the slot that was
		// tapped.
		if (position == positionClicked) {
			holder.layout.setBackgroundResource(R.color.listview_bg_color_selected);
		}
		final ViewHolderTodayOrders orders = holder;
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the state first makes the tap a toggle. Tapping the expanded row leaves
				// dataId at -1, which collapses it, while tapping any other row makes that row the
				// only expanded one. remark must be non-null here because equals is called on it.
				dataId = -1;
				txtContent = "";
				txtReason = "";
				if (orders.layoutInfo.getVisibility() == View.VISIBLE) {
					orders.layoutInfo.setVisibility(View.GONE);
					valueSelected = (int) item.iD;
				} else {
					dataId = (int) item.iD;
					valueSelected = (int) item.iD;
					if (!item.remark.equals("")) {
						txtContent = _parent
								.getString(R.string.mts_moneytransfer_content)
								+ ": " + item.remark;
					}
				}
				positionClicked = position;
				_parent.notifyData();
			}
		});
		holder.txtRequestTime.setText(Utils.getStringFormatDateTime(item.transferDate,""));
		holder.txtStockSymbol.setText(item.symbol);
		holder.txtSender.setText(item.accountNo);
		holder.txtReceiver.setText(item.receiver);
		holder.txtVolume.setText(String.valueOf(item.volume));
		holder.txtStatus.setText(Utils.getMoneyTransferStatusMsg(_parent, item.status));
		
		return convertView;
	}

	/**
	 * Position of the last tapped row, or -1 before any tap.
	 */
	private int positionClicked = -1;

	private class ViewHolderTodayOrders {
		private TextView txtStockSymbol;
		private TextView txtRequestTime;
		private TextView txtVolume;
		private TextView txtSender;
		private TextView txtReceiver;
		private TextView txtStatus;
		private LinearLayout layout;
		private LinearLayout layoutInfo;
		private TextView txtContent;
		private TextView txtReason;
	}
}
