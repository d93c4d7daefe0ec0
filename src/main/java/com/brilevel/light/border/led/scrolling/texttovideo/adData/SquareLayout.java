/*
 * A RoundedImage that is always as tall as it is wide: onMeasure passes the width spec in as the
 * height spec, so the height follows the width.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.adData;

import android.content.Context;
import android.util.AttributeSet;

import com.jackandphantom.circularimageview.RoundedImage;

public class SquareLayout extends RoundedImage {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
