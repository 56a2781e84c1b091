/*
 * Generic template node: a kind label, attribute values keyed by tag name, and groups of child
 * nodes with one inner list per kind.
 */
package com.brinotia.chart.engine.chart.template;

import java.util.HashMap;
import java.util.LinkedList;

public class XMLObject {
	public String classKey;
	public HashMap<String, Object> attributes = new HashMap<String, Object>();
	public LinkedList<LinkedList<XMLObject>> objectList = new LinkedList<LinkedList<XMLObject>>();
	
	public String getAttributeAsString(String key) {
		return (String)attributes.get(key);
	}
	
	/**
	 * The typed getters cast the stored value to String; a missing key makes the int parse throw
	 * NumberFormatException.
	 */
	public int getAttributeAsInt(String key) {
		return Integer.parseInt((String)attributes.get(key));
	}
	
	public float getAttributeAsFloat(String key) {
		return Float.parseFloat((String)attributes.get(key));
	}
	
	public boolean getAttributeAsBoolean(String key) {
		return Boolean.parseBoolean((String)attributes.get(key));
	}
}
