/*
 * Drives the neon-text editor screen under Robolectric, reaching it as a user does, through the
 * main menu's create button. Each test acts through views found by id, through clicks and slider
 * changes, and then moves the main looper's clock forward with idle, so that posted work and
 * animation frames run before any assertion. The helpers share the controller and the current
 * activity field. rotate replaces that field after a configuration change, so views must be looked
 * up again afterwards. Colours and images are chosen through the real dialogs and activity results
 * rather than by calling the activity directly.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NeonTextActivityTest {

    /**
     * Kept so that rotate can push a configuration change through the same lifecycle controller.
     */
    private ActivityController<NeonTextActivity> controller;
    /**
     * The instance under test. It is reassigned by rotate because a configuration change recreates
     * the activity.
     */
    private NeonTextActivity activity;

    @Before
    public void openEditorFromMainMenu() {
        // The editor is built from the intent the main menu actually started, so any extras it
        // reads come from the real button.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnCreate).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(NeonTextActivity.class, intent).setup();
        activity = controller.get();
        // Frames then follow the clock, so a scroll can be read mid-cycle.
        ShadowChoreographer.setPaused(true);
        // With frames paused, this first settle lets layout and the first posted work run.
        idle(100);
    }

    /**
     * Advances the paused clock by ms and runs every task and frame that falls due by then. The
     * tests use 100 ms after each action as a settle time.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Unchecked cast to whatever type the caller expects. It returns null when the id is not in
     * the current layout, which the landscape test relies on for edtText.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        idle(100);
    }

    /**
     * Replaces the whole text and then settles, so text watchers have run before the caller checks
     * the copies.
     */
    private void type(String text) {
        this.<EditText>v(R.id.edtText).setText(text);
        idle(100);
    }

    private TextView txt(int id) {
        return v(id);
    }

    @Test
    public void typingShowsTheTextOnBothCopiesAndThePreviewAndClearEmptiesThem() {
        type("Neon");
        // append checks that incremental edits are mirrored too, not only a full setText.
        this.<EditText>v(R.id.edtText).append("!");
        for (int id : new int[]{R.id.txtMain, R.id.txtMain2, R.id.previewText}) {
            assertEquals("Neon!", txt(id).getText().toString());
        }
        click(R.id.btnClearText);
        // Clearing must also empty the input field itself, not only the displayed copies.
        for (int id : new int[]{R.id.edtText, R.id.txtMain, R.id.txtMain2, R.id.previewText}) {
            assertEquals("", txt(id).getText().toString());
        }
    }

    /**
     * A null typeface counts as NORMAL, so the last check passes whether the view drops its face
     * or holds a plain one.
     */
    private int style(int id) {
        Typeface face = txt(id).getTypeface();
        return face == null ? Typeface.NORMAL : face.getStyle();
    }

    @Test
    public void boldItalicAndTheFontListSetTheFace() {
        type("Neon");
        // Sequence: bold on gives BOLD, italic on gives BOLD_ITALIC, bold off gives ITALIC, italic
        // off gives NORMAL. The checks alternate between the two copies.
        click(R.id.checkBold);
        assertEquals(Typeface.BOLD, style(R.id.txtMain));
        click(R.id.checkItalic);
        assertEquals(Typeface.BOLD_ITALIC, style(R.id.txtMain2));
        click(R.id.checkBold);
        assertEquals(Typeface.ITALIC, style(R.id.txtMain));
        click(R.id.checkItalic);
        assertEquals(Typeface.NORMAL, style(R.id.txtMain));

        click(R.id.btnTextStyle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerFont);
        // The second row of the font list. Picking it must close the dialog and put that same
        // Typeface instance on both copies.
        TextView row = list.getChildAt(1).findViewById(R.id.txtFont);
        row.performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertNotNull(row.getTypeface());
        assertSame(row.getTypeface(), txt(R.id.txtMain).getTypeface());
        assertSame(row.getTypeface(), txt(R.id.txtMain2).getTypeface());
        // Turning bold on and off again must leave the chosen font in place. assertSame checks the
        // instance, not just the style.
        click(R.id.checkBold);
        click(R.id.checkBold);
        assertSame(row.getTypeface(), txt(R.id.txtMain).getTypeface());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outlineDrawsOnlyTheStrokeInTheTextColourAndTheStrokeSliderThickensIt() {
        type("Neon");
        // Swatch 0 is confirmed with OK. The returned colour becomes the expected stroke colour.
        int red = pickColour(R.id.btnTextColor, 0, DialogInterface.BUTTON_POSITIVE);
        click(R.id.rdoBorder);
        TextView main = txt(R.id.txtMain);
        // In outline mode the fill is transparent, so any pixel of the picked colour must come
        // from the stroke.
        assertEquals(Color.TRANSPARENT, main.getCurrentTextColor());
        int thin = pixelsOf(main, red);
        assertTrue(thin > 0);
        // A larger stroke must give strictly more fully coloured pixels than the default one.
        this.<SeekBar>v(R.id.seekBarStroke).setProgress(40);
        assertTrue(pixelsOf(main, red) > thin);
        click(R.id.rdoNormal);
        assertEquals(red, main.getCurrentTextColor());
        assertEquals(red, txt(R.id.txtMain2).getCurrentTextColor());
    }

    /**
     * Renders the view into a new bitmap of its current size and counts pixels exactly equal to
     * colour. Antialiased edge pixels blend with the background, so they are not counted. The view
     * must already be laid out with nonzero size, or createBitmap throws.
     */
    private static int pixelsOf(View view, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Opens the picker through button, clicks the swatch-th child of the ColorPickerView, then
     * presses the dialog button which. It returns the swatch's own background colour, so tests
     * know the expected value without fixing it in advance. On cancel the value is returned too,
     * and callers ignore it.
     */
    private int pickColour(int button, int swatch, int which) {
        click(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        View chosen = picker.getChildAt(swatch);
        chosen.performClick();
        dialog.getButton(which).performClick();
        idle(100);
        return ((ColorDrawable) chosen.getBackground()).getColor();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * instance of type, or null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The cast assumes the container's background is a plain ColorDrawable.
     */
    private int background() {
        return ((ColorDrawable) v(R.id.mContainer).getBackground()).getColor();
    }

    @Test
    public void colourPickersApplyOnOkAndChangeNothingOnCancel() {
        type("Neon");
        int text = pickColour(R.id.btnTextColor, 4, DialogInterface.BUTTON_POSITIVE);
        assertEquals(text, txt(R.id.txtMain).getCurrentTextColor());
        assertEquals(text, txt(R.id.txtMain2).getCurrentTextColor());
        // Cancelling with a different swatch must leave the text colour as it was.
        pickColour(R.id.btnTextColor, 8, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text, txt(R.id.txtMain).getCurrentTextColor());

        int back = pickColour(R.id.btnBackColor, 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals(back, background());
        pickColour(R.id.btnBackColor, 6, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(back, background());
    }

    /**
     * Writes a blank 200x100 PNG into the cache directory. With the size hint, loading it back
     * through the picker path also yields a 200x100 bitmap.
     */
    private File writeImage(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's MediaStore.getBitmap gives a blank bitmap of the hinted size.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(file), 200, 100);
        return file;
    }

    /**
     * The button must launch ACTION_PICK for a result. The test answers it with RESULT_OK and the
     * file's uri.
     */
    private void pickImage(File file) {
        click(R.id.btnBackImage);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(100);
    }

    @Test
    public void aPickedPictureFillsTheBackgroundUntilRemovedAndAGifIsRefused() throws Exception {
        pickImage(writeImage("bg.png"));
        ImageView bg = v(R.id.imgBg);
        View container = v(R.id.mContainer);
        Bitmap shown = shown(bg);
        // The picture is scaled to the container's width while keeping its 2:1 shape. For example,
        // a 1080-pixel-wide container gives a 1080x540 bitmap.
        assertEquals(container.getWidth(), shown.getWidth());
        assertEquals(container.getWidth() / 2, shown.getHeight());
        assertEquals(View.VISIBLE, v(R.id.btnRemoveImage).getVisibility());
        click(R.id.btnRemoveImage);
        // After removal the view still holds a BitmapDrawable, but one with no bitmap; shown would
        // throw if the drawable itself were gone.
        assertNull(shown(bg));
        assertEquals(View.GONE, v(R.id.btnRemoveImage).getVisibility());

        // The content is the same PNG as before. Only the .gif name differs, so the refusal
        // depends on the name.
        pickImage(writeImage("anim.gif"));
        assertEquals("Choose Image Only", ShadowToast.getTextOfLatestToast());
        // A refused file makes the editor ask for a picture again.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shown(bg));
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void effectSlidersChangeShadowOpacityAndSize() {
        type("Neon");
        // Expected mapping: shadow progress 30 gives a radius of 15, brightness 50 gives alpha
        // 0.5, and size 20 gives 60 sp. The 60 sp is converted to pixels with the display metrics,
        // and the check allows 0.01 for float rounding.
        this.<SeekBar>v(R.id.seekBarShadow).setProgress(30);
        this.<SeekBar>v(R.id.seekBarBrightness).setProgress(50);
        this.<SeekBar>v(R.id.seekBarTextSize).setProgress(20);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, activity.getResources().getDisplayMetrics());
        for (int id : new int[]{R.id.txtMain, R.id.txtMain2}) {
            TextView t = txt(id);
            assertEquals(15f, t.getShadowRadius(), 0f);
            assertEquals(Color.WHITE, t.getShadowColor());
            assertEquals(0.5f, t.getAlpha(), 0f);
            assertEquals(px, t.getTextSize(), 0.01f);
        }
    }

    /**
     * Waits 200 ms so that a scroll is under way, records both copies' translations, waits another
     * 200 ms, and returns the four deltas as {a x, a y, b x, b y}. The sign of each delta gives
     * the direction. This works because the paused choreographer makes frames follow the idled
     * clock.
     */
    private float[] motion() {
        View a = v(R.id.txtMain), b = v(R.id.txtMain2);
        idle(200);
        float ax = a.getTranslationX(), ay = a.getTranslationY(), bx = b.getTranslationX(), by = b.getTranslationY();
        idle(200);
        return new float[]{a.getTranslationX() - ax, a.getTranslationY() - ay, b.getTranslationX() - bx, b.getTranslationY() - by};
    }

    private float[] move(int button) {
        click(button);
        return motion();
    }

    @Test
    public void directionButtonsScrollBothCopiesAndStopPutsThemBack() {
        type("Neon");
        // Direction buttons act on the animation tab, so the test switches to it first.
        click(R.id.txtAnimation);
        // The directions are switched one after another with no stop in between, so each button
        // must override the last.
        float[] left = move(R.id.btnLeft), right = move(R.id.btnRight), up = move(R.id.btnUp), down = move(R.id.btnDown);
        assertTrue(left[0] < 0 && left[2] < 0);
        assertTrue(right[0] > 0 && right[2] > 0);
        assertTrue(up[1] < 0 && up[3] < 0);
        assertTrue(down[1] > 0 && down[3] > 0);
        // Stop must put both copies back at zero offset, not just freeze them.
        click(R.id.btnStop);
        idle(300);
        for (int id : new int[]{R.id.txtMain, R.id.txtMain2}) {
            assertEquals(0f, v(id).getTranslationX(), 0f);
            assertEquals(0f, v(id).getTranslationY(), 0f);
        }
    }

    @Test
    public void speedDragMakesTheScrollFasterAndBlinkSliderStartsAndStopsBlinking() {
        type("Neon");
        click(R.id.txtAnimation);
        // Negated so that leftward distance is a positive number to compare.
        float slow = -move(R.id.btnLeft)[0];
        SeekBar speed = v(R.id.seekBarSpeed);
        // A drag from x 1 to the last pixel at mid-height goes through SeekBar's own touch
        // handling, so its listener sees the change as coming from the user.
        float y = speed.getHeight() / 2f, end = speed.getWidth() - 1f;
        long t = SystemClock.uptimeMillis();
        speed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, y, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, end, y, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, end, y, 0));
        float fast = -motion()[0];
        // The message prints both distances if the speed-up falls short of 1.5 times.
        assertTrue(fast + " vs " + slow, fast > 1.5f * slow);

        SeekBar blink = v(R.id.seekBarBlink);
        // Blink progress 500 must start an animation on both copies, and progress 0 must clear
        // both.
        blink.setProgress(500);
        assertNotNull(txt(R.id.txtMain).getAnimation());
        assertNotNull(txt(R.id.txtMain2).getAnimation());
        blink.setProgress(0);
        assertNull(txt(R.id.txtMain).getAnimation());
        assertNull(txt(R.id.txtMain2).getAnimation());
    }

    @Test
    public void onTheAnimationTabTypingKeepsTheScrollAndTabsKeepTheBlinkSpeed() {
        type("Neon");
        click(R.id.txtAnimation);
        this.<SeekBar>v(R.id.seekBarBlink).setProgress(500);
        click(R.id.btnLeft);
        // Editing the text while on the animation tab must not stop the scroll.
        this.<EditText>v(R.id.edtText).append("!");
        assertTrue(motion()[0] < 0);
        assertEquals(500, this.<SeekBar>v(R.id.seekBarBlink).getProgress());
        // Blink progress 500 is expected to give an animation lasting 1500 ms.
        assertEquals(1500, txt(R.id.txtMain).getAnimation().getDuration());
        // The effect tab pauses the scroll (zero delta), and returning to the animation tab
        // resumes it leftward.
        click(R.id.txtEffect);
        assertEquals(0f, motion()[0], 0f);
        click(R.id.txtAnimation);
        assertTrue(motion()[0] < 0);
    }

    /**
     * Sets a qualifier such as +land and pushes the resulting configuration. visible() attaches
     * the new window so its views get laid out. Views fetched before this call belong to the old
     * instance.
     */
    private void rotate(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        // Robolectric recreates the activity here but leaves the new window unshown.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
        activity = controller.get();
        idle(100);
    }

    @Test
    public void fullScreenShowsTheTextInLandscapeAndCloseBringsTheEditorBack() {
        type("Neon");
        int colour = pickColour(R.id.btnTextColor, 4, DialogInterface.BUTTON_POSITIVE);
        int back = pickColour(R.id.btnBackColor, 8, DialogInterface.BUTTON_POSITIVE);
        this.<SeekBar>v(R.id.seekBarShadow).setProgress(30);
        click(R.id.txtAnimation);
        click(R.id.btnRight);
        click(R.id.btnFullScreen);
        // Full screen only requests landscape. The test then rotates by itself to follow that
        // request.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        rotate("+land");
        // The landscape layout has no input field, so v returns null.
        assertNull(v(R.id.edtText));
        assertEquals("Neon", txt(R.id.txtMain).getText().toString());
        assertEquals(colour, txt(R.id.txtMain2).getCurrentTextColor());
        assertEquals(back, background());
        // The rightward scroll carries across the recreation.
        assertTrue(motion()[0] > 0);

        click(R.id.btnClose);
        // Close requests portrait. After rotating back, the editor shows the earlier text, colours
        // and shadow slider again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate("+port");
        assertEquals("Neon", txt(R.id.edtText).getText().toString());
        assertEquals("Neon", txt(R.id.txtMain).getText().toString());
        assertEquals(colour, txt(R.id.txtMain).getCurrentTextColor());
        assertEquals(back, background());
        assertEquals(30, this.<SeekBar>v(R.id.seekBarShadow).getProgress());
    }

    @Test
    public void fullScreenAndSaveRefuseAnEmptyText() {
        // Two spaces must count as empty text.
        type("  ");
        click(R.id.btnFullScreen);
        assertEquals("Enter Some Text", ShadowToast.getTextOfLatestToast());
        // An unchanged orientation shows that full screen was not entered.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // The reset makes the next assertion see the save button's toast, not the full screen one.
        ShadowToast.reset();
        click(R.id.btnSave);
        assertEquals("Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveOpensTheVideoMakerWithTheEditorsSettings() throws Exception {
        type("Neon");
        File picture = writeImage("bg.png");
        pickImage(picture);
        click(R.id.rdoBorder);
        this.<SeekBar>v(R.id.seekBarTextSize).setProgress(20);
        click(R.id.txtAnimation);
        click(R.id.btnRight);
        click(R.id.btnSave);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenerateVideoActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals("Neon", extras.getString("text"));
        // No colours were picked, so the extras carry the defaults, white text on black.
        assertEquals(Color.WHITE, extras.getInt("textColor"));
        assertEquals(Color.BLACK, extras.getInt("backColor"));
        // Size progress 20 travels as the sp value 60, the same mapping as in the effect test.
        assertEquals(60f, extras.getFloat("textSize"), 0f);
        // The image path extra is the picked uri in string form.
        assertEquals(Uri.fromFile(picture).toString(), extras.getString("ImagePath"));
        assertTrue(extras.getBoolean("isBorder"));
        assertTrue(extras.getBoolean("isLeft"));
        assertFalse(extras.getBoolean("isRight"));
    }

    @Test
    public void backAsksBeforeDiscarding() {
        // Back must ask first. Cancel keeps the activity and discard finishes it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog.findViewById(R.id.btnDiscard).performClick();
        assertTrue(activity.isFinishing());
    }
}
