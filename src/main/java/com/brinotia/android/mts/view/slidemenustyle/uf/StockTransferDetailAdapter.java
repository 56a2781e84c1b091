/*
 * Shows the stock transfer rows held by TradingManager as list rows, each with a tappable symbol,
 * an editable transfer volume and a remark. getView inflates or reuses a row, tags the row's DTO
 * onto its widgets and paints the row enabled or greyed by isChecked. The listeners read those
 * tags back to write taps and edits into the same shared DTOs. Tapping a symbol toggles it and
 * unchecks every other row, then either asks the parent activity for the margin cash value or just
 * refreshes the list. A volume above the available quantity shows an error and is stored as zero.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoDTO;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class StockTransferDetailAdapter extends MTSBaseAdapter<FO_UF_ST_GetStockTransferInfoDTO> {
	private LayoutInflater mInflater;
	/**
	 * When true, the margin cash column and its divider are shown, the row weight sum is 5 instead
	 * of 4, and a symbol tap goes through parent.loadValCanTransFromMargin instead of
	 * notifyDataSetChanged.
	 */
	private boolean showFieldMoneyCanTrans;
	private StockTransferDetailActivity parent;
	private Resources res;

	public StockTransferDetailAdapter(Context context, StockTransferDetailActivity _parent) {
		res = context.getResources();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		parent = _parent;
	}

	public void setShowFieldCanTrans(boolean _showFieldMoneyCanTrans) {
		showFieldMoneyCanTrans = _showFieldMoneyCanTrans;
	}

	public boolean getShowFiledCanTrans() {
		return showFieldMoneyCanTrans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup _parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and wired with watchers; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mts_stock_transfer_detail_adapter, null, true);
			viewHolder = new ViewHolder();

			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.check = convertView.findViewById(R.id.mts_stock_transfer_detail_check);
			viewHolder.stockSymbol = (TextView) convertView.findViewById(R.id.mts_stock_transfer_detail_stock_symbol);
			viewHolder.available = (TextView) convertView.findViewById(R.id.mts_stock_transfer_detail_available);
			viewHolder.amount = (EditText) convertView.findViewById(R.id.mts_stock_transfer_detail_volume);
			Utils.autoFormatNumber(viewHolder.amount);
			viewHolder.moneyCanTransFromMargin = (TextView) convertView
					.findViewById(R.id.mts_stock_transfer_moneyCanTransFromMargin);
			viewHolder.splitMoneyCanTransFromMargin = convertView
					.findViewById(R.id.mts_stock_transfer_splitMoneyCanTransFromMargin);
			viewHolder.remark = (EditText) convertView.findViewById(R.id.mts_stock_transfer_detail_remark);
			// Watchers are attached once per row view, before the setText calls below, so those
			// calls fire them too.
			viewHolder.amount.addTextChangedListener(new MyTextWatcherAmount(convertView, position));
			viewHolder.remark.addTextChangedListener(new MyTextWatcherRemark(convertView, position));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (showFieldMoneyCanTrans) {
			viewHolder.moneyCanTransFromMargin.setVisibility(View.VISIBLE);
			viewHolder.splitMoneyCanTransFromMargin.setVisibility(View.VISIBLE);
			viewHolder.layout.setWeightSum(5f);
		} else {
			viewHolder.moneyCanTransFromMargin.setVisibility(View.GONE);
			viewHolder.splitMoneyCanTransFromMargin.setVisibility(View.GONE);
			viewHolder.layout.setWeightSum(4f);
		}
		// Tags are reset on every bind, so watchers created when the row was first inflated still
		// write to the DTO now shown in that row.
		FO_UF_ST_GetStockTransferInfoDTO item = getItemByPosition(position);
		viewHolder.amount.setTag(item);
		viewHolder.amount.setTag(item);
		// A new listener is made on each bind so the position it passes to the parent matches the
		// row now shown.
		viewHolder.amount.setOnEditorActionListener(new MyDoneAction(convertView, position));

		viewHolder.stockSymbol.setTag(item);
		viewHolder.stockSymbol.setOnClickListener(new MyOnClickListener(convertView, position));

		viewHolder.remark.setTag(item);

		viewHolder.stockSymbol.setText(item.symbol);
		viewHolder.available.setText(item.volume + "");
		// This setText fires MyTextWatcherAmount, which parses the text back into transferAmount
		// before the checked or unchecked branch below rewrites the field.
		viewHolder.amount.setText(item.transferAmount + "");

		if (item.isChecked) {
			viewHolder.amount.setEnabled(true);
			viewHolder.remark.setEnabled(true);
			viewHolder.amount.setBackgroundResource(R.drawable.bg_border_edittext_white);
			viewHolder.remark.setBackgroundResource(R.drawable.bg_border_edittext_white);
			viewHolder.check.setBackgroundColor(Color.parseColor("#0044ff"));
			// A zero amount is shown as an empty field rather than "0".
			viewHolder.amount.setText(item.transferAmount == 0 ? "" : String.valueOf(item.transferAmount));
			// A margin value of zero is shown as "-".
			if (item.moneyCanTransFromMargin == 0) {
				viewHolder.moneyCanTransFromMargin.setText("-");
			} else {
				viewHolder.moneyCanTransFromMargin.setText(item.moneyCanTransFromMargin + "");
			}
			viewHolder.remark.setText(item.remark);
		} else {
			// Unchecked rows are blanked and disabled; because the amount text is empty and the
			// row is unchecked, the amount watcher leaves transferAmount as it was.
			viewHolder.check.setBackgroundColor(Color.parseColor("#969696"));
			viewHolder.moneyCanTransFromMargin.setText("-");
			viewHolder.amount.setText("");
			viewHolder.amount.setError(null);
			// This also fires MyTextWatcherRemark, so greying a row erases its stored remark as
			// well as the shown one.
			viewHolder.remark.setText("");
			viewHolder.amount.setEnabled(false);
			viewHolder.remark.setEnabled(false);
			viewHolder.amount.setBackgroundResource(R.drawable.rouned_text_grey);
			viewHolder.remark.setBackgroundResource(R.drawable.rouned_text_grey);
		}

		return convertView;
	}

	/**
	 * Caches the row's widgets so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		private LinearLayout layout;
		private View check;
		private TextView stockSymbol;
		private TextView available;
		private EditText amount;
		private TextView moneyCanTransFromMargin;
		private View splitMoneyCanTransFromMargin;
		private EditText remark;

	}

	/**
	 * Handles a tap on the symbol of the row bound at the given position.
	 */
	class MyOnClickListener implements View.OnClickListener {
		View view;
		int position;
		TextView stockSymbol;

		public MyOnClickListener(View _view, int _position) {
			view = _view;
			position = _position;
		}

		@Override
		public void onClick(View v) {
			stockSymbol = (TextView) view.findViewById(R.id.mts_stock_transfer_detail_stock_symbol);
			FO_UF_ST_GetStockTransferInfoDTO clickedDto = (FO_UF_ST_GetStockTransferInfoDTO) stockSymbol.getTag();
			// The amount is preset to the full volume even when the tap unchecks the row; for
			// example a volume of 500 makes transferAmount 500.
			clickedDto.isChecked = !clickedDto.isChecked;
			clickedDto.transferAmount = clickedDto.volume;
			// Every other row is unchecked and zeroed, so at most one row stays checked after a
			// tap.
			for (int i = 0; i < data.size(); i++) {
				if (i != position) {
					data.get(i).isChecked = false;
					data.get(i).transferAmount = 0;
				}
			}
			// With the margin column shown, the parent is asked for the margin value for the full
			// volume, and this method does not refresh the list.
			if (showFieldMoneyCanTrans)
				parent.loadValCanTransFromMargin(clickedDto.symbol, position, clickedDto.transferAmount);
			else
				notifyDataSetChanged();
		}

	}

	/**
	 * Copies the remark text into the tagged DTO on every change, including changes made by
	 * setText in getView.
	 */
	class MyTextWatcherRemark implements TextWatcher {
		View view;
		int position;
		EditText etRemark;

		public MyTextWatcherRemark(View _view, int _position) {
			view = _view;
			position = _position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			etRemark = (EditText) view.findViewById(R.id.mts_stock_transfer_detail_remark);
			FO_UF_ST_GetStockTransferInfoDTO clickedDto = (FO_UF_ST_GetStockTransferInfoDTO) etRemark.getTag();
			clickedDto.remark = etRemark.getText().toString();
		}

	}

	class MyTextWatcherAmount implements TextWatcher {
		View view;
		int position;
		EditText amount;

		public MyTextWatcherAmount(View _view, int _position) {
			view = _view;
			position = _position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			// Empty text on a checked row counts as no volume; on an unchecked row it leaves the
			// stored amount unchanged.
			if (!TextUtils.isEmpty(text) || ((FO_UF_ST_GetStockTransferInfoDTO) view.findViewById(R.id.mts_stock_transfer_detail_volume).getTag()).isChecked) {
				try {

					amount = (EditText) view.findViewById(R.id.mts_stock_transfer_detail_volume);
					FO_UF_ST_GetStockTransferInfoDTO clickedDto = (FO_UF_ST_GetStockTransferInfoDTO) amount.getTag();

					// For example, with a volume of 100, typing 150 on a checked row shows the
					// error and stores 0, while the field still reads 150.
					clickedDto.transferAmount = Utils.parseLong(text);

					if (clickedDto.isChecked) {
						if (clickedDto.transferAmount > clickedDto.volume) {
							amount.setError(res.getString(R.string.mts_stockTranfer_over_base));
							clickedDto.transferAmount = 0;
						} else {
							amount.setError(null);
						}
					}

				} catch (Exception ex) {
				}
			}

		}

	}

	/**
	 * Repeats the amount check when the keyboard's editor action fires, and on a valid checked
	 * value asks the parent for the margin value for that amount.
	 */
	class MyDoneAction implements TextView.OnEditorActionListener {
		View view;
		int position;
		EditText amount;

		public MyDoneAction(View _view, int _pos) {
			view = _view;
			position = _pos;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
			String text = v.getText().toString();
			// An empty field is ignored here, so the stored amount and any error stay as they
			// were.
			if (!TextUtils.isEmpty(text)) {
				try {

					amount = (EditText) view.findViewById(R.id.mts_stock_transfer_detail_volume);
					FO_UF_ST_GetStockTransferInfoDTO clickedDto = (FO_UF_ST_GetStockTransferInfoDTO) amount.getTag();

					clickedDto.transferAmount = Utils.parseLong(text);

					if (clickedDto.isChecked) {
						if (clickedDto.transferAmount > clickedDto.volume) {
							amount.setError(res.getString(R.string.mts_stockTranfer_over_base));
							clickedDto.transferAmount = 0;
						} else {
							amount.setError(null);
							parent.loadValCanTransFromMargin(clickedDto.symbol, position, clickedDto.transferAmount);
						}
					}
				} catch (Exception ex) {
				}
			}
			// Returning false leaves the action unconsumed, so the default handling for the key
			// still runs.
			return false;
		}

	}

	/**
	 * Rows come from the TradingManager singleton's list, so every edit made through this adapter
	 * changes that shared list.
	 */
	@Override
	protected ArrayList<FO_UF_ST_GetStockTransferInfoDTO> getData() {
		return TradingManager.getInstance().getStockTransferInfos();
	}

}
