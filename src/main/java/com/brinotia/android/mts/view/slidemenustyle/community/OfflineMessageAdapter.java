/*
 * Lists the offline-message notices kept by CommunityManager, one row per notice. Each row's text
 * comes from the chat_offline_notify string resource, formatted in the device locale with the
 * notice's message count and sender name.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.dto.community.JChatMessageNotification;
import com.brinotia.android.mts.utils.MTSBaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class OfflineMessageAdapter extends MTSBaseAdapter<JChatMessageNotification> {

	private static class ViewHolder {
		TextView textView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.adapter_offline_message, parent,
					false);
			holder = new ViewHolder();
			holder.textView = (TextView) view
					.findViewById(R.id.adapter_offline_message_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The count is passed before the sender name, so the resource's placeholders must take
		// them in that order.
		JChatMessageNotification item = getItem(position);
		String message = String.format(Locale.getDefault(), context.getString(R.string.chat_offline_notify),
				item.totalMessages, item.senderName);
		holder.textView.setText(message);

		return view;
	}

	@Override
	protected ArrayList<JChatMessageNotification> getData() {
		// Returns CommunityManager's list directly, so OfflineMessageFragment can index it with
		// the same positions.
		return CommunityManager.getInstance().getOfflineNotification();
	}

}
