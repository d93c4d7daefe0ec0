/*
 * Scrolls two copies of a text view down the screen in an endless loop, with one following the
 * other one travel distance behind. onCreate posts to the container so its height is read after
 * layout, then calls topToBottom. topToBottom cancels any earlier animator, resets both
 * translations and runs a linear animator that repeats forever. onResume starts loading the shared
 * interstitial if none is loaded.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brilevel.light.border.led.scrolling.texttovideo.MyApplication;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.AutoResizeTextView;

public class TestActivity extends AppCompatActivity {

    private static final String TAG = "TestActivity";
    private AutoResizeTextView txtMain, txtMain2;
    private int timeDuration = 4000;
    private ValueAnimator animator;
    private ConstraintLayout mContainer;
    private int containerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        txtMain = findViewById(R.id.txtMain);
        txtMain2 = findViewById(R.id.txtMain2);
        mContainer = findViewById(R.id.mContainer);
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                containerHeight = mContainer.getHeight();
                topToBottom();
            }
        });

    }


    public void topToBottom() {
        // Cancels and drops any earlier animator so that repeated calls don't leave two animators
        // moving the same views.
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        txtMain.setTranslationY(0);
        txtMain.setTranslationX(0);
        txtMain2.setTranslationY(0);
        txtMain2.setTranslationX(0);
        int heightDevice;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // In landscape the travel uses the full display height; in portrait it uses the container
        // height measured in onCreate's posted runnable.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            heightDevice = displayMetrics.heightPixels;
        } else {
            // In portrait
            heightDevice = containerHeight;
        }
        Log.d(TAG, "topToBottom: " + heightDevice);
        int widthDevice = displayMetrics.widthPixels;

        Log.d(TAG, "onCreate: " + txtMain.getPaint().measureText(txtMain.getText().toString()));

        animator = ValueAnimator.ofFloat(1f, 0f);
        // Each repeat restarts from 1 in the default RESTART mode, so both views jump back to
        // their start positions every cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(timeDuration);
        // The travel distance is the text view's current height plus the viewport height.
        final float height = txtMain.getHeight() + heightDevice;
        final int viewportHeight = heightDevice;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Progress runs from 1 to 0, so txtMain moves from -height to 0 and txtMain2 moves
                // from 0 to height. With a 100-pixel text and a 1900-pixel viewport, height is
                // 2000; at progress 0.5, txtMain sits at -1000 and txtMain2 at 1000. Both branches
                // below apply this same pair.
                float translationY = progress * height;
                if (viewportHeight > height) {
                    txtMain.setTranslationY(-translationY);
                    txtMain2.setTranslationY(-(translationY - height));
                } else {
                    txtMain.setTranslationY(-translationY);
                    txtMain2.setTranslationY(-(translationY - height));
                }

            }
        });
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MyApplication.getInstance().isLoadedfnad())
            MyApplication.getInstance().LoadAdsFb();
    }

    @Override
    protected void onDestroy() {
        // The endless animator would otherwise keep moving this screen's views after it is gone.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }
}
