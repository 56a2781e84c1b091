package com.brinotia.chart.engine.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;

import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;
import java.util.Random;

/**
 * Xử lý đối tượng dùng chung.
 */
public class Helper {
	
	/**
	 * Màu nền.
	 */
	public static final int COLOR_BACKGROUND = 0xFFb4deff;
	/**
	 * Màu viên của biểu đồ Candle.
	 */
	public static final int COLOR_CANDLE_BORDER_COLOR = 0xFF74e05e;
	/**
	 * Màu viên khi giá đi xuống.
	 */
	public static final int COLOR_CANDLE_BORDER_DOWN_COLOR = 0xFFffad7d;
	/**
	 * Màu lên.
	 */
	public static final int COLOR_CANDLE_UP = 0xFF36A845;
	/**
	 * Màu xuống.
	 */
	public static final int COLOR_CANDLE_DOWN = 0xFFD11D17;
	/**
	 * Màu các đường nằm ngang.
	 */
	public static final int COLOR_HORIZONTAL = 0xFFc2bcc6;
	/**
	 * Màu viên biểu đồ cột.
	 */
	public static final int COLOR_BAR_BODER = 0xFFffad7d;
	/**
	 * Màu của biểu đồ cột.
	 */
	public static final int COLOR_BAR = 0xFF872323;
	/**
	 * Màu đường trong biểu đồ vùng.
	 */
	public static final int COLOR_LINE = 0xFF3A85AD;
	/**
	 * Màu đối tượng trong biểu đồ vùng.
	 */
	public static final int COLOR_AREA = 0xFFb4deff;
	/**
	 * Màu viên.
	 */
	public static final int COLOR_BORDER = 0xFF99d4ff;
	
	public static final int COLOR_COLUME = 0xFFe6e6e6;
	/**
	 * Màu trắng.
	 */
	public static final int COLOR_WHITE = 0xFFffffff;
	/**
	 * Màu vàng.
	 */
	public static final int COLOR_YELLOW = 0xFFffff00;
	/**
	 * Màu xanh nước biển.
	 */
	public static final int COLOR_BLUE = 0xFF0000FF;
	
	public static final int COLOR_SMA = 0xFFfdee30;
	/**
	 * Màu đỏ.
	 */
	public static final int COLOR_RED = 0xFFD71D17;
	/**
	 * Màu đen.
	 */
	public static final int COLOR_BLACK = 0xFF000000;
	/**
	 * Màu xám.
	 */
	public static final int COLOR_GRAY = 0xFF888888;
	/**
	 * Màu xanh lá.
	 */
	public static final int COLOR_GREEN = COLOR_CANDLE_UP;
	
	public static final int COLOR_BBAND = 0xFF138484;
	
	/**
	 * COLOR_14, COLOR_15 and COLOR_16 repeat these three values, and COLOR_HISTOGRAM equals
	 * COLOR_MACD_SIGNAL, so these colors cannot be told apart by value.
	 */
	public static final int COLOR_MACD_FAST = 0xFF0094ff;
	public static final int COLOR_MACD_LOW = 0xFFff006e;
	public static final int COLOR_MACD_SIGNAL = 0xFFff6a00;
	/**
	 * Màu cột.
	 */
	public static final int COLOR_HISTOGRAM = 0xFFff6a00;
	
	public static final int COLOR_MOM = 0xFF800080;
	
	public static final int COLOR_BBAND_MIDDLE = 0xFF872323;
	
	public static final int COLOR_1 = 0xFF00ffff;
	public static final int COLOR_2 = 0xFFff00ff;
	public static final int COLOR_3 = 0xFF000080;
	public static final int COLOR_4 = 0xFF008080;
	public static final int COLOR_5 = 0xFF008000;
	public static final int COLOR_6 = 0xFF800080;
	public static final int COLOR_7 = 0xFF800000;
	public static final int COLOR_8 = 0xFF808000;
	public static final int COLOR_9 = 0xFF808080;
	public static final int COLOR_10 = 0xFFc0c0c0;
	public static final int COLOR_11 = 0xFF3a3aca;
	public static final int COLOR_14 = 0xFF0094ff;
	public static final int COLOR_15 = 0xFFff6a00;
	public static final int COLOR_16 = 0xFFff006e;
	public static final int COLOR_17 = 0xFF422ec5;
	public static final int COLOR_18 = 0xFFc0bec8;
	public static final int COLOR_20 = 0xFFd9d9ff;
	
	/**
	 * Nét liền.
	 */
	public static final int LINE_STYLE_TROKE = 0;
	/**
	 * Nét dài.
	 */
	public static final int LINE_STYLE_DASH = 2;
	/**
	 * Nét chấm.
	 */
	public static final int LINE_STYLE_DOT = 1;
	/**
	 * Nét chấm gạch.
	 */
	public static final int LINE_STYLE_DOTDASH = 3;
	
	/**
	 * Độ lớn đường 1.
	 */
	public static final int STROKE_WIDTH_1 = 0;

	/**
	 * Độ lớn đường 2.
	 */
	public static final int STROKE_WIDTH_2 = 1;
	
	/**
	 * Độ lớn đường 3.
	 */
	public static final int STROKE_WIDTH_3 = 2;
	
	/**
	 * Độ lớn đường 4.
	 */
	public static final int STROKE_WIDTH_4 = 3;
	
	/**
	 * Độ lớn đường 5.
	 */
	public static final int STROKE_WIDTH_5 = 4;
	
	/**
	 * Độ lớn đường 6.
	 */
	public static final int STROKE_WIDTH_6 = 5;
	
	/**
	 * Độ lớn đường 7.
	 */
	public static final int STROKE_WIDTH_7 = 6;
	
	/**
	 * Độ lớn đường 8.
	 */
	public static final int STROKE_WIDTH_8 = 7;
	
	private static LinkedList<Integer> colors;
	private static LinkedList<Integer> strokesWidth;
	private static LinkedList<Integer> lineStyles;
	private static LayoutInflater inflater;
	
	public static int WIDTH = 800;
	public static int HEIGHT = 480;
	
	/**
	 * Đối tượng Context.
	 */
	public static Context context;
	
	/**
	 * Trả về khoảng cách giữa 2 điểm x,y.
	 * @param x1 tọa độ x của điểm 1.
	 * @param y1 tọa độ y của điểm 1.
	 * @param x2 tọa độ x của điểm 2.
	 * @param y2 tọa độ y của điểm 2.
	 * @return khoảng cách giữa 2 điểm x, y.
	 */
	public static float getRange(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
	}
	
	/**
	 * Lấy đối tượng Inflater.
	 * @return đối tượng Inflater.
	 */
	public static LayoutInflater getInflater() {
		if (inflater != null) {
			return inflater;
		}
		// Cached after the first call. context must be set before then, and a later change to
		// context does not replace the cached inflater.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater;
	}
	
	/**
	 * Trả về số ngẫu nhiên nằm trong khoảng min - max.
	 * @param min giá nhỏ nhất.
	 * @param max giá lớn nhất.
	 * @return số ngẫu nhiên.
	 */
	public static int getRandom(int min, int max){
		Random rn = new Random();
		int range = max - min + 1;
		// nextInt() % range lies strictly between -range and range, so abs gives 0..range-1 and
		// adding min gives min..max. Example: min=5, max=10 gives range 6, remainder -5..5, result
		// 5..10. If max is min-1, range is 0 and the % throws ArithmeticException.
		int randomNum =  Math.abs(rn.nextInt() % range) + min;
		if (randomNum < 0){
			randomNum = (-1) * randomNum;
		}
		if (randomNum < min){
			randomNum = randomNum + min;
		}
		return randomNum;
	}
	
	public static int StringToInt (String string, int defValue) {
		int period = defValue;
		// Unparsable input, null included, is logged and defValue is returned; no exception
		// reaches the caller.
		try {
			period = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			Log.i("CHART_NUMBER_FORMAT_EXCEPTION", string + " cannt format to number");
		}
		return period;
	}
	
	/**
	 * Khởi tạo Paint mặc định.
	 * @param paint đối tượng Paint cần khởi tạo.
	 */
	public static void resetPaint(Paint paint) {
		paint.reset();
		// reset() clears every earlier setting, then 9 sp text and a 1 sp stroke are scaled to
		// pixels. With scaledDensity 2 that gives 18 px text and a 2 px stroke. Unlike getString,
		// this needs context set.
		paint.setTextSize (9 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setStrokeWidth(1 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setAntiAlias(true);
	}
	
	/**
	 * Trả về String từ id truyền vào.
	 * @param id
	 * @return String từ id.
	 */
	public static String getString(int id) {
		// Without a context an empty string is returned instead of throwing.
		if (context == null)
			return "";
		return context.getResources().getString(id);
	}
	
	/**
	 * Trả về màu.
	 * @return Trả về mảng màu.
	 */
	public static LinkedList<Integer> getColors () {
		// Built on the first call, after which the same list instance is returned, so a change by
		// one caller is seen by all later callers. Values repeat: COLOR_BAR, COLOR_HISTOGRAM,
		// COLOR_MACD_FAST and COLOR_MACD_LOW appear twice, and COLOR_AREA equals COLOR_BACKGROUND.
		// indexOf therefore returns the first position only.
		if (colors == null) {
			colors = new LinkedList<Integer>();
			colors.add(COLOR_BAR);
			colors.add(COLOR_BAR_BODER);
			colors.add(COLOR_BLACK);
			colors.add(COLOR_BLUE);
			colors.add(COLOR_GRAY);
			colors.add(COLOR_CANDLE_UP);
			colors.add(COLOR_RED);
			colors.add(COLOR_WHITE);
			colors.add(COLOR_YELLOW);
			colors.add(COLOR_LINE);
			colors.add(COLOR_HISTOGRAM);
			colors.add(COLOR_BACKGROUND);
			colors.add(COLOR_BORDER);
			colors.add(COLOR_AREA);
			colors.add(COLOR_BBAND);
			colors.add(COLOR_BAR);
			colors.add(COLOR_HISTOGRAM);
			colors.add(COLOR_MACD_FAST);
			colors.add(COLOR_MACD_LOW);
			colors.add(COLOR_MOM);
			colors.add(COLOR_HORIZONTAL);
			colors.add(COLOR_1);
			colors.add(COLOR_2);
			colors.add(COLOR_3);
			colors.add(COLOR_4);
			colors.add(COLOR_5);
			colors.add(COLOR_6);
			colors.add(COLOR_7);
			colors.add(COLOR_8);
			colors.add(COLOR_9);
			colors.add(COLOR_10);
			colors.add(COLOR_11);
			colors.add(COLOR_CANDLE_BORDER_COLOR);
			colors.add(COLOR_CANDLE_BORDER_DOWN_COLOR);
			colors.add(COLOR_MACD_FAST);
			colors.add(COLOR_MACD_SIGNAL);
			colors.add(COLOR_MACD_LOW);
		}
		return colors;
	}
	/**
	 * Trả về danh sách độ rộng của đường.
	 * @return danh sách độ rộng của đường.
	 */
	public static LinkedList<Integer> getLinesWidth () {
		// Order follows the constant values 0..7, so a width's list index equals its value.
		if (strokesWidth == null) {
			strokesWidth = new LinkedList<Integer>();
			strokesWidth.add(STROKE_WIDTH_1);
			strokesWidth.add(STROKE_WIDTH_2);
			strokesWidth.add(STROKE_WIDTH_3);
			strokesWidth.add(STROKE_WIDTH_4);
			strokesWidth.add(STROKE_WIDTH_5);
			strokesWidth.add(STROKE_WIDTH_6);
			strokesWidth.add(STROKE_WIDTH_7);
			strokesWidth.add(STROKE_WIDTH_8);
		}
		return strokesWidth;
	}
	
	/**
	 * Trả về id hình độ lớn đường.
	 * @param key key để tìm trả về id độ lớn đường.
	 * @return id độ lớn đường.
	 */
	public static int getLineStrokeResId(int key) {
		// STROKE_WIDTH_n has value n-1 and maps to line_stroke_n. STROKE_WIDTH_1 and any unknown
		// key fall through to line_stroke_1.
		if (STROKE_WIDTH_2 == key) {
			return R.drawable.line_stroke_2;
		} else if (STROKE_WIDTH_3 == key) {
			return R.drawable.line_stroke_3;
		} else if (STROKE_WIDTH_4 == key) {
			return R.drawable.line_stroke_4;
		} else if (STROKE_WIDTH_5 == key) {
			return R.drawable.line_stroke_5;
		} else if (STROKE_WIDTH_6 == key) {
			return R.drawable.line_stroke_6;
		} else if (STROKE_WIDTH_7 == key) {
			return R.drawable.line_stroke_7;
		} else if (STROKE_WIDTH_8 == key) {
			return R.drawable.line_stroke_8;
		}
		return R.drawable.line_stroke_1;
	}
	
	/**
	 * Trả về id kiểu dáng đường.
	 * @param key key để tìm trả về id kiểu dáng đường.
	 * @return id kiểu dáng đường.
	 */
	public static int getLineStyleResId(int key) {
		// Drawable numbering does not follow the constant values: DOT (1) maps to line_style_2,
		// DOTDASH (3) to line_style_3 and DASH (2) to line_style_4. Any other key,
		// LINE_STYLE_TROKE included, gets line_style_1.
		if (LINE_STYLE_DOT == key) {
			return R.drawable.line_style_2;
		} else if (LINE_STYLE_DASH == key) {
			return R.drawable.line_style_4;
		} else if (LINE_STYLE_DOTDASH == key) {
			return R.drawable.line_style_3;
		}
		return R.drawable.line_style_1;
	}
	
	/**
	 * Trả về danh sách kiểu dáng nét.
	 * @return danh sách kiểu dáng nét.
	 */
	public static LinkedList<Integer> getLineStyles () {
		// Order follows the values 0..3, not the declaration order, so a style's list index equals
		// its value.
		if (lineStyles == null) {
			lineStyles = new LinkedList<Integer>();
			lineStyles.add(LINE_STYLE_TROKE);
			lineStyles.add(LINE_STYLE_DOT);
			lineStyles.add(LINE_STYLE_DASH);
			lineStyles.add(LINE_STYLE_DOTDASH);
		}
		return lineStyles;
	}
}
