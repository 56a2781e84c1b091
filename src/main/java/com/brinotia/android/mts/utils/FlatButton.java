/*
 * Draws a custom button: a translucent triangle along its right edge, a caption on one line or
 * wrapped, an optional mark bitmap in the top-left corner and a centered icon. Each constructor
 * calls readStyleParameters to load XML attributes and build the paints, then creates textRect.
 * onMeasure sizes the view, can derive height from width, and caches the text and icon positions.
 * onDraw only reads those cached positions, so it depends on a measure pass having run first.
 */
package com.brinotia.android.mts.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.R;

public class FlatButton extends View {
	private Path path;
	private Paint bgPaint;
	private TextPaint textPaint;
	private int width;
	private int height;
	private float plus;
	private int percent;
	private float textSize;
	private Bitmap bitmap;
	private int iconXpos;
	private int iconYpos;
	private Bitmap markIcon;
	private Rect textRect;
	private String text;
	private int textColor;
	/**
	 * Text positions stay at -1 until onMeasure computes them.
	 */
	private int textXpos = -1;
	private int textYpos = -1;
	private StaticLayout staticLayout;
	private int icWidth;
	private int icHeight;

    public FlatButton(Context context) {
        super(context);
        readStyleParameters(context, null);
        textRect = new Rect();
    }

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
        textRect = new Rect();
    }

    public FlatButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        readStyleParameters(context, attrs);
        textRect = new Rect();
    }
    
    private void readStyleParameters(Context context, AttributeSet attrs) {
        // attrs is null for the code-only constructor, in which case every read below falls back
        // to its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlatButton);
        try {
        	percent = a.getInteger(R.styleable.FlatButton_percent, 0);
        	int textId = a.getResourceId(R.styleable.FlatButton_text, -1);
        	if (textId != -1) {
                text = context.getResources().getString(textId);
            }
        	textColor = a.getColor(R.styleable.FlatButton_textColor, Color.WHITE);
        	
        	int iconId = a.getResourceId(R.styleable.FlatButton_iconDraw, -1);
        	// Decoding with these options fills outWidth and outHeight, which become the icon size
        	// that onMeasure uses for centering.
        	BitmapFactory.Options bounds = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeResource(context.getResources(), iconId, bounds);
			icWidth = bounds.outWidth;
			icHeight = bounds.outHeight;

			int markIconId = a.getResourceId(R.styleable.FlatButton_iconMark, -1);
			if (markIconId != -1 ) {
				markIcon = BitmapFactory.decodeResource(context.getResources(), markIconId);
			}
				
			textSize = a.getDimension(R.styleable.FlatButton_fontSize, 0);
			plus = a.getDimension(R.styleable.FlatButton_plus, 0);
			
			path = new Path();
			path.setFillType(Path.FillType.EVEN_ODD);
		    
		    bgPaint = new Paint();
		    // white with zero alpha; alpha is set before each draw
		    bgPaint.setColor(0x00FFFFFF);
		    bgPaint.setStyle(Paint.Style.FILL);
		    bgPaint.setAntiAlias(true);
		    
		    textPaint = new TextPaint();
			textPaint.setTextSize(textSize);
			textPaint.setColor(textColor);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    	// Only the width is compared, so a new height spec at the same width keeps the earlier
    	// height and positions.
    	if (width == widthSize) {
    		setMeasuredDimension(width, height);
    		return;
    	} else {
    		width = widthSize;
    	}
    	
    	if (percent == 0) {
    		height = MeasureSpec.getSize(heightMeasureSpec);
    	} else {
    		// Height follows width; e.g. width 400, percent 50, plus 10 gives 400 * 50 / 100 + 10
    		// = 210.
    		height = width * percent / 100 + (int)plus;
    	}
    	setMeasuredDimension(width, height);
    	
    	if (!TextUtils.isEmpty(text)) {
    		textPaint.getTextBounds(text, 0, text.length(), textRect);
    		if (textRect.width() < width) {
    			textXpos = (width - textRect.width()) / 2;
    			// Spare height is split into thirds; e.g. height 210, text 30, icon 60 gives (210
    			// - 30 - 60) / 3 = 40, baseline textYpos = 70, iconYpos = 70 + 20 = 90.
    			int halfRemainHeight = (height - textRect.height() - icHeight) / 3;
    			textYpos = halfRemainHeight + textRect.height();
    			
    			iconXpos = (width - icWidth) / 2;
    			iconYpos = textYpos + halfRemainHeight / 2 ;
    		} else {
    			// text does not fit on one line: wrap it centered over the full width
    			staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);		
    			// Sixths are used here; e.g. height 210, wrapped layout 100, icon 60 gives 50 / 6
    			// = 8, textYpos = 8, iconYpos = 8 + 100 + 4 = 112.
    			int halfRemainHeight = (height - staticLayout.getHeight() - icHeight) / 6;
    			textYpos = halfRemainHeight;
    			
    			iconXpos = (width - icWidth) / 2;
    			iconYpos = textYpos + staticLayout.getHeight() + halfRemainHeight / 2 ;
    		}
    	} else {
    		// Without text the icon is centered both ways; e.g. (400 - 60) / 2 = 170.
    		iconXpos = (width - icWidth) / 2;
			iconYpos = (height - icHeight) / 2;
    	}
    }
    
    @Override  
    public void onDraw(Canvas canvas) {
    	// Rebuilt every draw as a triangle with corners (width,0), (width,height) and (width -
    	// 3h/4, height); at height 210 its bottom edge spans 157 px.
    	path.reset();
    	path.moveTo(width, 0);
    	path.lineTo(width, height);
    	path.lineTo(width - (height * 3 / 4), height);
    	path.lineTo(width, 0);
    	path.close();
    	// Alpha 51 of 255 paints the white triangle at about 20% opacity.
    	bgPaint.setAlpha(51);
    	canvas.drawPath(path, bgPaint);
    	
    	if (!TextUtils.isEmpty(text)) {
    		if (textRect.width() < width) {
    			// drawText takes y as the baseline, which is why textYpos includes the text
    			// height.
    			canvas.drawText(text, textXpos, textYpos, textPaint);
    		} else {
    			// Shifted down and back again so the bitmaps below draw in unshifted coordinates.
    			canvas.translate(0, textYpos);
    			staticLayout.draw(canvas);
    			canvas.translate(0, -textYpos);
    		}
    	}
    	
    	if (markIcon != null) {
    		// bgPaint is shared with the triangle, so alpha is raised to 255 here to draw the
    		// bitmaps fully opaque.
    		bgPaint.setAlpha(255);
    		canvas.drawBitmap(markIcon, 0f, 0f, bgPaint);
    	}
    	
    	if (bitmap != null) {
    		bgPaint.setAlpha(255);
    		canvas.drawBitmap(bitmap, iconXpos, iconYpos, bgPaint);
    	}
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    }
    
    /**
     * Returns the string resolved from the text attribute, or null when none was set.
     */
    public String getText() {
    	return text;
    }
}
