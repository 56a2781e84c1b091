package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoDTO;
import com.brinotia.android.mts.utils.Utils;

import java.util.List;

/**
 * Read-only rows of the stock transfer being confirmed: symbol, available volume, volume to
 * transfer, the margin column when the item asks for it, and the remark.
 */
public class StockTransferConfirmDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FO_UF_ST_GetStockTransferInfoDTO> data;

	public StockTransferConfirmDetailAdapter(Activity activity, List<FO_UF_ST_GetStockTransferInfoDTO> data) {
		this.mInflater = LayoutInflater.from(activity);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mts_stock_transfer_confirm_detail_adapter, parent, false);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.mts_stock_transfer_confirm_row);
			holder.symbol = (TextView) convertView.findViewById(R.id.mts_stock_transfer_confirm_symbol);
			holder.available = (TextView) convertView.findViewById(R.id.mts_stock_transfer_confirm_available);
			holder.volume = (TextView) convertView.findViewById(R.id.mts_stock_transfer_confirm_volume);
			holder.moneyCanTransFromMargin = (TextView) convertView.findViewById(R.id.mts_stock_transfer_confirm_moneyCanTransFromMargin);
			holder.remark = (TextView) convertView.findViewById(R.id.mts_stock_transfer_confirm_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FO_UF_ST_GetStockTransferInfoDTO item = data.get(position);
		holder.symbol.setText(item.symbol);
		holder.available.setText(Utils.formatStockVolume(item.volume));
		holder.volume.setText(Utils.formatStockVolume(item.transferAmount));
		// The margin column adds one weight unit, as in the header.
		if (item.showMoneyCanTransFromMargin) {
			holder.moneyCanTransFromMargin.setVisibility(View.VISIBLE);
			holder.moneyCanTransFromMargin.setText(item.moneyCanTransFromMargin == 0 ? "-" : Utils.formatStockVolume((long) item.moneyCanTransFromMargin));
			holder.layout.setWeightSum(6f);
		} else {
			holder.moneyCanTransFromMargin.setVisibility(View.GONE);
			holder.layout.setWeightSum(5f);
		}
		holder.remark.setText(item.remark);
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout layout;
		private TextView symbol;
		private TextView available;
		private TextView volume;
		private TextView moneyCanTransFromMargin;
		private TextView remark;
	}
}
