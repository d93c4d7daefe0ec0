/*
 * Robolectric tests that hold the choreographer and step the main looper's clock by hand, so
 * TestActivity's endless scroll can be read frame by frame. One test checks that both text copies
 * move down together, one span apart. The other checks that the motion freezes once the activity
 * is paused, stopped and destroyed.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Advances the paused main looper's clock by millis, which runs the choreographer frames and
     * the posted work that fall due in that time.
     */
    private static void frameAfter(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bothCopiesMoveDownOneSpanApart() {
        // Frames run only as the clock is advanced, so the endless animator can be stepped.
        ShadowChoreographer.setPaused(true);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        View first = activity.findViewById(R.id.txtMain);
        View second = activity.findViewById(R.id.txtMain2);
        // Heights are read only after these steps. The span depends on measured sizes, and the
        // assert below checks that they are no longer zero.
        frameAfter(100);
        frameAfter(100);
        // Span is the gap kept between the two copies. For example, a 100 px text in a 500 px
        // container gives 600, so the first copy starts at -600.
        float span = first.getHeight() + activity.findViewById(R.id.mContainer).getHeight();
        assertTrue(first.getHeight() > 0);
        assertEquals(-span, first.getTranslationY(), 1f);

        frameAfter(1000);
        // One more second moves the first copy down a quarter span: with the example above, -600
        // becomes -450.
        assertEquals(-span * 3 / 4, first.getTranslationY(), 1f);
        assertEquals(span, second.getTranslationY() - first.getTranslationY(), 1f);
    }

    @Test
    public void closingTheScreenStopsTheScroll() {
        ShadowChoreographer.setPaused(true);
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        View first = controller.get().findViewById(R.id.txtMain);
        frameAfter(100);
        frameAfter(100);
        // After destroy, the position read must hold through another full second of frames, so the
        // animator has to be ended with the screen.
        controller.pause().stop().destroy();
        float stopped = first.getTranslationY();
        frameAfter(1000);
        assertEquals(stopped, first.getTranslationY(), 0f);
    }
}
