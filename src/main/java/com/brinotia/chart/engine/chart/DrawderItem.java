/*
 * Pairs a line name with a draw flag and a StyleProperties object, and runs an edit cycle on those
 * properties. buildPropertieView marks the current properties as being edited and returns their
 * view. updateParamOnView either applies the edit, reading the checkbox and the widget state and
 * making the edited object the drawn one, or drops it. In both cases it clears the editing slot.
 * saveTemplate and loadTemplate write and rebuild the item as a DrawderItem XML element,
 * recreating the properties from their stored id.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;

import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * 画线项
 *
 */
public class DrawderItem 
{
	private boolean isDraw = true;
	private String lineName ;
	private StyleProperties properties;
	/**
	 * Null when no edit is pending; updateParamOnView always resets it to null.
	 */
	private StyleProperties editingProperties;
	
	public DrawderItem(String propertie)
	{
		this.lineName = propertie;
	}
	
	/**
	 * 绘制
	 * @param canvas  图表画布
	 * @param paint   画笔
	 * @param index   在指标表中的索引
	 * @param ownerDrawder  是属于哪根线的
	 */
	void drawStyle(Canvas canvas,Paint paint,int index,Drawder ownerDrawder)
	{
		if(isDraw && properties!=null)
			properties.drawStyle(canvas, paint,index,ownerDrawder);
	}
	/**
	 * 是否绘制
	 * @return
	 */
	public final boolean isDraw() {
		return isDraw;
	}
	/**
	 * 线名
	 * @return
	 */
	public final String getLineName() {
		return lineName;
	}
	/**
	 * 是否绘制
	 * @param isDraw
	 */
	public final void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}
	/**
	 * 绘制属性
	 * @return
	 */
	public final StyleProperties getProperties() {
		return properties;
	}
	/**
	 * 绘制属性
	 * @param properties
	 */
	public final void setProperties(StyleProperties properties) {
		this.properties = properties;
	}
	
	public View buildPropertieView()
	{
		if(this.properties == null){
			return null;
		}
		else{
			// A pending edit wins, so a second call shows the same edited object. The first call
			// makes editingProperties the very object in properties, so applied widget values are
			// written into it.
			if(editingProperties!=null)
				return editingProperties.getPropertieView();
			else
			{
				editingProperties = properties;
				return properties.getPropertieView();
			}
		}
	}
	/**
	 * 正在编辑的属性(未真正应用)
	 * @return
	 */
	public final StyleProperties getEditingProperties() {
		return editingProperties;
	}
	/**
	 * 正在编辑的属性(未真正应用)
	 * @param editingProperties
	 */
	public final void setEditingProperties(StyleProperties editingProperties) {
		this.editingProperties = editingProperties;
	}
	/**
	 * 上一次选择的属性
	 * @return
	 */
	public  int getLastSelectedId()
	{
		// Prefers the pending edit, then the applied properties, and gives -1 when neither is set.
		if(editingProperties!=null)
			return editingProperties.getId();
		else
		{
			if(properties ==null)
				return -1;
			else
				return properties.getId();
		}
	}
	
	public void updateParamOnView(View view,boolean isApply,int dindex)
	{
		// Applying needs a non-null view; otherwise nothing is copied and the pending edit is just
		// dropped below.
		if(isApply && view!=null){
			updateDraw(view,dindex);
			if(editingProperties!=null)
				editingProperties.updatePropertieView(view);
			this.properties  = editingProperties;
		} 
		
		editingProperties = null;
	}
	
	private void updateDraw(View v,int dindex)
	{
		try {
			// Looks up the checkbox id by field name: dindex 0 reads R.id.checkBox1 and dindex 2
			// reads R.id.checkBox3. If no such field exists, the exception is printed and isDraw
			// keeps its value.
			Field f = R.id.class.getDeclaredField("checkBox"+(dindex+1));
			if(f!=null){
				int id = 0;
				// R.id fields are static, so the object passed to getInt is ignored and the result
				// is the view id.
				id = f.getInt(id);
				CheckBox cb = (CheckBox)v.findViewById(id);
				this.isDraw = cb.isChecked();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
	}
	
	void saveTemplate(StringBuilder sb)
	{
		XMLTag.buildStartTag(sb, "DrawderItem");

		XMLTag.buildAttributeTag(sb, "isDraw", isDraw);
		XMLTag.buildAttributeTag(sb, "lineName", lineName);
		// Needs non-null properties; the id is stored so that loadTemplate can rebuild the
		// matching StyleProperties type through the factory.
		XMLTag.buildAttributeTag(sb, "id",properties.getId());
		properties.saveTemplate(sb);
		XMLTag.buildEndTag(sb, "DrawderItem");
	}

	void loadTemplate(XMLObject xmlObj)
	{
		this.isDraw = xmlObj.getAttributeAsBoolean("isDraw");
		this.lineName = xmlObj.getAttributeAsString("lineName");
		int id = xmlObj.getAttributeAsInt("id");
		this.properties = StylePropertieFactory.create(id);
		// Every child element, across all lists in objectList, is handed to the newly created
		// properties object.
		for (LinkedList<XMLObject> list : xmlObj.objectList) {
			for (XMLObject obj : list) {
				properties.loadTemplate(obj);
			}
		}
	}
}
