package com.brinotia.chart.engine.utils;

import java.util.HashSet;

/**
 * Lưu trữ hằng tag XML và attributes cần lưu trữ.
 */
public class XMLTag {
	/**
	 * createBuilder writes this with no trailing newline, so the first start tag follows on the
	 * same line. The declared UTF-8 must match how the finished string is later encoded to bytes.
	 */
	private static final String HEAHDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Appended after every tag as a fixed newline, whatever the platform line separator is.
	 */
	public static final String ENTER = "\n";
	/**
	 * Thẻ ngữ cảnh của biểu đồ Chart.
	 */
	public static final String TAG_CHART_CONTEXT = "ChartContext";
	/**
	 * Thẻ Phần.
	 */
	public static final String TAG_PART = "Part";
	/**
	 * Phần id.
	 */
	public static final String TAG_ATT_ID = "id";
	/**
	 * Thẻ Indicator.
	 */
	public static final String TAG_INDICATOR = "Indicator";
	/**
	 * Thẻ Axis.
	 */
	public static final String TAG_AXIS = "Axis";
	/**
	 * Thẻ Chart.
	 */
	public static final String TAG_CHART = "Chart";
	/**
	 * Thẻ StyleProperties.
	 */
	public static final String TAG_STYLE_PROPERTIES = "StyleProperties";
	/**
	 * Tab hiện tại.
	 */
	public static final String TAG_ATT_CURRENTTAB = "currentTab";
	/**
	 * Tên.
	 */
	public static final String TAG_ATT_NAME = "name";
	/**
	 * Chu kỳ đã chọn.
	 */
	public static final String TAG_ATT_SELECTED_PERIOD = "selectedPeriod";
	/**
	 * Vị trí bắt đầu.
	 */
	public static final String TAG_ATT_START = "start";
	/**
	 * View count.
	 */
	public static final String TAG_ATT_VIEW_COUNT = "viewCount";
	/**
	 * Mã.
	 */
	public static final String TAG_ATT_SYMBOL = "symbol";
	/**
	 * Tọa độ Y.
	 */
	public static final String TAG_ATT_Y = "y";
	/**
	 * Chiều cao.
	 */
	public static final String TAG_ATT_HEIGHT = "height";
	/**
	 * Chiều rộng.
	 */
	public static final String TAG_ATT_WIDTH = "width";
	/**
	 * Có vẽ hay không.
	 */
	public static final String TAG_ATT_IS_DRAW = "isDraw";
	/**
	 * Tên đường.
	 */
	public static final String TAG_ATT_LINE_NAME = "lineName";
	/**
	 * Màu.
	 */
	public static final String TAG_ATT_COLOR = "color";
	/**
	 * Độ mờ.
	 */
	public static final String TAG_ATT_OPACITY = "opacity";
	/**
	 * Màu viên.
	 */
	public static final String TAG_ATT_BORDER_COLOR = "borderColor";
	/**
	 * Màu đường viên khi giảm.
	 */
	public static final String TAG_ATT_BORDER_DOWN_COLOR = "borderDownColor";
	/**
	 * Độ lớn viên.
	 */
	public static final String TAG_ATT_BORDER_STROKE_WIDTH = "borderStrokeWidth";
	/**
	 * Vị trí đường ngang thứ cao nhất đang vẽ.
	 */
	public static final String TAG_ATT_HORIZONTAL_TOP_INDEX = "horizontalTopIndex";
	/**
	 * Vị trí đường ngang thứ thấp nhất đang vẽ.
	 */
	public static final String TAG_ATT_HORIZONTAL_BOT_INDEX = "horizontalBotIndex";
	/**
	 * Màu khi giảm.
	 */
	public static final String TAG_ATT_DOWN_COLOR = "downColor";
	/**
	 * Màu đường.
	 */
	public static final String TAG_ATT_LINE_COLOR = "lineColor";
	/**
	 * Độ lớn nét.
	 */
	public static final String TAG_ATT_STROKE_WIDTH = "strokeWidth";
	/**
	 * Kiểu dáng.
	 */
	public static final String TAG_ATT_STYLE = "style";
	/**
	 * Giá mở.
	 */
	public static final String TAG_ATT_OPEN = "open";
	/**
	 * Giá cao nhất.
	 */
	public static final String TAG_ATT_HIGH = "high";
	/**
	 * Giá thấp nhất.
	 */
	public static final String TAG_ATT_LOW = "low";
	/**
	 * Giá đóng.
	 */
	public static final String TAG_ATT_CLOSE = "close";
	/**
	 * Có bóng đổ hay không.
	 */
	public static final String TAG_ATT_IS_DRAW_SHADOW = "isDrawShadow";
	/**
	 * Có vẽ chữ có bóng hay không.
	 */
	public static final String TAG_ATT_IS_DRAW_TEXT_SHADOW = "isDrawTextShadow";
	/**
	 * index của đường nằm ngang.
	 */
	public static final String TAG_ATT_HORIZONTAL_INDEX = "horizontalIndex";
	/**
	 * Thẻ Drawder.
	 */
	public static final String TAG_DRAWDER = "Drawder";
	/**
	 * Thẻ mục Drawder.
	 */
	public static final String TAG_DRAWDER_ITEM = "DrawderItem";
	/**
	 * Thẻ tab.
	 */
	public static final String TAG_TAB = "Tab";
	/**
	 * Chu kỳ.
	 */
	public static final String TAG_ATT_PERIOD = "period";
	/**
	 * Chu kỳ nhanh.
	 */
	public static final String TAG_ATT_FAST_PERIOD = "fastPeriod";
	/**
	 * Chu kỳ chậm.
	 */
	public static final String TAG_ATT_LOW_PERIOD = "lowPeriod";
	/**
	 * Chu kỳ của đường báo hiệu.
	 */
	public static final String TAG_ATT_SIGNAL_PERIOD = "signalPeriod";
	/**
	 * Bước.
	 */
	public static final String TAG_ATT_STEP = "step";
	/**
	 * Quá mua.
	 */
	public static final String TAG_ATT_OVER_BOUGHT = "overBought";
	/**
	 * Quá bán.
	 */
	public static final String TAG_ATT_OVER_SOLD = "overSold";
	/**
	 * Chu kỳ nhanh k.
	 */
	public static final String TAG_ATT_FAST_K = "fastK";
	/**
	 * Chu kỳ nhanh d.
	 */
	public static final String TAG_ATT_FAST_D = "fastD";
	
	/**
	 * Contains every TAG_ATT_ name and no element tag name. A new TAG_ATT_ constant is absent here
	 * until it is added to the static block below. The set is public and mutable.
	 */
	public static final HashSet<String> attributes = new HashSet<String>();
	
	static {
		attributes.add(TAG_ATT_ID); 
		attributes.add(TAG_ATT_CURRENTTAB); 
		attributes.add(TAG_ATT_IS_DRAW_TEXT_SHADOW); 
		attributes.add(TAG_ATT_NAME); 
		attributes.add(TAG_ATT_SELECTED_PERIOD); 
		attributes.add(TAG_ATT_START); 
		attributes.add(TAG_ATT_VIEW_COUNT); 
		attributes.add(TAG_ATT_SYMBOL); 
		attributes.add(TAG_ATT_Y); 
		attributes.add(TAG_ATT_HEIGHT); 
		attributes.add(TAG_ATT_WIDTH); 
		attributes.add(TAG_ATT_IS_DRAW); 
		attributes.add(TAG_ATT_LINE_NAME);
		attributes.add(TAG_ATT_COLOR);
		attributes.add(TAG_ATT_OPACITY);
		attributes.add(TAG_ATT_BORDER_COLOR);
		attributes.add(TAG_ATT_BORDER_STROKE_WIDTH);
		attributes.add(TAG_ATT_HORIZONTAL_TOP_INDEX);
		attributes.add(TAG_ATT_HORIZONTAL_BOT_INDEX);
		attributes.add(TAG_ATT_DOWN_COLOR);
		attributes.add(TAG_ATT_LINE_COLOR);
		attributes.add(TAG_ATT_BORDER_DOWN_COLOR);
		attributes.add(TAG_ATT_STROKE_WIDTH);
		attributes.add(TAG_ATT_STYLE);
		attributes.add(TAG_ATT_OPEN);
		attributes.add(TAG_ATT_HIGH);
		attributes.add(TAG_ATT_LOW);
		attributes.add(TAG_ATT_CLOSE);
		attributes.add(TAG_ATT_IS_DRAW_SHADOW);
		attributes.add(TAG_ATT_HORIZONTAL_INDEX);
		attributes.add(TAG_ATT_PERIOD); 
		attributes.add(TAG_ATT_FAST_PERIOD);
		attributes.add(TAG_ATT_LOW_PERIOD);
		attributes.add(TAG_ATT_SIGNAL_PERIOD);
		attributes.add(TAG_ATT_STEP);
		attributes.add(TAG_ATT_OVER_BOUGHT);
		attributes.add(TAG_ATT_OVER_SOLD);
		attributes.add(TAG_ATT_FAST_K);
		attributes.add(TAG_ATT_FAST_D);
	}
		
	/**
	 * Each document starts with the declaration. Closing tags in reverse order of opening is left
	 * to the caller; nothing here checks nesting.
	 */
	public static final StringBuilder createBuilder () {
		StringBuilder builder = new StringBuilder();
		builder.append(HEAHDER);
		return builder;
	}
	
	/**
	 * Every tag goes on its own line with no indentation. The tag name is inserted unchecked, so
	 * it must already be a valid XML name.
	 */
	public static final void buildStartTag(StringBuilder builder, String tag) {
		builder.append(getStartTag(tag)).append(ENTER);
	}
	
	public static final void buildEndTag(StringBuilder builder, String tag) {
		builder.append(getEndTag(tag)).append(ENTER);
	}
	
	public static final void buildAttributeTag(StringBuilder builder, String key, Object value) {
		// Values are written as child elements named by key, not as XML attributes. The value goes
		// through StringBuilder.append(Object), so null becomes the text null. It is not escaped,
		// and text holding < or & yields malformed XML.
		builder.append(getStartTag(key)).append(value).append(getEndTag(key)).append(ENTER);
	}
	
	private static String getStartTag(String tag) {
		return "<" + tag + ">";
	}
	private static String getEndTag(String tag) {
		return "</" + tag + ">";
	}
}
