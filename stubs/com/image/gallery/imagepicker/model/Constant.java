// Replacement for the image picker library's Constant: the path of the last saved image.
package com.image.gallery.imagepicker.model;

public class Constant {

    public static String savedImagePath;
}
