package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {

    @Test
    public void startingTheAppShowsTheHomeScreen() {
        SplashHomeActivity activity = Robolectric.setupActivity(SplashHomeActivity.class);
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(activity.findViewById(R.id.start));
    }
}
