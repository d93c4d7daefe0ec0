package com.brilevel.light.border.led.scrolling.texttovideo.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The scrolling neon text: the glyphs can get an outline (setStoke) drawn under the fill, and a
 * glow (setShadow).
 */
public class AutoResizeTextView extends AppCompatTextView {

    private int strokeColor;
    private int strokeWidth;
    private boolean drawingStroke;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An outline of width px in color around the glyphs; a width of 0 draws none.
     */
    public void setStoke(int color, int width) {
        strokeColor = color;
        strokeWidth = width;
        invalidate();
    }

    /**
     * A shadow layer of that radius and colour, centred on the glyphs; a radius of 0 removes it.
     */
    public void setShadow(int radius, int color) {
        setShadowLayer(radius, 0, 0, color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The fill colour is swapped for the stroke colour during the outline pass; the swap
            // must not schedule another draw.
            ColorStateList fill = getTextColors();
            drawingStroke = true;
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(fill);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
