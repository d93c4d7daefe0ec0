package com.brilevel.light.border.led.scrolling.texttovideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The host's part: a device always has signing certificates, Robolectric's package manager has
 * none, so one is given before MyApplication.onCreate runs unchanged.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        super.onCreate();
    }
}
