/*
 * Declares an empty public class with no fields or methods.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.Ad_Helper;

public class NativeAdvanceHelper {
}
