/*
 * Tests for the ad list views. AdsAdapter puts each model's name into its row and passes the
 * tapped icon's position to the click callback. It loads icons from URIs while a spinner shows,
 * even when a row is rebound to another item. SquareLayout takes its measured width as its height.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.adData;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.Idle;
import com.brilevel.light.border.led.scrolling.texttovideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a spec that forces exactly size pixels, so a view can be measured and laid out with
     * no parent.
     */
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
        // The list is tall enough that both rows are laid out as children. The URIs name no file,
        // so only names and clicks are checked here.
        list.measure(exactly(300), exactly(3000));
        list.layout(0, 0, 300, 3000);

        assertEquals(2, list.getChildCount());
        assertEquals("first", ((TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.appName)).getText().toString());
        // Clicking the second row's icon must report position 1, and nothing else.
        list.getChildAt(1).findViewById(R.id.imgAppIcon).performClick();
        assertEquals(Arrays.asList(1), taps);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecycledRowShowsTheSpinnerUntilItsOwnIconArrives() throws IOException {
        AdsAdapter adapter = new AdsAdapter(context, new ArrayList<>(Arrays.asList(
                new AdDetailModel("first", icon(8), ""), new AdDetailModel("second", icon(16), ""))),
                (view, position) -> { });
        AdsAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        // Idle.until is given this condition and a limit of 10000. The first item's icon must have
        // finished before the holder is rebound, as a recycled row would be.
        Idle.until(() -> row.progressBar.getVisibility() == View.GONE, 10000);

        // Rebinding the same holder to item 1 must bring the spinner back at once, even though the
        // 8 px icon is still shown.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());
        // The icons differ in size, 8 against 16 px, which tells whose load reached the view. The
        // spinner may be gone only once the 16 px bitmap is shown.
        Idle.until(() -> row.imgAppIcon.getDrawable() != null
                && ((BitmapDrawable) row.imgAppIcon.getDrawable()).getBitmap().getWidth() == 16, 10000);
        assertEquals(View.GONE, row.progressBar.getVisibility());
    }

    /**
     * Writes a blank size-by-size PNG into the cache dir and returns its file URI. The calling
     * test runs in NATIVE graphics mode, so the bitmap holds real pixels.
     */
    private String icon(int size) throws IOException {
        File file = File.createTempFile("icon", ".png", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    @Test
    public void squareLayoutTakesItsWidthAsItsHeight() {
        SquareLayout square = new SquareLayout(context);
        // Given 120 wide and 300 high, both exact, the measured height must follow the width: 120
        // by 120.
        square.measure(exactly(120), exactly(300));
        assertEquals(120, square.getMeasuredWidth());
        assertEquals(120, square.getMeasuredHeight());
    }
}
