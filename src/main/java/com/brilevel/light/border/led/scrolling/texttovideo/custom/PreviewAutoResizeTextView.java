package com.brilevel.light.border.led.scrolling.texttovideo.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The editor's small preview of the typed text.
 */
public class PreviewAutoResizeTextView extends AppCompatTextView {

    public PreviewAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
