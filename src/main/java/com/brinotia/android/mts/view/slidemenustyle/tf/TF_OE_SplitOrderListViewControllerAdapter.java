/*
 * Turns a list of split order requests into ListView rows. Each row shows a checkbox, the shared
 * order type, the symbol, a formatted volume, a price and a status string. The adapter keeps the
 * caller's split list, status list and check list as given, and reads all three by the same row
 * position. Tapping a row's check area flips its entry in the check list and works out whether
 * every row is now checked. It then passes the list and that flag back to the parent activity
 * through updateUI.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_OE_SplitOrderListViewControllerAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private TF_OE_SplitOrderListViewControllerActivity parentAct;
	private ArrayList<FO_TF_OE_NewOrderRequest> splitList;
	private ArrayList<String> statusCell;
	private ArrayList<Boolean> checkList;
	/**
	 * Starts from the constructor value and is rewritten on every check tap; its only use here is
	 * being passed to updateUI.
	 */
	private boolean isHeaderChecked;
	private String orderType;

	public TF_OE_SplitOrderListViewControllerAdapter(Context mContext, TF_OE_SplitOrderListViewControllerActivity parent, ArrayList<FO_TF_OE_NewOrderRequest> splitList,
			ArrayList<String> statusCell, ArrayList<Boolean> checkList, boolean isHeaderChecked, String orderType)
	{
		this.parentAct = parent;
		this.splitList = splitList;
		this.statusCell = statusCell;
		this.checkList = checkList;
		this.isHeaderChecked = isHeaderChecked;
		this.orderType = orderType;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		// A null split list gives zero rows instead of failing, but checkList and statusCell must
		// have at least as many entries as splitList, or binding throws.
		return splitList == null ? 0 : splitList.size();
	}

	public Object getItem(int position)
	{
		return splitList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls to findViewById() on each row.
		ViewHolderTodayOrders viewHolder;

		// When convertView is not null, we can reuse it directly, there is no
		// need to re-inflate it. We only inflate a new View when the widget
		// supplied by ListView is null.
		if (convertView == null)
		{
			viewHolder = new ViewHolderTodayOrders();

			// Inflate a new view hierarchy from the specified xml resource.
			convertView = mInflater.inflate(R.layout.tf_oe_split_order_list_cell_controller_activity, parent, false);

			viewHolder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.rl_check_tf_oe_split_cell);
			viewHolder.btnCheck = (ImageView) convertView.findViewById(R.id.btn_check_tf_oe_split_cell);
			viewHolder.lnBackground = (LinearLayout) convertView.findViewById(R.id.ln_tf_oe_split_cell);
			viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type_tf_oe_split_cell);
			viewHolder.tvSymbol = (TextView) convertView.findViewById(R.id.tv_symbol_tf_oe_split_cell);
			viewHolder.tvVolume = (TextView) convertView.findViewById(R.id.tv_volume_tf_oe_split_cell);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_tf_oe_split_cell);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status_tf_oe_split_cell);

			// Bind the data efficiently with the holder.
			convertView.setTag(viewHolder);
		}
		else
		{
			// Get the ViewHolder back to get fast access to the TextViews.
			viewHolder = (ViewHolderTodayOrders) convertView.getTag();
		}

		// The check image is set on every bind, including recycled views, so a reused row never
		// keeps the previous row's check state.
		if (checkList.get(position))
		{
			viewHolder.btnCheck.setBackgroundResource(R.drawable.checkbox);
		}
		else
		{
			viewHolder.btnCheck.setBackgroundResource(R.drawable.checkbox_empty);
		}

		// A new listener is set on every bind, so the captured position always matches the row the
		// recycled view now shows.
		viewHolder.rlCheck.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				boolean b = checkList.get(position);

				if (!b)
				{
					b = true;
				}
				else
				{
					b = false;
				}

				checkList.set(position, b);

				if (b)
				{
					// Counts checked entries from the start and stops at the first unchecked one.
					// The header is checked only when that run covers the whole list. Example:
					// [true, true, false] stops with count 2, which is not 3, so the header is
					// false.
					int count = 0;

					for (int i = 0; i < checkList.size(); i++)
					{
						boolean bCheck = checkList.get(i);

						if (bCheck)
						{
							count++;
						}
						else
						{
							break;
						}
					}

					if (count == checkList.size())
					{
						isHeaderChecked = true;
					}
					else
					{
						isHeaderChecked = false;
					}
				}
				else
				{
					// Unchecking any row means not every row is checked, so no scan is needed.
					isHeaderChecked = false;
				}

				parentAct.updateUI(checkList, isHeaderChecked);
			}
		});

		viewHolder.tvOrderType.setText(orderType);
		viewHolder.tvSymbol.setText(splitList.get(position).secSymbol);

		// The volume is held as a String and parsed with Long.parseLong, so a null or non-numeric
		// volume throws while the row is bound.
		viewHolder.tvVolume.setText(Utils.formatStockVolume(Long.parseLong(splitList.get(position).volume)));

		final String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(splitList.get(position).secSymbol);
		String tmpPriceText = "";
		// When Utils.isTypeOfLimitOrder accepts the condition price, the numeric price is shown
		// after convertToOriginalDecimal and a parse to double. Otherwise the condition price
		// itself is formatted using the symbol's market code.
		if (Utils.isTypeOfLimitOrder(splitList.get(position).conPrice))
		{
			tmpPriceText = Utils.formatStockPrice(Double.parseDouble(Utils.convertToOriginalDecimal(splitList.get(position).price)));
		}
		else
		{
			tmpPriceText = Utils.formatStockConPrice(splitList.get(position).conPrice, tmpMarketCode);
		}
		viewHolder.tvPrice.setText(tmpPriceText);
		viewHolder.tvStatus.setText(statusCell.get(position));

		// Even positions get row_3 and odd positions get row_4, which gives alternating stripes.
		// It is set on each bind so recycled views do not keep a stale background.
		if (position % 2 == 0)
		{
			viewHolder.lnBackground.setBackgroundResource(R.drawable.row_3_cell_state);
		}
		else
		{
			viewHolder.lnBackground.setBackgroundResource(R.drawable.row_4_cell_state);
		}

		return convertView;
	}

	private class ViewHolderTodayOrders
	{
		private RelativeLayout rlCheck;
		private ImageView btnCheck;
		private LinearLayout lnBackground;
		private TextView tvOrderType;
		private TextView tvSymbol;
		private TextView tvVolume;
		private TextView tvPrice;
		private TextView tvStatus;
	}
}
