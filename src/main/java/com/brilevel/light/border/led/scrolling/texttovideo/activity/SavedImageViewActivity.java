/*
 * Shows a saved image full screen from the file path in Constant.savedImagePath, and lets the user
 * set it as wallpaper, share it through a FileProvider content URI, or open a FullscreenDialog
 * preview. Back, home and preview all go through the shared interstitial in MyApplication first.
 * When requestNewInterstitialfb returns true, a listener attached here does the navigation once
 * the ad is dismissed or fails; when it returns false, the navigation happens at once. After a
 * dismissal, loadInterstialAdFb replaces the spent interstitial. A launch counter in MySharedPref
 * decides whether a rate dialog appears two seconds after creation.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.image.gallery.imagepicker.model.Constant;
import com.brilevel.light.border.led.scrolling.texttovideo.Ad_Helper.AdsModel;
import com.brilevel.light.border.led.scrolling.texttovideo.MyApplication;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.fullscreendialog.FullscreenDialog;
import com.brilevel.light.border.led.scrolling.texttovideo.shared_pref.MySharedPref;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class SavedImageViewActivity extends AppCompatActivity implements View.OnClickListener
{


    /**
     * Used only by the path log in onCreate; the ad callbacks log under the literal tag "TAG"
     * instead.
     */
    private static final String TAG = "FullMyPhoto";
    ImageButton share_fb, share_insta, share_whatsapp,share_more;
    ImageView full_image, back_image, home_image, set_wallpaper;
    /**
     * Absolute file path of the displayed image, copied in onCreate. It feeds the decoded bitmap,
     * the Glide display, every share URI and each FullscreenDialog created here.
     */
    String url;
    /**
     * Decoded once in onCreate and read only by the set-wallpaper action; BitmapFactory.decodeFile
     * returns null when the file cannot be decoded.
     */
    Bitmap myBitmap;
    /**
     * Kept as a field so onDestroy can destroy the banner.
     */
    AdView adView;
    boolean heart = true;
    /**
     * Holds the house-ad dialog so that the cancel button's listener, created later inside
     * AdsDialog, can dismiss it.
     */
    Dialog dialog1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image_view);
        // Must be created before the rate counter is read further down in this method.
        mySharedPref=new MySharedPref(this);


        // The banner is added to the layout's container before loadAd, so it has a place to draw
        // once the ad arrives.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // Replaces the shared interstitial only when it has not loaded yet, so an ad that another
        // screen already loaded is kept.
        loadInterstialAdFb();

        // Read from a static field, so the launching screen must set it before starting this
        // activity; there is no intent extra to fall back on.
        url = Constant.savedImagePath;


        Log.d(TAG, "onCreate: " + url);

        myBitmap = BitmapFactory.decodeFile(url);

        changeStatusBarColor();

        // findViewId must run before onClickEve, because the listeners are attached to the fields
        // it assigns; in the other order those fields would still be null.
        findViewId();
        onClickEve();


        // The count rises by one per visit until it reaches 3. For example, a stored 1 becomes 2
        // and no dialog is shown. At 3 or more, with no "do not ask" value stored, the dialog is
        // scheduled and the count stops rising, so it is offered again on every later visit. Once
        // a "do not ask" value exists, the else branch keeps incrementing.
        int getValue=mySharedPref.getCount();
        if (getValue >= 3 && mySharedPref.getDoNotAsk() == null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // isFinishing stops the delayed dialog from being attached to a closing
                    // window, and isDialogShown stops a second copy within this instance.
                    if (!isFinishing() && !isDialogShown) {
                        showRateDialog();
                    }
                }
            }, 2000);

        } else {
            mySharedPref.setCount(++getValue);
        }

        // Glide reads the file path itself for display, so the on-screen image does not depend on
        // myBitmap having decoded.
        Glide.with(this).load(url).into(full_image);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    FirebaseAnalytics mFirebaseAnalytics;


    /**
     * FLAG_TRANSLUCENT_STATUS must be cleared and the system-bar-background flag set for
     * setStatusBarColor to take effect; that call exists only from API 21, hence the version
     * check.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
    }

    private void onClickEve() {
        back_image.setOnClickListener(this);
        set_wallpaper.setOnClickListener(this);
        home_image.setOnClickListener(this);

        share_fb.setOnClickListener(this);
        share_insta.setOnClickListener(this);
        share_whatsapp.setOnClickListener(this);
        share_more.setOnClickListener(this);
    }

    private void findViewId() {

        full_image = findViewById(R.id.full_image);
        back_image = findViewById(R.id.back_image);
        set_wallpaper = findViewById(R.id.set_wallpaper);
        home_image = findViewById(R.id.home_image);

        share_fb = findViewById(R.id.share_fb);
        share_insta = findViewById(R.id.share_insta);
        share_whatsapp = findViewById(R.id.share_whatsapp);
        share_more = findViewById(R.id.share_more);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                // Routes through the overridden onBackPressed, so the back button in the layout
                // and the system back key share the same interstitial path.
                onBackPressed();
                break;
            case R.id.home_image:
                // If requestNewInterstitialfb returns true, the listener set below opens
                // MainActivity and finishes this screen on dismissal or on error. If it returns
                // false, both happen immediately.
                if (MyApplication.getInstance().requestNewInterstitialfb()) {

                    MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads before leaving, so the next screen can find a fresh
                            // interstitial.
                            loadInterstialAdFb();
                            startActivity(new Intent(SavedImageViewActivity.this, MainActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            startActivity(new Intent(SavedImageViewActivity.this, MainActivity.class));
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
                    startActivity(new Intent(SavedImageViewActivity.this, MainActivity.class));
                    finish();
                }
                break;
            case R.id.set_wallpaper:
                try {
                    // On an IOException the trace is only printed, so the toast appears only when
                    // setBitmap returns normally.
                    WallpaperManager.getInstance(this).setBitmap(myBitmap);
                    Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_fb:
                shareFacebook();
                break;
            case R.id.share_insta:
                shareInstagram();
                break;
            case R.id.share_whatsapp:
                shareOnWhatsapp();
                break;
            case R.id.share_more:
                // This authority is a literal, while the other share methods build it from
                // getPackageName() + ".provider"; both must match the provider authority declared
                // for the app. getUriForFile throws IllegalArgumentException for a file outside
                // the provider's configured paths.
                Uri uri = FileProvider.getUriForFile(this, "com.brilevel.light.border.led.scrolling.texttovideo.provider", new File(url));
                if (uri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Sends an ACTION_SEND with the image stream to a system chooser rather than
                    // to one fixed package.
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shares with one fixed package when it has a launch intent. The intent is built as
     * ACTION_VIEW, then setAction turns it into ACTION_SEND, and setPackage pins the target.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI. If the package
     * is not installed, its store listing opens instead.
     */
    private void shareOnWhatsapp() {
        String pacageName = "com.whatsapp";
        if (getPackageManager().getLaunchIntentForPackage(pacageName) != null) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(url));
            Intent whatsApp = new Intent(Intent.ACTION_VIEW);
            whatsApp.setType("image/*");
            whatsApp.setAction(Intent.ACTION_SEND);
            whatsApp.putExtra(Intent.EXTRA_STREAM, uri);
            whatsApp.setPackage(pacageName);
            whatsApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(whatsApp);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the market: scheme, which only a store app handles; the other two share methods
            // use the https store URL instead.
            browserIntent.setData(Uri.parse("market://details?id=" + pacageName));
            startActivity(browserIntent);
        }
    }

    /**
     * Same flow as shareOnWhatsapp, for a different fixed package; when it is not installed, the
     * web store page opens with an English language parameter.
     */
    private void shareInstagram() {
        String igPackageName = "com.instagram.android";
        if (getPackageManager().getLaunchIntentForPackage(igPackageName) != null) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(url));
            Intent instashare = new Intent(Intent.ACTION_VIEW);
            instashare.setType("image/*");
            instashare.setAction(Intent.ACTION_SEND);
            instashare.putExtra(Intent.EXTRA_STREAM, uri);
            instashare.setPackage(igPackageName);
            instashare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(instashare);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + igPackageName + "&hl=en"));
            startActivity(browserIntent);
        }
    }

    /**
     * Same flow as shareInstagram, only with a different package name.
     */
    private void shareFacebook() {
        String FBPackageName = "com.facebook.katana";
        if (getPackageManager().getLaunchIntentForPackage(FBPackageName) != null) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(url));
            Intent fbShare = new Intent(Intent.ACTION_VIEW);
            fbShare.setType("image/*");
            fbShare.setAction(Intent.ACTION_SEND);
            fbShare.putExtra(Intent.EXTRA_STREAM, uri);
            fbShare.setPackage(FBPackageName);
            fbShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(fbShare);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + FBPackageName + "&hl=en"));
            startActivity(browserIntent);
        }
    }



    /**
     * Shows a full-screen house ad chosen at random from SplashHomeActivity.adslist. It displays
     * the ad's image, its name, a pulsing corner icon and a shaking download button that opens the
     * ad's playurl. Cancel dismisses it and opens the FullscreenDialog preview. If the list is
     * empty or any exception is thrown during setup, the preview opens directly, so the user
     * reaches the preview on every path.
     */
    private void AdsDialog() {
        try {
            if (SplashHomeActivity.adslist.size() > 0) {
                // For example, with 4 entries nextInt(4) returns 0 to 3 and adding the minimum of
                // 0 keeps it there, so the index is always valid for get.
                int maximumValue = SplashHomeActivity.adslist.size();
                int minimumValue = 0;
                // pick a valid index in [minimumValue, maximumValue)
                final int random = new Random().nextInt(maximumValue - minimumValue) + minimumValue;
                // The entry shown is kept, since a data change may rebuild adslist meanwhile.
                final AdsModel adsModel = SplashHomeActivity.adslist.get(random);
                // Because the dialog is not cancelable, back or an outside touch cannot close it;
                // the cancel button is the way out to the preview.
                dialog1 = new Dialog(this, android.R.style.Theme_Light);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.activity_full_screen_ads);
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog1.setCancelable(false);

                final ImageView iv_ad_image = dialog1.findViewById(R.id.iv_ad_image);
                final RelativeLayout fl_ad_image = dialog1.findViewById(R.id.fl_ad_image);
                final ImageView iv_corner_ad = dialog1.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = dialog1.findViewById(R.id.progressBar);
                final TextView tv_app_name = dialog1.findViewById(R.id.tv_app_name);
                final LinearLayout sfl_main = dialog1.findViewById(R.id.sfl_main);
                final RelativeLayout rll_ad_image = dialog1.findViewById(R.id.rll_ad_image);
                Button btn_cancel = dialog1.findViewById(R.id.btn_cancel);
                Button btn_download = dialog1.findViewById(R.id.btn_download);
                RelativeLayout relative = dialog1.findViewById(R.id.relative);
                // The image container stays hidden behind the progress bar until Picasso reports
                // success; if loading fails, onError changes nothing and the spinner stays.
                fl_ad_image.setVisibility(View.INVISIBLE);
                tv_app_name.setText(SplashHomeActivity.adslist.get(random).name);

                // The listener removes itself on the first layout pass and does nothing else. The
                // removal method was renamed in API 16, so both spellings are covered.
                ViewTreeObserver viewTreeObserver = rll_ad_image.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rll_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rll_ad_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
                Picasso.with(this).load(SplashHomeActivity.adslist.get(random).imgurl).into(iv_ad_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Once the image is in place, the container and name are shown and the
                        // spinner is hidden.
                        System.gc();
                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onError() {

                    }
                });

                iv_ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open the advertised app's store page
                        SavedImageViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsModel.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });

                final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation buttonanim = AnimationUtils.loadAnimation(this, R.anim.shake);


                // Restarting the shake from onAnimationEnd makes it loop for as long as the button
                // is animating.
                btn_download.setAnimation(buttonanim);
                buttonanim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(buttonanim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // zoomin and zoomout each start the other when they end, so once zoomin is started
                // below, the corner image pulses without end.
                zoomin.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_corner_ad.startAnimation(zoomout);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                zoomout.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_corner_ad.startAnimation(zoomin);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Starting zoomin here begins the alternating loop described by the two listeners
                // above.
                iv_corner_ad.startAnimation(zoomin);

                btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does the same as tapping the ad image: opens the chosen entry's playurl
                        // in a new task.
                        SavedImageViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsModel.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The house dialog is dismissed before the preview is shown, so the two
                        // never stack.
                        dialog1.dismiss();
                        FullscreenDialog full=new FullscreenDialog(url);
                        full.setCancelable(true);
                        full.show(getSupportFragmentManager(), "Dialog");
                    }
                });

                dialog1.show();

            } else {
                FullscreenDialog full=new FullscreenDialog(url);
                full.setCancelable(true);
                full.show(getSupportFragmentManager(), "Dialog");
            }
        }catch (Exception e){
            FullscreenDialog full=new FullscreenDialog(url);
            full.setCancelable(true);
            full.show(getSupportFragmentManager(), "Dialog");
        }
    }

    /**
     * Preview path. After the interstitial is dismissed, the ad is reloaded and the preview opens.
     * If the interstitial errors, or none is available, AdsDialog runs instead, which shows the
     * house ad before the preview.
     */
    private void myPreviewClassAD() {
        if (MyApplication.getInstance().requestNewInterstitialfb()) {

            MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstialAdFb();
                    FullscreenDialog full=new FullscreenDialog(url);
                    full.setCancelable(true);
                    full.show(getSupportFragmentManager(), "Dialog");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdsDialog();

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
            AdsDialog();
        }
    }

    /**
     * Exit path used by back. The activity finishes after the interstitial is dismissed or errors,
     * or at once when requestNewInterstitialfb returns false; a reload follows only a dismissal.
     */
    private void myPhotoClassAD() {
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

    /**
     * Does nothing when the current interstitial is already loaded. Otherwise it clears the old
     * listener before destroy, so that no late callback from the destroyed ad reaches it, then
     * asks MyApplication to load again. The listener attached here only reloads. It is replaced
     * whenever the home, back or preview handlers attach their own.
     */
    private void loadInterstialAdFb() {
        if (!MyApplication.getInstance().mInterstitialAdfb.isAdLoaded()) {
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(null);
            MyApplication.getInstance().mInterstitialAdfb.destroy();
            // LoadAdsFb must assign a new mInterstitialAdfb, because the next line attaches the
            // listener to it, not to the destroyed one.
            MyApplication.getInstance().LoadAdsFb();
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal and error both call back into this method; after an error it waits
                    // MyApplication.retryAdLater's delay first.
                    loadInterstialAdFb();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    MyApplication.getInstance().retryAdLater(SavedImageViewActivity.this::loadInterstialAdFb);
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
     * Builds the rating prompt from layout_rate_dialog. The content root is passed as parent only
     * so layout params resolve; with attachToRoot false, the view is not added to the activity.
     */
    private void showRateDialog() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_rate_dialog, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Covers cancelling with back or an outside touch, as opposed to the buttons below.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                alertDialog.dismiss();
            }
        });
        ImageButton btnClose = dialogView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        // Set before show, so the delayed runnable in onCreate sees the dialog as already shown.
        isDialogShown = true;
        ScaleRatingBar mRatingBar = dialogView.findViewById(R.id.ratingBar);
        mRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {

                // A rating of 4 or 5 opens the store listing; 3 or lower only shows a thank-you
                // toast. Both paths close the dialog, and fromUser is not checked.
                if (rating > 3) {
                    rate_app();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(SavedImageViewActivity.this, "Thanks For Review!", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();

                }

            }
        });

        dialogView.findViewById(R.id.txtNever).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCreate schedules this dialog only while getDoNotAsk returns null, so this
                // choice is what stops future prompts.
                mySharedPref.setDoNotAsk();
                alertDialog.dismiss();

            }
        });
        dialogView.findViewById(R.id.txtNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without storing anything, so the prompt returns on the next
                // visit once the count is 3 or more.
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Tries the market: URI first; if no activity can handle it, startActivity throws
     * ActivityNotFoundException and the https store page is used instead.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    /**
     * super is not called, so the default back action never runs; the activity closes only through
     * myPhotoClassAD's finish calls.
     */
    @Override
    public void onBackPressed() {
        myPhotoClassAD();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    private boolean isDialogShown = false;
    MySharedPref mySharedPref;

    @Override
    public void onResume() {
        super.onResume();


        // Asks MyApplication to load ads again whenever isLoadedfnad returns false on returning to
        // this screen.
        if (!MyApplication.getInstance().isLoadedfnad()) {
            MyApplication.getInstance().LoadAdsFb();
        }

    }

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy; the null check covers the case where
        // onCreate did not reach the banner's creation.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The public method with a single View parameter matches the form that an android:onClick
     * layout attribute requires.
     */
    public void onclickPreview(View view) {
        myPreviewClassAD();
    }
}
