package com.brilevel.light.border.led.scrolling.texttovideo.downloadffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.helper.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the ffmpeg binary from the address in R.string.ffmpeg_url to the app's files/ffmpeg,
 * where the ffmpeg library runs it from.
 */
public class DownloadFFmpeg {

    private final Context context;
    private final File binary;

    private DownloadFFmpeg(Context context) {
        this.context = context.getApplicationContext();
        binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public static DownloadFFmpeg getInstance(Context context) {
        return new DownloadFFmpeg(context);
    }

    public boolean isFileExist() {
        return binary.exists();
    }

    /**
     * Downloads in the background to a temporary file, which only replaces files/ffmpeg once it
     * is whole and executable; the user is told when it is ready or has failed.
     */
    public void startDownload() {
        Toast.makeText(context, "Downloading FFmpeg...", Toast.LENGTH_SHORT).show();
        String url = context.getString(R.string.ffmpeg_url);
        new Thread(() -> {
            File part = new File(binary.getPath() + ".part");
            boolean ready;
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                FileHelper.copy(in, out);
                ready = true;
            } catch (IOException e) {
                e.printStackTrace();
                ready = false;
            }
            final boolean done = ready && part.setExecutable(true) && part.renameTo(binary);
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
                    done ? "FFmpeg is ready, tap again to generate the video" : "FFmpeg download failed",
                    Toast.LENGTH_SHORT).show());
        }).start();
    }
}
