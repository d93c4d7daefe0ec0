/*
 * Runs a text editor where typed text appears in two copies, txtMain and txtMain2, over a colored
 * or image background, with controls for size, stroke, shadow, opacity, font, bold and italic,
 * blinking and endless scrolling in four directions. In portrait, onCreate wires every control,
 * and the seek bars are set up only after mContainer has been measured; in landscape only a close
 * button is wired, and onRestoreInstanceState rebuilds the look from the Bundle that
 * onSaveInstanceState wrote. Scrolling uses one shared ValueAnimator that moves both copies
 * exactly one offset apart, so one copy enters as the other leaves. Direction flags let
 * startAnimation and the restore path restart the last motion. Saving requires non-blank text and
 * sends the same settings to GenerateVideoActivity in a Bundle.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.brilevel.light.border.led.scrolling.texttovideo.MyApplication;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.adapter.TextStyleAdapter;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.AutoResizeTextView;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.FontProvider;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.PreviewAutoResizeTextView;
import com.brilevel.light.border.led.scrolling.texttovideo.helper.FileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Acts as the click listener for every control registered in initListner, and dispatches by view
 * id in onClick.
 */
public class NeonTextActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NeonManager";
    private ImageView btnLeft, btnRight, btnUp, btnDown, btnStop, btnTextColor, btnBackColor, btnBackImage, btnFullScreen, btnRemoveImage, btnSave, btnTextStyle;
    private ConstraintLayout layoutFrame, mContainer;
    private LinearLayout btnClearText;
    private String text;
    private Spinner spinnerFontStyle;
    private HorizontalScrollView scrollView, scroll;
    private SeekBar seekBarTextSize, seekBarStroke, seekBarShadow, seekBarBrightness, seekBarSpeed, seekBarBlink;
    private AutoResizeTextView txtMain, txtMain2;
    private ImageView imgBg;
    private ValueAnimator animator;
    private FontProvider fontProvider;
    /**
     * Each of the four motion methods sets its own flag and clears the other three, so at most one
     * direction flag is true. isLeft belongs to leftToRight, which btnRight starts. isRight
     * belongs to rightToLeft (btnLeft), isTop to bottomToTop (btnUp) and isBottom to topToBottom
     * (btnDown). The flags survive stopAnimation, which lets the last direction be resumed; only
     * btnStop clears all four. isBlynk is true while the blink seek bar is above zero.
     */
    boolean isLeft = false, isRight = false, isTop = false, isBottom = false, isBlynk = false;
    public Uri uri;
    Bitmap bitmap;
    private CheckBox checkBold, checkItalic;
    Dialog alertDialogDiscard;
    private Typeface selectedStyle;
    private PreviewAutoResizeTextView previewText;
    /**
     * textSize is the value passed to setTextSize, and the size seek bar shows it as progress
     * textSize - 40, so 40 is the smallest size. backColor starts black and is painted onto
     * mContainer once mContainer has been measured.
     */
    int textSize = 40, textColor, backColor = Color.BLACK;
    private ImageView txtEffect, txtStyle;
    private RadioButton rdoNormal, rdoBorder;
    /**
     * isItalic and isBold follow the two check boxes. isNormal and isBorder choose between filled
     * text and a transparent fill that shows only the stroke. All four are saved, restored and
     * passed on by onclickSave.
     */
    private Boolean isItalic = false, isBold = false, isNormal = true, isBorder = false;
    private ConstraintLayout layoutTextEffect, layoutTextStyle, layoutAnimation;
    private ImageView txtAnimation;
    private AlphaAnimation anim;
    private float size;
    /**
     * timeDurationblink is 0 when blinking is off; otherwise it is the length in ms of one fade,
     * taken from the blink seek bar as 2000 - progress, with progress 2000 mapped to 1.
     * PICK_IMAGE_REQUEST is the request code matched in onActivityResult. containerHeight is
     * mContainer's measured portrait height, used as the vertical scroll distance.
     */
    private int timeDurationblink, PICK_IMAGE_REQUEST = 1, REQUEST_CAMERA_IMAGE = 0, containerHeight = 0;
    private ImageView btnClose;
    private AdView adView;

    private static final int READ_PERMISSION = 3254;
    /**
     * strokeWidth is the stroke seek bar progress divided by 4, with progress 0 stored as 1;
     * shadowWidth is the shadow progress divided by 2. timeDuration is the length in ms of one
     * scroll cycle, and every use clamps it to at least 500.
     */
    private int strokeWidth = 3, shadowWidth = 0, timeDuration = 3000;
    private float opacity = 1f;
    /**
     * These record which bottom panel is open: text style, effects or animation. isAnim lets
     * afterTextChanged restart scrolling after an edit.
     */
    private boolean isText = true, isStyle = false, isAnim = false;
    /**
     * Index into fontProvider.getFontNames() of the chosen font, or -1 while none has been picked;
     * it is saved and passed on under "text_style".
     */
    private int spinnerItem = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neon_text);
        // The banner ad is created and loaded before the orientation branch, so it appears in both
        // orientations; onDestroy releases it.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        // These views and fontProvider are looked up before the branch because the landscape path
        // of onRestoreInstanceState uses them, even though intiView never runs in landscape.
        txtMain = findViewById(R.id.txtMain);
        txtMain2 = findViewById(R.id.txtMain2);
        imgBg = findViewById(R.id.imgBg);
        mContainer = findViewById(R.id.mContainer);
        fontProvider = new FontProvider(getResources());
        // In landscape the window goes fullscreen and only btnClose gets a listener; its click
        // goes through onBackPressed, which requests portrait. The other control fields stay null
        // here. The landscape restore path calls only methods that touch txtMain, txtMain2, imgBg,
        // mContainer and fontProvider.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            btnClose = findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


        } else {
            // The order matters: intiView must fill the view fields before intitViewAction reads
            // edtText and attaches listeners, and before initListner registers the click targets.
            // The style tab is then tinted as selected, which matches isText's starting value.
            intiView();
            intitViewAction();
            initListner();
            txtStyle.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);

        }

    }

    /**
     * Every view registered here is routed to onClick and handled by its id. btnClose is not among
     * them; it gets its own listener in onCreate.
     */
    private void initListner() {
        btnBackImage.setOnClickListener(this);
        btnBackColor.setOnClickListener(this);
        btnTextColor.setOnClickListener(this);
        txtStyle.setOnClickListener(this);
        txtEffect.setOnClickListener(this);
        txtAnimation.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        btnUp.setOnClickListener(this);
        btnClearText.setOnClickListener(this);
        btnTextStyle.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);
        btnRemoveImage.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }


    /**
     * Portrait-only lookups. In landscape these fields, edtText included, stay null.
     */
    private void intiView() {

        btnBackColor = findViewById(R.id.btnBackColor);
        btnBackImage = findViewById(R.id.btnBackImage);
        btnTextColor = findViewById(R.id.btnTextColor);
        checkBold = findViewById(R.id.checkBold);
        checkItalic = findViewById(R.id.checkItalic);
        rdoBorder = findViewById(R.id.rdoBorder);
        rdoNormal = findViewById(R.id.rdoNormal);
        edtText = findViewById(R.id.edtText);
        txtMain = findViewById(R.id.txtMain);
        txtMain2 = findViewById(R.id.txtMain2);
        seekBarBlink = findViewById(R.id.seekBarBlink);
        imgBg = findViewById(R.id.imgBg);
        mContainer = findViewById(R.id.mContainer);
        seekBarBrightness = findViewById(R.id.seekBarBrightness);
        seekBarShadow = findViewById(R.id.seekBarShadow);
        seekBarStroke = findViewById(R.id.seekBarStroke);
        seekBarTextSize = findViewById(R.id.seekBarTextSize);
        txtEffect = findViewById(R.id.txtEffect);
        txtStyle = findViewById(R.id.txtStyle);
        layoutTextEffect = findViewById(R.id.layoutTextEffect);
        layoutTextStyle = findViewById(R.id.layoutTextStyle);
        layoutAnimation = findViewById(R.id.layoutAnimation);
        txtAnimation = findViewById(R.id.txtAnimation);
        btnUp = findViewById(R.id.btnUp);
        btnDown = findViewById(R.id.btnDown);
        btnStop = findViewById(R.id.btnStop);
        btnRight = findViewById(R.id.btnRight);
        btnLeft = findViewById(R.id.btnLeft);
        btnFullScreen = findViewById(R.id.btnFullScreen);
        seekBarSpeed = findViewById(R.id.seekBarSpeed);
        layoutFrame = findViewById(R.id.layoutFrame);
        btnClearText = findViewById(R.id.btnClearText);
        btnTextStyle = findViewById(R.id.btnTextStyle);
        btnRemoveImage = findViewById(R.id.btnRemoveImage);
        btnSave = findViewById(R.id.btnSave);
        scrollView = findViewById(R.id.scrollView);
        previewText = findViewById(R.id.previewText);
    }

    private void intitViewAction() {
        // textColor must be set before any listener or color picker reads it; the pickers and
        // radio handlers all use this field.
        textColor = Color.WHITE;
        // The discard dialog is built here, once, so that onBackPressed in portrait always has a
        // dialog to show.
        showAlertDialog();
        text = edtText.getText().toString();
        resizeTextView();

        // The nested posts defer the resize until the layout has run; getWidth called directly
        // during onCreate returns 0. Once the innermost task runs, the frame, the scroll view and
        // both text copies are stretched to mContainer's width, so the scrolling copies start at
        // least one screen wide.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        txtMain.post(new Runnable() {
                            @Override
                            public void run() {
                                layoutFrame.getLayoutParams().width = mContainer.getWidth();
                                layoutFrame.requestLayout();
                                scrollView.getLayoutParams().width = mContainer.getWidth();
                                scrollView.requestLayout();
                                txtMain.getLayoutParams().width = mContainer.getWidth();
                                txtMain.requestLayout();

                                txtMain2.getLayoutParams().width = mContainer.getWidth();
                                txtMain2.requestLayout();
                                Log.d("56564456456", "intitViewAction: " + scrollView.getWidth() + " = " + txtMain2.getWidth() + " = " + mContainer.getWidth() + " = " + layoutFrame.getWidth());
                            }
                        });

                    }
                });

            }
        });


        // Keeps both text copies, the preview and the speed range in step with the edit box on
        // every change.
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke copies the text into both copies, reapplies textSize, recomputes
                // the speed range, updates the preview and stops motion, which also zeroes the
                // translations. The direction flags are kept.
                text = edtText.getText().toString();
                txtMain.setText(text);
                txtMain2.setText(text);
                txtMain.setTextSize(textSize);
                txtMain2.setTextSize(textSize);
                resizeTextView();
                previewText.setText(text);
                stopAnimation();


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged runs after onTextChanged, so when the animation panel is open,
                // scrolling restarts with the new text. Each copy is then sized to the measured
                // text width plus 90 px; for example, text measuring 310 px gives a width of 400.
                if (isAnim) {
                    startAnimation();

                }
                txtMain.getLayoutParams().width = (int) txtMain.getPaint().
                        measureText(txtMain.getText().toString()) + 90;
                txtMain.requestLayout();

                txtMain2.getLayoutParams().width = (int) txtMain2.getPaint().
                        measureText(txtMain2.getText().toString()) + 90;
                txtMain2.requestLayout();

            }

        });
        // The two radio buttons are coupled by hand. Checking one unchecks the other, which fires
        // the other's listener with isChecked false and sets the other mode first. The lines after
        // the setChecked call then overwrite that mode, so the button the user touched wins. Here
        // the normal mode removes the stroke (width 0) and fills the text with textColor.
        rdoNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdoBorder.setChecked(false);
                }
                isBorder = false;
                isNormal = true;
                txtMain.setStoke(textColor, 0);
                txtMain2.setStoke(textColor, 0);
                txtMain.setTextColor(textColor);
                txtMain2.setTextColor(textColor);
                resizeTextView();

            }
        });
        rdoBorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdoNormal.setChecked(false);
                }
                isBorder = true;
                isNormal = false;
                Log.d(TAG, "onCheckedChanged: " + strokeWidth);
                // The border mode draws a textColor stroke of strokeWidth and makes the fill
                // transparent, so only the outline shows.
                txtMain.setStoke(textColor, strokeWidth);
                txtMain2.setStoke(textColor, strokeWidth);
                txtMain.setTextColor(Color.TRANSPARENT);
                txtMain2.setTextColor(Color.TRANSPARENT);
                resizeTextView();
            }
        });
        // isItalic is set true first and back to false in the unchecked branch, so it always ends
        // equal to the box's state. The style is layered on the current typeface and combined with
        // the bold box. With both boxes clear, selectedStyle, the font chosen in the style dialog,
        // is restored.
        checkItalic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isItalic = true;
                if (isChecked) {
                    if (checkBold.isChecked()) {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD_ITALIC);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD_ITALIC);
                    } else {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.ITALIC);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.ITALIC);
                    }
                } else {
                    isItalic = false;
                    if (checkBold.isChecked()) {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD);
                    } else {
                        txtMain.setTypeface(selectedStyle);
                        txtMain2.setTypeface(selectedStyle);
                    }
                }
                resizeTextView();

            }
        });
        // Mirrors the italic handler. isBold ends equal to the box's state, bold is combined with
        // the italic box, and clearing both boxes restores selectedStyle.
        checkBold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBold = true;
                if (isChecked) {
                    if (checkItalic.isChecked()) {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD_ITALIC);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD_ITALIC);
                    } else {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD);
                    }
                } else {
                    isBold = false;
                    if (checkItalic.isChecked()) {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.ITALIC);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.ITALIC);
                    } else {
                        txtMain.setTypeface(selectedStyle);
                        txtMain2.setTypeface(selectedStyle);
                    }
                }
                resizeTextView();
            }
        });
        // A second deferred task, run once mContainer has a height. It paints the background,
        // keeps a quarter of the height in size (integer division before widening to float),
        // stores containerHeight for vertical scrolling and only then configures the seek bars,
        // because the size bar's range is derived from this height.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                mContainer.setBackgroundColor(backColor);
                size = mContainer.getHeight() / 4;
                containerHeight = mContainer.getHeight();
                Log.d(TAG, "intitViewAction: " + size);
                resizeTextView();
                onseekBarChange();
            }
        });


    }

    /**
     * One AlphaAnimation instance is shared by both copies, so they fade in step. It runs from
     * invisible to opaque and reverses forever, and each fade lasts timeDurationblink ms after a
     * 20 ms offset. Each call replaces the animation already running on the views.
     */
    public void blynk() {

        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(timeDurationblink);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        txtMain.startAnimation(anim);
        txtMain2.startAnimation(anim);

    }

    /**
     * Runs once, from the deferred task in intitViewAction, after mContainer has been measured. It
     * sets each bar's range and starting position from the current fields, then attaches a
     * listener that writes the bar's value back into those fields and onto both copies.
     */
    private void onseekBarChange() {
        seekBarBlink.setProgress(timeDurationblink);
        seekBarBlink.setMax(2000);
        seekBarBlink.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 stops blinking. Any other value gives a fade time of 2000 - progress,
                // so moving right blinks faster: progress 500 gives 1500 ms and 1999 gives 1 ms.
                // 2000 is special-cased to 1 because 2000 - 2000 would be 0.
                if (i == 0) {
                    timeDurationblink = 0;
                    isBlynk = false;
                    txtMain.clearAnimation();
                    txtMain2.clearAnimation();
                } else if (i == 2000) {
                    timeDurationblink = 1;
                    blynk();
                    isBlynk = true;
                } else {
                    timeDurationblink = 2000 - i;
                    blynk();
                    isBlynk = true;
                }
                Log.d(TAG, "startAnimation: " + timeDurationblink);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The size bar's range is a fifth of the container height, and progress i maps to size i +
        // 40. For a 1500 px container that is progress 0 to 300, sizes 40 to 340.
        seekBarTextSize.setMax(mContainer.getHeight() / 5);
        seekBarTextSize.setProgress(textSize - 40);
        seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                txtMain.setTextSize(i + 40);
                txtMain2.setTextSize(i + 40);
                textSize = i + 40;
                resizeTextView();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, each copy is first sized to its measured text plus 90 px. The posted
                // check then runs and widens both copies to the container width whenever the
                // container is at least as wide as txtMain, so short text still spans the screen.
                mContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: " + mContainer.getWidth() + "  " + txtMain.getWidth());
                        if (mContainer.getWidth() >= txtMain.getWidth()) {
                            txtMain.getLayoutParams().width = mContainer.getWidth();
                            txtMain.requestLayout();
                            txtMain2.getLayoutParams().width = mContainer.getWidth();
                            txtMain2.requestLayout();
                        }
                    }
                });
                txtMain.getLayoutParams().width = (int) txtMain.getPaint().
                        measureText(txtMain.getText().toString()) + 90;
                txtMain.requestLayout();
                txtMain2.getLayoutParams().width = (int) txtMain2.getPaint().
                        measureText(txtMain2.getText().toString()) + 90;
                txtMain2.requestLayout();


            }
        });
        // Stroke progress runs from 0 to 100 and the view gets progress / 4; for example, 37 gives
        // a stroke of 9. The stored strokeWidth keeps a minimum of 1, so switching to border mode
        // later still draws an outline, while the view itself gets 0 at progress 0. The shadow is
        // reapplied from its own bar so that both effects are current together.
        seekBarStroke.setMax(100);
        seekBarStroke.setProgress(strokeWidth * 4);
        seekBarStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i == 0) {

                    strokeWidth = 1;
                } else {
                    strokeWidth = i / 4;

                }
                txtMain.setStoke(textColor, i / 4);
                txtMain2.setStoke(textColor, i / 4);
                txtMain.setShadow(seekBarShadow.getProgress() / 2, textColor);
                txtMain2.setShadow(seekBarShadow.getProgress() / 2, textColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Shadow progress runs from 0 to 50 and gives a radius of progress / 2, up to 25. The
        // stroke is reapplied from the stroke bar with the same / 4 rule, including the minimum of
        // 1 for the stored width.
        seekBarShadow.setMax(50);
        seekBarShadow.setProgress(shadowWidth * 2);
        seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowWidth = i / 2;
                Log.d(TAG, "onProgressChanged: " + shadowWidth);
                txtMain.setShadow(i / 2, textColor);
                txtMain2.setShadow(i / 2, textColor);
                if (seekBarStroke.getProgress() == 0) {
                    strokeWidth = 1;
                } else {
                    strokeWidth = seekBarStroke.getProgress() / 4;
                }
                txtMain.setStoke(textColor, seekBarStroke.getProgress() / 4);
                txtMain2.setStoke(textColor, seekBarStroke.getProgress() / 4);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Progress 0 to 100 maps to alpha 0.0 to 1.0 on both copies; for example, 75 gives 0.75.
        seekBarBrightness.setMax(100);
        seekBarBrightness.setProgress((int) (opacity * 100));
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                opacity = i / 100.0f;
                txtMain.setAlpha(opacity);
                txtMain2.setAlpha(opacity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarSpeed.setProgress(2000);
        seekBarSpeed.setMax(4000);
        // Higher progress means a shorter cycle, so faster scrolling. resizeTextView later
        // replaces the range with one based on the text width.
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For progress above 1000, the cycle becomes max - progress: with a range of 4600,
                // progress 3600 gives 1000 ms. Progress at or below 1000 leaves the previous
                // timeDuration untouched.
                if (i > 1000) {
                    timeDuration = seekBarSpeed.getMax() - i;
                }
                // Only a drag by the user restarts the active direction with the new timeDuration.
                // Progress set from code, as in the restore path, arrives with fromUser false and
                // leaves the motion alone.
                if (b) {
                    if (isLeft) {
                        leftToRight();
                    } else if (isRight) {
                        rightToLeft();
                    } else if (isBottom) {
                        topToBottom();
                    } else if (isTop) {
                        bottomToTop();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, a running animator gets the new duration with a floor of 1000 ms,
                // which is stricter than the 500 ms floor the motion methods use.
                if (animator != null) {
                    animator.setDuration(timeDuration > 1000 ? timeDuration : 1000);
                }
            }
        });

        // timeDuration starts as the speed bar's position, so the first scroll matches the bar.
        timeDuration = seekBarSpeed.getProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackColor:
                openBackColorPicker();
                break;
            case R.id.btnBackImage:
                pickImage();
                break;
            case R.id.btnClose:
                Log.d(TAG, "onClick: ");
                onBackPressed();
                break;
            case R.id.btnSave:
                onclickSave();
                break;
            case R.id.btnTextStyle:
                onclickTextStyle();
                break;
            case R.id.btnClearText:
                // Clearing the text goes through the TextWatcher, which empties both copies and
                // stops motion while keeping the direction flags.
                edtText.setHint("Enter Text");
                edtText.setText("");
                break;
            case R.id.btnRemoveImage:
                // uri is cleared, so later saves record String.valueOf(null), which is the text
                // "null".
                btnRemoveImage.setVisibility(View.GONE);
                imgBg.setImageBitmap(null);
                uri = null;
                break;
            case R.id.btnTextColor:
                openColorPicker();
                break;
            case R.id.btnFullScreen:
                // Full screen needs non-blank text. Requesting landscape carries the state across
                // through onSaveInstanceState and onRestoreInstanceState when the activity is
                // recreated for the new orientation.
                if (!isValid()) {
                    Toast.makeText(this, "Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                break;
            case R.id.btnLeft:
                // btnLeft starts rightToLeft, which sets isRight. stopAnimation runs first so the
                // old animator is cancelled and the translations start from zero. Each arrow tints
                // itself as selected and the other three white.
                stopAnimation();
                btnLeft.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                rightToLeft();


                break;
            case R.id.btnRight:
                stopAnimation();
                btnRight.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                leftToRight();

                break;

            case R.id.btnUp:
                stopAnimation();
                btnUp.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                bottomToTop();
                break;

            case R.id.btnDown:
                stopAnimation();
                btnDown.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                topToBottom();
                break;

            case R.id.btnStop:
                // Only this case clears all four direction flags, so startAnimation will not
                // resume any motion until an arrow is pressed again.
                isTop = false;
                isBottom = false;
                isLeft = false;
                isRight = false;
                stopAnimation();
                break;


            // The effect and style tabs stop motion, while the animation tab resumes it from the
            // stored flags; scrolling therefore plays only while the animation panel is open. The
            // three booleans record the open panel for the TextWatcher.
            case R.id.txtEffect:
                layoutTextStyle.setVisibility(View.GONE);
                layoutTextEffect.setVisibility(View.VISIBLE);
                layoutAnimation.setVisibility(View.GONE);
                txtEffect.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                txtStyle.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                txtAnimation.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                stopAnimation();
                resizeTextView();
                isStyle = true;
                isText = false;
                isAnim = false;
                break;
            case R.id.txtAnimation:
                layoutAnimation.setVisibility(View.VISIBLE);
                layoutTextEffect.setVisibility(View.GONE);
                layoutTextStyle.setVisibility(View.GONE);
                txtAnimation.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                txtStyle.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                txtEffect.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                startAnimation();
                resizeTextView();
                isStyle = false;
                isText = false;
                isAnim = true;
                break;
            case R.id.txtStyle:
                layoutTextStyle.setVisibility(View.VISIBLE);
                layoutTextEffect.setVisibility(View.GONE);
                layoutAnimation.setVisibility(View.GONE);
                txtStyle.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                txtEffect.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                txtAnimation.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                stopAnimation();
                resizeTextView();
                isStyle = false;
                isText = true;
                isAnim = false;
                break;


        }
    }

    /**
     * Resumes the stored effects. When blinking is on, the blink bar is moved back to the position
     * that produced timeDurationblink, reversing the listener's mapping: 1500 ms gives progress
     * 500, and 1 gives 2000. blynk then runs in case the progress did not change. The direction
     * methods keep at most one flag set, so at most one branch below restarts motion and tints its
     * arrow.
     */
    private void startAnimation() {
        Log.d(TAG, "startAnimation: " + timeDurationblink);
        if (isBlynk) {
            if (timeDurationblink == 1) {
                seekBarBlink.setProgress(2000);
            } else {

                seekBarBlink.setProgress(2000 - timeDurationblink);
            }
            blynk();
        }

        if (isTop) {
            btnUp.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
            btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            bottomToTop();
        }
        if (isLeft) {
            btnRight.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
            btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            leftToRight();
        }

        if (isRight) {
            btnLeft.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
            btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            rightToLeft();
        }
        if (isBottom) {
            btnDown.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
            btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            topToBottom();
        }
    }

    /**
     * Text is rejected when its trimmed form is empty. Otherwise, trim has left some character
     * above the space character, and the loop returns true when it reaches that character. The
     * result is therefore true exactly when the trimmed text is non-empty.
     */
    private boolean isValid() {
        Log.d(TAG, "onclickSave: " + edtText.getText());
        if (edtText.getText().toString().trim().equals("")) {
            return false;
        } else {
            String s = edtText.getText().toString();
            boolean toReturn = false;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) != ' ') {
                    return true;
                }
                toReturn = true;
            }
            return !toReturn;
        }
    }

    /**
     * Passes the current settings to GenerateVideoActivity in a Bundle. Sizes, stroke and shadow
     * travel as floats. "ImagePath" holds String.valueOf(uri), which is the text "null" when no
     * image is set, and "text_style" holds the font index, or -1 for no font.
     */
    private void onclickSave() {
        if (!isValid()) {
            Toast.makeText(this, "Enter Some Text", Toast.LENGTH_SHORT).show();
            return;
        }
        // The live typeface, including any bold or italic, becomes selectedStyle.
        selectedStyle = txtMain.getTypeface();


        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putInt("text_style", spinnerItem);
        bundle.putBoolean("isItalic", isItalic);
        bundle.putBoolean("isBold", isBold);
        bundle.putBoolean("isNormal", isNormal);
        bundle.putBoolean("isBorder", isBorder);
        bundle.putInt("backColor", backColor);
        bundle.putInt("textColor", textColor);
        bundle.putInt("time_blink", timeDurationblink);
        bundle.putInt("time_speed", timeDuration);
        bundle.putInt("container_height", containerHeight);
        bundle.putString("ImagePath", String.valueOf(uri));
        bundle.putFloat("textSize", textSize);
        bundle.putFloat("textStrokeSize", strokeWidth);
        bundle.putFloat("textShadow", shadowWidth);

        bundle.putFloat("opacity", opacity);
        bundle.putBoolean("isBlink", isBlynk);
        bundle.putBoolean("isTop", isTop);
        bundle.putBoolean("isBottom", isBottom);
        bundle.putBoolean("isLeft", isLeft);
        bundle.putBoolean("isRight", isRight);


        Intent intent = new Intent(this, GenerateVideoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);


    }

    private void onclickTextStyle() {
        // The style button gets the selection ring while the dialog is open. Every path that
        // closes the dialog puts the plain background back on all four buttons.
        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.ic_select_ring));
        btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));

        Dialog dialog;
        RecyclerView recyclerView;
        dialog = new Dialog(this);
        // The dialog cannot be cancelled by an outside touch; it closes through an item click or
        // the back key.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_font_style_list);
        recyclerView = dialog.findViewById(R.id.recyclerFont);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        fontProvider = new FontProvider(getResources());
        Log.d(TAG, "openFontMenu: " + fontProvider.getFontNames());

        TextStyleAdapter.setOnItemClickListener itemClickListener = new TextStyleAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClicked(int position) {
                // The chosen font becomes selectedStyle and is applied to both copies. Bold and
                // italic are then layered on it, using isItalic and the bold box's state, because
                // setting the plain font drops the previous style.
                selectedStyle = fontProvider.getTypeface(fontProvider.getFontNames().get(position));
                txtMain.setTypeface(selectedStyle);
                txtMain2.setTypeface(selectedStyle);
                if (isItalic) {
                    if (checkBold.isChecked()) {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD_ITALIC);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD_ITALIC);
                    } else {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.ITALIC);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.ITALIC);
                    }
                } else {
                    if (checkBold.isChecked()) {
                        txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD);
                        txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD);
                    } else {
                        txtMain.setTypeface(selectedStyle);
                        txtMain2.setTypeface(selectedStyle);
                    }
                }
                // The index is what save and restore use to find the same font again in
                // fontProvider's name list.
                spinnerItem = position;


                Log.d(TAG, "onRestoreInstanceState: p" + txtMain.getLayoutParams().width);
                // A new font changes the text width, so the speed range and both widths are
                // recomputed. The posted check widens both copies to the container when the
                // container is at least as wide.
                resizeTextView();
                txtMain.getLayoutParams().width = (int) txtMain.getPaint().
                        measureText(txtMain.getText().toString()) + 90;
                txtMain.requestLayout();

                txtMain2.getLayoutParams().width = (int) txtMain2.getPaint().
                        measureText(txtMain2.getText().toString()) + 90;
                txtMain2.requestLayout();
                mContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContainer.getWidth() >= txtMain.getWidth()) {
                            txtMain.getLayoutParams().width = mContainer.getWidth();
                            txtMain.requestLayout();
                            txtMain2.getLayoutParams().width = mContainer.getWidth();
                            txtMain2.requestLayout();
                        }
                    }
                });

                dialog.dismiss();

                btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
                btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
            }
        };
        // The adapter gets the font names, the provider that builds each typeface, the click
        // listener and the sample text "Hello".
        recyclerView.setAdapter(new TextStyleAdapter(fontProvider.getFontNames(), this, fontProvider, itemClickListener, "Hello"));
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // The listener returns true for every key, so all key events are consumed while
                // the dialog is up. Back also resets the button backgrounds and dismisses the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
                    btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                    btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                    btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
                    arg0.dismiss();
                }
                return true; // Consume the event
            }
        });
    }

    /**
     * Despite the name, nothing is resized here. The speed bar's range is set to the measured text
     * width, cast to int, times 2, plus 4000: a width of 250.7 px gives 250 * 2 + 4000 = 4500.
     * Longer text thus allows longer, slower cycles. A running animator also gets timeDuration
     * with a floor of 500 ms.
     */
    private void resizeTextView() {

        Log.d(TAG, "resizeTextView: " + txtMain.getWidth() + "  " + txtMain.getPaint().measureText(txtMain.getText().toString()) + "  " + txtMain.getTextSize());
        int max = (int) txtMain.getPaint().measureText(txtMain.getText().toString()) * 2 + 4000;
        seekBarSpeed.setMax(max);
        if (animator != null) {
            animator.setDuration(timeDuration < 500 ? 500 : timeDuration);
        }

    }


    /**
     * The image button gets the selection ring until a result comes back. ACTION_PICK over
     * external images returns to onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void pickImage() {
        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnBackImage.setBackground(getResources().getDrawable(R.drawable.ic_select_ring));
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // On success, the returned data URI becomes uri, which goToGalleryPath then checks
                // and decodes. Results other than OK and cancel leave everything as it is.
                uri = imageReturnedIntent.getData();
                goToGalleryPath();
            } else if (resultCode == Activity.RESULT_CANCELED) {

                btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
                btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
            }
        }

    }


    /**
     * Rejects GIFs by extension (lower-case "gif" only) and undecodable images by reopening the
     * picker. If the resolved file path does not exist, the activity finishes. Any exception here,
     * such as a path that cannot be resolved, ends the method with a message and no background
     * change.
     */
    private void goToGalleryPath() {
        try {

            String pathName = FileHelper.getPath(this, uri);
            // The extension is the text after the last dot; a path with no dot yields the whole
            // path.
            String extension = pathName.substring(pathName.lastIndexOf(".") + 1);
            if (extension.equals("gif")) {
                pickImage();
                Toast.makeText(this, "Choose Image Only", Toast.LENGTH_SHORT).show();
            } else {

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap == null) {
                    pickImage();
                    Toast.makeText(this, "Corrupted Image, Choose Other Image", Toast.LENGTH_LONG).show();
                }
                // The resolved file path must exist before galleryPath decodes the image through
                // the content resolver.
                File f = new File(pathName);
                if (f.exists()) {
                    galleryPath();
                } else {
                    finish();
                    Toast.makeText(this, "Image doesn't exist, Select another image and try again!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Image doesn't exist, Select another image and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes uri, scales the bitmap to the container, shows it in imgBg and reveals the remove
     * button. On an IOException the background stays as it was; the button backgrounds have
     * already been reset.
     */
    private void galleryPath() {
        try {
            btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
            btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
            btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
            btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            bitmap = scaleBitmap(bitmap);
            imgBg.setImageBitmap(bitmap);
            btnRemoveImage.setVisibility(View.VISIBLE);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the bitmap to mContainer's current size. The container must already be measured: a zero
     * width or height makes the ratio infinite or the target size 0, and createScaledBitmap
     * rejects a size of 0. That is why the restore path posts this call.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Log.v("Pictures", "Width and height are " + bitmapWidth + "--" + bitmapHeight);
        Log.v("Pictures", "Container Width and height are " + mContainer.getWidth() + "--" + mContainer.getHeight());
        if (bitmapWidth > bitmapHeight) {
            Log.d("Pictures", "scaleBitmap: l");
            // Landscape
            float ratio = (float) bitmapWidth / mContainer.getWidth();
            bitmapWidth = mContainer.getWidth();
            bitmapHeight = (int) (bitmapHeight / ratio);
            if (bitmapHeight >= mContainer.getHeight()) {
                bitmapHeight = mContainer.getHeight();
            }
        } else if (bitmapHeight > bitmapWidth) {
            Log.d("Pictures", "scaleBitmap: p");
            // Portrait
            float ratio = (float) bitmapHeight / mContainer.getHeight();
            bitmapHeight = mContainer.getHeight();
            bitmapWidth = (int) (bitmapWidth / ratio);
            Log.d(TAG, "scaleBitmap: " + bitmapWidth);
            if (bitmapWidth >= mContainer.getWidth()) {
                bitmapWidth = mContainer.getWidth();
                Log.d(TAG, "scaleBitmap: width" + mContainer.getWidth());
            }


        } else {

            Log.d("Pictures", "scaleBitmap: s");
            // Square
            bitmapHeight = mContainer.getHeight();
            bitmapWidth = mContainer.getWidth();

        }
        Log.v("Pictures", "after scaling Width and height are " + bitmapWidth + "--" + bitmapHeight);

        // Filtering is turned on for smoother scaling; the result replaces the bitmap reference
        // the caller passed in.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);


        return bitmap;

    }

    /**
     * Resets all arrow tints to white, cancels and drops the shared animator, and returns both
     * copies to their laid-out positions. The direction flags are left unchanged so startAnimation
     * can resume the motion.
     */
    private void stopAnimation() {
        btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        txtMain.setTranslationY(0);
        txtMain.setTranslationX(0);
        txtMain2.setTranslationY(0);
        txtMain2.setTranslationX(0);
    }

    /**
     * Scrolls the text rightwards. Any previous animator is cancelled first, because all four
     * directions share one field and two animators would fight over the translations.
     */
    private void leftToRight() {
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        txtMain.setTranslationY(0);
        txtMain.setTranslationX(0);
        txtMain2.setTranslationY(0);
        txtMain2.setTranslationX(0);
        isLeft = true;
        isRight = false;
        isBottom = false;
        isTop = false;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = displaymetrics.widthPixels;
        } else {
            width = displaymetrics.widthPixels;
        }

        Log.d(TAG, "leftToRight: " + width + "  " + displaymetrics.heightPixels);
        Log.d(TAG, "leftToRight: width" + (txtMain.getWidth() * 2));
        Log.d(TAG, "leftToRight: width" + txtMain.getPaint().measureText(txtMain.getText().toString()));
        Log.d(TAG, "onCreate: " + txtMain.getPaint().measureText(txtMain.getText().toString()));
        // Progress runs linearly from 0 to 1 in each cycle and repeats forever, with the duration
        // floored at 500 ms.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(timeDuration < 500 ? 500 : timeDuration);

        // The offset is the wider of the view and the screen, plus the text's measured width.
        // Example: a view and screen of 1080 px and 400 px of text give 1480.
        final float offset = Math.max(txtMain.getWidth(), width) +
                txtMain.getPaint().measureText(txtMain.getText().toString());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                float translationX = offset * progress;
                txtMain.setTranslationX(translationX);
                // txtMain moves from 0 to offset while txtMain2 moves from -offset to 0, always
                // exactly one offset behind. When the cycle repeats, txtMain jumps back to 0,
                // where txtMain2 has just arrived, so the loop shows no jump. At progress 0.5 with
                // offset 1480, the copies sit at 740 and -740.
                txtMain2.setTranslationX(translationX - offset);
            }
        });

        animator.start();
    }

    /**
     * The mirror of leftToRight: the text scrolls leftwards, isRight is set and the other
     * direction flags are cleared.
     */
    private void rightToLeft() {
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        txtMain.setTranslationY(0);
        txtMain.setTranslationX(0);
        txtMain2.setTranslationY(0);
        txtMain2.setTranslationX(0);
        isRight = true;
        isLeft = false;
        isBottom = false;
        isTop = false;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = displaymetrics.widthPixels;
        } else {
            width = displaymetrics.widthPixels;
        }
        Log.d(TAG, "leftToRight: " + width + "  " + displaymetrics.heightPixels);
        Log.d(TAG, "onCreate: " + txtMain.getPaint().measureText(txtMain.getText().toString()) + " " + width);


        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(timeDuration < 500 ? 500 : timeDuration);
        final float offset = Math.max(txtMain.getWidth(), width) +
                txtMain.getPaint().measureText(txtMain.getText().toString());
        final int screenWidth = width;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                float translationX = offset * progress;

                // Either branch moves txtMain from 0 to -offset and txtMain2 from +offset to 0, so
                // the second copy follows from the right edge.
                if (screenWidth > offset) {
                    txtMain.setTranslationX(-translationX);
                    txtMain2.setTranslationX(-(translationX - offset));
                } else {
                    txtMain.setTranslationX(-translationX);
                    txtMain2.setTranslationX(-(translationX - offset));
                }
            }
        });
        animator.start();
    }

    /**
     * Scrolls the text downwards. The work is posted to txtMain so that its height is measured
     * before it is used in the offset.
     */
    public void topToBottom() {
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        txtMain.setTranslationY(0);
        txtMain.setTranslationX(0);
        txtMain2.setTranslationY(0);
        txtMain2.setTranslationX(0);
        isBottom = true;
        isRight = false;
        isLeft = false;
        isTop = false;
        DisplayMetrics dm = new DisplayMetrics();
        NeonTextActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        txtMain.post(new Runnable() {
            @Override
            public void run() {
                int containerHeight;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape the distance is the display height plus half the text height: a
                    // 1080 px display and 120 px text give 1140. In portrait it is the
                    // containerHeight measured in intitViewAction.
                    containerHeight = dm.heightPixels + (txtMain.getHeight() / 2);
                } else {
                    containerHeight = NeonTextActivity.this.containerHeight;
                }
                Log.d(TAG, "topToBottom: " + mContainer.getHeight() + "  " + containerHeight + " " + NeonTextActivity.this.containerHeight + "  " + txtMain.getHeight());

                Log.d(TAG, "onCreate: " + txtMain.getPaint().measureText(txtMain.getText().toString()));


                // The value runs from 1 to 0, so txtMain goes from -offset to 0 and txtMain2 from
                // 0 to offset; both move down, one offset apart. The offset is the distance plus
                // the text height: 1140 + 120 = 1260 in the example above.
                animator = ValueAnimator.ofFloat(1f, 0f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(timeDuration < 500 ? 500 : timeDuration);
                final float offset = containerHeight + txtMain.getHeight();
                final int finalContainerHeight = containerHeight;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        float translationY = (offset) * progress;
                        if (finalContainerHeight > offset) {
                            txtMain.setTranslationY(-translationY);
                            txtMain2.setTranslationY(-(translationY - offset));
                        } else {
                            txtMain.setTranslationY(-translationY);
                            txtMain2.setTranslationY(-(translationY - offset));
                        }
                    }
                });
                animator.start();

            }
        });
    }

    /**
     * Scrolls the text upwards, using the same distance rules as topToBottom.
     */
    public void bottomToTop() {
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        txtMain.setTranslationY(0);
        txtMain.setTranslationX(0);
        txtMain2.setTranslationY(0);
        txtMain2.setTranslationX(0);

        isTop = true;
        isBottom = false;
        isRight = false;
        isLeft = false;
        txtMain.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                NeonTextActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);


                int containerHeight;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    containerHeight = dm.heightPixels + (txtMain.getHeight() / 2);
                } else {
                    containerHeight = NeonTextActivity.this.containerHeight;
                }

                final float offset = containerHeight + txtMain.getHeight();
                Log.d(TAG, "onCreate: " + txtMain.getPaint().measureText(txtMain.getText().toString()));


                // The value runs from 0 to 1, so txtMain goes from 0 to -offset and txtMain2 from
                // offset to 0; the second copy rises from below as the first leaves the top.
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(timeDuration < 500 ? 500 : timeDuration);
                final int finalContainerHeight = containerHeight;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        float translationY = offset * progress;

                        if (finalContainerHeight > offset) {
                            txtMain.setTranslationY(-translationY);
                            txtMain2.setTranslationY(-(translationY - offset));
                        } else {
                            txtMain.setTranslationY(-translationY);
                            txtMain2.setTranslationY(-(translationY - offset));
                        }
                    }
                });
                animator.start();

            }
        });
    }

    private void openBackColorPicker() {
        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnBackColor.setBackground(getResources().getDrawable(R.drawable.ic_select_ring));
        btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
        // The picker always opens on white, whatever backColor is. Only OK applies a color,
        // because the live selection listener does nothing. OK stores backColor and paints
        // mContainer; both OK and cancel reset the button backgrounds.
        ColorPickerDialogBuilder
                .with(this, R.style.CustomAlertDialog)
                .setTitle("Back color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        backColor = selectedColor;
                        mContainer.setBackgroundColor(selectedColor);
                        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
                    }
                })
                .build()
                .show();
    }

    private void openColorPicker() {
        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
        btnTextColor.setBackground(getResources().getDrawable(R.drawable.ic_select_ring));
        btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
        // The picker opens on the current textColor. On OK, the color goes to the stroke, and also
        // to the fill in normal mode; in border mode the fill stays transparent. The shadow is
        // redrawn in the new color with radius progress / 2 and zero offsets.
        ColorPickerDialogBuilder
                .with(this, R.style.CustomAlertDialog)
                .setTitle("Text color")
                .initialColor(textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        textColor = selectedColor;
                        if (isBorder) {

                            txtMain.setStoke(textColor, strokeWidth);
                            txtMain2.setStoke(textColor, strokeWidth);
                            txtMain.setTextColor(Color.TRANSPARENT);
                            txtMain2.setTextColor(Color.TRANSPARENT);
                        } else {
                            txtMain.setStoke(textColor, 0);
                            txtMain2.setStoke(textColor, 0);
                            txtMain.setTextColor(textColor);
                            txtMain2.setTextColor(textColor);
                        }
                        txtMain.setShadowLayer(seekBarShadow.getProgress() / 2, 0, 0, textColor);
                        txtMain2.setShadowLayer(seekBarShadow.getProgress() / 2, 0, 0, textColor);


                        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnTextStyle.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnTextColor.setBackground(getResources().getDrawable(R.drawable.button_back));
                        btnBackImage.setBackground(getResources().getDrawable(R.drawable.button_back));
                    }
                })
                .build()
                .show();
    }

    /**
     * Deletes files and folders depth-first and stops at the first failure. A null or missing path
     * returns false, as does any child that cannot be deleted; the folder itself is removed last,
     * once it is empty.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each save also refreshes the shared interstitial when none is loaded.
        loadInterstialAdFb();
        Log.d(TAG, "Helloooooooooooo  onSaveInstanceState: ");
        Log.d(TAG, "onRestoreInstanceState: " + txtMain.getTextSize());
        // These keys must match the ones onRestoreInstanceState reads. The image is stored under
        // "ImagerPath", which differs from the "ImagePath" key in onclickSave's bundle. Because
        // String.valueOf turns a null uri into the text "null", the stored string itself is never
        // null.
        outState.putString("text", text);
        outState.putInt("text_style", spinnerItem);
        outState.putBoolean("isItalic", isItalic);
        outState.putBoolean("isBold", isBold);
        outState.putBoolean("isNormal", isNormal);
        outState.putBoolean("isBorder", isBorder);
        outState.putInt("backColor", backColor);
        outState.putInt("textColor", textColor);
        outState.putInt("time_blink", timeDurationblink);
        outState.putInt("time_speed", timeDuration);
        outState.putInt("container_height", containerHeight);
        outState.putString("ImagerPath", String.valueOf(uri));
        outState.putFloat("textSize", textSize);
        outState.putFloat("textStrokeSize", strokeWidth);
        outState.putFloat("textShadow", shadowWidth);
        outState.putFloat("opacity", opacity);
        outState.putBoolean("isBlink", isBlynk);
        outState.putBoolean("isTop", isTop);
        outState.putBoolean("isBottom", isBottom);
        outState.putBoolean("isLeft", isLeft);
        outState.putBoolean("isRight", isRight);

    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "Helloooooooooooo  onRestoreInstanceState: ");
        // Restores the fields first and applies them afterwards, per orientation: landscape
        // restyles the display views directly, while portrait drives the controls so that their
        // listeners do the work.
        text = savedInstanceState.getString("text");
        textColor = savedInstanceState.getInt("textColor");
        backColor = savedInstanceState.getInt("backColor");
        txtMain.setText(text);
        txtMain2.setText(text);
        strokeWidth = (int) savedInstanceState.getFloat("textStrokeSize");
        isItalic = savedInstanceState.getBoolean("isItalic");
        isBold = savedInstanceState.getBoolean("isBold");
        isNormal = savedInstanceState.getBoolean("isNormal");
        isBorder = savedInstanceState.getBoolean("isBorder");
        textSize = (int) savedInstanceState.getFloat("textSize");
        strokeWidth = (int) savedInstanceState.getFloat("textStrokeSize");
        shadowWidth = (int) savedInstanceState.getFloat("textShadow");
        textColor = savedInstanceState.getInt("textColor");
        backColor = savedInstanceState.getInt("backColor");
        uri = Uri.parse(savedInstanceState.getString("ImagerPath"));
        spinnerItem = savedInstanceState.getInt("text_style");
        timeDuration = savedInstanceState.getInt("time_speed");
        timeDurationblink = savedInstanceState.getInt("time_blink");
        containerHeight = savedInstanceState.getInt("container_height");
        isBlynk = savedInstanceState.getBoolean("isBlink");
        isTop = savedInstanceState.getBoolean("isTop");
        isLeft = savedInstanceState.getBoolean("isLeft");
        isRight = savedInstanceState.getBoolean("isRight");
        isBottom = savedInstanceState.getBoolean("isBottom");
        opacity = savedInstanceState.getFloat("opacity");
        txtMain.setAlpha(opacity);
        txtMain2.setAlpha(opacity);
        Log.d(TAG, "onRestoreInstanceState: " + spinnerItem);
        if (spinnerItem != -1) {
            // selectedStyle is rebuilt from the saved index, so clearing bold and italic later
            // falls back to the chosen font instead of the default one.
            selectedStyle = fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem));

        }
        // Landscape has only the display views, so every effect is applied to the text copies and
        // the container directly.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (spinnerItem != -1) {
                // The font is set first, then the bold and italic flags restyle it. With neither
                // flag set, the plain chosen font is applied again.
                txtMain.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                txtMain2.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
            }
            if (isItalic) {
                if (isBold) {
                    txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD_ITALIC);
                    txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD_ITALIC);
                } else {
                    txtMain.setTypeface(txtMain.getTypeface(), Typeface.ITALIC);
                    txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.ITALIC);
                }
            } else {
                if (isBold) {
                    txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD);
                    txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD);
                } else {
                    if (spinnerItem != -1) {
                        txtMain.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                        txtMain2.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                    }

                }
            }
            if (isBold) {
                if (isItalic) {
                    txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD_ITALIC);
                    txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD_ITALIC);
                } else {
                    txtMain.setTypeface(txtMain.getTypeface(), Typeface.BOLD);
                    txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.BOLD);
                }
            } else {
                if (isItalic) {
                    txtMain.setTypeface(txtMain.getTypeface(), Typeface.ITALIC);
                    txtMain2.setTypeface(txtMain2.getTypeface(), Typeface.ITALIC);
                } else {
                    if (spinnerItem != -1) {
                        txtMain.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                        txtMain2.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                    }

                }
            }

            // Normal mode fills with textColor and has no stroke. Otherwise a transparent fill
            // shows only the strokeWidth outline.
            if (isNormal) {
                txtMain.setStoke(textColor, 0);
                txtMain2.setStoke(textColor, 0);
                txtMain.setTextColor(textColor);
                txtMain2.setTextColor(textColor);
            } else {
                Log.d(TAG, "onRestoreInstanceState: " + strokeWidth);
                txtMain.setStoke(textColor, strokeWidth);
                txtMain2.setStoke(textColor, strokeWidth);
                txtMain.setTextColor(Color.TRANSPARENT);
                txtMain2.setTextColor(Color.TRANSPARENT);
            }
            Log.d(TAG, "onRestoreInstanceState: " + isBorder + " " + isNormal);
            mContainer.setBackgroundColor(backColor);

            if (savedInstanceState.getString("ImagerPath") != null) {
                uri = Uri.parse(savedInstanceState.getString("ImagerPath"));


                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The decoded image is scaled inside a post, because scaleBitmap needs
                // mContainer's measured size.
                if (bitmap != null) {
                    mContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = scaleBitmap(bitmap);
                            imgBg.setImageBitmap(bitmap);
                        }
                    });
                }

            }

            txtMain.setTextSize(textSize);
            txtMain2.setTextSize(textSize);
            Log.d(TAG, "onRestoreInstanceState: " + txtMain.getTextSize());

            txtMain.setStoke(textColor, isNormal ? 0 : strokeWidth);
            txtMain2.setStoke(textColor, isNormal ? 0 : strokeWidth);
            txtMain.setShadow(shadowWidth, textColor);
            txtMain2.setShadow(shadowWidth, textColor);
            // Width is the measured text plus 150 px here; the posted check then widens both
            // copies to the container whenever the container is at least as wide.
            txtMain.getLayoutParams().width = (int) txtMain.getPaint().
                    measureText(txtMain.getText().toString()) + 150;
            txtMain.requestLayout();

            txtMain2.getLayoutParams().width = (int) txtMain2.getPaint().
                    measureText(txtMain2.getText().toString()) + 150;
            txtMain2.requestLayout();

            mContainer.post(new Runnable() {
                @Override
                public void run() {

                    Log.d(TAG, "run: " + mContainer.getWidth() + "  " + txtMain.getWidth());
                    if (mContainer.getWidth() >= txtMain.getWidth()) {
                        txtMain.getLayoutParams().width = mContainer.getWidth();
                        txtMain.requestLayout();
                        txtMain2.getLayoutParams().width = mContainer.getWidth();
                        txtMain2.requestLayout();
                    }
                }
            });
            Log.d(TAG, "onRestoreInstanceState: " + txtMain.getLayoutParams().width);

            // Blinking and the saved direction restart directly from the flags, since landscape
            // has no panels or arrows to tint.
            if (isBlynk) {
                blynk();
            }
            if (isTop) {
                bottomToTop();
            }
            if (isLeft) {
                leftToRight();
            }
            if (isRight) {
                rightToLeft();
            }
            if (isBottom) {
                topToBottom();
            }

        } else {
            // Setting edtText fires the TextWatcher, which copies the text into both copies,
            // updates the speed range and stops motion.
            edtText.setText(text);
            txtMain.setText(text);
            txtMain2.setText(text);
            Log.d(TAG, "onRestoreInstanceState: " + text);
            if (spinnerItem != -1) {
                txtMain.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                txtMain2.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
            }
            // The check boxes are set instead of the typefaces, so their listeners apply the style
            // and update the bold and italic flags.
            if (isItalic) {
                checkItalic.setChecked(true);
            } else if (isBold) {
                checkBold.setChecked(true);
            } else {
                if (spinnerItem != -1) {
                    txtMain.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                    txtMain2.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                }

            }
            if (isBold) {
                if (isItalic) {
                    checkBold.setChecked(true);
                    checkBold.setChecked(true);
                } else {
                    checkBold.setChecked(true);
                }
            } else {
                if (isItalic) {
                    checkItalic.setChecked(true);
                } else {
                    if (spinnerItem != -1) {
                        txtMain.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                        txtMain2.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                    }

                }
            }

            Log.d(TAG, "onRestoreInstanceState: " + isBorder + " " + isNormal + "  " + textSize);

            txtMain.setTextColor(textColor);
            txtMain2.setTextColor(textColor);

            // Moving the bars back to the saved values calls their listeners whenever the progress
            // changes, which reapplies size, stroke, shadow and opacity. Example: textSize 60
            // gives size progress 20, and strokeWidth 3 gives stroke progress 12.
            seekBarTextSize.setProgress(textSize - 40);
            seekBarStroke.setProgress(strokeWidth * 4);
            seekBarShadow.setProgress(shadowWidth * 2);
            seekBarBrightness.setProgress((int) (opacity * 100));

            txtMain.setTextSize(textSize);
            txtMain2.setTextSize(textSize);
            txtMain.setStoke(textColor, isNormal ? 0 : strokeWidth);
            txtMain2.setStoke(textColor, isNormal ? 0 : strokeWidth);
            txtMain.setShadow(shadowWidth, textColor);
            txtMain2.setShadow(shadowWidth, textColor);
            // Checking a radio button runs the coupled handlers, so the fill and stroke mode is
            // applied through the same path as a tap.
            if (isNormal) {
                rdoNormal.setChecked(true);

            } else {

                rdoBorder.setChecked(true);


            }
            Log.d(TAG, "onRestoreInstanceState: " + txtMain.getTextSize());
            mContainer.setBackgroundColor(backColor);
            if (savedInstanceState.getString("ImagerPath") != null) {
                uri = Uri.parse(savedInstanceState.getString("ImagerPath"));


                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The remove button is shown only after the scaled image is actually in place.
                if (bitmap != null) {
                    mContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = scaleBitmap(bitmap);
                            imgBg.setImageBitmap(bitmap);
                            btnRemoveImage.setVisibility(View.VISIBLE);
                        }
                    });

                }

            }
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (mContainer.getWidth() >= txtMain.getWidth()) {
                        txtMain.getLayoutParams().width = mContainer.getWidth();
                        txtMain.requestLayout();
                        txtMain2.getLayoutParams().width = mContainer.getWidth();
                        txtMain2.requestLayout();
                    }
                }
            });
            // The speed bar takes timeDuration as its progress. Because fromUser is false, the
            // listener does not restart motion here.
            seekBarSpeed.setProgress(timeDuration);
            resizeTextView();
            txtMain.getLayoutParams().width = (int) txtMain.getPaint().
                    measureText(txtMain.getText().toString()) + 90;
            txtMain.requestLayout();

            txtMain2.getLayoutParams().width = (int) txtMain2.getPaint().
                    measureText(txtMain2.getText().toString()) + 90;
            txtMain2.requestLayout();
            Log.d(TAG, "onRestoreInstanceState: p" + txtMain.getLayoutParams().width);


            // The blink bar is restored and blynk runs, so blinking resumes at the saved fade
            // time.
            if (isBlynk) {
                if (timeDurationblink == 1) {
                    seekBarBlink.setProgress(2000);
                } else {

                    seekBarBlink.setProgress(timeDurationblink);
                }
                blynk();
            }

            // When isAnim is set, the arrow for the saved direction is tinted and that motion
            // restarts. The vertical motions are posted so that txtMain has its height.
            if (isAnim) {
                if (isTop) {
                    btnUp.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                    btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                    txtMain.post(new Runnable() {
                        @Override
                        public void run() {
                            bottomToTop();
                        }
                    });

                }
                if (isLeft) {
                    btnLeft.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                    btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                    leftToRight();
                }
                if (isRight) {
                    btnRight.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                    btnDown.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                    rightToLeft();
                }
                if (isBottom) {
                    btnDown.setColorFilter(ContextCompat.getColor(this, R.color.selectIconColor), PorterDuff.Mode.SRC_ATOP);
                    btnUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    btnRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                    txtMain.post(new Runnable() {
                        @Override
                        public void run() {
                            topToBottom();
                        }
                    });

                }
            }
            loadInterstialAdFb();

        }
    }

    /**
     * Present only in portrait; the landscape setup never assigns it.
     */
    private EditText edtText;

    /**
     * Builds the discard dialog without a title bar, on a transparent window background, centered,
     * at 90% of the screen width: 1080 px gives 972.
     */
    private void showAlertDialog() {
        alertDialogDiscard = new Dialog(this);
        alertDialogDiscard.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogDiscard.setContentView(R.layout.discard_dialog);
        alertDialogDiscard.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = alertDialogDiscard.getWindow();
        window.setGravity(Gravity.CENTER);
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnDiscard = alertDialogDiscard.findViewById(R.id.btnDiscard);
        Button btnCancel = alertDialogDiscard.findViewById(R.id.btnCancel);
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogDiscard.dismiss();
                // Discard dismisses the dialog and finishes the activity, dropping unsaved edits.
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogDiscard.dismiss();
            }
        });
    }

    /**
     * When the shared interstitial has no ad loaded, it is replaced by a fresh request through
     * LoadAdsFb. LoadAdsFb must assign mInterstitialAdfb before returning, because the field is
     * dereferenced right after. Dismissal triggers another refresh, and an error another one after
     * MyApplication.retryAdLater's delay.
     */
    private void loadInterstialAdFb() {
        if (!MyApplication.getInstance().mInterstitialAdfb.isAdLoaded()) {
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(null);
            MyApplication.getInstance().mInterstitialAdfb.destroy();
            MyApplication.getInstance().LoadAdsFb();
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstialAdFb();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    MyApplication.getInstance().retryAdLater(NeonTextActivity.this::loadInterstialAdFb);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


            });


        }

    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving; in portrait it asks before
        // discarding. alertDialogDiscard exists only after the portrait setup, and only the
        // portrait branch shows it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            alertDialogDiscard.show();


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks MyApplication to load its interstitial whenever isLoadedfnad reports that none is
        // loaded.
        if (!MyApplication.getInstance().isLoadedfnad()) {
            MyApplication.getInstance().LoadAdsFb();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner created in onCreate is released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
