/*
 * Base for one child row of a menu group: it stores the title and key, draws the row, and leaves
 * create to subclasses, which in the groups shown return a new fragment on each call.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.view.MTSFragment;

public abstract class MTSExpandleItem
{
	private int	key;
	protected	String	name;

	public MTSExpandleItem(String name, int key)
	{
		this.name = name;
		this.key = key;
	}

	public final String getName()
	{
		return name;
	}

	public final int getKey()
	{
		return key;
	}

	public void drawView(MTSLeftMenuExpandleAdapter.ChildViewHolder viewHolder)
	{
		viewHolder.m_txtTitle.setText(name);
		viewHolder.m_rl_background.setBackgroundResource(R.drawable.row_child_state);
	}

	abstract MTSFragment create();
}
