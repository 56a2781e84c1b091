/*
 * Base for a left-menu group that holds a key, title, icon resource and a list of child items,
 * which subclasses fill in init.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import java.util.LinkedList;

public abstract class MTSExpandleGroup
{
	private int key;
	private String name;
	private int resId;
	protected LinkedList<MTSExpandleItem> items;

	public MTSExpandleGroup()
	{
		// init runs inside this constructor, before any subclass field initializers, so init must
		// not rely on subclass fields.
		init();
	}

	abstract void init();

	public final LinkedList<MTSExpandleItem> getItems()
	{
		return items;
	}

	public final int getKey()
	{
		return key;
	}

	public final String getName()
	{
		return name;
	}

	public final int getResId()
	{
		return resId;
	}

	final void setItems(LinkedList<MTSExpandleItem> items)
	{
		this.items = items;
	}

	public final void setKey(int key)
	{
		this.key = key;
	}

	final void setName(String name)
	{
		this.name = name;
	}

	final void setResId(int resId)
	{
		this.resId = resId;
	}

	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	public MTSExpandleItem getItem(int i)
	{
		// Returns null instead of throwing for a null list or an index outside 0..size-1; with two
		// items, index 2 gives null.
		return items != null && i >= 0 && i < items.size() ? items.get(i) : null;
	}
}
