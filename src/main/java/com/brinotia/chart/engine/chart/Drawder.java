package com.brinotia.chart.engine.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.parameter.ChartItemStyleAdapter;
import com.brinotia.chart.engine.chart.properties.AreaStyleProperties;
import com.brinotia.chart.engine.chart.properties.BackgroundStyleProperties;
import com.brinotia.chart.engine.chart.properties.CandleStyleProperties;
import com.brinotia.chart.engine.chart.properties.ColumnStyleProperties;
import com.brinotia.chart.engine.chart.properties.HistogramStyleProperties;
import com.brinotia.chart.engine.chart.properties.HollowCandlesStyleProperties;
import com.brinotia.chart.engine.chart.properties.HorizontalStyleProperties;
import com.brinotia.chart.engine.chart.properties.KagiStyleProperties;
import com.brinotia.chart.engine.chart.properties.LineBreakStyleProperties;
import com.brinotia.chart.engine.chart.properties.LineStyleProperties;
import com.brinotia.chart.engine.chart.properties.OHLCStyleProperties;
import com.brinotia.chart.engine.chart.properties.OHLCStyleProperties2;
import com.brinotia.chart.engine.chart.properties.StylePropertieFactory;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.indicator.Indicator;
import com.brinotia.chart.engine.indicator.IndicatorItem;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * The graph represents an indicator instance
 * 
 */
public abstract class Drawder
{
    /**
     * The bitmap decoded from the area drawable, loaded once for all drawders
     */
    private static Bitmap bitmap;
    /**
     * The items of drawder
     */
    protected DrawderItem []items;
    /**
     * The smoothness of the smooth graph
     */
    protected static final float GRAPH_SMOOTHNES = 0.15f;
    /**
     * The responding y in the chart to the 0 value
     */
    protected float zeroY;
    /**
     * The horizontal line graph y axis array
     */
    protected float[] horizontals;
    /**
     * The area of the main chart
     */
    protected RectF rec;
    /**
     * The width of each item
     */
    protected float itemWidth;
    /**
     * The start y of the area
     */
    protected float startY;
    /**
     * The padding pixel for the bottom
     */
    protected static final int MARGIN_BOTTOM = 30;
    /**
     * The index of the first pointer used by the smooth graphs
     */
    protected int startPointerIndex;
    
    /**
     * Default constructor for creating a Drawder item.
     * See concrete drawder for the view of what it is.
     */
    protected Drawder()
    {
        if ( bitmap == null )
        {
            // The bitmap is decoded once and shared by every instance. Helper.context must be set
            // before the first drawder is created.
            bitmap = BitmapFactory.decodeResource( Helper.context.getResources(), R.drawable.area );
        }
        // This runs inside the super constructor, before any subclass field initializers, so
        // implementations cannot rely on their own initialized fields here.
        initDefaultProperties();
    }
    
    /**
     * Initiate the properties of the drawder, hook method.
     */
    public abstract void initDefaultProperties();
    
    /**
     * Draw the drawder on the given canvas
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     */
    public void draw(Canvas canvas, Paint paint)
    {
        // pointers stays null until buildInternal or buildBar runs, and again after reset, so
        // nothing is drawn in those states.
        if(pointers != null)
        {
            paint.setStyle( Paint.Style.STROKE );
            // The translation and clip apply only between this save and the matching restore.
            canvas.save();
            canvas.translate( rec.left, rec.top );
            // The clip starts 20 px above the translated top, so strokes at the highest value (y
            // 0) are not cut off.
            canvas.clipRect( 0, -20, rec.right, rec.bottom );
            drawInternal( canvas, paint );
            canvas.restore();
        }
    }
    
    /**
     * Draw each item of the drawder on the given canvas.
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     */
    protected void drawInternal( Canvas canvas, Paint paint )
    {
        if(items != null)
        {
            for(int i=0; i<items.length; ++i)
            {
                DrawderItem item = items[i];
                item.drawStyle(canvas , paint, i, this);
            }
        }
    }
    
    /**
     * The pointers describe the info of points on the chart
     */
    protected Pointer[] pointers;
    
    /**
     * Draw the graph as candles
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of the candles
     */
    public void drawCandles( Canvas canvas, Paint paint, CandleStyleProperties style )
    {
        paint.setStyle( Paint.Style.FILL );
        // The body is 2*width = itemWidth/2 wide, starting at pointer.x, and the wick sits at
        // pointer.x+width, its middle. With itemWidth 20 the body runs from x to x+10 and the wick
        // is at x+5.
        float width = itemWidth / 4;
        float strokeWidth = 1.5f;
        for (int i = 0; i < pointers.length; i++)
        {
            Pointer pointer = pointers[i];
            paint.setColor( style.lineColor );
            float open = pointer.values[style.o];
            float high = pointer.values[style.h];
            float low = pointer.values[style.l];
            float close = pointer.values[style.c];
            paint.setStyle( Paint.Style.STROKE );
            paint.setStrokeWidth( strokeWidth );
            paint.setColor( style.lineColor );
            paint.setStyle( Paint.Style.FILL );
            // Values hold screen y, where a larger y means a lower price. So open >= close here is
            // a bar that closed at or above its open. The rectangle runs from close to open, which
            // keeps top <= bottom.
            if ( open >= close )
            {
                paint.setColor( style.color );
                canvas.drawRect( pointer.x , close, pointer.x+2*width,  open,paint );
                // Equal open and close give a zero-height body, so a line marks the level instead.
                if(open == close)
                {
                    paint.setColor(Color.WHITE);
                    canvas.drawLine( pointer.x , open, pointer.x+2*width,  open,paint);
                }
            }
            else
            {
                paint.setColor( style.downColor );
                canvas.drawRect(pointer.x , open, pointer.x+2*width, close,paint );
                paint.setColor( style.borderDownColor );
                paint.setStyle( Paint.Style.STROKE );
                canvas.drawRect(pointer.x , open, pointer.x+2*width,close,paint );
            }
            // The wick uses whatever colour and style its branch left on the paint. A rising bar
            // gives a fill in the body colour, or white when the bar is flat. A falling bar gives
            // a stroke in the border colour.
            canvas.drawLine(pointer.x+width, high, pointer.x+width, low, paint);
        }
    }
    
    /**
     * Draw the graph as OHLC bar with the open tick on the left and the close tick on the right.
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of the OHLC bar
     */
    public void drawOHLC2(Canvas canvas, Paint paint, OHLCStyleProperties2 style)
    {
        paint.setStyle(Paint.Style.FILL);
        float width = itemWidth / 3; 
        float strokeWidth = width/3f;
        // The stroke is a third of the tick length but capped at 1 px. itemWidth 30 gives width 10
        // and a stroke of 3.33, which is capped to 1.
        if(strokeWidth > 1)
            strokeWidth = 1;
        for(int i=0; i<pointers.length; ++i)
        {
            Pointer pointer = pointers[i];
            float open = pointer.values[style.o];
            float high = pointer.values[style.h];
            float low = pointer.values[style.l];
            float close = pointer.values[style.c];
            paint.setStyle( Paint.Style.STROKE );
            paint.setStrokeWidth( strokeWidth );
            paint.setStyle(Paint.Style.FILL);
            if(open >= close)
            {
                // The rising branch uses a fixed colour literal, not a style field.
                paint.setColor( 0xff00ff00 );
                canvas.drawLine( pointer.x + width, high, pointer.x + width, low, paint );
                // The open tick is to the left of the vertical at x+width, and the close tick is
                // to its right.
                canvas.drawLine( pointer.x , open, pointer.x+width,  open,paint);
                canvas.drawLine( pointer.x + width , close, pointer.x + 2*width,  close,paint);
            }
            else
            {
                paint.setColor(style.downColor);
                canvas.drawLine( pointer.x + width, high, pointer.x + width, low, paint );
                canvas.drawLine( pointer.x , open, pointer.x+width,  open,paint);
                canvas.drawLine( pointer.x + width , close, pointer.x + 2*width,  close,paint);
            }
        }
        
    }
    
    /**
     * Draw the graph as OHLC bar
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of the OHLC bar
     */
    public void drawOHLC( Canvas canvas, Paint paint, OHLCStyleProperties style )
    {
        paint.setStyle( Paint.Style.FILL );
        float width = itemWidth / 3;
        for (int i = 0; i < pointers.length; i++)
        {
            Pointer pointer = pointers[i];
            paint.setColor( style.lineColor );
            float open = pointer.values[style.o];
            float high = pointer.values[style.h];
            float low = pointer.values[style.l];
            float close = pointer.values[style.c];
            canvas.drawLine( pointer.x, high, pointer.x, low, paint );
            if ( open >= close )
            {
                paint.setColor( style.downColor );
                // The body spans width on each side of pointer.x, two thirds of a slot, centred on
                // the slot's left edge.
                canvas.drawRect( pointer.x - width, close, pointer.x + width, open, paint );
            }
            else
            {
                paint.setColor( style.color );
                canvas.drawRect( pointer.x - width, open, pointer.x + width, close, paint );
            }
        }
    }
    
    /**
     * Draw the graph as Hollow Candles
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of the Hollow Candles
     */
    public void drawHollowCandles( Canvas canvas, Paint paint, HollowCandlesStyleProperties style )
    {
        float width = itemWidth / 3;
        int color = style.color;
        for (int i = 0; i < pointers.length; i++)
        {
            Pointer pointer = pointers[i];
            float open = pointer.values[style.o];
            float high = pointer.values[style.h];
            float low = pointer.values[style.l];
            float close = pointer.values[style.c];
            // When closes are equal, the colour carries over from the previous bar; the first bar
            // uses style.color. A close y smaller than the previous one means a higher close,
            // which picks style.color.
            if(i> 0)
            {
                Pointer previous = pointers[i-1];
                if( close < previous.values[style.c])
                {
                    color = style.color;
                }
                else if( close > previous.values[style.c])
                {
                    color = style.downColor;
                }
            }
            paint.setColor(color);
            // A larger open y than close y means the bar closed up, so it is drawn hollow. The
            // wick is split above and below the body so it does not cross the hollow inside.
            if( open > close)
            {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect( pointer.x-width, close, pointer.x+width, open, paint );
                paint.setColor(style.lineColor);
                canvas.drawLine( pointer.x, high, pointer.x, close, paint );
                canvas.drawLine( pointer.x, open, pointer.x, low, paint );
            }
            else
            {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect( pointer.x-width, open, pointer.x+width, close, paint );
                paint.setColor(style.lineColor);
                canvas.drawLine( pointer.x, high, pointer.x, open, paint );
                canvas.drawLine( pointer.x, close, pointer.x, low, paint );
            }
        }
        
    }
    /**
     * Draw the graph as line break
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of the line break
     */
    public void drawLineBreak( Canvas canvas, Paint paint, LineBreakStyleProperties style )
    {
        paint.setStyle( Paint.Style.FILL );
        float width = itemWidth / 3;
        for (int i = 0; i < pointers.length; i++)
        {
            Pointer pointer = pointers[i];
            float open = pointer.values[style.o];
            float close = pointer.values[style.c];
            if ( open >= close )
            {
                paint.setColor( style.downColor );
                canvas.drawRect( pointer.x - width, close, pointer.x + width, open, paint );
            }
            else
            {
                paint.setColor( style.color );
                canvas.drawRect( pointer.x - width, open, pointer.x + width, close, paint );
            }
        }
    }
    /**
     * Draw the graph as Kagi
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of the Kagi
     */
    public void drawKagi( Canvas canvas, Paint paint, KagiStyleProperties style )
    {
        int length = pointers.length;
        if(length >= 2)
        {
            paint.setStyle( Paint.Style.STROKE );
            paint.setColor(style.color);
            float width0 = paint.getStrokeWidth();
            float width = width0/3;
            // The line is a third of the current stroke width; the original width is restored
            // after the loop.
            paint.setStrokeWidth(width);
            boolean isFirstHor = true;
            for (int i = 0; i < length; i++)
            {
                Pointer pointerL2R = pointers[i];
                // Index 0 and null pointers are skipped, because each step needs a previous
                // non-null pointer.
                if(pointerL2R == null || i == 0)
                {
                    continue;
                }
                Pointer previous = pointers[i-1];
                if(previous == null)
                {
                    continue;
                }
                if(isFirstHor)
                {
                    isFirstHor = false;
                    // The first horizontal starts exactly at the previous point. Every horizontal
                    // ends half a stroke past the current x so it meets the vertical cleanly.
                    canvas.drawLine(previous.x, previous.values[0], pointerL2R.x+width/2, previous.values[0], paint);
                }
                else
                {
                    // Later horizontals also start half a stroke early, so they join the previous
                    // vertical.
                    canvas.drawLine(previous.x-width/2, previous.values[0], pointerL2R.x+width/2, previous.values[0], paint);
                }
                // The vertical at the current x runs from the previous value to the current one.
                // Only values[0] is used.
                canvas.drawLine(pointerL2R.x, previous.values[0], pointerL2R.x, pointerL2R.values[0], paint);
            }
            paint.setStrokeWidth(width0);
        }
        
    }
    
    /**
     * Draw the graph as histogram
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the item for drawing the graph
     * @param style the style of the histogram
     */
    public void drawHistogram( Canvas canvas, Paint paint, int index, HistogramStyleProperties style)
    {
        paint.setStyle( Paint.Style.FILL );
        paint.setColor(style.color);
        // setColor also sets the alpha from the colour, so the opacity has to be applied after it.
        paint.setAlpha(style.opacity);
        int length = pointers.length;
        if(length >= 2)
        {
            // Bars fill two thirds of a slot, centred on pointer.x, and are never narrower than 1
            // px. itemWidth 9 gives 6; itemWidth 1.2 gives 1.
            float width = itemWidth*0.6666667f;
            if ( width <= 1 )
            {
                width = 1;
            }
            for (int i = 0; i < length; i++)
            {
                Pointer pointer = pointers[i];
                if ( pointer == null )
                {
                    continue;
                }
                float left = pointer.x-(width/2);
                // Bars grow from the zero line. Above zero (smaller y) the rectangle runs from the
                // value to zeroY; below zero it runs from zeroY to the value. Either way top <=
                // bottom.
                if( zeroY >  pointer.values[index] )
                {
                    canvas.drawRect( left, pointer.values[index], left+width, zeroY, paint );
                }
                else
                {
                    canvas.drawRect( left, zeroY, left+width, pointer.values[index], paint );
                }
            }
            Helper.resetPaint( paint );
        }
    }
    
    /**
     * Draw the graph as column
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the item for drawing the graph
     * @param style the style of the column
     */
    public void drawColumn( Canvas canvas, Paint paint, int index, ColumnStyleProperties style)
    {
        int length = pointers.length;
        if(length >= 2)
        {
            float width = itemWidth;
            if ( width <= 1 )
            {
                width = 1;
            }
            for (int i = 0; i < length; i++)
            {
                Pointer pointer = pointers[i];
                if ( pointer == null )
                {
                    continue;
                }
                float left = pointer.x;
                paint.setStyle( Paint.Style.FILL );
                paint.setColor( style.color );
                paint.setAlpha( style.opacity );
                // Each column is half a slot wide, starts at pointer.x, and runs from the value
                // down to rec.bottom.
                canvas.drawRect( left, pointer.values[index], left + width/2, rec.bottom, paint );
            }
            Helper.resetPaint( paint );
        }
    }
    
    /**
     * Draw the horizontal line
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of the horizontal line
     */
    public void drawHorizontalLine( Canvas canvas, Paint paint, HorizontalStyleProperties style )
    {
        // horizontals is set only when buildHorizontalLineIfNeed returns lines. The style's index
        // must lie within that array.
        if(horizontals != null)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(style.color);
            paint.setStrokeWidth(style.strokeWidth);
            // Style 1 gives dashes and gaps equal to the stroke width, style 2 gives fixed 10 px
            // dashes, and style 3 gives a long-short pattern. Any other value draws a solid line.
            if(style.style == Helper.LINE_STYLE_DASH)
            {
                paint.setPathEffect( new DashPathEffect( new float[]{ 10, 10, 10, 10 }, 0 ) );
            }
            else if(style.style == Helper.LINE_STYLE_DOT)
            {
                paint.setPathEffect( new DashPathEffect( new float[]{ style.strokeWidth, style.strokeWidth, style.strokeWidth, style.strokeWidth }, 0 ) );
            }
            else if(style.style == Helper.LINE_STYLE_DOTDASH)
            {
                paint.setPathEffect( new DashPathEffect( new float[]{ 5, 10, 15, 10 }, 0 ) );
            }
            Path path = new Path();
            path.moveTo(0, horizontals[style.horizontalIndex] );
            path.lineTo(rec.right, horizontals[style.horizontalIndex] );
            canvas.drawPath(path, paint);
            Helper.resetPaint(paint);
        }
        
    }
    
    /**
     * Draw background color
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param style the style of background
     */
    public void drawBackground(Canvas canvas, Paint paint, BackgroundStyleProperties style)
    {
        if(horizontals != null)
        {
            paint.setColor(style.color);
            paint.setAlpha(style.opacity);
            canvas.drawRect( 0, horizontals[style.horizontalTopIndex], rec.right, horizontals[style.horizontalBotIndex], paint );
            Helper.resetPaint(paint);
        }
        
    }
    
    /**
     * Draw the area
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the item for drawing the graph
     * @param style the style of the area
     */
    public void drawArea( Canvas canvas, Paint paint, int index, AreaStyleProperties style)
    {
        int length = pointers.length;
        if( length < 2 )
        {
            return;
        }
        // Leading pointers whose value is NaN are skipped. startPointerIndex is also the lower
        // bound that si clamps to, so it must be set before the loop.
        startPointerIndex = getStartIndex(index);
        Path path = new Path();
        Pointer start = pointers[startPointerIndex];
        Pointer end = pointers[length-1];
        path.moveTo(start.x, start.values[index]);
        for (int i = startPointerIndex; i < length-1; i++)
        {
            Pointer c1 = pointers[i];
            Pointer c2 = pointers[i+1];
            float x1 = c1.x;
            float y1 = c1.values[index];
            float x2 = c2.x;
            float y2 = c2.values[index];
            // si clamps the neighbours. On the first segment p1 falls back to c1, and on the last
            // segment p2 falls back to c2.
            Pointer p1 = pointers[si(i-1)];
            Pointer p2 = pointers[si(i+2)];
            float cdx = c2.x-p1.x;
            float cdy = c2.values[index]-p1.values[index];
            // Each segment is a cubic whose control points follow the neighbours. The first
            // control point is c1 moved 0.15 of (c2 - p1). The second is c2 moved back 0.15 of (p2
            // - c1). With p1 (0,100), c1 (10,80), c2 (20,60) and p2 (30,70), the controls are
            // (13,74) and (17,61.5).
            float nx1 = x1 +(cdx*GRAPH_SMOOTHNES);
            float ny1 = y1 +( cdy*GRAPH_SMOOTHNES);
            float cdx2 = p2.x-c1.x;
            float cdy2 = p2.values[index]-c1.values[index];
            float nx2 = c2.x -(cdx2*GRAPH_SMOOTHNES);
            float ny2 = c2.values[index]-(cdy2*GRAPH_SMOOTHNES);
            path.cubicTo( nx1, ny1, nx2, ny2, x2, y2 );
        }
        if(end != null)
        {
            // Closes the fill down to startY, the bottom of the outer area, and back under the
            // first drawn pointer.
            path.lineTo(end.x, startY);
            path.lineTo(start.x, startY);
        }
        paint.setStyle( Paint.Style.FILL );
        paint.setColor(style.color);
        paint.setAlpha(style.opacity);
        canvas.drawPath(path, paint);
        // The fill opacity is cleared before the border so that the border is drawn opaque.
        paint.setAlpha(StyleProperties.MAX_OPACITY);
        if(end != null)
        {
            path.rLineTo(end.x, startY);
            path.rLineTo(end.x, end.values[index]);
        }
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth( style.borderStrokeWidth );
        paint.setColor(style.borderColor);
        canvas.drawPath(path, paint);
    }
    
    /**
     * Draw the lines
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the item for drawing the graph
     * @param style the style of the lines
     * @return the drawn path, or null if there are less than two pointers
     */
    public Path drawLines(Canvas canvas, Paint paint, int index, LineStyleProperties style)
    {
        int length = pointers.length;
        if( length < 2 )
        {
            return null;
        }
        Helper.resetPaint( paint );
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth( style.strokeWidth );
        paint.setColor(style.color);
        if(style.isDrawShadow)
        {
            // The shadow is offset by 2,2 with a blur equal to the stroke width. It is cleared
            // after drawing because the paint is shared with later items.
            paint.setShadowLayer( style.strokeWidth, 2.0f, 2.0f, 0x81000000 );
        }
        // This is reset to 0 so that si clamps against the first pointer and not a value left by a
        // previous drawArea call. Leading NaN values are not skipped here.
        startPointerIndex = 0;
        Path path = new Path();
        Pointer start = pointers[startPointerIndex];
        float v = start.values[index];
        // The itemWidth/4 offset puts the line on the body and wick centre that drawCandles uses.
        path.moveTo( start.x + itemWidth / 4, v );
        for (int i = startPointerIndex; i < length-1; i++)
        {
            Pointer c1 = pointers[i];
            float x1 = c1.x + itemWidth / 4;
            float y1 = c1.values[index];
            Pointer c2 = pointers[i+1];
            float x2 = c2.x + itemWidth / 4;
            float y2 = c2.values[index];
            
            Pointer p1 = pointers[si(i-1)];
            
            float p1y = p1.values[index];
            Pointer p2 = pointers[si(i+2)];
            float p2y = p2.values[index];
            
            float cdx = x2-p1.x;
            float cdy = y2-p1y;
            float nx1 = x1 +(cdx*GRAPH_SMOOTHNES);
            float ny1 = y1 +( cdy*GRAPH_SMOOTHNES);
            float cdx2 = p2.x-x1;
            float cdy2 = p2y-y1;
            float nx2 = x2 -(cdx2*GRAPH_SMOOTHNES);
            float ny2 = y2-(cdy2*GRAPH_SMOOTHNES);
            path.cubicTo( nx1, ny1, nx2, ny2, x2, y2 );
        }
        
        if(style.style == Helper.LINE_STYLE_DASH)
        {
            paint.setPathEffect( new DashPathEffect( new float[]{ 5, 5, 5, 5 }, 0 ) );
        }
        else if(style.style == Helper.LINE_STYLE_DOT)
        {
            paint.setPathEffect( new DashPathEffect( new float[]{ style.strokeWidth, style.strokeWidth, style.strokeWidth, style.strokeWidth }, 0 ) );
        }
        else if(style.style == Helper.LINE_STYLE_DOTDASH)
        {
            paint.setPathEffect( new DashPathEffect( new float[]{ 5, 10, 15, 20 }, 0 ) );
        }
        canvas.drawPath(path, paint);
        if(style.isDrawShadow)
        {
            paint.setShadowLayer( 0, 0, 0, 0 );
        }
        Helper.resetPaint( paint );
        return path;
    }
    
    /**
     * Reset the graph data;
     */
    protected void reset()
    {
        // With pointers null, draw, isPointOn and getRange all do nothing.
        pointers = null;
        resetInternalIfNeed();
    }
    
    /**
     * Reset the children internal data if it need
     */
    protected void resetInternalIfNeed()
    {
        
    }
    
    /**
     * According to the given indicator and the dimension, and then build the pointers.
     * Do not override this method, instead override the buildInternal method
     * @param indicator the indicator will be represented in this graph
     * @param rec the area of the chart in the view
     * @param from the left and include value index of the indicator items that will be shown in this chart
     * @param count the count number of the child indicator items will be shown in this chart
     * @param minValue the min value of all child indicator items
     * @param maxValue the max value of all child indicator items
     */
    public final void build(Indicator indicator, RectF rec, int from, int count, double minValue, double maxValue)
    {
        // The rectangle is copied, so later changes to the caller's rectangle do not move this
        // drawder.
        this.rec = new RectF( rec );
        startY = rec.bottom;
        // When from is past the last indicator value, the pointers keep their previous content,
        // while rec and startY are still updated.
        if( from >= indicator.size() )
        {
            return;
        }
        // Pointers are built relative to the area's top-left corner, because draw translates the
        // canvas by rec.left and rec.top. The last 20 px of height are left out of the value
        // range.
        RectF contentRec = new RectF(0,0,rec.right, rec.bottom-20);
        buildInternal(indicator, contentRec, from, count, minValue,maxValue);
    }
    
    /**
     * According to the given indicator and the dimension, and then build the pointers.
     * @param indicator the indicator will be represented in this graph
     * @param rec the area of the chart in the view
     * @param from the left and include value index of the indicator items that will be shown in this chart
     * @param count the count number of the child indicator items will be shown in this chart
     * @param minValue the min value of all child indicator items
     * @param maxValue the max value of all child indicator items
     */
    protected void buildInternal(Indicator indicator,RectF rec, int from, int count, double minValue, double maxValue)
    {
        int end = from+count;
        // The content width is split evenly into count slots, and each pointer.x is the left edge
        // of its slot. Width 300 and count 30 give itemWidth 10 and x = 0, 10, 20 and so on.
        itemWidth = rec.right/count;
        // When maxValue equals minValue, div is 0, and the double divisions below give Infinity or
        // NaN instead of a position.
        double div = maxValue-minValue;
        LinkedList<IndicatorItem> items = indicator.getItems();
        int size = items.size();
        pointers = new Pointer[count];
        
        int index = 0;
        for (int i=from; i<end; i++,index++)
        {
            Pointer pointer = new Pointer();
            pointer.x = index*itemWidth;
            pointer.values = new float[size];
            for (int j=0; j<size; ++j)
            {
                IndicatorItem item = items.get( j );
                double value = item.getValue( i );
                if(Double.isNaN(value))
                {
                    // A NaN value is not skipped. It is stored as y 0, the top of the content
                    // area, which is the same spot as the max value.
                    pointer.values[j] = 0;
                }
                else
                {
                    double v = value - minValue;
                    // Maps a value to a y pixel with larger values higher up: y = top + bottom -
                    // bottom*(value-min)/(max-min). With top 0, bottom 200, min 10 and max 30, a
                    // value of 25 gives 200 - 200*15/20 = 50. The min value maps to 200 and the
                    // max value maps to 0.
                    pointer.values[j] = (float)(rec.top+( rec.bottom - ( rec.bottom * v / div )));
                }
            }
            pointers[index] = pointer;
        }
        horizontals = buildHorizontalLineIfNeed( indicator, rec, div, minValue );
        double zeroChange = 0-minValue;
        // This is the y of the value 0 on the same scale. When 0 lies outside min..max it falls
        // outside the content area, e.g. min 10 puts it below the bottom.
        zeroY = (float)(rec.top+( rec.bottom - ( rec.bottom * zeroChange / div )));
    }
    
    /**
     * Build horizontal lines if it need 
     * @param indicator the indicator represented in this graph
     * @param rec the content area of the chart
     * @param div the range between the max and the min value
     * @param minValue the min value
     * @return the y coordinates of the horizontal lines, or null if there is none
     */
    protected float[] buildHorizontalLineIfNeed( Indicator indicator, RectF rec, double div, double minValue )
    {
        return null;
    }
    
    /**
     * Get the differences between the param value and the min value
     * @param value the value to be offset
     * @param minValue the min value
     * @return the value difference between the value and the min value
     */
    protected double getChange(double value, double minValue)
    {
        return value - minValue;
    }
    
    /**
     * According to the given indicator and the dimension, and then build the pointers for the bar.
     * @param indicator the indicator will be represented in this graph
     * @param rec the area of the chart in the view
     * @param from the left and include value index of the indicator items that will be shown in this chart
     * @param count the count number of the child indicator items will be shown in this chart
     * @param minValue the min value of all child indicator items
     * @param maxValue the max value of all child indicator items
     * @param index the index of the item for drawing the graph
     */
    protected void buildBar(Indicator indicator,RectF rec, int from, int count, double minValue, double maxValue, int index)
    {
        pointers = new Pointer[count];
        int end = from+count;
        itemWidth = rec.right/count;
        double div = maxValue-minValue;
        int j = 0;
        IndicatorItem item = indicator.getItems().get( index );
        for (int i=from; i<end; ++i,++j)
        {
            Pointer pointer = new Pointer();
            pointer.x = j*itemWidth;
            pointer.values = new float[2];
            if(minValue < 0)
            {
                double changeZero = 0-minValue;
                pointer.values[1] = (float)(rec.bottom - ( rec.bottom * changeZero / div ));
            }
            else
            {
                pointer.values[0] = this.rec.bottom;
            }
            double value = item.getValue( i );
            if(Double.isNaN(value))
            {
                // NaN is kept as Float.NaN here, unlike buildInternal, so getStartIndex can skip
                // it.
                pointer.values[1] = Float.NaN;
            }
            else
            {
                double vC = value - minValue;
                // A flat range would divide by zero, so the bar is pinned to the area top instead.
                if( minValue == maxValue )
                {
                    pointer.values[1] = this.rec.top;
                }
                else
                {
                    pointer.values[1] = (float)(rec.bottom - ( rec.bottom * vC / div ));
                }
            }
            pointers[j] = pointer;
        }
    }
    
    /**
     * Draw the bar of the graph
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the top value of the bar
     * @param color the color of the bar
     */
    protected void drawBars( Canvas canvas, Paint paint, int index, int color )
    {
        paint.setStyle( Paint.Style.FILL );
        paint.setColor(color);
        int length = pointers.length;
        if(length >= 2)
        {
            float width = itemWidth*0.6666667f;
            if ( width <= 1 )
            {
                width = 1;
            }
            for (int i = 0; i < length; i++)
            {
                Pointer pointer = pointers[i];
                if ( pointer == null )
                {
                    continue;
                }
                float left = pointer.x-(width/2);
                
                if( pointer.values[index+1] >  pointer.values[index] )
                {
                    canvas.drawRect( left, pointer.values[index], left+width, pointer.values[index+1], paint );
                }
                else
                {
                    canvas.drawRect( left, pointer.values[index+1], left+width, pointer.values[index], paint );
                }
            }
            Helper.resetPaint( paint );
        }
    }
    
    /**
     * Draw an area shape
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the top value of the bar
     * @param areaColor the color of the area to fill
     * @param strokeColor the color of the area stroke to draw
     * @param strokeWidth the width of the area stroke
     */
    protected void drawArea( Canvas canvas, Paint paint, int index, int areaColor, int strokeColor, float strokeWidth )
    {
        int length = pointers.length;
        if( length < 2 )
        {
            return;
        }
        Path path = new Path();
        boolean isFirst = false;
        Pointer last = null;
        for (int i = 0; i < length; i++)
        {
            Pointer pointer = pointers[i];
            if ( pointer == null )
            {
                continue;
            }
            // The first non-null pointer starts the outline on the baseline startY and rises to
            // its value; later pointers only extend the top edge.
            if(!isFirst)
            {
                isFirst = true;
                path.moveTo(pointer.x, startY);
                path.lineTo(pointer.x, pointer.values[index]);
            }
            else
            {
                path.lineTo(pointer.x, pointer.values[index]);
                last = pointer;
            }
        }
        // last is set only from the second drawn pointer on, so with a single non-null pointer the
        // shape is not closed down to the baseline.
        if(last != null)
        {
            path.lineTo(last.x, startY);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(areaColor);
        paint.setAlpha(100);
        canvas.drawPath(path, paint);
        
        // The caller's stroke width is saved here and restored after the border.
        float temp = paint.getStrokeWidth();
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(temp);
    }
    
    /**
     * Draw an area shape
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the top value of the bar
     * @param strokeWidth the width of the area stroke
     * @param colors the colors of the area fill and stroke to draw
     */
    protected void drawArea( Canvas canvas, Paint paint, int index, int strokeWidth, int ...colors)
    {
        int length = pointers.length;
        if( length < 2 )
        {
            return;
        }
        Path path = new Path();
        boolean isFirst = false;
        Pointer last = null;
        for (int i = 0; i < length; i++)
        {
            Pointer pointer = pointers[i];
            if ( pointer == null )
            {
                continue;
            }
            if(!isFirst)
            {
                isFirst = true;
                path.moveTo(pointer.x, startY);
                path.lineTo(pointer.x, pointer.values[index]);
            }
            else
            {
                path.lineTo(pointer.x, pointer.values[index]);
                last = pointer;
            }
        }
        if(last != null)
        {
            path.lineTo(last.x, startY);
        }
        paint.setStyle(Paint.Style.FILL);
        // colors[0] fills and colors[1] strokes, so at least two colours are required.
        paint.setColor(colors[0]);
        paint.setAlpha(255);
        canvas.drawPath(path, paint);
        
        if(last != null)
        {
            path.rLineTo(last.x, last.values[index]);
        }
        float temp = paint.getStrokeWidth();
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colors[1]);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(temp);
    }
    
    /**
     * Draw an area shape
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the top value of the bar
     * @param strokeWidth the width of the area stroke
     * @param opacity the opacity of the area will be filled
     * @param colors the colors of the area fill and stroke to draw
     */
    protected void drawArea( Canvas canvas, Paint paint, int index, int strokeWidth, int opacity, int ...colors)
    {
        int length = pointers.length;
        if( length < 2 )
        {
            return;
        }
        Path path = new Path();
        boolean isFirst = false;
        Pointer last = null;
        for (int i = 0; i < length; i++)
        {
            Pointer pointer = pointers[i];
            if ( pointer == null )
            {
                continue;
            }
            if(!isFirst)
            {
                isFirst = true;
                path.moveTo(pointer.x, startY);
                path.lineTo(pointer.x, pointer.values[index]);
            }
            else
            {
                path.lineTo(pointer.x, pointer.values[index]);
                last = pointer;
            }
        }
        if(last != null)
        {
            path.lineTo(last.x, startY);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colors[0]);
        paint.setAlpha(opacity);
        canvas.drawPath(path, paint);
        
        if(last != null)
        {
            path.rLineTo(last.x, last.values[index]);
        }
        float temp = paint.getStrokeWidth();
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colors[1]);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(temp);
    }
    /**
     * Draw an area shape as line
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the top value of the bar
     * @param colors the colors of the area fill and stroke to draw
     */
    protected void drawArea2( Canvas canvas, Paint paint, int index, int ...colors)
    {
        int length = pointers.length;
        if( length < 2 )
        {
            return;
        }
        paint.setStyle( Paint.Style.STROKE );
        Path path = new Path();
        Pointer pointer = null;
        int i = 0;
        // This pass overwrites x and values[index] of every pointer in place with neighbour
        // differences divided by three. After it runs, the pointers no longer hold the positions
        // from build.
        for (; i < length; i++)
        {
            if ( i < 0 )
            {
                continue;
            }
            pointer = pointers[i];
            if(i == 0)
            {
                Pointer next = pointers[i+1];
                pointer.x = (next.x-pointer.x)/3;
                pointer.values[index] = (next.values[index]-pointer.values[index])/3;
            }
            else if(i == length-1)
            {
                Pointer perv = pointers[i-1];
                pointer.x = (pointer.x-perv.x)/3;
                pointer.values[index] = (pointer.values[index]-perv.values[index])/3;
            }
            else
            {
                Pointer next = pointers[i+1];
                Pointer perv = pointers[i-1];
                pointer.x = (next.x-perv.x)/3;
                pointer.values[index] = (next.values[index]-perv.values[index])/3;
            }
        }
        boolean isFirst = true;
        for (i = 0; i < length; i++)
        {
            pointer = pointers[i];
            if(isFirst)
            {
                path.moveTo( pointer.x, pointer.values[index]);
                isFirst = false;
            }
            else
            {
                Pointer perv = pointers[i-1];
                path.cubicTo( perv.x+perv.x, perv.values[index]+perv.values[index], pointer.x-pointer.x, pointer.values[index]-pointer.values[index], pointer.x, pointer.values[index] );
            }
        }
        canvas.drawPath(path, paint);
    }
    /**
     * Draw an area shape as line
     * @param canvas the canvas to draw on
     * @param paint the paint to draw with
     * @param index the index of the top value of the bar
     * @param strokeWidth the width of the area stroke
     * @param opacity the opacity of the area will be filled
     * @param colors the colors of the area fill and stroke to draw
     */
    protected void drawArea3( Canvas canvas, Paint paint, int index, int strokeWidth, int opacity, int ...colors)
    {
        int length = pointers.length;
        if( length < 2 )
        {
            return;
        }
        startPointerIndex = getStartIndex(index);
        Path path = new Path();
        Pointer start = pointers[startPointerIndex];
        Pointer end = pointers[length-1];
        path.moveTo(start.x, start.values[index]);
        for (int i = startPointerIndex; i < length-1; i++)
        {
            Pointer c1 = pointers[i];
            Pointer c2 = pointers[i+1];
            float x1 = c1.x;
            float y1 = c1.values[index];
            float x2 = c2.x;
            float y2 = c2.values[index];
            Pointer p1 = pointers[si(i-1)];
            Pointer p2 = pointers[si(i+2)];
            float cdx = c2.x-p1.x;
            float cdy = c2.values[index]-p1.values[index];
            float nx1 = x1 +(cdx*GRAPH_SMOOTHNES);
            float ny1 = y1 +( cdy*GRAPH_SMOOTHNES);
            float cdx2 = p2.x-c1.x;
            float cdy2 = p2.values[index]-c1.values[index];
            float nx2 = c2.x -(cdx2*GRAPH_SMOOTHNES);
            float ny2 = c2.values[index]-(cdy2*GRAPH_SMOOTHNES);
            path.cubicTo( nx1, ny1, nx2, ny2, x2, y2 );
        }
        if(end != null)
        {
            path.lineTo(end.x, startY);
            path.lineTo(start.x, startY);
        }
        paint.setStyle( Paint.Style.FILL );
        // As in the other overloads, colors[0] fills and colors[1] strokes.
        paint.setColor(colors[0]);
        canvas.drawPath(path, paint);
        
        if(end != null)
        {
            path.rLineTo(end.x, startY);
            path.rLineTo(end.x, end.values[index]);
        }
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth( strokeWidth );
        paint.setColor(colors[1]);
        canvas.drawPath(path, paint);
    }
    /**
     * Get the index of the first pointer whose value at the given index is not Float.NaN
     * @param index the index of the value in the pointers
     * @return the start index, or 0 if there is none
     */
    protected int getStartIndex(int index)
    {
        for (int i = 0; i < pointers.length; i++)
        {
            Pointer c1 = pointers[i];
            if( c1 != null && !Float.isNaN( c1.values[index] ) )
            {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Check if the given point is on the chart
     * @param x the x coordinate of the point
     * @param y the y coordinate of the point
     * @return true if it is, otherwise false.
     */
    public boolean isPointOn(float x, float y)
    {
        if( rec == null || pointers == null )
        {
            return false;
        }
        // The touch is converted into the same area-relative coordinates the pointers are built
        // in.
        x = x-rec.left;
        y = y-rec.top;
        float allow = ChartContext.RANGE_ALLOW;
        if(x < 0)
        {
            return false;
        }
        float findex = x/itemWidth;
        // Rounds to the nearest slot edge. With itemWidth 20, x 29 picks pointer 1 and x 31 picks
        // pointer 2.
        int index = Math.round( findex );
        if(index < 0 || index >= pointers.length)
        {
            return false;
        }
        Pointer pointer = pointers[index];
        // It is a hit if any of the pointer's values lies within ChartContext.RANGE_ALLOW of the
        // touch.
        for (float temp : pointer.values)
        {
            float range = Helper.getRange( x, y, pointer.x, temp );
            if(range <= allow)
            {
                System.out.println( "ISPOINT_ON: "+this );
                return true;
            }
        }
        return false;
    }
    
    /**
     * Update the parameters of each item from its layout in the given view
     * @param view the view containing the item layouts, or null
     * @param isApply whether the parameters should be applied
     */
    public void updateParamOnView(View view, boolean isApply)
    {
        // items must be set. Each item gets its 0-based index i, and its layout is looked up by
        // the 1-based name i+1.
        for(int i=0; i<items.length; ++i)
        {
            DrawderItem item = items[i];
            if(view == null)
            {
                item.updateParamOnView(null, isApply, i);
            }
            else
            {
                try
                {
                    // The item layouts are looked up by name: chartItem1, chartItem2, ...
                    Field field = R.id.class.getDeclaredField( "chartItem" + (i+1) );
                    if(field != null)
                    {
                        // The id is a static field, so no instance is passed.
                        int id = field.getInt( null );
                        LinearLayout layout = (LinearLayout) view.findViewById( id );
                        item.updateParamOnView(layout, isApply, i);
                    }
                }
                catch (NoSuchFieldException e)
                {
                    // A missing layout id is printed, and the remaining items are still updated.
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Get the range between the point and the given point
     * @param x the x coordinate of the point to be calculated
     * @param y the y coordinate of the point to be calculated
     * @return the range between the two points
     */
    public float getRange(float x, float y)
    {
        if( rec == null || pointers == null )
        {
            return Float.NaN;
        }
        x = x-rec.left;
        y = y-rec.top;
        if(x < 0)
        {
            return Float.NaN;
        }
        float findex = x/itemWidth;
        int index = Math.round( findex );
        if(index < 0 || index >= pointers.length)
        {
            return Float.NaN;
        }
        Pointer pointer = pointers[index];
        float rangest = Float.NaN;
        // Keeps the smallest distance to any value of the nearest pointer. Float.NaN means the
        // point lies outside the pointers.
        for (float temp : pointer.values)
        {
            float range = Helper.getRange( x, y, pointer.x, temp );
            if(Float.isNaN( rangest ))
            {
                rangest = range;
            }
            else if(rangest > range)
            {
                rangest = range;
            }
        }
        return rangest;
    }

    /**
     * Get the parameter configuration view of the chart
     * @return the parameter configuration view of the chart
     */
    protected abstract View getParamAsView();
    
    /**
     * Clamp the given index into the range from startPointerIndex to the last pointer index.
     * @param i the index to clamp
     * @return the clamped index in the pointers
     */
    protected int si(int i)
    {
        // The upper bound is checked first. startPointerIndex must be set by the caller before
        // use.
        if(i > pointers.length-1)
        {
            i = pointers.length-1;
        }
        else if( i < startPointerIndex )
        {
            i = startPointerIndex;
        }
        return i;
    }
    
    protected View buildPropertieView(DrawderItem item)
    {
        return item.buildPropertieView();
    }

    protected void initParamView( final DrawderItem item, CheckBox drawCheckBox, Spinner styleSpiner, final LinearLayout paramLayout )
    {
        initParamView( item, drawCheckBox, styleSpiner, paramLayout, new ChartItemStyleAdapter() );
    }
    
    protected void initParamView( final DrawderItem item, CheckBox drawCheckBox, Spinner styleSpiner, final LinearLayout paramLayout, final ChartItemStyleAdapter adapter )
    {
        drawCheckBox.setChecked( item.isDraw() );
        
        if(styleSpiner != null)
        {
            styleSpiner.setAdapter(adapter);
            // The spinner position is the index of the item's current properties id in the adapter
            // data.
            styleSpiner.setSelection(adapter.getDatas().indexOf( item.getProperties().getId() ));
            styleSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l)
                {
                    int id = adapter.getItemByPosition(index);
                    // When the chosen id equals item.getLastSelectedId(), the editing properties
                    // and the views are left as they are.
                    if(id == item.getLastSelectedId())
                    {
                        return;
                    }
                    StyleProperties properties = StylePropertieFactory.create(id);
                    item.setEditingProperties(properties);
                    paramLayout.removeAllViews();
                    addViewToLayout( paramLayout, item );
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });
        }
        addViewToLayout( paramLayout, item );
    }
    /**
     * Replace the content of the layout with the property view of the item
     * @param paramLayout the layout to fill
     * @param item the item whose property view is shown
     */
    protected void addViewToLayout( final LinearLayout paramLayout, final DrawderItem item )
    {
        // Cleared first so that repeated calls replace the view instead of stacking views.
        paramLayout.removeAllViews();
        View paramView = buildPropertieView(item);
        if(paramView != null)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramLayout.addView( paramView, lp);
        }
        
    }

    /**
     * Get the items of the drawder
     * @return the items of the drawder
     */
    public final DrawderItem[] getItems()
    {
        return items;
    }
    
    public Value []getValues(LinkedList<IndicatorItem> items, int index)
    {
        // There is one entry per indicator item, and entries whose drawder item is not drawn stay
        // null. this.items is read at the same index, so it must be at least as long as the list.
        Value[] values = new Value[items.size()];
        for(int i=0; i<items.size(); ++i)
        {
            DrawderItem drawderItem = this.items[i];
            if(drawderItem.isDraw())
            {
                IndicatorItem item = items.get( i );
                values[i] = new Value((float)item.getValue( index ), drawderItem.getProperties().color);
            }
        }
        return values;
    }
    
    void saveTemplate(StringBuilder template)
    {
        // Items are written in array order between the Drawder tags; a null items array gives an
        // empty element.
        XMLTag.buildStartTag(template, "Drawder");
        if(items != null)
        {
            for(DrawderItem item : items)
            {
                item.saveTemplate(template);
            }
        }
        XMLTag.buildEndTag(template, "Drawder");
    }
    
    void loadTemplate(XMLObject obj)
    {
        for(LinkedList<XMLObject> temp : obj.objectList)
        {
            LinkedList<DrawderItem> loadedItems = new LinkedList<>();
            for(XMLObject xmlObject : temp)
            {
                // Each item is created empty and then filled from its XML object.
                DrawderItem item = new DrawderItem("");
                loadedItems.add( item );
                item.loadTemplate( xmlObject );
            }
            // items is replaced for every list in objectList, so only the last list's items
            // remain.
            items = new DrawderItem[loadedItems.size()];
            for(int i=0; i<loadedItems.size(); ++i)
            {
                items[i] = loadedItems.get( i );
            }
        }
        
    }
    
}
