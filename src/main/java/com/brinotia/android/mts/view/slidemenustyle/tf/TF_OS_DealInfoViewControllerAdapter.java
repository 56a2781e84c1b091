/*
 * Binds a list of deal records into ListView rows showing a sequence number, price, volume and
 * time, with alternating row backgrounds. The constructor keeps the caller's list as given, and no
 * method here replaces it.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoDataDto;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_OS_DealInfoViewControllerAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<TF_OS_DealInfoDataDto> dataDto;

	public TF_OS_DealInfoViewControllerAdapter(Context context, ArrayList<TF_OS_DealInfoDataDto> data)
	{
		this.mContext = context;
		this.dataDto = data;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		// A null list shows as an empty list rather than throwing.
		return this.dataDto == null ? 0 : this.dataDto.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataDto.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls to findViewById() on each row.

		ViewHolderTodayOrders viewHolder;

		if (convertView == null)
		{
			viewHolder = new ViewHolderTodayOrders();

			// Inflating with a null root means the layout_ attributes on the cell's root element
			// are not applied against the ListView parent.
			convertView = mInflater.inflate(R.layout.tf_os_deal_cell_controller, null);

			viewHolder.layoutDeal = (LinearLayout) convertView.findViewById(R.id.layout_deal_cell_info);
			viewHolder.txtNo = (TextView) convertView.findViewById(R.id.txt_deal_no);
			viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_deal_price);
			viewHolder.txtVolume = (TextView) convertView.findViewById(R.id.txt_deal_volume);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_deal_time);

			convertView.setTag(viewHolder);
		}
		else
		{
			// Get the ViewHolder back to get fast access to the TextViews.
			viewHolder = (ViewHolderTodayOrders) convertView.getTag();
		}

		// The number shown is position + 1, so the first deal reads 1; it comes from the row's
		// place in the list, not from the deal data.
		viewHolder.txtNo.setText(String.valueOf(position + 1));
		viewHolder.txtPrice.setText(Utils.formatStockPrice(dataDto.get(position).dealPrice));
		viewHolder.txtVolume.setText(Utils.formatAsStockVolume(dataDto.get(position).dealVolume));
		viewHolder.txtTime.setText(Utils.getOrderTimeString(dataDto.get(position).dealTime));

		// The background is set on every bind, because a recycled view would otherwise keep the
		// stripe of the row it last showed.
		if (position % 2 == 0)
		{
			viewHolder.layoutDeal.setBackgroundResource(R.drawable.row_3_cell_state);
		}
		else
		{
			viewHolder.layoutDeal.setBackgroundResource(R.drawable.row_4_cell_state);
		}

		return convertView;
	}

	private class ViewHolderTodayOrders
	{
		private LinearLayout layoutDeal;
		private TextView txtNo;
		private TextView txtPrice;
		private TextView txtVolume;
		private TextView txtTime;
	}
}
