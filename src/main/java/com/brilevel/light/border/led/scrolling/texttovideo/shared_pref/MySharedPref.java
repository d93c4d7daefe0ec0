package com.brilevel.light.border.led.scrolling.texttovideo.shared_pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The counter behind the rate prompts and the user's "don't ask again" choice.
 */
public class MySharedPref {

    private static final String COUNT = "count";
    private static final String DO_NOT_ASK = "do_not_ask";
    private final SharedPreferences preferences;

    public MySharedPref(Context context) {
        preferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
    }

    public int getCount() {
        return preferences.getInt(COUNT, 0);
    }

    public void setCount(int count) {
        preferences.edit().putInt(COUNT, count).apply();
    }

    /**
     * Null until setDoNotAsk has been called.
     */
    public String getDoNotAsk() {
        return preferences.getString(DO_NOT_ASK, null);
    }

    public void setDoNotAsk() {
        preferences.edit().putString(DO_NOT_ASK, "true").apply();
    }
}
