/*
 * Binds stock transfer status records to list rows and lets the user expand a row's details or ask
 * to cancel a transfer. The activity's dataId field tracks the expanded row. indexSelected keeps a
 * tapped row highlighted after its panel is collapsed, and txtContent and txtReason hold the panel
 * text for the one expanded row. A row tap rebuilds this state, copies the record's iD and status
 * into the activity and calls its notifyData so that rows are bound again. The action button opens
 * a confirm dialog that sends the cancel request through TradingManager.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferStatusDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;

import java.util.ArrayList;

public class StockTransferStatusAdapter extends BaseAdapter {
	private ArrayList<FO_UF_ST_GetStockTransferStatusDTO> dataDto;
	private StockTransferStatusActivity _parent;
	private LayoutInflater mInflater;
	private String txtContent = "";
	private String txtReason = "";
	/**
	 * Status value treated as rejected: only a record with this status and a non-empty reason gets
	 * the rejected-reason line.
	 */
	private int kRejected = 4;
	/**
	 * iD of the row to highlight, or -1. It stays set when a row's panel is collapsed, so the row
	 * keeps its highlight without showing its details.
	 */
	private long indexSelected = -1;

	public StockTransferStatusAdapter(Context context,
			StockTransferStatusActivity parent,
			ArrayList<FO_UF_ST_GetStockTransferStatusDTO> dataDto) {
		this.dataDto = dataDto;
		this._parent = parent;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void loadData(
			ArrayList<FO_UF_ST_GetStockTransferStatusDTO> arrStatus) {
		this.dataDto = arrStatus;
	}

	@Override
	public int getCount() {
		return dataDto != null ? dataDto.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list has been loaded yet.
		return dataDto != null ? dataDto.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderTodayOrders holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.stock_transfer_status_adapter_item, null);
			holder = new ViewHolderTodayOrders();
			holder.txtStockSymbol = (TextView) convertView
					.findViewById(R.id.uf_mt_money_transfer_status_stock_symbol);
			holder.txtRequestTime = (TextView) convertView
					.findViewById(R.id.uf_mt_money_transfer_status_requestime);
			holder.txtVolume = (TextView) convertView
					.findViewById(R.id.uf_mt_money_transfer_status_volume);
			holder.txtStockType = (TextView) convertView
					.findViewById(R.id.uf_mt_money_transfer_stock_type);
			holder.txtReceiver = (TextView) convertView
					.findViewById(R.id.uf_mt_money_transfer_status_receiver);
			holder.btnStockAction = (Button) convertView
					.findViewById(R.id.btn_transfer_stock_action);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.uf_mt_money_transfer_status_status);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.uf_mt_money_trasfer_status_cell);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_uf_mt_content);
			holder.txtReason = (TextView) convertView
					.findViewById(R.id.txt_uf_mt_reason);
			holder.layoutInfo = (LinearLayout) convertView
					.findViewById(R.id.uf_mt_show_info_status);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolderTodayOrders) convertView.getTag();
		}
		// Even positions get row_3_cell_state and odd positions get row_4_cell_state; for example,
		// position 4 gives 4 % 2 = 0 and the row_3 background. Both highlight branches below
		// override this stripe.
		if (position % 2 == 0) {
			holder.layout
					.setBackgroundResource(R.drawable.row_3_cell_state);
		} else {
			holder.layout
					.setBackgroundResource(R.drawable.row_4_cell_state);
		}

		final FO_UF_ST_GetStockTransferStatusDTO item = this.dataDto
				.get(position);
		// A recycled row can still show another record's panel, so every branch sets the
		// visibility. checkShowInfo is overwritten for each row that is bound, so after a pass it
		// reflects the last row drawn.
		if (_parent.dataId != -1 && item.iD == _parent.dataId) {
			if (txtContent.length() > 0 || txtReason.length() > 0) {
				holder.layoutInfo.setVisibility(View.VISIBLE);
				holder.txtContent.setText(txtContent);
				holder.txtReason.setText(txtReason);
			} else {
				holder.layoutInfo.setVisibility(View.GONE);
			}
			this._parent.checkShowInfo = false;
			holder.layout
				.setBackgroundResource(R.color.listview_bg_color_selected);
		} else {
			holder.layoutInfo.setVisibility(View.GONE);
			this._parent.checkShowInfo = true;
			if (item.iD == indexSelected) {
				holder.layout
						.setBackgroundResource(R.color.listview_bg_color_selected);
			}
		}

		final ViewHolderTodayOrders orders = holder;
		holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing everything first makes the tap a toggle. If this row's panel is
						// visible, it is hidden and only the highlight is kept through
						// indexSelected; otherwise this record becomes the single expanded one and
						// its text is rebuilt. For example, a collapsed row with status 4, remark
						// "x" and reason "y" fills both lines, while with any other status only
						// the content line is set. remark and reason must be non-null because
						// equals is called on them.
						_parent.dataId = -1;
						indexSelected = -1;
						txtContent = "";
						txtReason = "";
						if (orders.layoutInfo.getVisibility() == View.VISIBLE) {
							orders.layoutInfo.setVisibility(View.GONE);
							indexSelected = item.iD;
						} else {
							_parent.index = (int) item.iD;
							_parent.dataId = (int) item.iD;
							indexSelected = item.iD;
							if (!item.remark.equals("")) {
								txtContent = _parent
										.getString(R.string.mts_moneytransfer_content)
										+ ": " + item.remark;
							}
							if(item.status == kRejected && !item.reason.equals("")) {
								txtReason = _parent
										.getString(R.string.mts_string_rejected_reason)
										+ ": " + item.reason;
							}
						}

						// The status is stored on the activity in both branches, so a collapsing
						// tap also updates it.
						_parent.statusIndex = dataDto.get(position).status;
						_parent.notifyData();
					}

				});
		// The positive button sends the cancel request with this item's contractNo and iD. The
		// negative button only closes the dialog.
		holder.btnStockAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MTSDialog dialog = new MTSDialog(MTSHelper.context);
				dialog.showDialog2Button(
						MTSHelper.getString(R.string.mts_notice),
						MTSHelper
								.getString(R.string.StockTransfer_Status_CancelMessage),
						MTSHelper.getString(R.string.mts_no), MTSHelper
								.getString(R.string.mts_yes));
				dialog.setListener(new MTSDialog.Listener() {
					@Override
					public void onClicked(int button) {
						if (button == MTSDialog.BUTTOB_NEGATIVE) {
							dialog.cancel();
						} else if (button == MTSDialog.BUTTOB_POSITIVE) {
							TradingManager.getInstance()
									.FO_UF_ST_CancelStockTransfer(
											item.contractNo, item.iD);
							dialog.cancel();
						}
					}
				});
			}
		});
		// Only records with isNew equal to 1 can be cancelled; for any other value the button is
		// greyed and disabled. The listener is attached regardless, so the disabled state is what
		// keeps the dialog from opening.
		if (item.isNew == 1) {
			holder.btnStockAction.setEnabled(true);
			holder.btnStockAction
					.setBackgroundResource(R.drawable.btn_status_state);
		} else {
			holder.btnStockAction
					.setBackgroundResource(R.drawable.rouned_text_grey);
			holder.btnStockAction.setEnabled(false);

		}

		// The date and time are formatted separately and stacked on two lines in one cell.
		holder.txtRequestTime.setText(Utils.convertRestDateTime(item.transferDate)
				+ "\n" + Utils.parseOrderTime(item.transferTime));
		// secType 2 shows the mts_stockTranfer_available label; every other value shows the
		// RightStocks label.
		if (item.secType == 2) {
			holder.txtStockType.setText(R.string.mts_stockTranfer_available);
		} else {
			holder.txtStockType.setText(R.string.RightStocks);
		}
		holder.txtStockSymbol.setText(item.symbol);
		holder.txtReceiver.setText(item.receiver);
		holder.txtVolume.setText(String.valueOf(item.volume));
		holder.txtStatus.setText(Utils.getMoneyTransferStatusMsg(this._parent,
				item.status));
		return convertView;
	}

	/**
	 * Cached child views of one row, stored as that row's tag so that recycled rows can reuse
	 * them.
	 */
	private class ViewHolderTodayOrders {
		private TextView txtStockSymbol;
		private TextView txtStockType;
		private TextView txtRequestTime;
		private TextView txtVolume;
		private TextView txtReceiver;
		private TextView txtStatus;
		private RelativeLayout layout;
		private LinearLayout layoutInfo;
		private TextView txtContent;
		private TextView txtReason;
		private Button btnStockAction;
	}
}
