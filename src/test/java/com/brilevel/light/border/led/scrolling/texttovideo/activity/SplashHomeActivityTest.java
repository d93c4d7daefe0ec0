/*
 * Tests the splash and home screen: its banner ad, a grid of promoted apps fed from a local JSON
 * file named by a system property, the path through policy and main menu to the editor, and the
 * exit dialog's rate, yes and no choices, ending at an exit screen that closes itself. promote
 * writes the JSON and sets the property. reset clears the property and both static lists, so a
 * test without promote gets no data. Activity starts are read from the application's shadow.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.facebook.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {

    /**
     * Prefix of the web store links. Promoted-app urls and the expected intents are built from it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void reset() {
        System.clearProperty("firebase.database.file");
        SplashHomeActivity.adslist.clear();
        SplashHomeActivity.adslistold.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each name becomes an entry under the data_mbcp array. The name self maps to this app's own
     * store link, so the grid can be checked to leave it out.
     */
    private void promote(String... names) throws Exception {
        JSONArray apps = new JSONArray();
        for (String name : names) {
            String url = name.equals("self") ? STORE + app.getPackageName() : STORE + name;
            apps.put(new JSONObject().put("name", name).put("imgurl", "file:///none/" + name + ".png").put("playurl", url));
        }
        File file = tmp.newFile();
        Files.write(file.toPath(), new JSONObject().put("data_mbcp", apps).toString().getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());
    }

    /**
     * Builds the screen through resume and idles, so the list has been delivered before the test
     * looks.
     */
    private SplashHomeActivity start() {
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns the intent, so the next screen can be built from exactly what was started.
     */
    private Intent assertOpened(Class<? extends Activity> screen) {
        Intent intent = next();
        assertEquals(new ComponentName(app, screen), intent.getComponent());
        return intent;
    }

    /**
     * Store links are opened as VIEW with NEW_TASK set.
     */
    private void assertViews(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Back opens the exit dialog, which must hold the native ad container.
     */
    private Dialog exitDialog(Activity activity) {
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.native_ad_container));
        return dialog;
    }

    @Test
    public void startingTheAppShowsTheHomeScreen() {
        SplashHomeActivity activity = Robolectric.setupActivity(SplashHomeActivity.class);
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(activity.findViewById(R.id.start));
    }

    @Test
    public void gridShowsPromotedAppsButThisOneAndOpensTheTappedOne() throws Exception {
        promote("one", "self", "two");
        SplashHomeActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loutad).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.loutad).findViewById(R.id.list_ads_app);
        // The grid is measured and laid out by hand at 900x1200 so that it creates its rows. The
        // two rows are one and two, because self is left out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1200);
        assertEquals(2, grid.getChildCount());
        assertEquals("one", ((TextView) grid.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        assertEquals("two", ((TextView) grid.getChildAt(1).findViewById(R.id.appName)).getText().toString());

        grid.getChildAt(1).performClick();
        assertViews(STORE + "two", next());
    }

    @Test
    public void aHomeScreenClosedBeforeTheListArrivesNoLongerTakesIt() throws Exception {
        promote("one");
        // The screen is destroyed before the looper runs, so the list arriving later must not be
        // stored.
        Robolectric.buildActivity(SplashHomeActivity.class).create().destroy();
        idle();
        assertTrue(SplashHomeActivity.adslist.isEmpty());
    }

    @Test
    public void withoutTheListTheSpinnerStaysAndTheGridStaysHidden() {
        SplashHomeActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // Without data the spinner stays up and the grid stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loutad).getVisibility());
    }

    @Test
    public void startLeadsThroughPolicyAndMainMenuToTheEditor() {
        start().findViewById(R.id.start).performClick();
        Robolectric.buildActivity(PolicyActivity.class, assertOpened(PolicyActivity.class)).setup().get()
                .findViewById(R.id.btnContinue).performClick();
        Robolectric.buildActivity(MainActivity.class, assertOpened(MainActivity.class)).setup().get()
                .findViewById(R.id.btnCreate).performClick();
        assertOpened(NeonTextActivity.class);
    }

    @Test
    public void exitDialogRatesOnTheStoreOrOnTheWebAndNoClosesIt() {
        Dialog dialog = exitDialog(start());
        dialog.findViewById(R.id.btn_ratenow).performClick();
        // Without activity checking the market link is started and recorded as it is.
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());

        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Now the market link resolves to nothing, so the tap falls back to the http web link that
        // the fake browser handles.
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.btn_ratenow).performClick();
        assertEquals(web, next().getDataString());

        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitYesShowsAPromotedAppThatDownloadsOrCancelsToTheExitScreen() throws Exception {
        promote("one");
        SplashHomeActivity activity = start();
        Dialog exit = exitDialog(activity);
        exit.findViewById(R.id.btn_yes).performClick();
        // No idle from here: the dialog's shake animation restarts itself, so frames never run out.
        assertFalse(exit.isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("one", ((TextView) ad.findViewById(R.id.tv_app_name)).getText().toString());

        // New data empties the list while the dialog shows; the link is still the one shown.
        SplashHomeActivity.adslist.clear();
        ad.findViewById(R.id.btn_download).performClick();
        assertViews(STORE + "one", next());
        // Cancelling the promo closes it and opens the exit screen.
        ad.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ad.isShowing());
        assertOpened(ExitActivity.class);
    }

    @Test
    public void exitYesWithNoPromotedAppsOpensTheExitScreen() {
        exitDialog(start()).findViewById(R.id.btn_yes).performClick();
        assertOpened(ExitActivity.class);
    }

    @Test
    public void exitScreenClosesTheAppAfterAPause() {
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertFalse(exit.isFinishing());
        // The exit screen finishes itself once 1500 ms of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(exit.isFinishing());
    }
}
