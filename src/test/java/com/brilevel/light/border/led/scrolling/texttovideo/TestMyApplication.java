package com.brilevel.light.border.led.scrolling.texttovideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The host's part: a device always has signing certificates, Robolectric's package manager has
 * none, so one is given before MyApplication.onCreate runs unchanged. Each test also gets new
 * storage folders, which FileProvider's per-process cache of roots would not see.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        super.onCreate();
    }
}
