/*
 * Turns styled text into a short scrolling video. onCreate applies the colours, font, stroke,
 * shadow, opacity and optional background image from the launch intent to two copies of the text
 * in a preview layout. Pressing generate, once the FFmpeg binary exists and storage write
 * permission is granted, starts one scroll pass; each animator update snapshots the preview and
 * hands the bitmap to a new CaptureFrameTask. When the pass ends, the last task gets this activity
 * as listener, and its onFinish calls createVideo, which has MovieMaker encode the numbered frames
 * in the app's .tmp folder into a timestamped mp4. VideoMakerCallback then restores the controls,
 * may ask for a rating and plays the result, which can be shared or exported, while
 * com.facebook.ads native and interstitial ads load alongside.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.brilevel.light.border.led.scrolling.texttovideo.MyApplication;
import com.brilevel.light.border.led.scrolling.texttovideo.OnVideoCallback;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.AutoResizeTextView;
import com.brilevel.light.border.led.scrolling.texttovideo.custom.FontProvider;
import com.brilevel.light.border.led.scrolling.texttovideo.downloadffmpeg.DownloadFFmpeg;
import com.brilevel.light.border.led.scrolling.texttovideo.helper.FileHelper;
import com.brilevel.light.border.led.scrolling.texttovideo.shared_pref.MySharedPref;
import com.brilevel.light.border.led.scrolling.texttovideo.tools.MovieMaker;
import com.brilevel.light.border.led.scrolling.texttovideo.utils.CaptureFrameTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Implements CaptureFrameTask.OnFinishListener so the last frame-capture task of a scroll pass can
 * call onFinish, which starts encoding.
 */
public class GenerateVideoActivity extends AppCompatActivity implements CaptureFrameTask.OnFinishListener {
    /**
     * Request code sent with requestPermissions in generateVideo and matched again in
     * onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 2001;
    @BindView(R.id.hScroll)
    public HorizontalScrollView hScroll;
    @BindView(R.id.progressBar)
    public ProgressBar mProgress;
    /**
     * first and second carry the same text and style; during a scroll one trails the other by the
     * full travel distance, so a copy enters as the other leaves.
     */
    @BindView(R.id.first)
    public AutoResizeTextView first;
    @BindView(R.id.second)
    public AutoResizeTextView second;
    @BindView(R.id.view)
    public View containerView;
    @BindView(R.id.container)
    public ConstraintLayout mContainer;
    @BindView(R.id.btnGenerateVideo)
    public Button btnGenerateVideo;
    @BindView(R.id.btnExport)
    public Button btnExport;
    @BindView(R.id.imgBtnPlay)
    public ImageButton btnPlay;
    @BindView(R.id.btnShare)
    public Button btnShare;
    @BindView(R.id.videoView)
    public VideoView mVideoView;
    @BindView(R.id.videoContainer)
    public ConstraintLayout mVideoContainer;
    @BindView(R.id.group)
    public Group group;
    /**
     * The layout captured for every frame; its measured size also sets the video resolution in
     * createVideo.
     */
    @BindView(R.id.previewLayout)
    public ConstraintLayout mPreviewLayout;
    @BindView(R.id.imgBg)
    public ImageView imgBg;
    /**
     * Covers the screen while frames are captured and encoded; both VideoMakerCallback results
     * hide it again.
     */
    @BindView(R.id.foregroundView)
    public View mForegroundView;
    private static final String TAG = "GenerateVideoActivity";
    /**
     * Assigned only in createVideo; shareVideo, exportVideo and playVideo read it, so they depend
     * on a video having been made.
     */
    private String outputPath;
    private String inputPath;
    private Uri uri;
    /**
     * Frames requested in the current pass: each direction method resets it to 0, onFinish
     * compares it with the task's frameCount, and createVideo divides it by 5 for the frame rate.
     */
    private int count;
    private int textColor;
    private int bgColor;
    private int blinkSpeed;
    private float mTextSize;
    private Animation anim;
    private CaptureFrameTask mTask;
    private ValueAnimator animator;
    private Bitmap bitmap;
    /**
     * True from the start of generation until VideoMakerCallback reports; while it is true
     * onBackPressed keeps the activity open.
     */
    private boolean isGenerateVideo = false;
    private Context mContext;
    private FontProvider fontProvider;
    private Bundle extras;
    private int spinnerItem;
    private String direction = "";
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adVienative;
    private NativeAd nativeAd;
    private MySharedPref sharedPref;
    private int speed;
    /**
     * Read from mContainer inside startAnimation's posted runnable, then used as the travel height
     * of both vertical scrolls.
     */
    private int containerHeight;
    private ImageView iv_blast;
    private ImageView iv_moreapp;
    /**
     * Direction flags from the intent; startAnimation tests isTop, isLeft, isRight and isBottom in
     * that order, and each direction method leaves only its own flag true.
     */
    boolean isBlynk = false;
    boolean isLeft = false;
    boolean isRight = false;
    boolean isTop = false;
    boolean isBottom = false;
    private Boolean isItalic = false;
    private Boolean isBold = false;

    private Boolean isNormal = true;
    private Boolean isBorder = false;
    /**
     * Outline width given to setStoke when isNormal is false; the intent's float is truncated, so
     * 3.7 becomes 3.
     */
    private int strokeWidth = 3;
    private int shadowWidth = 0;
    /**
     * Milliseconds for one scroll pass; the direction methods raise values under 500 to 500.
     */
    private int timeDuration = 0;
    /**
     * Alpha for both text views, from 0 fully transparent to 1 opaque.
     */
    private float opacity = 1.0f;
    /**
     * Length in milliseconds of one fade of the blink animation.
     */
    private int timeDurationblink = 0;


    /**
     * Whenever isLoadedfnad returns false, MyApplication is asked to load the interstitial again,
     * so returning to this screen retries.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!MyApplication.getInstance().isLoadedfnad()) {
            MyApplication.getInstance().LoadAdsFb();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_generate_video);
        ButterKnife.bind(this);
        mContext = this;
        sharedPref = new MySharedPref(this);
        loadNativeAd();
        fontProvider = new FontProvider(getResources());
        // Every style value below is read only when the launch intent has extras; without them
        // the preview keeps its layout defaults and generateVideo does nothing.
        extras = getIntent().getExtras();
        // The floating button starts hidden with a looping frame animation; loadInterstialAdFb
        // makes it visible once an interstitial is loaded.
        iv_moreapp = findViewById(R.id.iv_moreapp);
        iv_blast = findViewById(R.id.iv_blast);
        iv_moreapp.setVisibility(View.GONE);
        iv_moreapp.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable frameAnimation = (AnimationDrawable) iv_moreapp.getBackground();
        frameAnimation.start();
        loadInterstialAdFb();
        FFmpeg.getInstance(this).isSupported();
        if (extras != null) {
            bgColor = extras.getInt("backColor");
            textColor = extras.getInt("textColor");
            first.setText(extras.getString("text"));
            second.setText(extras.getString("text"));
            first.setTextColor(extras.getInt("textColor"));
            second.setTextColor(extras.getInt("textColor"));
            Log.d(TAG, "onRestoreInstanceState: " + extras.getString("text"));
            mPreviewLayout.setBackgroundColor(extras.getInt("backColor"));
            strokeWidth = (int) extras.getFloat("textStrokeSize");
            isItalic = extras.getBoolean("isItalic");
            isBold = extras.getBoolean("isBold");
            isNormal = extras.getBoolean("isNormal");
            isBorder = extras.getBoolean("isBorder");
            strokeWidth = (int) extras.getFloat("textStrokeSize");
            shadowWidth = (int) extras.getFloat("textShadow");
            // The background image arrives as a URI string; without it uri stays null and only
            // bgColor shows behind the text.
            if (extras.getString("ImagePath") != null) {
                uri = Uri.parse(extras.getString("ImagePath"));
            }
            // spinnerItem indexes FontProvider's list of font names; -1 keeps the layout's
            // typeface.
            spinnerItem = extras.getInt("text_style");
            timeDuration = extras.getInt("time_speed");
            timeDurationblink = extras.getInt("time_blink");
            isBlynk = extras.getBoolean("isBlink");
            isTop = extras.getBoolean("isTop");
            isLeft = extras.getBoolean("isLeft");
            isRight = extras.getBoolean("isRight");
            isBottom = extras.getBoolean("isBottom");
            opacity = extras.getFloat("opacity");
            first.setAlpha(opacity);
            second.setAlpha(opacity);
            if (spinnerItem != -1) {
                first.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                second.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
            }
            // setTypeface(getTypeface(), style) adds the style to the current font; with neither
            // flag set the plain selected font is applied.
            if (isItalic) {
                if (isBold) {
                    first.setTypeface(first.getTypeface(), Typeface.BOLD_ITALIC);
                    second.setTypeface(second.getTypeface(), Typeface.BOLD_ITALIC);
                } else {
                    first.setTypeface(first.getTypeface(), Typeface.ITALIC);
                    second.setTypeface(second.getTypeface(), Typeface.ITALIC);
                }
            }
            else {
                if (isBold) {
                    first.setTypeface(first.getTypeface(), Typeface.BOLD);
                    second.setTypeface(second.getTypeface(), Typeface.BOLD);
                }
               else {
                    if (spinnerItem != -1) {
                        first.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                        second.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                    }
                }
            }
            // The typeface left after this block: both flags give BOLD_ITALIC, isBold alone BOLD,
            // isItalic alone ITALIC, neither the plain font at spinnerItem.
            if (isBold)
            {
                if (isItalic)
                {
                    first.setTypeface(first.getTypeface(), Typeface.BOLD_ITALIC);
                    second.setTypeface(second.getTypeface(), Typeface.BOLD_ITALIC);
                }
              else
                {
                    first.setTypeface(first.getTypeface(), Typeface.BOLD);
                    second.setTypeface(second.getTypeface(), Typeface.BOLD);
                }
            }
            else {
                if (isItalic) {
                    first.setTypeface(first.getTypeface(), Typeface.ITALIC);
                    second.setTypeface(second.getTypeface(), Typeface.ITALIC);
                }
                else {
                    if (spinnerItem != -1) {
                        first.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                        second.setTypeface(fontProvider.getTypeface(fontProvider.getFontNames().get(spinnerItem)));
                    }
                }
            }
            // Normal text is a filled glyph with no outline; otherwise the fill becomes
            // transparent and only a textColor stroke of strokeWidth is drawn, giving outlined
            // letters.
            if (isNormal) {
                first.setStoke(textColor, 0);
                second.setStoke(textColor, 0);
                first.setTextColor(textColor);
                second.setTextColor(textColor);
            } else {
                Log.d(TAG, "onRestoreInstanceState: " + strokeWidth);
                first.setStoke(textColor, strokeWidth);
                second.setStoke(textColor, strokeWidth);
                first.setTextColor(Color.TRANSPARENT);
                second.setTextColor(Color.TRANSPARENT);
            }
            Log.d(TAG, "onRestoreInstanceState: " + isBorder + " " + isNormal);
            // After the intent's text size is applied, the stroke is set once more by the same
            // isNormal rule.
            first.setTextSize(extras.getFloat("textSize"));
            second.setTextSize(extras.getFloat("textSize"));
            first.setStoke(textColor, isNormal ? 0 : strokeWidth);
            second.setStoke(textColor, isNormal ? 0 : strokeWidth);
            // setShadow receives shadowWidth and textColor, so the shadow takes the text's own
            // colour.
            first.setShadow(shadowWidth, textColor);
            second.setShadow(shadowWidth, textColor);
            mPreviewLayout.setBackgroundColor(bgColor);
            if (extras.getString("ImagePath") != null) {
                uri = Uri.parse(extras.getString("ImagePath"));
                try {
                    // getBitmap decodes the full image through the content resolver; an
                    // IOException leaves bitmap null, which skips the background image.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // Scaling is queued on the container because scaleBitmap divides by
                    // mContainer's width and height, which read 0 before the first layout pass.
                    mContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = scaleBitmap(bitmap);
                            imgBg.setImageBitmap(bitmap);
                        }
                    });
                }
            }
            // Each text view is given its measured text width plus a margin; a text measuring 400
            // px ends at 550 px after the next two lines.
            resizeTextView();
            Log.d(TAG, "onRestoreInstanceState: " + isBottom + " " + isTop + " " + isLeft + " " + isRight + " " + isBlynk + " " + bitmap + "  " + first.getTextSize() + "  " + extras.getFloat("textSize"));
            first.getLayoutParams().width = (int) first.getPaint().measureText(first.getText().toString()) + 150;
            first.requestLayout();
            second.getLayoutParams().width = (int) second.getPaint().measureText(second.getText().toString()) + 150;
            second.requestLayout();
            // After layout, text narrower than the container is widened to the full container
            // width, e.g. 550 px in a 1080 px container becomes 1080 px; longer text keeps its
            // measured width.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: " + mContainer.getWidth() + "  " + first.getWidth());
                    if (mContainer.getWidth() >= first.getWidth()) {
                        first.getLayoutParams().width = mContainer.getWidth();
                        first.requestLayout();
                        second.getLayoutParams().width = mContainer.getWidth();
                        second.requestLayout();
                    }
                }
            });
            // Tapping the floating button swaps it for the blast animation and shows the
            // interstitial when requestNewInterstitialfb returns true; is_closed stays false until
            // the ad is dismissed, fails or is unavailable.
            iv_moreapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_closed = false;
                    iv_moreapp.setVisibility(View.GONE);
                    iv_blast.setVisibility(View.VISIBLE);
                    AnimationDrawable frameAnimation = (AnimationDrawable) iv_blast.getBackground();
                    frameAnimation.start();
                    if (MyApplication.getInstance().requestNewInterstitialfb()) {

                        MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                Log.e("TAG", "--> onInterstitialDisplayed");

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // After the ad closes, another one is requested and both buttons
                                // are hidden.
                                loadInterstialAdFb();
                                iv_blast.setVisibility(View.GONE);
                                iv_moreapp.setVisibility(View.GONE);
                                is_closed = true;

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("else", "else");
                                loadInterstialAdFb();
                                iv_blast.setVisibility(View.GONE);
                                iv_moreapp.setVisibility(View.GONE);
                                is_closed = true;
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.e("TAG", "--> onAdLoaded");
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                Log.e("TAG", "--> onAdClicked");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                Log.e("TAG", "--> onLoggingImpression");
                            }
                        });

                    } else {
                        Log.e("else", "else");
                        iv_blast.setVisibility(View.GONE);
                        iv_moreapp.setVisibility(View.GONE);
                        is_closed = true;
                    }
                }
            });
        }
    }

    /**
     * Resets both views to their layout position, then on the container's queue, once its height
     * is measured, starts blinking if requested and one scroll pass. isTop leads to bottomToTop
     * and isBottom to topToBottom; with no flag set the text scrolls right to left.
     */
    public void startAnimation() {
        first.setTranslationY(0);
        first.setTranslationX(0);
        second.setTranslationY(0);
        second.setTranslationX(0);

        Log.d(TAG, "onRestoreInstanceState: " + isBottom + " " + isTop + " " + isLeft + " " + isRight + " " + isBlynk);
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                containerHeight = mContainer.getHeight();
                if (isBlynk) {
                    blynk();
                }
                if (isTop) {
                    bottomToTop();
                } else if (isLeft) {
                    leftToRight();
                } else if (isRight) {
                    rightToLeft();
                } else if (isBottom) {
                    topToBottom();
                } else {
                    rightToLeft();
                }
            }
        });
    }

    /**
     * Sets each text view's width to its measured text width plus 50 px; a text measuring 230 px
     * gets 280 px.
     */
    private void resizeTextView() {
        first.getLayoutParams().width = (int) first.getPaint().measureText(first.getText().toString()) + 50;
        first.requestLayout();
        second.getLayoutParams().width = (int) second.getPaint().measureText(second.getText().toString()) + 50;
        second.requestLayout();
    }

    /**
     * Starts an endless fade between transparent and opaque on both text views; with REVERSE each
     * cycle fades in over timeDurationblink ms and out over the same time. Sharing one Animation
     * object keeps both copies in step, and the direction methods stop it with clearAnimation when
     * the pass completes.
     */
    public void blynk() {
        Log.d(TAG, "blynk: " + isBlynk);
        isBlynk = true;
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(timeDurationblink);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        first.startAnimation(anim);
        second.startAnimation(anim);
    }

    /**
     * Fits the image to mContainer keeping its aspect ratio: the longer side takes the container's
     * matching side, the other is divided by the same ratio and capped at the container. E.g.
     * 2000x1000 into 1080x600: ratio 2000/1080 ≈ 1.85 gives 1080x540. A square image is stretched
     * to the container's full size, which can change its proportions.
     */
    private Bitmap scaleBitmap(Bitmap inp) {
        int width = inp.getWidth();
        int height = inp.getHeight();
        Log.v("Pictures", "Width and height are " + width + "--" + height);
        Log.v("Pictures", "Container Width and height are " + mContainer.getWidth() + "--" + mContainer.getHeight());
        int newWidth = 0;
        int newHeight = 0;
        if (width > height) {
            Log.d("Pictures", "scaleBitmap: l");
            float ratio = (float) width / mContainer.getWidth();
            newWidth = mContainer.getWidth();
            newHeight = (int) (height / ratio);
            if (newHeight >= mContainer.getHeight()) {
                newHeight = mContainer.getHeight();
            }
        } else if (height > width) {
            Log.d("Pictures", "scaleBitmap: p");
            float ratio = (float) height / mContainer.getHeight();
            newHeight = mContainer.getHeight();
            newWidth = (int) (width / ratio);
            Log.d(TAG, "scaleBitmap: " + newWidth);

            if (newWidth >= mContainer.getWidth()) {
                newWidth = mContainer.getWidth();
                Log.d(TAG, "scaleBitmap: width" + mContainer.getWidth());
            }
        } else {
            Log.d("Pictures", "scaleBitmap: s");
            newHeight = mContainer.getHeight();
            newWidth = mContainer.getWidth();
        }

        Log.v("Pictures", "after scaling Width and height are " + newWidth + "--" + newHeight);
        return Bitmap.createScaledBitmap(inp, newWidth, newHeight, true);
    }

    /**
     * A missing FFmpeg binary starts its download and returns; missing write permission triggers a
     * request whose granted result calls this method again; without intent extras nothing happens.
     */
    @OnClick(R.id.btnGenerateVideo)
    public void generateVideo() {
        if (!DownloadFFmpeg.getInstance(this).isFileExist()) {
                DownloadFFmpeg.getInstance(this).startDownload();
        }  else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (extras != null) {

                    // The scroll view is reset to its start so capture begins from the same
                    // position each time.
                    hScroll.scrollTo(0, 0);
                    // Frames of an earlier run are removed from the .tmp folder that createVideo
                    // reads.
                    NeonTextActivity.deleteDir(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".tmp"));
                    mForegroundView.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                    // The generate and back buttons stay disabled until VideoMakerCallback reports
                    // success or failure.
                    btnGenerateVideo.setEnabled(false);
                    findViewById(R.id.imgBtnBack).setAlpha(0.3f);
                    findViewById(R.id.imgBtnBack).setEnabled(false);
                    isGenerateVideo = true;
                    startAnimation();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
            }
        }

    }

    /**
     * Sends the mp4 through the system chooser. FileProvider turns the path into a content URI
     * under the authority packageName + ".provider", and FLAG_GRANT_READ_URI_PERMISSION lets the
     * receiving app read it.
     */
    @OnClick(R.id.btnShare)
    public void shareVideo() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri photoURI = FileProvider.getUriForFile(mContext, getPackageName() + ".provider", new File(outputPath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    /**
     * Copies the made mp4 into the public Movies folder and has the media scanner index it, so the
     * gallery finds it.
     */
    @OnClick(R.id.btnExport)
    public void exportVideo() {
        File source = new File(outputPath);
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), source.getName());
        // mkdirs creates the Movies folder when needed; the copy keeps the VIDEO_<millis>.mp4
        // name, so exporting the same video again overwrites the earlier copy.
        target.getParentFile().mkdirs();
        // try-with-resources closes both streams even when copying fails; on failure the method
        // returns before the media scanner is called.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            FileHelper.copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Failed to export Video", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(mContext, new String[]{target.getPath()}, null, null);
        Toast.makeText(mContext, "Video saved to " + target.getPath(), Toast.LENGTH_LONG).show();
    }

    /**
     * The on-screen back button goes through the same cleanup and ad handling as the system back
     * key.
     */
    @OnClick(R.id.imgBtnBack)
    public void back() {
        onBackPressed();
    }

    /**
     * Runs one left-to-right pass. widthBoth is the larger of the text width and the screen width,
     * plus the text width: an 800 px text on a 1080 px screen gives 1880. first moves from 0 to
     * 1880 while second moves from -1880 to 0, so at value 0.5 first sits at 940 and second at
     * -940.
     */
    private void leftToRight() {
        // A pass already running is cancelled and its listener dropped, so only one animator moves
        // the views and captures frames.
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        first.setTranslationY(0);
        first.setTranslationX(0);
        second.setTranslationY(0);
        second.setTranslationX(0);

        // Earlier frames are deleted before count restarts at 0, so the folder holds only this
        // pass's frames.
        NeonTextActivity.deleteDir(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".tmp"));
        isLeft = true;
        isRight = false;
        isBottom = false;
        isTop = false;
        count = 0;
        // The display's full pixel width, not the container's, is used as the visible span.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        Log.d(TAG, " leftToRight:" + width + " " + timeDuration);
        Log.d(TAG, "onCreate: " + first.getPaint().measureText(first.getText().toString()));
        animator = ValueAnimator.ofFloat(0, 1);
        // With INFINITE repeat the value wraps back to 0 after each cycle instead of stopping, so
        // the pass is ended by hand near 0.99, after one cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // E.g. a timeDuration of 300 becomes 500, while 4000 stays 4000.
        animator.setDuration(timeDuration >= 500 ? timeDuration : 500);
        final float widthBoth = Math.max(first.getWidth(), width) + first.getWidth();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                float translationX = value * widthBoth;
                first.setTranslationX(translationX);
                second.setTranslationX(translationX - widthBoth);
                // getCurrentPlayTime returns a long, and any long modulo 1 is 0, so every animator
                // update captures one frame.
                if (valueAnimator.getCurrentPlayTime() % 1 == 0) {
                    count++;
                    saveImages();
                }
                Log.d(TAG, "onAnimationUpdate: " + value);
                // At the end only the most recently started CaptureFrameTask gets this activity as
                // listener; its onFinish compares its frame count with count to decide on
                // encoding.
                if (value >= .99) {
                    animator.cancel();
                    animator.addUpdateListener(null);
                    first.clearAnimation();
                    second.clearAnimation();
                    animator = null;

                    if (mTask != null)
                        mTask.setmListener(GenerateVideoActivity.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Mirror of leftToRight: first goes from 0 to -widthBoth and second from widthBoth to 0, so
     * the text leaves on the left while its copy enters from the right. With widthBoth 1880 at
     * value 0.25, first is at -470 and second at 1410.
     */
    private void rightToLeft() {
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }

        first.setTranslationY(0);
        first.setTranslationX(0);
        second.setTranslationY(0);
        second.setTranslationX(0);
        NeonTextActivity.deleteDir(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".tmp"));
        isRight = true;
        isLeft = false;
        isBottom = false;
        isTop = false;
        count = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        Log.d(TAG, " leftToRight:" + width + " " + timeDuration);
        Log.d(TAG, "onCreate: " + first.getPaint().measureText(first.getText().toString()));
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(timeDuration >= 500 ? timeDuration : 500);
        final float widthBoth = Math.max(first.getWidth(), width) + first.getWidth();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                float translationX = value * widthBoth;
                if (width > widthBoth) {
                    first.setTranslationX(-translationX);
                    second.setTranslationX(-(translationX - widthBoth));
                } else {
                    first.setTranslationX(-translationX);
                    second.setTranslationX(-(translationX - widthBoth));
                }
                if (valueAnimator.getCurrentPlayTime() % 1 == 0) {
                    count++;
                    saveImages();
                }
                Log.d(TAG, "onAnimationUpdate: " + value);
                if (value >= .99) {
                    animator.cancel();
                    animator.addUpdateListener(null);
                    first.clearAnimation();
                    second.clearAnimation();
                    animator = null;

                    if (mTask != null)
                        mTask.setmListener(GenerateVideoActivity.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Vertical pass with the value falling from 1 to 0 over heightBoth, the container height plus
     * the text height. first moves from -heightBoth to 0, entering from above, while second moves
     * from 0 to heightBoth and leaves below. A 1000 px container and 200 px text give 1200; at
     * value 0.5 first is at -600 and second at 600. The pass ends once the value reaches 0.01 or
     * less.
     */
    public void topToBottom() {
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }

        first.setTranslationY(0);
        first.setTranslationX(0);
        second.setTranslationY(0);
        second.setTranslationX(0);
        NeonTextActivity.deleteDir(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".tmp"));
        isBottom = true;
        isRight = false;
        isLeft = false;
        isTop = false;
        count = 0;
        // containerHeight is set by startAnimation's posted runnable; before that it is 0 and the
        // travel would be only the text height.
        final int heights = containerHeight;
        Log.d(TAG, "leftToRight: " + heights);
        Log.d(TAG, "topToBottom: " + heights);
        Log.d(TAG, "onCreate: " + first.getPaint().measureText(first.getText().toString()));
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(timeDuration >= 500 ? timeDuration : 500);
        final float heightBoth = heights + first.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                float translationY = value * heightBoth;
                if (heights > heightBoth) {
                    first.setTranslationY(-translationY);
                    second.setTranslationY(-(translationY - heightBoth));
                } else {
                    first.setTranslationY(-translationY);
                    second.setTranslationY(-(translationY - heightBoth));
                }
                Log.d(TAG, "onAnimationUpdate: " + (mContainer.getHeight() + first.getHeight()));
                if (valueAnimator.getCurrentPlayTime() % 1 == 0) {
                    count++;
                    saveImages();
                }
                Log.d(TAG, "onAnimationUpdate: " + value);
                if (value <= .01) {
                    animator.cancel();
                    animator.addUpdateListener(null);
                    first.clearAnimation();
                    second.clearAnimation();
                    animator = null;
                    if (mTask != null)
                        mTask.setmListener(GenerateVideoActivity.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Upward pass with the value rising from 0 to 1: first moves from 0 to -heightBoth and leaves
     * at the top while second rises from heightBoth to 0. With heightBoth 1200 at value 0.25,
     * first is at -300 and second at 900.
     */
    public void bottomToTop() {
        if (animator != null) {
            animator.cancel();
            animator.addUpdateListener(null);
            animator = null;
        }
        first.setTranslationY(0);
        first.setTranslationX(0);
        second.setTranslationY(0);
        second.setTranslationX(0);
        NeonTextActivity.deleteDir(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".tmp"));
        isTop = true;
        isBottom = false;
        isRight = false;
        isLeft = false;
        count = 0;
        final int heights = containerHeight;
        Log.d(TAG, "topToBottom: " + heights);
        Log.d(TAG, "onCreate: " + first.getPaint().measureText(first.getText().toString()));
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(timeDuration >= 500 ? timeDuration : 500);
        final float heightBoth = heights + first.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                float translationY = value * heightBoth;
                if (heights > heightBoth) {
                    first.setTranslationY(-translationY);
                    second.setTranslationY(-(translationY - heightBoth));
                } else {
                    first.setTranslationY(-translationY);
                    second.setTranslationY(-(translationY - heightBoth));
                }
                Log.d(TAG, "onAnimationUpdate: " + (mContainer.getHeight() + first.getHeight()) + " " + translationY);
                if (valueAnimator.getCurrentPlayTime() % 1 == 0) {
                    count++;
                    saveImages();
                }
                Log.d(TAG, "onAnimationUpdate: " + valueAnimator.getCurrentPlayTime());
                if (value >= .99) {
                    animator.cancel();
                    animator.addUpdateListener(null);
                    first.clearAnimation();
                    second.clearAnimation();
                    animator = null;
                    if (mTask != null)
                        mTask.setmListener(GenerateVideoActivity.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Encodes the captured frames with MovieMaker. The input is the numbered pattern a%04d.png in
     * .tmp, matching names such as a0001.png; the output is VIDEO_<current millis>.mp4 in a folder
     * named after the app on external storage, created if missing. The result arrives in
     * VideoMakerCallback.
     */
    private void createVideo() {
        File f = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.app_name) + File.separator + ".tmp");

        f.listFiles();
        inputPath = f.getAbsolutePath() + File.separator + "a%04d.png";
        outputPath = Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.app_name);
        // Width and height come from the preview layout and are rounded up to even numbers, e.g.
        // 1081x607 becomes 1082x608, before going into the scale=W:H string.
        int width = mPreviewLayout.getWidth();
        int height = mPreviewLayout.getHeight();
        while (width % 2 != 0) {
            width++;
        }
        while (height % 2 != 0) {
            height++;
        }
        String size = "scale=" + width + ":" + height;
        File ff = new File(outputPath);
        if (!ff.exists()) {
            ff.mkdir();
        }
        outputPath += File.separator + "VIDEO_" + System.currentTimeMillis() + ".mp4";

        Log.d(TAG, "createVideo: " + outputPath);
        // An empty file is created at the output path first; an IOException here is only logged.
        if (!new File(outputPath).exists()) {

            try {
                new File(outputPath).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The frame rate is count / 5 in integer division, so the video lasts about five seconds
        // whatever the pass duration: 150 frames give 30 fps, and 152 frames also give 30 fps.
        MovieMaker.with(mContext)
                .setInputPath(inputPath)
                .setOutputPath(outputPath)
                .setResolution(size)
                .setFps(String.valueOf(count / 5))
                .setExecuteBinaryResponseHandler(new VideoMakerCallback())
                .convert();
    }

    /**
     * Snapshots the preview on the UI thread and passes the bitmap to a new CaptureFrameTask;
     * mTask always holds the latest task, the one the direction methods give the listener to.
     */
    private void saveImages() {
        mTask = new CaptureFrameTask(this);
        mTask.execute(getViewBitmap(mPreviewLayout));
    }

    /**
     * Returns a standalone copy of the view's drawing. The drawing cache is switched on for the
     * call, its background colour set to 0, and a cache built under a non-zero colour is destroyed
     * so it is rebuilt. The cache bitmap is copied with createBitmap because destroyDrawingCache
     * afterwards releases it; the cache flag and colour are then restored. Returns null when no
     * cache can be built.
     */
    public Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();

        v.setWillNotCacheDrawing(false);

        int color = v.getDrawingCacheBackgroundColor();

        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e(TAG, "failed getViewBitmap(" + v + ")", new RuntimeException());
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Called by the last capture task of a pass; encoding starts only when the reported frameCount
     * equals count, the number of frames requested, and otherwise nothing happens.
     */
    @Override
    public void onFinish(int frameCount) {
        if (frameCount == count) {
            createVideo();
        }
    }

    /**
     * Swaps the editing container for the video player, plays outputPath and shows the replay
     * button on completion; tapping replay runs this method again from the beginning.
     */
    private void playVideo() {

        mContainer.setVisibility(View.INVISIBLE);
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(outputPath));
        btnPlay.setVisibility(View.GONE);
        mVideoView.start();
        mVideoView.setOnCompletionListener(player -> btnPlay.setVisibility(View.VISIBLE));
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo();
            }
        });
    }

    /**
     * Rating dialog shown after a successful video. A rating the user sets is handled after a
     * delay: below 3.5 a thank-you toast and close, 3.5 or more opens the store page. On each path
     * a checked don't-ask box calls sharedPref.setDoNotAsk first.
     */
    private void showRateAppDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.rate_app_dialog, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        Log.d(TAG, "showRateAppDialog: " + alertDialog + " " + dialogView);
        final AppCompatCheckBox checkDontAskAgain = dialogView.findViewById(R.id.checkDontAskAgain);
        final RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
                // btn5Star sets five stars itself and opens the store on its own.
                if (!fromUser) return;

                // The dialog stays up with the chosen stars for 1000 ms before acting on them.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rating < 3.5) {
                            if (checkDontAskAgain.isChecked())
                                sharedPref.setDoNotAsk();
                            Toast.makeText(getApplicationContext(), "Thanks for Rating...", Toast.LENGTH_SHORT).show();
                            alertDialog.dismiss();
                        } else if (rating >= 3.5) {
                            if (checkDontAskAgain.isChecked())
                                sharedPref.setDoNotAsk();
                            final String appName = getPackageName();
                            // The market: URI opens the store app; if no activity handles it,
                            // ActivityNotFoundException falls back to the web page for the same
                            // package id.
                            try {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + appName)));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                + appName)));
                            }
                            alertDialog.dismiss();
                        }
                    }
                }, 1000);
            }
        });
        Button btn5Star = dialogView.findViewById(R.id.btn5Star);
        Button btnNoThanks = dialogView.findViewById(R.id.btnNoThanks);
        btn5Star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingBar.setRating(5);
                if (checkDontAskAgain.isChecked())
                    sharedPref.setDoNotAsk();

                alertDialog.dismiss();
                final String appName = getPackageName();
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + appName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appName)));
                }
            }
        });
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkDontAskAgain.isChecked())
                    sharedPref.setDoNotAsk();

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        // Back in this dialog calls finishAffinity, closing this activity and those below it with
        // the same affinity; returning true for every key consumes all key events while the dialog
        // is open.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finishAffinity();

                    arg0.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Always deletes the .tmp frames and passes 0 to CaptureFrameTask.setCount. The screen is left
     * only when no video is being generated: after the interstitial is dismissed or fails, or at
     * once when requestNewInterstitialfb returns false.
     */
    @Override
    public void onBackPressed() {
        NeonTextActivity.deleteDir(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".tmp"));
        CaptureFrameTask.setCount(0);
        if (!isGenerateVideo) {
            if (MyApplication.getInstance().requestNewInterstitialfb()) {

                MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e("TAG", "--> onInterstitialDisplayed");

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadInterstialAdFb();
                        finish();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        finish();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e("TAG", "--> onAdLoaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.e("TAG", "--> onAdClicked");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.e("TAG", "--> onLoggingImpression");
                    }
                });

            } else {

                finish();
            }
        }
    }

    /**
     * With a loaded interstitial the animated button is shown. Otherwise the shared instance is
     * destroyed and reloaded, and the listener is attached to whatever instance LoadAdsFb leaves in
     * mInterstitialAdfb.
     */
    private void loadInterstialAdFb() {
        if (MyApplication.getInstance().mInterstitialAdfb.isAdLoaded()) {

            iv_moreapp.setVisibility(View.VISIBLE);
        } else {
            // Removing the listener before destroy keeps callbacks of the old instance from
            // reaching this activity.
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(null);
            MyApplication.getInstance().mInterstitialAdfb.destroy();
            MyApplication.getInstance().LoadAdsFb();
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Each dismissal or error triggers another load attempt, an error's after
                    // MyApplication.retryAdLater's delay, so an ad is always being prepared for
                    // the next display.
                    loadInterstialAdFb();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    MyApplication.getInstance().retryAdLater(GenerateVideoActivity.this::loadInterstialAdFb);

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

    /**
     * Set false when the floating ad button is tapped, and true once that ad flow ends.
     */
    protected boolean is_closed = true;

    /**
     * Granted storage permission runs generateVideo again. On denial where
     * shouldShowRequestPermissionRationale returns false, as after a refusal with don't ask again,
     * a dialog offers the app's settings screen; other denials end quietly.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    generateVideo();
                } else {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!showRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Permission Required");

                        builder.setMessage("Storage Permission are required to save Image into External Storage");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startInstalledAppDetailsActivity(GenerateVideoActivity.this);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return;
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Opens the system settings page for this app, named by a package: URI, where storage can be
     * granted. NEW_TASK starts it in its own task, while NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * it out of the back stack and the recents list.
     */
    public void startInstalledAppDetailsActivity(Activity context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Receives MovieMaker's result. Both outcomes clear isGenerateVideo, pass 0 to
     * CaptureFrameTask.setCount, re-enable the back button and hide the progress bar and overlay.
     */
    public class VideoMakerCallback extends OnVideoCallback {
        @Override
        public void onSuccess(String message) {
            super.onSuccess(message);
            Toast.makeText(mContext, "Video Created", Toast.LENGTH_SHORT).show();
            isGenerateVideo = false;

            // On success the .tmp frames are deleted, group is shown and the generate button
            // hidden before playback starts.
            NeonTextActivity.deleteDir(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".tmp"));
            CaptureFrameTask.setCount(0);
            direction = "";
            findViewById(R.id.imgBtnBack).setAlpha(1f);
            findViewById(R.id.imgBtnBack).setEnabled(true);
            mProgress.setVisibility(View.INVISIBLE);
            group.setVisibility(View.VISIBLE);
            btnGenerateVideo.setVisibility(View.INVISIBLE);
            mForegroundView.setVisibility(View.INVISIBLE);
            // getCount is read before the increment, so values 0, 1 and 2 skip the dialog and 3 or
            // more shows it, as long as getDoNotAsk returns null.
            int appOpenCount = sharedPref.getCount();
            if (appOpenCount >= 3 && sharedPref.getDoNotAsk() == null)
                showRateAppDialog();
            sharedPref.setCount(appOpenCount + 1);

            playVideo();
        }

        @Override
        public void onProgress(String message) {
            super.onProgress(message);
            Log.d(TAG, "onProgress: " + message);
        }

        /**
         * Failure keeps the .tmp frames and re-enables the generate button so another attempt is
         * possible; generateVideo clears the folder before capturing again.
         */
        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            Toast.makeText(mContext, "Failed to create Video", Toast.LENGTH_SHORT).show();
            isGenerateVideo = false;
            CaptureFrameTask.setCount(0);
            findViewById(R.id.imgBtnBack).setAlpha(1f);
            findViewById(R.id.imgBtnBack).setEnabled(true);
            mProgress.setVisibility(View.INVISIBLE);
            btnGenerateVideo.setEnabled(true);
            mForegroundView.setVisibility(View.INVISIBLE);

        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();

        }

    }

    /**
     * Creates and loads the native ad for this screen; onAdLoaded inflates it only when the
     * callback belongs to the current nativeAd object.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad loaded in onCreate.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the native ad view: drops earlier interaction, inflates fb_native_layout into
     * native_ad_container, puts the ad options view first in the choices container, and fills
     * title, body, social context, call to action and sponsored label. Only the title and
     * call-to-action button are registered as clickable, with media and icon views passed
     * separately.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adVienative = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adVienative);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adVienative.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adVienative.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adVienative.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adVienative.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adVienative.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adVienative.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adVienative.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE hides the button when the ad has no call to action but keeps its space in the
        // layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adVienative,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

}
