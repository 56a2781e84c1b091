/*
 * Custom View that draws one string itself, either as a single hand-positioned line or as a
 * wrapped StaticLayout. Attributes come from the FlatButton styleable once, at construction.
 * onMeasure derives the text size from the height spec and the percent attribute and computes
 * either the drawing origin or the layout; onDraw only replays that result. For that reason
 * setText calls both requestLayout and invalidate, while setTextColor needs only a redraw.
 */
package com.brinotia.android.mts.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.R;

/**
 * View that sizes its text relative to the view height.
 */
public class AutoSizeTextView extends View {

    /**
     * Reference glyph whose bounds give the nominal text height used for vertical centering.
     */
    private static final String MT = "A";
    /**
     * Reused across measure passes so getTextBounds does not allocate.
     */
    private Rect textRect = new Rect();

    // Custom Attributes
    private String text;
    private int textColor;
    /**
     * Text size as a percent of the view height; defaults to 75 when the attribute is absent.
     */
    private int percent;
    private boolean wrapText;
    private boolean centerHorizontal;
    private boolean centerVetical;
    private boolean multiLine;

    private int width;
    private int height;
    private TextPaint paint;
    /**
     * Drawing origin computed in onMeasure and used by onDraw; ypos is the text baseline.
     */
    private float xpos, ypos;
    /**
     * Built only on the multi-line path; the single-line path never reads it.
     */
    private StaticLayout staticLayout;

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleParameters(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public AutoSizeTextView(Context context) {
        super(context);
        readStyleParameters(context, null);
    }

    /**
     * Loads style parameters from the AttributeSet.
     */
    private void readStyleParameters(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor, in which case every attribute below
        // takes its default.
        TypedArray sAttr = context.obtainStyledAttributes(attrs, R.styleable.FlatButton);
        try {
            // read base attributes
            int id = sAttr.getResourceId(R.styleable.FlatButton_text, -1);
            // -1 means no text resource was given; text then stays null, so the view measures as a
            // plain View and draws nothing.
            if (id != -1) {
                text = context.getResources().getString(id);
            }

            textColor = sAttr.getColor(R.styleable.FlatButton_textColor, Color.WHITE);
            percent = sAttr.getInteger(R.styleable.FlatButton_percent, 75);
            wrapText = sAttr.getBoolean(R.styleable.FlatButton_wrapText, false);
            centerHorizontal = sAttr.getBoolean(R.styleable.FlatButton_centerHorizontal, false);
            centerVetical = sAttr.getBoolean(R.styleable.FlatButton_centerVertical, false);
            multiLine = sAttr.getBoolean(R.styleable.FlatButton_multiLine, false);

            paint = new TextPaint();
            paint.setColor(textColor);
            paint.setAntiAlias(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // release the TypedArray so that it can be reused.
            sAttr.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Empty or null text falls back to default View measuring and skips all text work.
        if (TextUtils.isEmpty(text)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (multiLine) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // Dividing by 200 halves the ratio used on the single-line path, e.g. height 100 and
            // percent 75 give size 37 under integer division.
            paint.setTextSize((height * percent) / 200);
            staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            // The measured height is then replaced by the layout's real height, so the view grows
            // or shrinks to fit the wrapped lines.
            height = staticLayout.getHeight();
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);

            //Determine the text size from the view height and measure the reference character
            paint.setTextSize((height * percent) / 100);
            paint.getTextBounds(MT, 0, MT.length(), textRect);
            final int NominalHeight = textRect.height();

            //Determine the width
            paint.getTextBounds(text, 0, text.length(), textRect);
            if (wrapText) {
                // Wrapping sizes the view to the text bounds plus 3 pixels of slack.
                width = textRect.width() + 3;
            } else {
                width = MeasureSpec.getSize(widthMeasureSpec);
                int textWidth = textRect.width() + 3;
                // Without wrapping the spec width is used, but never narrower than the text plus
                // slack.
                if (textWidth >= width) {
                    width = textWidth;
                }
            }

            if (centerHorizontal) {
                // textRect now holds the full string's bounds, e.g. width 200 and text width 150
                // give xpos 25.
                xpos = (width - textRect.width()) / 2;
            } else {
                xpos = -1;
            }

            if (centerVetical) {
                // Places the baseline so a glyph of the reference height sits centered, e.g.
                // height 80 and nominal 40 give baseline 60, spanning rows 20 to 60.
                ypos = (height + NominalHeight) / 2;
            } else {
                // Otherwise the baseline sits at seven eighths of the height, e.g. 70 for a height
                // of 80.
                ypos = 7 * height / 8;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // if text empty, do nothing's.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (multiLine) {
            // The layout draws from the canvas origin, so the wrapped text starts at the top-left
            // corner.
            staticLayout.draw(canvas);
        } else {
            canvas.drawText(text, xpos, ypos, paint);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Size and position depend on the text, so a new measure pass is requested, not just a
        // redraw.
        this.text = text;
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Only the paint changes, so a redraw suffices without re-measuring.
        paint.setColor(textColor);
        invalidate();
    }
}
