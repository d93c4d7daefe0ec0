package com.brilevel.light.border.led.scrolling.texttovideo.adData;

/**
 * One row of AdsAdapter: the app's name and the addresses of its icon.
 */
public class AdDetailModel {

    private String name;
    private String thumb_image;
    private String full_thumb_image;

    public AdDetailModel(String name, String thumb_image, String full_thumb_image) {
        this.name = name;
        this.thumb_image = thumb_image;
        this.full_thumb_image = full_thumb_image;
    }

    public String getName() {
        return name;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getFull_thumb_image() {
        return full_thumb_image;
    }
}
