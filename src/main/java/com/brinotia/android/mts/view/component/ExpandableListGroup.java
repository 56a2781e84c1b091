package com.brinotia.android.mts.view.component;

import java.util.ArrayList;

/**
 * One group header of an expandable list: a name, a value and its child rows.
 */
public class ExpandableListGroup {

	private String name;
	private String value;
	private ArrayList<ExpandableListChild> items = new ArrayList<ExpandableListChild>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ArrayList<ExpandableListChild> getItems() {
		return items;
	}

	public void setItems(ArrayList<ExpandableListChild> items) {
		this.items = items;
	}
}
