package com.brinotia.android.mts.view.component;

/**
 * One child row of an expandable list: a name with a value, or a name with a configuration code,
 * its registered flag ("Y"/"N"), whether it may be changed ("Y"/"N") and whether the user has
 * toggled it.
 */
public class ExpandableListChild {

	private String name;
	private String value;
	private String code;
	private String register;
	private String allowChange;
	private boolean changed;

	public void SetData(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public void SetData(String name, String code, String register, String allowChange) {
		this.name = name;
		this.code = code;
		this.register = register;
		this.allowChange = allowChange;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getAllowChange() {
		return allowChange;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
