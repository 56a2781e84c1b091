/*
 * Shows night orders as ListView rows and tracks which ones the user has selected, keyed by order
 * iD. setData supplies and refreshes the rows. checkAll and row taps change the shared
 * checkedList, which getSelectedOrders and getSelectedCount expose. Each row holder carries the
 * order it currently shows, so a click listener attached once at inflation acts on whatever order
 * the recycled row is bound to. Tap selection is wired only when the EnableOrderStatusV2 config
 * value is on, and registered listeners hear of each toggle through ItemClickedListener.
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
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderDataDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_OS_NightOrdersAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<TF_OS_NightOrderDataDto> dataDto;
	private ItemClickedListener itemClickedListener;
	/**
	 * Holds order iD values, not row positions, and setData does not clear it, so selections carry
	 * over to new data whose ids match.
	 */
	private ArrayList<Integer> checkedList;
	private boolean isSelectedAll;
	private boolean enableStatusV2;
	int item_color_checked;
	int item_color_unchecked;

	public TF_OS_NightOrdersAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		checkedList = new ArrayList<Integer>();

		// The config value is read once here; a later change does not affect this adapter
		// instance.
		this.enableStatusV2 = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableOrderStatusV2", false);
		// Both colours are resolved through MTSHelper.context rather than the context passed in.
		item_color_checked = MTSHelper.context.getResources().getColor(R.color.order_status_item_checked_color);
		item_color_unchecked = MTSHelper.context.getResources().getColor(R.color.order_status_item_unchecked_color);
	}

	/**
	 * Replaces the list reference and triggers a rebind; checked ids are left as they were.
	 */
	public void setData(ArrayList<TF_OS_NightOrderDataDto> value)
	{
		this.dataDto = value;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return (dataDto != null) ? dataDto.size() : 0;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public TF_OS_NightOrderDataDto getItem(int position)
	{
		// Returns null for a missing list or an out-of-range position instead of throwing; getView
		// reads dataDto directly and gets no such guard.
		return (dataDto != null && dataDto.size() > position) ? dataDto.get(position) : null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolderTodayOrders viewHolder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.tf_os_today_orders_cell_view_controller, parent, false);
			viewHolder = new ViewHolderTodayOrders();
			viewHolder.orderImageLable = (ImageView) convertView.findViewById(R.id.imageLable);
			viewHolder.orderNoLable = (TextView) convertView.findViewById(R.id.odersNoLable);
			viewHolder.orderPriceLable = (TextView) convertView.findViewById(R.id.priceLbl);
			viewHolder.orderStatusLable = (TextView) convertView.findViewById(R.id.orderStatusLable);
			viewHolder.orderSymbolLable = (TextView) convertView.findViewById(R.id.symbolLbl);
			viewHolder.orderTypeLable = (TextView) convertView.findViewById(R.id.orderTypeLbl);
			viewHolder.orderVolumeLable = (TextView) convertView.findViewById(R.id.volumeLbl);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.tf_os_orders_cell_linear);
			viewHolder.orderCheckedBox = (RelativeLayout) convertView.findViewById(R.id.orderCheckedBox);
			viewHolder.orderCheckedLayout = (RelativeLayout) convertView.findViewById(R.id.orderCheckedLayout);

			// The listener is attached once per inflated view, not on every bind. It stays correct
			// because it reads orders.item, which getView updates on each bind.
			if (enableStatusV2)
			{
				final ViewHolderTodayOrders orders = viewHolder;

				viewHolder.orderCheckedLayout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						TF_OS_NightOrderDataDto itemClicked = orders.item;

						// canCancel is compared through String.valueOf against "0", so a zero in
						// any numeric type blocks selection. A tap on an already selected id
						// removes it and paints the unchecked colour; otherwise it adds the id and
						// paints the checked colour.
						if (itemClicked != null && !"0".equals(String.valueOf(itemClicked.canCancel)))
						{
							if (checkedList.contains(itemClicked.iD))
							{
								removeItem(itemClicked);
								orders.orderCheckedBox.setBackgroundColor(item_color_unchecked);
							}
							else
							{
								selectItem(itemClicked);
								orders.orderCheckedBox.setBackgroundColor(item_color_checked);
							}

							// The argument passed is 0; the current total is available from
							// getSelectedCount.
							if (itemClickedListener != null)
								itemClickedListener.onItemClicked(0);
						}
						else
						{
							// With no bound order, or an order that cannot be cancelled, the tap
							// hides the check box instead of toggling it.
							orders.orderCheckedBox.setVisibility(View.GONE);
						}
					}
				});
			}

			convertView.setTag(viewHolder);
		}
		else
		{
			// Get the ViewHolder back to get fast access to the TextViews.
			viewHolder = (ViewHolderTodayOrders) convertView.getTag();
		}

		TF_OS_NightOrderDataDto dto = dataDto.get(position);
		// Storing the order on the holder is what lets the shared click listener find the order
		// this recycled view now shows.
		viewHolder.item = dto;

		if (enableStatusV2 && checkedList.contains(dto.iD))
		{
			viewHolder.orderCheckedBox.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.orderCheckedBox.setVisibility(View.GONE);
		}
		
		// The colour follows the selection state on every bind, so a recycled row never shows
		// another order's checked colour.
		if(checkedList.contains(viewHolder.item.iD))
			viewHolder.orderCheckedBox.setBackgroundColor(item_color_checked);
		else
			viewHolder.orderCheckedBox.setBackgroundColor(item_color_unchecked);

		// This decides the final visibility for the bind: rows whose canCancel reads "0" hide the
		// box and all others show it.
		if (String.valueOf(viewHolder.item.canCancel).equalsIgnoreCase("0"))
		{
			viewHolder.orderCheckedBox.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.orderCheckedBox.setVisibility(View.VISIBLE);
		}
		
		viewHolder.orderSymbolLable.setText(dto.secSymbol);
		viewHolder.orderVolumeLable.setText(Utils.formatStockVolume(dto.volume));

		final String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(dto.secSymbol);
		String tmpPriceText = "";
		if (Utils.isTypeOfLimitOrder(dto.conPrice))
		{
			tmpPriceText = Utils.formatStockPrice(dto.price);
		}
		else
		{
			tmpPriceText = Utils.formatStockConPrice(dto.conPrice, tmpMarketCode);
		}
		viewHolder.orderPriceLable.setText(tmpPriceText);

		// One string resource id, chosen from the order status, executed volume and cancel status,
		// supplies both the status text and the icon through getOrderStatusImage.
		int statusRes = Utils.getNightOrderStatusRes(dto.orderStatus, dto.executedVol, dto.cancelStatus);
		viewHolder.orderStatusLable.setText(mContext.getString(statusRes));
		viewHolder.orderTypeLable.setText(Utils.formatSideString(dto.side));
		Utils.applySideColor(viewHolder.orderTypeLable, Utils.formatSideString(dto.side));
		// Row numbers are 1-based: position 0 shows "1".
		viewHolder.orderNoLable.setText(String.valueOf(String.valueOf(position + 1)));
		viewHolder.orderImageLable.setBackgroundResource(getOrderStatusImage(statusRes));

		if (position % 2 == 0)
		{
			viewHolder.layout.setBackgroundResource(R.drawable.row_3_cell_state);
		}
		else
		{
			viewHolder.layout.setBackgroundResource(R.drawable.row_4_cell_state);
		}

		return convertView;
	}

	private class ViewHolderTodayOrders
	{
		private TextView orderNoLable;
		private ImageView orderImageLable;
		private TextView orderStatusLable;
		private TextView orderTypeLable;
		private TextView orderSymbolLable;
		private TextView orderVolumeLable;
		private TextView orderPriceLable;
		private RelativeLayout orderCheckedBox;
		private RelativeLayout orderCheckedLayout;
		private LinearLayout layout;
		public TF_OS_NightOrderDataDto item;
	}

	public final ItemClickedListener getItemClickedListener()
	{
		return itemClickedListener;
	}

	public final void setItemClickedListener(ItemClickedListener itemClickedListener)
	{
		this.itemClickedListener = itemClickedListener;
	}

	public interface ItemClickedListener
	{
		void onItemClicked(int selectedCount);
	}

	/**
	 * Maps each known status tooltip string id to its icon. Example: StatusPendingTCSCTooltip
	 * gives pending_sec. Any id not listed falls back to the matched drawable.
	 */
	private int getOrderStatusImage(int statusRes)
	{
		return (statusRes == R.string.TO_OrderInfo_StatusCanceledTooltip) ? R.drawable.cancelled : (statusRes == R.string.TO_OrderInfo_StatusSemiMatchedTooltip) ? R.drawable.semi_matched : (statusRes == R.string.TO_OrderInfo_StatusSemiMatched_CancelTooltip) ? R.drawable.semi_matched_cancelled : (statusRes == R.string.TO_OrderInfo_StatusMatchedTooltip) ? R.drawable.matched : (statusRes == R.string.TO_OrderInfo_StatusRejectedAtCenterTooltip) ? R.drawable.rejected
				: (statusRes == R.string.TO_OrderInfo_StatusRejectedAtTCSCTooltip) ? R.drawable.rejected_sec : (statusRes == R.string.TO_OrderInfo_StatusPendingAtCenterTooltip) ? R.drawable.pending : (statusRes == R.string.TO_OrderInfo_StatusPendingTCSCTooltip) ? R.drawable.pending_sec : (statusRes == R.string.TO_OrderInfo_StatusCancellingAtTCSCTooltip) ? R.drawable.cancelling : (statusRes == R.string.TO_OrderInfo_StatusCancellingAtCenterTooltip) ? R.drawable.cancelling_center : R.drawable.matched;
	}

	/**
	 * Always clears the selection first. Passing true then selects only orders whose canCancel
	 * equals 1, and passing false leaves nothing selected. The rebind then refreshes every visible
	 * check box.
	 */
	public void checkAll(Boolean isCheckAll)
	{
		isSelectedAll = isCheckAll;
		checkedList.clear();

		if (isSelectedAll && dataDto != null)
		{
			for (TF_OS_NightOrderDataDto item : dataDto)
			{
				if (item.canCancel == 1)
				{
					selectItem(item);
				}
			}
		}

		notifyDataSetChanged();
	}

	private void selectItem(TF_OS_NightOrderDataDto item)
	{
		// Adds without checking for duplicates. Taps add only ids not already present, and
		// checkAll clears before adding.
		checkedList.add(item.iD);
	}

	private void removeItem(TF_OS_NightOrderDataDto item)
	{
		// The Integer cast makes this call remove(Object), which removes the id by value rather
		// than treating it as an index.
		checkedList.remove((Integer) item.iD);
	}

	public ArrayList<Integer> getSelectedOrders()
	{
		// Returns the adapter's own list, not a copy, so callers see later selection changes and
		// any edits they make change the selection.
		return checkedList == null ? new ArrayList<Integer>() : checkedList;
	}

	public int getSelectedCount()
	{
		return checkedList.size();
	}
}
