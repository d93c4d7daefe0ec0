/*
 * Drives GenerateVideoActivity under Robolectric with the intent that NeonTextActivity's save
 * sends for the text Neon in red on blue. ffmpeg is either downloaded for real or replaced by a
 * shell script that exits 1. generate then grants storage, taps, and advances the main looper
 * while capture and ffmpeg run on real threads. setUp resets two static values that would
 * otherwise carry over from one test to the next.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brilevel.light.border.led.scrolling.texttovideo.Idle;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.downloadffmpeg.DownloadFFmpeg;
import com.brilevel.light.border.led.scrolling.texttovideo.shared_pref.MySharedPref;
import com.brilevel.light.border.led.scrolling.texttovideo.utils.CaptureFrameTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

/** Frames must be real PNGs for ffmpeg, so views are drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateVideoActivityTest {

    private Application app;
    private File appFolder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The made VIDEO_*.mp4 files and the .tmp frames folder both live here, in a folder named
        // after the app on external storage.
        appFolder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // The frame counter is static, so without this reset a test's frames would be numbered on
        // from the previous test's.
        CaptureFrameTask.setCount(0);
        // ButterKnife re-enables clicks from a posted Runnable that a new test never runs.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The intent the editor's save sends, for a text in red on blue. */
    private Intent savedFromEditor(String text) {
        NeonTextActivity editor = Robolectric.buildActivity(NeonTextActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.edtText)).setText(text);
        // Colours go straight into the editor's fields by reflection, so the saved intent carries
        // RED and BLUE, which the preview test reads back.
        setField(editor, "textColor", Color.RED);
        setField(editor, "backColor", Color.BLUE);
        editor.findViewById(R.id.btnSave).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    private static void setField(Object target, String name, Object value) {
        try {
            // Only fields declared on the target's own class are found; a missing field or refused
            // access fails the test as an AssertionError.
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private GenerateVideoActivity open() {
        return Robolectric.buildActivity(GenerateVideoActivity.class, savedFromEditor("Neon")).setup().get();
    }

    private void installFfmpeg(GenerateVideoActivity activity) {
        DownloadFFmpeg.getInstance(activity).startDownload();
        // startDownload renames the file into place only once it is whole and executable, so its
        // existence means ffmpeg is ready.
        Idle.until(() -> DownloadFFmpeg.getInstance(activity).isFileExist(), 20000);
    }

    /** Taps generate and runs the clock until ffmpeg has reported. */
    private void generate(GenerateVideoActivity activity) {
        // With the permission granted up front, the tap goes straight to making the video instead
        // of requesting storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.btnGenerateVideo.performClick();
        long deadline = System.currentTimeMillis() + 60000;
        // Each round moves the clock 16 ms so posted capture steps run, and sleeps briefly for the
        // worker threads, until the bar leaves VISIBLE or 60 seconds pass.
        while (activity.mProgress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sleep(2);
        }
        // The bar ends INVISIBLE once ffmpeg has reported, so a timeout or any other state fails
        // here.
        assertEquals(View.INVISIBLE, activity.mProgress.getVisibility());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private File madeVideo() {
        // Exactly one file named VIDEO_, then digits, then .mp4 must exist; listFiles returns null
        // when appFolder is missing, which assertNotNull catches.
        File[] videos = appFolder.listFiles((dir, name) -> name.matches("VIDEO_\\d+\\.mp4"));
        assertNotNull(videos);
        assertEquals(1, videos.length);
        return videos[0];
    }

    private static boolean isMp4(File file) throws IOException {
        byte[] header = new byte[8];
        try (InputStream in = new FileInputStream(file)) {
            // An mp4 begins with a box whose bytes 4 to 7 read ftyp, bytes 0 to 3 being its size;
            // a file under 8 bytes gives false.
            return in.read(header) == 8 && new String(header, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
        }
    }

    @Test
    public void previewShowsTheEditorsTextAndColours() {
        GenerateVideoActivity activity = open();
        assertEquals("Neon", activity.first.getText().toString());
        assertEquals("Neon", activity.second.getText().toString());
        assertEquals(Color.RED, activity.first.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.mPreviewLayout.getBackground()).getColor());
        // Text size is reported in pixels, so 40 sp is 40 times scaledDensity, within 0.01.
        assertEquals(40f * app.getResources().getDisplayMetrics().scaledDensity, activity.first.getTextSize(), 0.01f);
    }

    @Test
    public void generateDownloadsFfmpegAsksForStorageThenMakesAndPlaysTheVideo() throws IOException {
        GenerateVideoActivity activity = open();
        activity.btnGenerateVideo.performClick();
        Idle.until(() -> DownloadFFmpeg.getInstance(activity).isFileExist(), 20000);
        assertTrue(new File(activity.getFilesDir(), "ffmpeg").canExecute());

        shadowOf(Looper.getMainLooper()).idle();
        activity.btnGenerateVideo.performClick();
        // With ffmpeg present but storage not granted, the second tap requests the permission with
        // code 2001.
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(Looper.getMainLooper()).idle();
        generate(activity);
        assertTrue(isMp4(madeVideo()));
        assertFalse(new File(appFolder, ".tmp").exists());
        assertEquals("Video Created", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.mVideoView.isPlaying());
        // The video view plays the made file through its plain path parsed as a Uri.
        assertEquals(Uri.parse(madeVideo().getPath()).toString(), shadowOf(activity.mVideoView).getVideoURIString());
        // Idles once more so posted UI updates run before share and export are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.btnShare.getVisibility());
        assertEquals(View.VISIBLE, activity.btnExport.getVisibility());
    }

    @Test
    public void failingFfmpegReportsItAndLetsTheUserTryAgain() throws IOException {
        GenerateVideoActivity activity = open();
        File binary = new File(activity.getFilesDir(), "ffmpeg");
        // The binary already exists, so no download starts, and the run exits with status 1 at
        // once.
        Files.write(binary.toPath(), "#!/bin/sh\nexit 1\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(binary.setExecutable(true));
        generate(activity);
        assertEquals("Failed to create Video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnGenerateVideo.isEnabled());
        assertEquals(View.GONE, activity.btnShare.getVisibility());

        // Trying again captures new frames and reaches ffmpeg again; then back leaves the screen.
        generate(activity);
        // Only two toasts appear, one per failed run, since no download toast was shown.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Failed to create Video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.imgBtnBack).isEnabled());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() {
        GenerateVideoActivity activity = open();
        installFfmpeg(activity);
        generate(activity);
        activity.btnShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is the chooser, which carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The video is shared as a content uri under the package's .provider authority rather than
        // as a file path.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(madeVideo().getName()));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void exportCopiesTheVideoIntoMovies() throws IOException {
        GenerateVideoActivity activity = open();
        installFfmpeg(activity);
        generate(activity);
        activity.btnExport.performClick();
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), madeVideo().getName());
        assertTrue(isMp4(exported));
        assertEquals(madeVideo().length(), exported.length());
        // The shadow of MediaScannerConnection records each path the activity asked to scan.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(exported.getPath()));
    }

    @Test
    public void fourthVideoAsksForARatingUnlessTheUserSaidNotTo() {
        GenerateVideoActivity activity = open();
        installFfmpeg(activity);
        MySharedPref pref = new MySharedPref(activity);
        // Starting from 3, this video raises the count to 4, and the rating dialog shows.
        pref.setCount(3);
        generate(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(4, pref.getCount());
        dialog.findViewById(R.id.btn5Star).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The five-star button opens this package's store page through a market uri.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        pref.setDoNotAsk();
        GenerateVideoActivity next = open();
        installFfmpeg(next);
        generate(next);
        // With do-not-ask set, the next video shows no new dialog, so the latest one is still the
        // first.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backEmptiesTheFramesAndCloses() throws IOException {
        GenerateVideoActivity activity = open();
        File tmp = new File(appFolder, ".tmp");
        assertTrue(tmp.mkdirs());
        // A file inside shows that back removes the folder even when it is not empty.
        Files.write(new File(tmp, "a0001.png").toPath(), new byte[]{1});
        activity.onBackPressed();
        assertFalse(tmp.exists());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backDoesNothingWhileAVideoIsMade() {
        GenerateVideoActivity activity = open();
        installFfmpeg(activity);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.btnGenerateVideo.performClick();
        // No idling after the tap, so the video is still being made when back is pressed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
