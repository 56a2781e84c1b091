/*
 * Binds the group new-order requests held by a TF_OE_NewGroupOrderViewController to checkable list
 * rows. Each row shows a 1-based number, the volume, the price and the controller's status text
 * for that position. Check marks come from the controller's selected indexes, and a tap on a
 * checkbox reports the position back through notifyCheckedChanged, so selection state lives in the
 * controller rather than in the adapter.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_OE_NewGroupOrderDetailAdapter extends MTSBaseAdapter<FO_TF_OE_NewOrderRequest> {
	
	TF_OE_NewGroupOrderViewController callback;

	/**
	 * Takes the controller's list at construction; getData reads the list again from the
	 * controller on each call.
	 */
	public TF_OE_NewGroupOrderDetailAdapter(TF_OE_NewGroupOrderViewController callback) {                  
		this.data = callback.getListData();
		this.callback = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.tf_oe_buy_sell_group_order_detail_cell, null);
			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.cbOrder);
			// A focusable checkbox would take focus away from the ListView row, so it is made
			// non-focusable.
			viewHolder.checkbox.setFocusable(false);
			viewHolder.indexTextView = (TextView) convertView.findViewById(R.id.tvNo);
			viewHolder.volumeTextView = (TextView) convertView.findViewById(R.id.tvVol);
			viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.tvStatus);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FO_TF_OE_NewOrderRequest item = data.get(position);

		viewHolder.indexTextView.setText((position + 1) + "");
		viewHolder.volumeTextView.setText(item.volume);
		viewHolder.priceTextView.setText(item.price);
		viewHolder.statusTextView.setText(callback.getOrderStatusAtIndex(position));
		if (callback != null) {
			// The box is checked only when the selected indexes contain this position as an
			// Integer.
			viewHolder.checkbox.setChecked(callback.getSelectedIndex().contains(new Integer(position)));
		}
		
		// LO orders failing the price step check show the error and cannot be selected
		
		String errECI=Utils.checkPriceStep(Utils.parseDouble(item.price), Utils.parseDouble(item.volume), item.market, item.secType, false);
		// An empty result from checkPriceStep means the price passes. A non-empty result is
		// applied only to LO orders, and for those the controller is told about the position on
		// every bind.
		if (!TextUtils.isEmpty(errECI) && item.conPrice.equals("LO")) {
			 viewHolder.statusTextView.setText(errECI);
			 viewHolder.checkbox.setChecked(false);
			 viewHolder.checkbox.setEnabled(false);
			 callback.notifyCheckedChanged(position);
		} else {
			// Enabled again because a recycled row may have been disabled for another order.
			viewHolder.checkbox.setEnabled(true);
		}
		
		
		
		// A new listener is set on each bind so the position it captures matches the row's current
		// order.
		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.notifyCheckedChanged(position);
				}
			}
		});
		
		return convertView;
	}
	
	@Override
	protected ArrayList<FO_TF_OE_NewOrderRequest> getData() {
		return callback != null ? callback.getListData() : new ArrayList<FO_TF_OE_NewOrderRequest>();
	}
	
	private class ViewHolder {
		private CheckBox checkbox;
		private TextView indexTextView;
		private TextView volumeTextView;	
		private TextView priceTextView;
		private TextView statusTextView;
		

	}
}
