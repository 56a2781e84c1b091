/*
 * Binds a list of cash transaction DTOs to list rows, one row per entry, showing its date, up,
 * down, balance and remark. getView reuses recycled rows through a view holder kept in each row's
 * tag, alternates row backgrounds by position parity and highlights the row whose position matches
 * the last click. The last row also reveals a totals strip whose up and down sums are recomputed
 * over the whole list each time that row is bound. A click stores the row's position and calls
 * notifyDataSetChanged, so every visible row is rebound with the new highlight.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.CM_CAH_CashTransDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class MoneyTransactionStatementAdapter extends BaseAdapter {

	// Data storage
	private MoneyTransactionStatementFragment _parent;
	private ArrayList<CM_CAH_CashTransDTO> dataDto;
	private LayoutInflater mInflater;
	/**
	 * Position of the clicked row; -1 matches no position, so no row is highlighted until the
	 * first click.
	 */
	private int itemIndex = -1;

	/**
	 * Constructor with data
	 * 
	 * @param mContext
	 *            current context
	 * @param parent
	 *            parent
	 * @param value
	 *            data to initialize List
	 */
	public MoneyTransactionStatementAdapter(Context mContext, MoneyTransactionStatementFragment parent,
			ArrayList<CM_CAH_CashTransDTO> value) {
		this._parent = parent;
		this.dataDto = value;
		// The inflater is taken from the shared MTSHelper.context.
		this.mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Load new Data
	 * 
	 * @param value
	 */
	public void loadData(ArrayList<CM_CAH_CashTransDTO> value) {
		// Only the list reference is swapped here; the rows on screen change once
		// notifyDataSetChanged is called.
		this.dataDto = value;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return dataDto == null ? 0 : dataDto.size();
	}

	@Override
	public Object getItem(int position) {
		return dataDto.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the entries.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderTodayOrders viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mts_cash_transfer_statement_adapter, null);
			viewHolder = new ViewHolderTodayOrders();

			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_date);
			viewHolder.txtUp = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_up);
			viewHolder.txtUpTotal = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_upTotal);
			viewHolder.txtDown = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_down);
			viewHolder.txtDownTotal = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_downTotal);
			viewHolder.txtBalance = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_balance);
			viewHolder.txtBalanceTotal = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_balanceTotal);
			viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.mts_moneyTransactionStatment_description);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_uf_mt_content);
			
			viewHolder.layoutNormalItem = (LinearLayout) convertView.findViewById(R.id.mts_moneyTransactionStatment_item);
			viewHolder.layoutTotalItem = (LinearLayout) convertView.findViewById(R.id.mts_moneyTransactionStatment_total);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder in the tag, which skips the findViewById
			// lookups.
			viewHolder = (ViewHolderTodayOrders) convertView.getTag();
		}

		// Set data
		CM_CAH_CashTransDTO item = dataDto.get(position);
		// Even positions get row_4 and odd ones row_3, e.g. position 0 gets row_4 and position 1
		// gets row_3.
		if (position % 2 == 0) {
			viewHolder.layoutNormalItem.setBackgroundResource(R.drawable.row_4_cell_state);
		} else {
			viewHolder.layoutNormalItem.setBackgroundResource(R.drawable.row_3_cell_state);
		}

		// Runs after the parity choice, so the selection color replaces the striped background.
		if (position == itemIndex) {
			viewHolder.layoutNormalItem.setBackgroundResource(R.color.listview_bg_color_selected);
		}
		
		// A null date shows "-" instead of a formatted value.
		if (item.transDate == null) {
			viewHolder.txtDate.setText("-");
		} else {
			viewHolder.txtDate.setText(Utils.getStringFormatDateTime(item.transDate,""));
		}
		
		viewHolder.txtUp.setText(toString(position, item.up));
		viewHolder.txtDown.setText(toString(position, item.down));
		viewHolder.txtBalance.setText(toString(position, item.balance));
		viewHolder.txtDescription.setText(item.remark);
		viewHolder.txtDescription.setTextSize(11);
		
		// Hiding the strip on every other row matters because a recycled view may have shown
		// totals when it was last bound as the final row.
		if(position != dataDto.size()-1) {
			viewHolder.layoutTotalItem.setVisibility(View.GONE);
		} else {
			// Last row also shows the totals
			viewHolder.layoutTotalItem.setVisibility(View.VISIBLE);
			// The strip takes the opposite stripe of its own row: a last row at position 4 uses
			// row_4 and its totals use row_3.
			if (position % 2 == 0) {
				viewHolder.layoutTotalItem.setBackgroundResource(R.drawable.row_3_cell_state);
			} else {
				viewHolder.layoutTotalItem.setBackgroundResource(R.drawable.row_4_cell_state);
			}
			long tongNop = 0;
			long tongRut = 0;
			long tongDiff = 0;
			
			// Sums every entry, e.g. ups of 100 and 250 give 350, so the cost grows with the list
			// size each time the last row is bound.
			for(int i = 0; i < dataDto.size(); i++) {
				CM_CAH_CashTransDTO itemTemp = dataDto.get(i);
				tongNop += itemTemp.up;
				tongRut += itemTemp.down;
				tongDiff += itemTemp.balance;
			}
			viewHolder.txtUpTotal.setText(toString(position, tongNop));
			viewHolder.txtDownTotal.setText(toString(position, tongRut));
		}
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final position captured when this row was bound becomes the highlighted one.
				itemIndex = position;
				
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * The position is ignored; the value is formatted only through formatAsStockVolume.
	 */
	private String toString(int position, long item) {
		return Utils.formatAsStockVolume(item);
	}

	private class ViewHolderTodayOrders {
		@SuppressWarnings("unused")
		private TextView txtDate, txtUp, txtDown, txtBalance, txtDescription, txtUpTotal, txtDownTotal, txtBalanceTotal, txtContent;
		private LinearLayout layout, layoutNormalItem, layoutTotalItem;
	}
}
