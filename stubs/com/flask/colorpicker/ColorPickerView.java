// Replacement for the colour picker library's view: a row of `density` colour swatches around the
// hue circle; a tap selects one and tells the listener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        selectedColor = initialColor;
        int side = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            addView(swatch, new LayoutParams(0, side, 1f));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
