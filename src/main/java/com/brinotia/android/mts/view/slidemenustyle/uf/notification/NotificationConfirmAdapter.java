/*
 * Adapter that shows one row per notification record, each with a confirm button. Rows alternate
 * between two backgrounds by position. Each row shows either the record's symbol or a market name,
 * plus a condition string built by NotificationRegisteredAdapter. Pressing confirm sends a request
 * with that row's account and notifier id. On a response without an error flag, it asks
 * NewsDataManager to request notifications again instead of editing the list here.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.account.FO_UF_AS_ConfirmNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierDTO;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class NotificationConfirmAdapter extends BaseAdapter
{

	// Attributes
	ArrayList<FO_UF_AS_GetNotifierDTO> dataDto;
	private LayoutInflater mInflater;

	public NotificationConfirmAdapter(ArrayList<FO_UF_AS_GetNotifierDTO> data)
	{
		dataDto = data;
		// The inflater comes from the shared MTSHelper.context, since no context is passed to this
		// constructor.
		mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(ArrayList<FO_UF_AS_GetNotifierDTO> _data)
	{
		// Swaps in the new list reference, then notifyDataSetChanged makes the list view rebind
		// its rows against it.
		dataDto = _data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return dataDto.size();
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
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.mts_slidemenu_notification_confirm_row_adapter, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.rootCell = (LinearLayout) convertView.findViewById(R.id.notification_confirm_root_cell);
			viewHolder.tvStockIndex = (TextView) convertView.findViewById(R.id.notification_confirm_stock);
			viewHolder.tvCondition = (TextView) convertView.findViewById(R.id.notification_confirm_condition);
			viewHolder.btnConfirm = (Button) convertView.findViewById(R.id.notification_confirm_confirm);

			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FO_UF_AS_GetNotifierDTO item = dataDto.get(position);
		// When symbol is the empty string, the row shows the market name that MarketDataManager
		// maps from actionName instead.
		if(!item.symbol.equals("")){
			viewHolder.tvStockIndex.setText(item.symbol);
		}else{
			viewHolder.tvStockIndex.setText(MarketDataManager.getInstance().getMarketNameByCode(item.actionName));
		}

		// Even positions get row_4_cell_state and odd ones row_3_cell_state: rows 0 and 2 share
		// one background, rows 1 and 3 the other. The background is set on every bind because a
		// recycled row may still carry the other one.
		if(position%2==0){
			viewHolder.rootCell.setBackgroundResource(R.drawable.row_4_cell_state);
		}else{
			viewHolder.rootCell.setBackgroundResource(R.drawable.row_3_cell_state);
		}

		String condition = NotificationRegisteredAdapter.getConditionStringWithType((int)item.type, item.matchedValue, item.conditionValue);
		viewHolder.tvCondition.setText(condition);

		// The listener is replaced on every bind, so a recycled row confirms the item now bound to
		// it, captured in the final local item.
		viewHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmNotifier(item);
			}
		});

		return convertView;
	}

	private void confirmNotifier(FO_UF_AS_GetNotifierDTO item){
		FO_UF_AS_ConfirmNotifier_Request paras = new FO_UF_AS_ConfirmNotifier_Request();
		paras.accountNo = item.accountNo;
		paras.notifierId = item.id;

		MarketAPICLient.getInstance().FO_UF_AS_ConfirmNotifier(paras, new APICallBack() {
			@Override
			public void onSuccess(APIResponse _response) {
				// A response with an error flag only shows a message, and no new notification
				// request is made.
				if (_response.hasError())
				{
					MTSHelper.showMessage("ConfirmNotifier hasError");
				}else{
					NewsDataManager.getInstance().requestToGetNotify();
				}

			}

			@Override
			public void onFailed(Throwable _e) {
				MTSHelper.showMessage("ConfirmNotifier onError");
			}


		});
	}

	class ViewHolder {
		LinearLayout rootCell;
		TextView tvStockIndex;
		TextView tvCondition;
		Button btnConfirm;
	}

}
