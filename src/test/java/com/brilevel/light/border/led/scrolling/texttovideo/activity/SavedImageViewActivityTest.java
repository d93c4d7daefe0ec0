/*
 * Exercises the screen that shows a just-saved image: its display, sharing to specific apps or a
 * chooser, wallpaper, home and back, a full-screen preview fragment, a promoted-app dialog and a
 * rating prompt that appears on the fourth open. setUp writes a 40x30 red PNG to external storage,
 * points Constant.savedImagePath at it and clears the shared static promoted-app list. Installed
 * apps are faked by registering resolve infos with the shadow package manager, and the activities
 * started are read back from the shadows. The rating tests open the screen several times in one
 * test, so the open count carries across instances.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevel.light.border.led.scrolling.texttovideo.Ad_Helper.AdsModel;
import com.brilevel.light.border.led.scrolling.texttovideo.Idle;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.fullscreendialog.FullscreenDialog;
import com.image.gallery.imagepicker.model.Constant;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics make the PNG decode to real pixels, which the red pixel check needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImageViewActivityTest {

    /**
     * The app's package name. It builds the expected content uri authority and the store links.
     */
    private static final String PKG = "com.brilevel.light.border.led.scrolling.texttovideo";
    private File image;

    @Before
    public void setUp() throws Exception {
        // The promoted-app list is static and outlives a test, so it is emptied here; only the
        // promo test adds an entry.
        SplashHomeActivity.adslist.clear();
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        image = new File(dir, "saved.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity reads which image to show from this static.
        Constant.savedImagePath = image.getPath();
    }

    /**
     * Builds the activity through resume, then runs 2000 ms of looper time so delayed work, such
     * as loading and the rating check, has run.
     */
    private static SavedImageViewActivity open() {
        SavedImageViewActivity activity = Robolectric.setupActivity(SavedImageViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return activity;
    }

    private static void click(SavedImageViewActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a fake activity for handled, so lookups for that intent find pkg as installed.
     */
    private static void install(String pkg, Intent handled) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(handled, info);
    }

    /**
     * The expected shared uri: the authority is the package plus .provider, then the
     * external_files root and the file name, for example the file saved.png under that root.
     */
    private Uri contentUri() {
        return Uri.parse("content://" + PKG + ".provider/external_files/" + image.getName());
    }

    @Test
    public void showsTheSavedImage() {
        SavedImageViewActivity activity = open();
        ImageView full = activity.findViewById(R.id.full_image);
        // The drawable is polled for, up to the 10000 passed, because it may not be set when open
        // returns.
        Idle.until(() -> full.getDrawable() != null, 10000);
        Drawable drawable = full.getDrawable();
        // The image is fitted to the view's width while keeping 40:30. For example, 400 wide gives
        // 300 tall; the integer division matches that.
        assertEquals(full.getWidth(), drawable.getIntrinsicWidth());
        assertEquals(full.getWidth() * 30 / 40, drawable.getIntrinsicHeight());
        assertEquals(Color.RED, ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0));
    }

    @Test
    public void sharesTheImageToInstalledApps() {
        String[] pkgs = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        int[] buttons = {R.id.share_fb, R.id.share_insta, R.id.share_whatsapp};
        SavedImageViewActivity activity = open();
        for (int i = 0; i < pkgs.length; i++) {
            // Each app is installed just before its button is pressed, so its launcher intent
            // resolves.
            install(pkgs[i], new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkgs[i]));
            click(activity, buttons[i]);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(pkgs[i], sent.getPackage());
            assertEquals(contentUri(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // The read grant lets the receiving app open the content uri.
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void opensTheStorePageOfAShareTargetThatIsMissing() {
        // With none of the apps installed, each button opens a store page instead: the first two
        // as web pages, the third with the market scheme.
        String[] expected = {
                "https://play.google.com/store/apps/details?id=com.facebook.katana&hl=en",
                "https://play.google.com/store/apps/details?id=com.instagram.android&hl=en",
                "market://details?id=com.whatsapp"};
        int[] buttons = {R.id.share_fb, R.id.share_insta, R.id.share_whatsapp};
        SavedImageViewActivity activity = open();
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(Uri.parse(expected[i]), sent.getData());
        }
    }

    @Test
    public void moreOpensTheChooserWithTheImage() {
        SavedImageViewActivity activity = open();
        click(activity, R.id.share_more);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(contentUri(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setsTheImageAsWallpaper() {
        SavedImageViewActivity activity = open();
        click(activity, R.id.set_wallpaper);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // The wallpaper keeps the image's own 40x30 size.
        assertEquals(40, wallpaper.getWidth());
        assertEquals(30, wallpaper.getHeight());
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensTheMainMenuAndBackCloses() {
        SavedImageViewActivity activity = open();
        click(activity, R.id.home_image);
        assertEquals(new ComponentName(activity, MainActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());

        // A second instance is needed because the first one is already finishing.
        SavedImageViewActivity other = open();
        click(other, R.id.back_image);
        assertTrue(other.isFinishing());
    }

    /**
     * Finds the preview fragment by its tag, or null when it is not shown.
     */
    private static FullscreenDialog preview(SavedImageViewActivity activity) {
        return (FullscreenDialog) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
    }

    @Test
    public void previewShowsTheImageFullScreenUntilTapped() {
        SavedImageViewActivity activity = open();
        click(activity, R.id.btnPreview);
        FullscreenDialog dialog = preview(activity);
        ImageView view = (ImageView) dialog.requireView();
        assertTrue(dialog.requireDialog().isShowing());
        assertEquals(40, view.getDrawable().getIntrinsicWidth());
        assertEquals(30, view.getDrawable().getIntrinsicHeight());

        // Tapping the image dismisses the preview. After idling, the fragment is gone and the
        // lookup returns null.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(preview(activity));
    }

    @Test
    public void previewSurvivesRotation() {
        ActivityController<SavedImageViewActivity> controller =
                Robolectric.buildActivity(SavedImageViewActivity.class).setup();
        click(controller.get(), R.id.btnPreview);
        // The fragment manager restores the preview in the new instance, and it shows the same
        // 40-pixel-wide image.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView view = (ImageView) preview(controller.get()).requireView();
        assertEquals(40, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void previewShowsAPromotedAppFirstWhenThereAreAny() {
        AdsModel ad = new AdsModel();
        ad.name = "Other App";
        // The promoted app's icon uri is the local saved file.
        ad.imgurl = Uri.fromFile(image).toString();
        ad.playurl = "market://details?id=other.app";
        SplashHomeActivity.adslist.add(ad);
        SavedImageViewActivity activity = open();
        // No idling while the dialog shows: its shake restarts itself whenever it ends.
        activity.findViewById(R.id.btnPreview).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Other App", ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString());
        // The promo comes first. The preview is not added until the promo closes.
        assertNull(preview(activity));
        // New data empties the list while the dialog shows; the link is still the one shown.
        SplashHomeActivity.adslist.clear();
        promo.findViewById(R.id.btn_download).performClick();
        assertEquals(Uri.parse(ad.playurl), shadowOf(activity).getNextStartedActivity().getData());

        promo.findViewById(R.id.btn_cancel).performClick();
        // Commits the preview's fragment transaction without idling, which would loop on the shake
        // animation.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(promo.isShowing());
        assertTrue(preview(activity).requireDialog().isShowing());
    }

    /**
     * The first three opens show no dialog at all, and the fourth shows the rating dialog. It
     * returns that dialog still showing.
     */
    private static Dialog rateDialogAfterFourOpens() {
        for (int i = 0; i < 3; i++) {
            open();
            assertNull(ShadowDialog.getLatestDialog());
        }
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void fourthOpenAsksForARatingAndHighStarsOpenTheStore() {
        Dialog dialog = rateDialogAfterFourOpens();
        ((ScaleRatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        // Four stars close the dialog and open the store app page for this package; the start is
        // recorded on the application.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + PKG), store.getData());
    }

    @Test
    public void highStarsFallBackToTheWebStoreWithoutAStoreApp() {
        Dialog dialog = rateDialogAfterFourOpens();
        String web = "https://play.google.com/store/apps/details?id=" + PKG;
        install("browser", new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        // With activity checking on, an intent no app resolves fails to start. The market link
        // therefore fails, and the web link the fake browser handles is used instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ScaleRatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        assertEquals(Uri.parse(web),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void lowStarsThankTheUser() {
        Dialog dialog = rateDialogAfterFourOpens();
        ((ScaleRatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        // Three stars close the dialog with a thanks toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("Thanks For Review!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void neverStopsTheRateDialogForGood() {
        Dialog dialog = rateDialogAfterFourOpens();
        dialog.findViewById(R.id.txtNever).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        open();
        // The latest dialog is still the old one, so the open after never showed no new prompt.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notNowAsksAgainOnTheNextOpen() {
        Dialog dialog = rateDialogAfterFourOpens();
        dialog.findViewById(R.id.txtNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        open();
        Dialog again = ShadowDialog.getLatestDialog();
        // After not now, the next open shows a fresh prompt.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
    }
}
