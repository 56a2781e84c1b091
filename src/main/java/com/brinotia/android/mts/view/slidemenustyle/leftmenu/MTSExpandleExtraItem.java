/*
 * Menu item that shows a badge with the count of offline chat notifications beside the normal
 * title row. drawView first draws the base row, then calls getExtra and shows or hides the extra
 * text view. Concrete subclasses still supply create.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import android.text.TextUtils;
import android.view.View;

import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.dto.community.JChatMessageNotification;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public abstract class MTSExpandleExtraItem extends MTSExpandleItem
{

	public MTSExpandleExtraItem(String name, int key)
	{
		super(name, key);
	}

	@Override
	public void drawView(MTSLeftMenuExpandleAdapter.ChildViewHolder viewHolder)
	{
		super.drawView(viewHolder);

		String extra = getExtra();
		MTSHelper.logForDebug("Total offline messages: " + extra);
		// The "0" check hides the badge when an override of getExtra returns zero as text; three
		// notifications display as "3".
		if (TextUtils.isEmpty(extra) || extra.equals("0"))
		{
			viewHolder.txtExtra.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.txtExtra.setVisibility(View.VISIBLE);
			viewHolder.txtExtra.setText(extra);
		}
	}

	// Number of offline chat notifications, or an empty string when there are none
	public String getExtra()
	{
		String result = "";
		ArrayList<JChatMessageNotification> notifications = CommunityManager.getInstance().getOfflineNotification();
		if (notifications != null && notifications.size() != 0)
		{
			result = String.valueOf(notifications.size());
		}

		return result;
	}

}
