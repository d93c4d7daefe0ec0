/*
 * An AsyncTask that writes the given bitmaps as PNG frames on a worker thread, then hands the last
 * frame number to its listener on the main thread. Names continue from a static count, so
 * consecutive tasks form one unbroken sequence until setCount resets it.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.brilevel.light.border.led.scrolling.texttovideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Writes each frame as <external storage>/<app_name>/.tmp/a%04d.png, numbered by a count shared by
 * all tasks, and reports that count to its listener.
 */
public class CaptureFrameTask extends AsyncTask<Bitmap, Void, Integer> {

    public interface OnFinishListener {
        void onFinish(int count);
    }

    /**
     * Shared by every task in the process: with count 3 and two bitmaps, a task writes a0004.png
     * and a0005.png and reports 5.
     */
    private static int count = 0;
    private final File folder;
    private OnFinishListener mListener;

    public CaptureFrameTask(Context context) {
        folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name) + File.separator + ".tmp");
    }

    public static void setCount(int count) {
        CaptureFrameTask.count = count;
    }

    public void setmListener(OnFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(Bitmap... bitmaps) {
        folder.mkdirs();
        for (Bitmap bitmap : bitmaps) {
            count++;
            File file = new File(folder, String.format(Locale.US, "a%04d.png", count));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (mListener != null) {
            mListener.onFinish(count);
        }
    }
}
