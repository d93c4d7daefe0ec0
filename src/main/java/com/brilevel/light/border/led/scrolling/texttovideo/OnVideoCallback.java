package com.brilevel.light.border.led.scrolling.texttovideo;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * The ffmpeg response handler that MovieMaker hands its results to.
 */
public class OnVideoCallback extends ExecuteBinaryResponseHandler {
}
