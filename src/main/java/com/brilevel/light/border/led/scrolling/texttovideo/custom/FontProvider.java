/*
 * Lists the file names under assets/fonts once, at construction, and hands out a Typeface for a
 * name. The Typeface is created from the asset on its first request and cached in a map, so later
 * calls for that name return the same object. If listing throws or returns null, the list stays
 * empty.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.custom;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts in the app's assets/fonts, sorted by file name so that an index into the list stays
 * valid from one instance to the next.
 */
public class FontProvider {

    private static final String FONT_DIR = "fonts";
    private final AssetManager assets;
    private final List<String> fontNames = new ArrayList<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        assets = resources.getAssets();
        try {
            String[] files = assets.list(FONT_DIR);
            if (files != null) {
                Arrays.sort(files);
                fontNames.addAll(Arrays.asList(files));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<String> getFontNames() {
        // The list itself is returned, so a caller that changes it changes the provider's list.
        return fontNames;
    }

    public Typeface getTypeface(String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            // The path is the folder plus the name as given, so the name must be one of the listed
            // file names.
            typeface = Typeface.createFromAsset(assets, FONT_DIR + "/" + fontName);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
