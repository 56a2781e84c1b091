/*
 * Defines the notification menu group with a fixed key, title and icon, and an empty item list, so
 * getCount returns 0.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.LinkedList;

public class LeftMenuNotificationGroup extends MTSExpandleGroup
{

	@Override
	void init()
	{
		setKey(4);
		setName(MTSHelper.getString(R.string.mts_notication_title));
		setResId(R.drawable.infor_alert);
		items = new LinkedList<MTSExpandleItem>();
	}

}
