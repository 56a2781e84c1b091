/*
 * Maps each style id to a factory that builds a fresh StyleProperties of the matching class; the
 * map is filled once in a static initializer when the class is first used. Callers look up an id
 * to create an instance or get its display name, or ask for the registered ids, either all of them
 * or filtered for indicator or price use. An unknown id gives null from create and an empty string
 * from getName. Each factory finds its name lazily by building one instance.
 */
package com.brinotia.chart.engine.chart.properties;

import android.util.SparseArray;

import com.brinotia.chart.engine.chart.CustomBackgroundStyleProperties;
import com.brinotia.chart.engine.chart.StyleProperties;

import java.util.LinkedList;

public abstract class StylePropertieFactory {
    /**
     * SparseArray keeps its keys sorted, so keyAt walks ids in ascending order and every list
     * method returns ascending ids; putting the same id twice keeps only the later factory.
     */
    private static SparseArray<StylePropertieFactory> array;
    /**
     * Cached per factory instance and null until getName first runs.
     */
    private String name;

    static {
        array = new SparseArray<>();
        array.put(StyleProperties.STYLE_AREA, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new AreaStyleProperties();
            }
        });
        array.put(StyleProperties.STYLE_COLUMN, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new ColumnStyleProperties();
            }
        });
        array.put(StyleProperties.STYLE_HISTOGRAM, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new HistogramStyleProperties();
            }
        });
        array.put(StyleProperties.STYLE_LINE, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new LineStyleProperties();
            }
        });

        array.put(StyleProperties.STYLE_CANDLE,new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new CandleStyleProperties();
            }
        });

        // STYLE_OHLC is built as OHLCStyleProperties2, so its name and template attributes come
        // from that class.
        array.put(StyleProperties.STYLE_OHLC,new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new OHLCStyleProperties2();
            }
        });
        array.put(StyleProperties.STYLE_LINE_BREAK, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new LineBreakStyleProperties();
            }
        });
        array.put(StyleProperties.STYLE_KAGI, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new KagiStyleProperties();
            }
        });

        array.put(StyleProperties.STYLE_HOLLOW_CANDLE, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new HollowCandlesStyleProperties();
            }
        });

        array.put(StyleProperties.STYLE_HORIZONTAL, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new HorizontalStyleProperties();
            }
        });

        array.put(StyleProperties.STYLE_CUSTOM_BACKGROUND, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new CustomBackgroundStyleProperties();
            }
        });

        array.put(StyleProperties.STYLE_BACKGROUND, new StylePropertieFactory() {
            @Override
            StyleProperties create() {
                return new BackgroundStyleProperties();
            }
        });
    }

    /**
     * The first call builds an instance only to read its name, so that class's constructor needs
     * apply, such as the line style reading Helper.context; later calls return the cached value.
     */
    public String getName() {
        if (name == null) {
            StyleProperties stylePropertie = create();
            name = stylePropertie.getName();
        }
        return name;
    }

    /**
     * An id with no factory registered above gives an empty string instead of null.
     */
    public static String getName(int styleId) {
        StylePropertieFactory factory = array.get(styleId);
        return factory == null ? "" : factory.getName();
    }

    /**
     * Package-private, so only code in this package can supply factories; each call returns a new
     * object.
     */
    abstract StyleProperties create();

    /**
     * Each call makes a new instance, so callers never share one settings object through the
     * factory; an unknown id gives null, which callers must handle.
     */
    public static StyleProperties create(int styleId) {
        StylePropertieFactory factory = array.get(styleId);
        return factory == null ? null : factory.create();
    }

    /**
     * Copies every registered id in ascending order into a new list that the caller may change.
     */
    public static LinkedList<Integer> getKeys() {
        int size = array.size();
        LinkedList<Integer> list = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            int keyAt = array.keyAt(i);
            list.add(keyAt);
        }
        return list;
    }

    /**
     * Of the ids registered above, this leaves the area, column, histogram and line entries.
     */
    public static LinkedList<Integer> getIndicatorStyleList(){
        int size = array.size();
        LinkedList<Integer> list = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            int keyAt = array.keyAt(i);
            // candle, hollow candle, kagi, horizontal, background, line break and OHLC styles are not offered for indicators
            if(keyAt==StyleProperties.STYLE_CANDLE || keyAt==StyleProperties.STYLE_HOLLOW_CANDLE || keyAt==StyleProperties.STYLE_KAGI || keyAt==StyleProperties.STYLE_HORIZONTAL || keyAt==StyleProperties.STYLE_CUSTOM_BACKGROUND || keyAt==StyleProperties.STYLE_LINE_BREAK || keyAt==StyleProperties.STYLE_BACKGROUND || keyAt==StyleProperties.STYLE_OHLC){
                continue;
            }
            list.add(keyAt);
        }
        return list;
    }

    /**
     * Leaves area, column and line plus the candle-family styles: candle, OHLC, line break, kagi
     * and hollow candle.
     */
    public static LinkedList<Integer> getPriceStyleList() {
        int size = array.size();
        LinkedList<Integer> list = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            int keyAt = array.keyAt(i);
            // histogram, horizontal and background styles are not offered for prices
            if (keyAt == StyleProperties.STYLE_HISTOGRAM || keyAt == StyleProperties.STYLE_HORIZONTAL || keyAt == StyleProperties.STYLE_CUSTOM_BACKGROUND || keyAt == StyleProperties.STYLE_BACKGROUND) {
                continue;
            }
            list.add(keyAt);
        }
        return list;
    }
}
