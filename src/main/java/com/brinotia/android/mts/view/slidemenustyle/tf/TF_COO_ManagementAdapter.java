/*
 * Supplies a list view with rows of conditional orders, each showing the order's times, side,
 * symbol, price, volume, type, matched volume and status, plus a check box for orders that can be
 * cancelled. Rows come either from TradingManager when the adapter is built, or from a list the
 * caller passes in or later sets with setData. The selection is kept as a list of order ids, not
 * row positions, so it survives row recycling and setData. Taps toggle an id only after
 * setCanChangeCheck(true), and checkAll rebuilds the whole selection. After each tap the
 * registered listener is told, and callers read the result through getSelectedOrders or
 * getSelectedCount.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_COO_ManagementAdapter extends BaseAdapter {
	/**
	 * Stays null when the adapter is built with initData false, until setData is called; getCount
	 * then reports 0 rows.
	 */
	private ArrayList<FO_TF_COO_Get_OrderInfoDTOs>	mlsData;
	private LayoutInflater					mInflater;
	private ItemClickedListenerCOO itemClickedListenerCOO;
	/**
	 * Defaults to false, so check-box taps are ignored until setCanChangeCheck(true) is called.
	 */
	private boolean canChangeCheck;
	private boolean isSelectedAll;
	/**
	 * Holds order ids, boxed as Integer, in the order they were selected.
	 */
	private ArrayList<Integer> checkedList;
	int item_color_checked;
	int item_color_unchecked;
	public interface ItemClickedListenerCOO {
		public void onItemClickedCOO(int position);
	}
	
	public TF_COO_ManagementAdapter(boolean initData) {
		
		if (initData) {
			mlsData = TradingManager.getInstance().getFO_TF_COO_Get_OrderInfo();
		}
		inintAdapter();
	}

	public TF_COO_ManagementAdapter(ArrayList<FO_TF_COO_Get_OrderInfoDTOs> data) {
		mlsData = data;
		inintAdapter();
	}
	
	/**
	 * Needs MTSHelper.context to be set first, because the inflater and both check colours are
	 * read from it once here.
	 */
	public void inintAdapter () {
		mInflater = (LayoutInflater) MTSHelper.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		item_color_checked = MTSHelper.context.getResources().getColor(R.color.order_status_item_checked_color);
		item_color_unchecked = MTSHelper.context.getResources().getColor(R.color.order_status_item_unchecked_color);
		checkedList = new ArrayList<Integer>();
	}

	public void setData(ArrayList<FO_TF_COO_Get_OrderInfoDTOs> data) {
		mlsData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mlsData == null) ? 0 : mlsData.size();
	}

	@Override
	public FO_TF_COO_Get_OrderInfoDTOs getItem(int position) {
		return (mlsData == null) ? null : mlsData.get(position);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reads mlsData directly; the list only asks for views when getCount is above zero, so
		// mlsData is not null here.
		final FO_TF_COO_Get_OrderInfoDTOs dto = mlsData.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tf_coo_management_cellview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtNo = (TextView) convertView
					.findViewById(R.id.txt_orderNo_tf_coo);
			viewHolder.txtOrderId = (TextView) convertView
					.findViewById(R.id.txt_orderID_tf_coo);
			viewHolder.txtOrderTime = (TextView) convertView
					.findViewById(R.id.txt_orderTime_tf_coo);
			viewHolder.txtSendTime = (TextView) convertView
					.findViewById(R.id.txt_sendTime_tf_coo);
			viewHolder.txtOrderSide = (TextView) convertView
					.findViewById(R.id.txt_orderside_tf_coo);
			viewHolder.txtSymbol = (TextView) convertView
					.findViewById(R.id.txt_symbol_tf_coo);
			viewHolder.txtPrice = (TextView) convertView
					.findViewById(R.id.txt_price_tf_coo);
			viewHolder.txtVolume = (TextView) convertView
					.findViewById(R.id.txt_orderVolume_tf_coo);
			viewHolder.txtOrderType = (TextView) convertView
					.findViewById(R.id.txt_orderType_tf_coo);
			viewHolder.txtMatched = (TextView) convertView
					.findViewById(R.id.txt_matched_tf_coo);
			viewHolder.txtStatus = (TextView) convertView
					.findViewById(R.id.txt_status_tf_coo);
			
			viewHolder.imgStatus = (ImageView) convertView
					.findViewById(R.id.img_status_tf_coo);
			
			viewHolder.orderCheckedBoxCOOLayout = (LinearLayout) convertView
					.findViewById(R.id.orderCheckedBoxCOOLayout);
			viewHolder.orderCheckedBoxCOO = (RelativeLayout) convertView
					.findViewById(R.id.orderCheckedBoxCOO);
			// The listener is attached once per inflated view, but the view is reused for other
			// rows, so it reads holder.item when the tap happens instead of capturing dto.
			final ViewHolder holder = viewHolder;
			viewHolder.orderCheckedBoxCOOLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FO_TF_COO_Get_OrderInfoDTOs itemClicked = holder.item;
					if (!canChangeCheck) {
						return;
					}				
					// canCancel is checked again at tap time: a row that cannot be cancelled hides
					// its box and leaves the selection unchanged.
					if (itemClicked.canCancel == 0) {
						holder.orderCheckedBoxCOO.setVisibility (View.GONE);
						return;
					}
					if (checkedList.contains(itemClicked.id)) {
						removeItem(itemClicked);
						holder.orderCheckedBoxCOO.setBackgroundColor(item_color_unchecked);
					} else {
						selectItem(itemClicked);
						holder.orderCheckedBoxCOO.setBackgroundColor(item_color_checked);
					}
					if (itemClickedListenerCOO != null) {
						// The listener always receives 0, not the tapped row's position, so it can
						// only tell that the selection changed.
						itemClickedListenerCOO.onItemClickedCOO (0);	
					}	
					
				}
			});
			viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.ln_root_tf_coo);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rebinding item on every call keeps the click listener pointed at the row now shown in
		// this recycled view.
		viewHolder.item = dto;
		// The colour is set again on every bind so that a recycled view does not keep the previous
		// row's checked state.
		if (checkedList.contains(dto.id)) {
			viewHolder.orderCheckedBoxCOO.setBackgroundColor(item_color_checked);
		} else {
			viewHolder.orderCheckedBoxCOO.setBackgroundColor(item_color_unchecked);
		}
		
		// Row numbers are 1-based, so position 0 shows "1".
		viewHolder.txtNo.setText(String.valueOf(position + 1));
		viewHolder.txtOrderId.setText(String.valueOf(dto.id));
		viewHolder.txtOrderTime.setText(Utils.getStringFormatDateTime(dto.orderDate, dto.orderTime));
		viewHolder.txtSendTime.setText(Utils.getStringFormatDateTime(dto.sentDate, dto.sentTime));
		viewHolder.txtOrderSide.setText(Utils.formatSideString(dto.side));
		Utils.applySideColor(viewHolder.txtOrderSide, dto.side);
		viewHolder.txtSymbol.setText(dto.stockName);
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(dto.stockName);
		String tmpPriceText;
		// Limit orders show the plain price; other orders show conPrice, formatted with the market
		// code looked up from the symbol.
		if (Utils.isTypeOfLimitOrder(dto.conPrice)) {
			tmpPriceText = Utils.formatStockPrice (dto.price);
		} else {
			tmpPriceText = Utils.formatStockConPrice(dto.conPrice, tmpMarketCode);
		}
		viewHolder.txtPrice.setText(tmpPriceText);
		viewHolder.txtVolume.setText(String.valueOf(dto.volume));
		viewHolder.txtOrderType.setText(Utils.getOrderType(dto.cOOType));
		
		// A matched volume of zero or less shows the empty-string resource instead of "0".
		int vol_ = dto.matchedVolume;
		if (vol_ > 0) {
			viewHolder.txtMatched.setText(String.valueOf(vol_));
		} else {
			viewHolder.txtMatched.setText(MTSHelper.getString (R.string.mts_empty_string));
		}
		
		viewHolder.txtStatus.setText(getOrderStatus(dto.cOOOrderStatus));
		viewHolder.imgStatus.setBackgroundResource(getImgStatus(dto.cOOOrderStatus));
		
		// The box is shown only when canCancel equals 1; any other value hides it.
		if (dto.canCancel == 1) {
			viewHolder.orderCheckedBoxCOO.setVisibility (View.VISIBLE);
		} else {
			viewHolder.orderCheckedBoxCOO.setVisibility (View.GONE);
		}
		
		viewHolder.layout.setBackgroundResource(R.drawable.row_3_cell_state);
		return convertView;
	}

	/**
	 * Maps status codes -1 and 1 to 7 to label strings; any other code gives an empty label.
	 */
	private String getOrderStatus(int cOOOrderStatus) {
		String result = "";
		switch (cOOOrderStatus) {
		case -1:
			result = MTSHelper.getString(R.string.mts_status_all);
			break;
		case 1:
			result = MTSHelper.getString(R.string.COO_OderInfo_Status_OPEN);
			break;
		case 2:
			result = MTSHelper.getString(R.string.COO_OderInfo_Status_WFBT);
			break;
		case 3:
			result = MTSHelper.getString(R.string.COO_OderInfo_Status_TRIGGERED);
			break;
		case 4:
			result = MTSHelper.getString(R.string.COO_OderInfo_Status_PMPC);
			break;
		case 5:
			result = MTSHelper.getString(R.string.COO_OderInfo_Status_WFFM);
			break;
		case 6:
			result = MTSHelper.getString(R.string.COO_OderInfo_Status_MATCHED);
			break;
		case 7:
			result = MTSHelper.getString(R.string.COO_OderInfo_Status_CANCELED);
			break;
		}
		return result;
	}

	/**
	 * Uses the same codes as getOrderStatus to pick an icon; unknown codes, -1 and 2 all get the
	 * pending icon.
	 */
	private int getImgStatus(int cOOOrderStatus) {
		int result = R.drawable.pending;
		switch (cOOOrderStatus) {
		case -1:
			result = R.drawable.pending;
			break;
		case 1:
			result = R.drawable.pending_sec;
			break;
		case 2:
			result = R.drawable.pending;
			break;
		case 3:
			result = R.drawable.send;
			break;
		case 4:
			result = R.drawable.semi_matched_cancelled;
			break;
		case 5:
			result = R.drawable.semi_matched;
			break;
		case 6:
			result = R.drawable.matched;
			break;
		case 7:
			result = R.drawable.cancelled;
			break;
		}
		return result;
	}

	/**
	 * Caches one row's child views so findViewById runs only when a view is first inflated.
	 */
	private class ViewHolder {
		private TextView txtNo;
		private TextView txtOrderId;
		private TextView txtOrderTime;
		private TextView txtSendTime;
		private TextView txtOrderSide;
		private TextView txtSymbol;
		private TextView txtPrice;
		private TextView txtVolume;
		private TextView txtOrderType;
		private TextView txtMatched;
		private TextView txtStatus;
		private ImageView imgStatus;
		private LinearLayout layout;
		private LinearLayout orderCheckedBoxCOOLayout;
		private RelativeLayout orderCheckedBoxCOO;
		FO_TF_COO_Get_OrderInfoDTOs item;
	}
	
	/**
	 * Appends without checking for duplicates; the tap handler calls it only after contains
	 * returned false, and checkAll calls it only after clearing the list.
	 */
	private void selectItem(FO_TF_COO_Get_OrderInfoDTOs item) {
		checkedList.add(item.id);
	}
	
	private void removeItem(FO_TF_COO_Get_OrderInfoDTOs item) {
		// Integer.valueOf makes this call remove(Object), which removes by id; passing a plain int
		// would call remove(int) and remove by index instead.
		checkedList.remove(Integer.valueOf(item.id));
	}

	public final void setItemClickedListener(ItemClickedListenerCOO itemClickedListenerCOO) {
		this.itemClickedListenerCOO = itemClickedListenerCOO;
	}
	
	/**
	 * The list is cleared first, so checkAll(false) deselects everything. For example, with orders
	 * 10, 11 and 12 whose canCancel values are 1, 0 and 1, checkAll(true) leaves [10, 12], and
	 * getSelectedCount returns 2.
	 */
	public void checkAll(boolean isChecked) {
		isSelectedAll = isChecked;
		checkedList.clear();
		if (isSelectedAll && mlsData != null) {
			for (FO_TF_COO_Get_OrderInfoDTOs item: mlsData) {
				if (item.canCancel > 0) {
					selectItem(item);
				}
			}
		} 
		// Redraws every visible row so that its check colour matches the rebuilt list.
		notifyDataSetChanged();
	}
	
	public int getSelectedCount() {
		return checkedList.size();
	}
	
	/**
	 * Returns the adapter's own list rather than a copy, so changes the caller makes to it also
	 * change the selection.
	 */
	public ArrayList<Integer> getSelectedOrders() {
		return checkedList;
	}
	
	public void setCanChangeCheck (boolean canCheck) {
		canChangeCheck = canCheck;
	}
}
