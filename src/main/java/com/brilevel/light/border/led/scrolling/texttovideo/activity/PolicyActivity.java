/*
 * Shows the policy layout; its continue button starts MainActivity and leaves this activity
 * running beneath it, so each tap starts the menu again.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

/**
 * The app's policy; its button continues to the main menu.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        findViewById(R.id.btnContinue).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
    }
}
