package com.brilevel.light.border.led.scrolling.texttovideo.adData;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void adsAdapterShowsNamesAndReportsTheTappedIcon() {
        List<Integer> taps = new ArrayList<>();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new AdsAdapter(context, new ArrayList<>(Arrays.asList(
                new AdDetailModel("first", "file:///none/a.png", "file:///none/A.png"),
                new AdDetailModel("second", "file:///none/b.png", "file:///none/B.png"))),
                (view, position) -> taps.add(position)));
        list.measure(exactly(300), exactly(3000));
        list.layout(0, 0, 300, 3000);

        assertEquals(2, list.getChildCount());
        assertEquals("first", ((TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.appName)).getText().toString());
        list.getChildAt(1).findViewById(R.id.imgAppIcon).performClick();
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    public void squareLayoutTakesItsWidthAsItsHeight() {
        SquareLayout square = new SquareLayout(context);
        square.measure(exactly(120), exactly(300));
        assertEquals(120, square.getMeasuredWidth());
        assertEquals(120, square.getMeasuredHeight());
    }
}
