package com.brilevel.light.border.led.scrolling.texttovideo.Ad_Helper;

/**
 * One promoted app of the Firebase list "data_mbcp"; the list is mapped onto these public fields.
 */
public class AdsModel {

    public String name;
    public String imgurl;
    public String playurl;

    public AdsModel() {
    }
}
