/*
 * Inflates the main menu and wires its create button to start NeonTextActivity, the editor,
 * without finishing this activity.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

/**
 * The main menu; its button opens the editor.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each tap starts the editor again, since nothing here stops repeated clicks.
        findViewById(R.id.btnCreate).setOnClickListener(v -> startActivity(new Intent(this, NeonTextActivity.class)));
    }
}
