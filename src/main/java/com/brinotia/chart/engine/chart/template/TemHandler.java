/*
 * Builds an XMLObject tree from a chart template while SAX parsing. Start tags for Tab, Part,
 * Axis, Chart, Indicator, Drawder, DrawderItem or StyleProperties each create a node. Each new
 * node is appended to the most recently opened node of its parent kind, which the last* fields
 * remember in place of an element stack. A ChartContext tag instead labels the current node and
 * records the root as the parent for tabs. Tags listed in XMLTag.attributes choose the key under
 * which the following text is stored on the newest node, and getResult hands back the root once
 * parsing is over.
 */
package com.brinotia.chart.engine.chart.template;

import com.brinotia.chart.engine.utils.XMLTag;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TemHandler extends DefaultHandler {
	
	/**
	 * Root of the tree that getResult returns; the ChartContext branch records it as the parent
	 * that Tab nodes attach to.
	 */
	private XMLObject xmlObject = new XMLObject();
	/**
	 * currentXMLObject is the newest node and receives attribute text, while the last* fields are
	 * the parents that later child tags attach to. endElement does nothing, so each of them is
	 * replaced only when another tag of that kind opens.
	 */
	private XMLObject currentXMLObject = xmlObject, lastChartContext, lastTab, lastPart, lastAxis,
		lastChart, lastDrawder, lastDrawderItem;
	/**
	 * Set by an attribute tag and kept until the next one; characters uses it as the map key.
	 */
	private String currentAttribute;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		LinkedList<XMLObject> array;
		XMLObject parent;
		if (qName.equalsIgnoreCase("ChartContext")) {
			currentXMLObject.classKey = "ChartContext";
			lastChartContext = xmlObject;
		} else if (qName.equalsIgnoreCase("Tab")) {
			parent = lastChartContext;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "Tab";
			// Each node keeps its children of one kind in objectList.get(0). Example: the first
			// Part under a tab finds size 0 and creates that list; a second Part finds size 1 and
			// is appended to the same list, after the first.
			if (parent.objectList.size() == 0) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(0);
			}
			array.add(currentXMLObject);
			
			lastTab = currentXMLObject;
		} else if (qName.equalsIgnoreCase("Part")) {
			parent = lastTab;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "Part";
			if (parent.objectList.size() == 0) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(0);
			}
			array.add(currentXMLObject);
			
			lastPart = currentXMLObject;
		} else if (qName.equalsIgnoreCase("Axis")) {
			parent = lastPart;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "Axis";
			if (parent.objectList.size() == 0) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(0);
			}
			array.add(currentXMLObject);
			
			lastAxis = currentXMLObject;
		} else if (qName.equalsIgnoreCase("Chart")) {
			parent = lastAxis;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "Chart";
			if (parent.objectList.size() == 0) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(0);
			}
			array.add(currentXMLObject);
			
			lastChart = currentXMLObject;
		}  else if (qName.equalsIgnoreCase("Indicator")) {
			parent = lastChart;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "Indicator";
			if (parent.objectList.size() == 0) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(0);
			}
			array.add(currentXMLObject);
		}  else if (qName.equalsIgnoreCase("Drawder")) {
			// drawders live in the chart's second list, after the indicators
			parent = lastChart;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "Drawder";
			// With size 1 the indicator list exists and a second list is created. A chart with no
			// Indicator before its first Drawder has size 0, so an empty indicator list is added
			// first.
			if (parent.objectList.size() == 0) {
				parent.objectList.add(new LinkedList<XMLObject>());
			}
			if (parent.objectList.size() == 1) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(1);
			}
			array.add(currentXMLObject);
			
			lastDrawder = currentXMLObject;
		}  else if (qName.equalsIgnoreCase("DrawderItem")) {
			parent = lastDrawder;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "DrawderItem";
			if (parent.objectList.size() == 0) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(0);
			}
			array.add(currentXMLObject);
			
			lastDrawderItem = currentXMLObject;
		}  else if (qName.equalsIgnoreCase("StyleProperties")) {
			parent = lastDrawderItem;
			currentXMLObject = new XMLObject();
			currentXMLObject.classKey = "StyleProperties";
			if (parent.objectList.size() == 0) {
				array = new LinkedList<XMLObject>();
				parent.objectList.add(array);
			} else {
				array = parent.objectList.get(0);
			}
			array.add(currentXMLObject);
		} else if (XMLTag.attributes.contains(qName)) {
			// The text inside this tag arrives afterwards through characters and is stored on
			// whichever node opened last.
			currentAttribute = qName;
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		// A chunk that is empty after trimming is skipped. Any other chunk is trimmed and
		// replaces the value stored under the last attribute tag.
		value = value.trim();
		if (!value.isEmpty()) {
			currentXMLObject.attributes.put(currentAttribute, value);
		}
	}
	
	/**
	 * The tree is complete only after the parser has finished the whole document.
	 */
	public XMLObject getResult() {
		return xmlObject;
	}

}
