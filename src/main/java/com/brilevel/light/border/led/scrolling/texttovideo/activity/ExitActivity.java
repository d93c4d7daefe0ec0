/*
 * Shows the exit layout, then after 1.5 seconds finishes this activity together with the
 * activities below it in the same task that share its affinity.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

/**
 * Thanks the user, then closes every screen of the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        new Handler().postDelayed(this::finishAffinity, 1500);
    }
}
