package com.brilevel.light.border.led.scrolling.texttovideo.tools;

import android.content.Context;

import com.brilevel.light.border.led.scrolling.texttovideo.OnVideoCallback;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Builds the ffmpeg command that joins a numbered image sequence into an mp4 and runs it.
 */
public class MovieMaker {

    private final Context context;
    private String inputPath;
    private String outputPath;
    private String resolution;
    private String fps;
    private OnVideoCallback handler;

    private MovieMaker(Context context) {
        this.context = context;
    }

    public static MovieMaker with(Context context) {
        return new MovieMaker(context);
    }

    public MovieMaker setInputPath(String inputPath) {
        this.inputPath = inputPath;
        return this;
    }

    public MovieMaker setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /**
     * An ffmpeg scale filter, such as "scale=720:720".
     */
    public MovieMaker setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }

    public MovieMaker setFps(String fps) {
        this.fps = fps;
        return this;
    }

    public MovieMaker setExecuteBinaryResponseHandler(OnVideoCallback handler) {
        this.handler = handler;
        return this;
    }

    /**
     * -y overwrites the output file, which the caller may already have created empty.
     */
    public void convert() {
        String[] command = {"-y", "-framerate", fps, "-i", inputPath, "-vf", resolution,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", outputPath};
        FFmpeg.getInstance(context).execute(command, handler);
    }
}
