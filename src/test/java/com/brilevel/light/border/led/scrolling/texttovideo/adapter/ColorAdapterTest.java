package com.brilevel.light.border.led.scrolling.texttovideo.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGradientDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorAdapterTest {

    private static final int RING = Color.parseColor("#52D7D9");
    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE));
    private final List<Integer> picked = new ArrayList<>();

    @Test
    public void backColorAdapterReportsAndRingsOnlyTheLastSwatch() {
        assertRingsOneAtATime(new BackColorAdapter(colors, context, picked::add));
    }

    @Test
    public void shadowColorAdapterReportsAndRingsOnlyTheLastSwatch() {
        assertRingsOneAtATime(new ColorAdapterShadow(colors, context, picked::add));
    }

    private void assertRingsOneAtATime(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);

        swatch(list, 2).performClick();
        assertEquals(RING, ring(list, 2).getStrokeColor());
        swatch(list, 0).performClick();
        assertEquals(Arrays.asList(Color.BLUE, Color.RED), picked);
        assertEquals(RING, ring(list, 0).getStrokeColor());
        assertEquals(0, ring(list, 2).getStrokeColor());
        assertEquals(Color.BLUE, ring(list, 2).getLastSetColor());
    }

    private static View swatch(RecyclerView list, int index) {
        return list.getChildAt(index).findViewById(R.id.imgColor);
    }

    private static ShadowGradientDrawable ring(RecyclerView list, int index) {
        return shadowOf((GradientDrawable) swatch(list, index).getBackground());
    }
}
