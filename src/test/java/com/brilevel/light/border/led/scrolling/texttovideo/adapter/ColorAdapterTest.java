/*
 * Tests the two colour swatch adapters through a horizontal RecyclerView. A tap reports the
 * swatch's colour to the callback. It also rings only the last tapped swatch by setting its
 * GradientDrawable stroke. A recycled swatch must keep its own fill colour when another swatch is
 * tapped. Shadows of the drawables expose the last stroke and fill colour set on them.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /**
     * Stroke colour of the ring on the selected swatch; an unselected swatch must read stroke
     * colour 0.
     */
    private static final int RING = Color.parseColor("#52D7D9");
    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE));
    /**
     * Colours reported by the callback, in tap order; the recycling test feeds both adapters into
     * it but never checks it.
     */
    private final List<Integer> picked = new ArrayList<>();

    @Test
    public void backColorAdapterReportsAndRingsOnlyTheLastSwatch() {
        assertRingsOneAtATime(new BackColorAdapter(colors, context, picked::add));
    }

    @Test
    public void shadowColorAdapterReportsAndRingsOnlyTheLastSwatch() {
        assertRingsOneAtATime(new ColorAdapterShadow(colors, context, picked::add));
    }

    @Test
    public void aSwatchRecycledForAnotherColourKeepsThatColourWhenTheNextIsTapped() {
        ArrayList<Integer> many = new ArrayList<>();
        // Makes 40 distinct colours, e.g. i=1 gives rgb(6, 249, 128), so a swatch filled with the
        // wrong item's colour is caught.
        for (int i = 0; i < 40; i++) {
            many.add(Color.rgb(i * 6, 255 - i * 6, 128));
        }
        assertRecycledSwatchKeepsItsColour(new BackColorAdapter(many, context, picked::add), many);
        assertRecycledSwatchKeepsItsColour(new ColorAdapterShadow(many, context, picked::add), many);
    }

    private void assertRecycledSwatchKeepsItsColour(RecyclerView.Adapter<?> adapter, List<Integer> many) {
        // Only 200 px wide, so few swatches are on screen and scrolling recycles their holders.
        RecyclerView list = show(adapter, 200);
        RecyclerView.ViewHolder tapped = list.findViewHolderForAdapterPosition(0);
        swatch(list, 0).performClick();
        // Scrolls until the tapped swatch's holder shows another colour.
        for (int step = 0; step < 20 && !(tapped.itemView.getParent() == list && tapped.getAdapterPosition() > 0); step++) {
            // Scrolls in steps of 48 px, at most 20, so the loop ends even if recycling never
            // happens; the assert below then fails.
            list.scrollBy(48, 0);
        }
        assertTrue(tapped.itemView.getParent() == list && tapped.getAdapterPosition() > 0);
        // Taps a swatch other than the recycled holder: index 1 if that holder sits first, else 0.
        // The old ring then has to be cleared on a holder now bound elsewhere.
        swatch(list, tapped.itemView == list.getChildAt(0) ? 1 : 0).performClick();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition();
            // Every visible swatch's last fill must equal its own item's colour, including the
            // holder first bound to position 0.
            assertEquals((int) many.get(position), ring(list, i).getLastSetColor());
        }
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter, int width) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 200);
        return list;
    }

    private void assertRingsOneAtATime(RecyclerView.Adapter<?> adapter) {
        // At 2000 px wide, all three swatches are laid out as children 0 to 2.
        RecyclerView list = show(adapter, 2000);

        // Taps blue, then red. The callback gets BLUE then RED, and red gains the ring. Blue's
        // stroke drops to 0 while its fill stays BLUE.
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

    /**
     * Returns the shadow of the swatch's GradientDrawable background, which gives the last stroke
     * and fill colour set on it.
     */
    private static ShadowGradientDrawable ring(RecyclerView list, int index) {
        return shadowOf((GradientDrawable) swatch(list, index).getBackground());
    }
}
