/*
 * Runs a home screen that loads promotional entries from the Firebase path "data_mbcp", drops the
 * entry linking to this app's own store page and shows the rest in a three-column grid, with a
 * banner ad at the bottom. The start button leads to PolicyActivity, going through the shared
 * interstitial held by MyApplication when requestNewInterstitialfb returns true. Pressing back
 * opens an exit dialog with a native ad. Its yes button goes through the interstitial or a
 * full-screen promo of a random entry, and both routes end at ExitActivity. The entry lists are
 * static, and dialog1 holds whichever dialog was built last.
 */
package com.brilevel.light.border.led.scrolling.texttovideo.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.brilevel.light.border.led.scrolling.texttovideo.Ad_Helper.AdsModel;
import com.brilevel.light.border.led.scrolling.texttovideo.MyApplication;
import com.brilevel.light.border.led.scrolling.texttovideo.R;
import com.brilevel.light.border.led.scrolling.texttovideo.adapter.SplashAdImageAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashHomeActivity extends AppCompatActivity {

    /**
     * Holds whichever of the exit dialog or the promo dialog was built last. Each build replaces
     * it, and the button listeners read the field when clicked.
     */
    Dialog dialog1;
    private NativeAdLayout nativeAdLayout;
    /**
     * The native ad for the exit dialog. loadNativeAd destroys the previous one before creating
     * another, and onDestroy destroys the last one.
     */
    private NativeAd nativeAd;
    private LinearLayout adVienative;
    private AdView adView;
    ImageView start;
    /**
     * myRef and adsListener are kept from LoadData so that onDestroy can detach the same listener.
     */
    private DatabaseReference myRef;
    private ValueEventListener adsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);
        // The Firebase listener is registered before the banner. It stays attached until
        // onDestroy, so the ad lists are rebuilt on every change to "data_mbcp", not just once.
        LoadData();
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When requestNewInterstitialfb returns true, moving on is left to the listener
                // below, which opens PolicyActivity on error or after the ad is dismissed.
                // Otherwise PolicyActivity opens at once.
                if (MyApplication.getInstance().requestNewInterstitialfb()) {
                    MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            startActivity(new Intent(SplashHomeActivity.this, PolicyActivity.class));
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

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads the shared interstitial before leaving so the next one can
                            // be ready. It does nothing if an ad is already loaded.
                            loadInterstialAdFb();
                            startActivity(new Intent(SplashHomeActivity.this, PolicyActivity.class));
                        }
                    });
                } else {
                    startActivity(new Intent(SplashHomeActivity.this, PolicyActivity.class));
                }

            }
        });

    }
    /**
     * These lists are static, so they outlive this activity and are shared by every instance.
     * onDataChange clears and refills both: adslistold holds every child of the node, and adslist
     * holds only the children kept by the filter.
     */
    public static List<AdsModel> adslist = new ArrayList<AdsModel>();
    public static List<AdsModel> adslistold = new ArrayList<AdsModel>();


    /**
     * Reverses the list in place by recursion and returns the same list. It removes the head,
     * reverses the rest, then appends the head. For [A, B, C], A is removed, [B, C] becomes [C,
     * B], and appending A gives [C, B, A]. A list of size 0 or 1 comes back unchanged, and the
     * recursion depth grows with the list size.
     */
    public List<AdsModel> reverse(List<AdsModel> list) {
        if (list.size() > 1) {
            AdsModel value = list.remove(0);
            reverse(list);
            list.add(value);
        }
        return list;
    }

    private void LoadData() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference("data_mbcp");

        // addValueEventListener returns the listener it was given, so adsListener is this same
        // object. The listener fires with the current data and again after each change.
        adsListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are cleared first, so each snapshot replaces the previous contents
                // instead of adding to them.
                adslistold.clear();
                adslist.clear();
                // Each child node becomes one AdsModel through Firebase's field mapping, kept in
                // child order.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    AdsModel post = postSnapshot.getValue(AdsModel.class);
                    adslistold.add(post);

                }
                for (int i = 0; i < adslistold.size(); i++) {
                    // Leaves out the entry whose playurl equals this app's own store link, which
                    // is built from getPackageName(). The match is exact string equality, so a
                    // link that differs in any character, such as one with an added query
                    // parameter, stays in the list.
                    if (!adslistold.get(i).playurl.equals("https://play.google.com/store/apps/details?id=" + getPackageName())) {
                        adslist.add(adslistold.get(i));
                    }
                }

                // The grid and its adapter are rebuilt on each data change, three columns wide,
                // using the application context and the static adslist.
                RecyclerView recyclerView = findViewById(R.id.list_ads_app);
                recyclerView.setLayoutManager(new GridLayoutManager(SplashHomeActivity.this, 3));
                recyclerView.setAdapter(new SplashAdImageAdapter(getApplicationContext(), adslist));

                LinearLayout loutad = findViewById(R.id.loutad);
                ProgressBar progressBar=findViewById(R.id.progressBar);

                // The spinner is swapped for the list only once data arrives. If the read is
                // cancelled, onCancelled only logs, and the spinner stays.
                progressBar.setVisibility(View.GONE);
                loutad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("MMM", "Failed to read value.", databaseError.toException());
            }
        });

    }

    private void AdsDialog() {
        try {
            // With no entries, or if anything below throws, the user goes straight to ExitActivity
            // without seeing a dialog.
            if (adslist.size() > 0) {

                int min = 0;
                int max = adslist.size();

                // nextInt(max - min) + min with min 0 gives an index from 0 to size - 1. For
                // example, with 5 entries the index is 0 to 4.
                int random = new Random().nextInt(max - min) + min;
                // The entry shown is kept, since a data change may rebuild adslist meanwhile.
                final AdsModel adsModel = adslist.get(random);
                dialog1 = new Dialog(this, android.R.style.Theme_Light);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.activity_full_screen_ads);
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog is not cancelable, so back presses and outside touches don't close
                // it. Only btn_cancel dismisses it; the image and the download button open a link
                // and leave the dialog open.
                dialog1.setCancelable(false);
                ImageView image = dialog1.findViewById(R.id.iv_ad_image);
                RelativeLayout img = dialog1.findViewById(R.id.fl_ad_image);
                ImageView iv_corner = dialog1.findViewById(R.id.iv_corner_ad);
                final ProgressBar pbar = dialog1.findViewById(R.id.progressBar);
                final TextView txt = dialog1.findViewById(R.id.tv_app_name);
                LinearLayout ll_main = dialog1.findViewById(R.id.sfl_main);
                RelativeLayout rll_main = dialog1.findViewById(R.id.rll_ad_image);
                Button btn_cancel = dialog1.findViewById(R.id.btn_cancel);
                Button btn_download = dialog1.findViewById(R.id.btn_download);
                RelativeLayout relativeLayout = dialog1.findViewById(R.id.relative);
                // The image area stays hidden, with the spinner showing, until Picasso reports
                // success. onError does nothing, so after a failed load the spinner stays.
                img.setVisibility(View.INVISIBLE);

                txt.setText(adslist.get(random).name);

                rll_main.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // The listener removes itself on the first layout pass and does
                                // nothing else. removeOnGlobalLayoutListener exists from API 16,
                                // and older versions need the older method name.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    rll_main.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                } else {
                                    rll_main.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                }
                            }
                        });


                // Picasso loads the image asynchronously. Its callback then shows the image area
                // and the title and hides the spinner.
                Picasso.with(this).load(adslist.get(random).imgurl).into(image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        System.gc();
                        img.setVisibility(View.VISIBLE);
                        pbar.setVisibility(View.INVISIBLE);
                        txt.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // adsModel is captured by the listener, so the link opened is always the
                        // one for the entry shown. NEW_TASK is set on the view intent.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(adsModel.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });
                final Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomAnimation2 = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation shackAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                // The shake restarts itself in onAnimationEnd, so the download button keeps
                // shaking while the dialog is shown.
                btn_download.setAnimation(shackAnimation);
                shackAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(shackAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // zoomin and zoomout start each other on end, so once started below they
                // alternate with no end.
                zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        image.startAnimation(zoomAnimation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                zoomAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        image.startAnimation(zoomAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                image.startAnimation(zoomAnimation);

                // Opens the same link as the image click, taken from the captured adsModel.
                btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(adsModel.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel dismisses the dialog and opens ExitActivity. This activity itself
                        // is not finished here.
                        dialog1.dismiss();
                        startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                    }
                });

                dialog1.show();
            } else {
                startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
        }
    }

    /**
     * Creates a new NativeAd on every call, destroying the one it replaces. The ad is inflated
     * into the given dialog only once it loads.
     */
    private void loadNativeAd(Dialog add_dialog) {

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores load callbacks from an ad that a later loadNativeAd call has already
                // replaced.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                inflateAd(add_dialog, nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /**
     * Builds the native ad view inside the dialog's native_ad_container and binds the loaded ad's
     * texts to it.
     */
    private void inflateAd(Dialog add_dialog, NativeAd nativeAd) {

        // Clears any earlier view registration of this ad before the new view is registered at the
        // end.
        nativeAd.unregisterView();

        nativeAdLayout = add_dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(SplashHomeActivity.this);
        // The view is inflated with attachToRoot false, and the next line adds it explicitly. Each
        // call adds another view to the container.
        adVienative = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adVienative);

        LinearLayout adChoicesContainer = adVienative.findViewById(R.id.ad_choices_container);
        // The container is cleared first, so AdOptionsView ends up as its only child.
        AdOptionsView adOptionsView = new AdOptionsView(SplashHomeActivity.this, nativeAd, nativeAdLayout);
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
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed to registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adVienative,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    private void ExitDialog() {

        // Uses the default dialog theme and replaces any dialog held in dialog1.
        dialog1 = new Dialog(SplashHomeActivity.this);
        dialog1.setContentView(R.layout.back_dialoghome);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setCancelable(false);
        Button rate = dialog1.findViewById(R.id.btn_ratenow);
        Button no = dialog1.findViewById(R.id.btn_no);
        Button yes = dialog1.findViewById(R.id.btn_yes);

        // The native ad is requested before the dialog shows and is inflated into it later, when
        // onAdLoaded fires.
        loadNativeAd(dialog1);

        dialog1.show();
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                funrateappp();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog1.isShowing() && dialog1 != null) {
                    dialog1.dismiss();
                }
                nextScreen_();
            }
        });
        // The no button only dismisses the dialog, leaving the user on this screen.
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog1.isShowing() && dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
    }

    private void funrateappp() {


        try {
            // The market: scheme opens the store app. If no activity handles it, startActivity
            // throws ActivityNotFoundException, and the web store page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void nextScreen_() {
        // Follows the same pattern as the start button. An interstitial error or a false return
        // leads to AdsDialog, while a dismissed interstitial goes straight to ExitActivity.
        if (MyApplication.getInstance().requestNewInterstitialfb()) {
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstialAdFb();
                    startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                }
            });
        } else {
            AdsDialog();
        }
    }

    /**
     * Acts only when the current interstitial is not loaded, so a ready ad is kept, and only while
     * this activity lives. The new listener calls this again on dismiss, and after
     * MyApplication.retryAdLater's delay on error.
     */
    private void loadInterstialAdFb() {
        if (!isDestroyed() && !MyApplication.getInstance().mInterstitialAdfb.isAdLoaded()) {
            // Detaches the old listener so its callbacks no longer reach this activity once the
            // instance is destroyed.
            MyApplication.getInstance().mInterstitialAdfb.setAdListener(null);
            // The old ad is destroyed before LoadAdsFb runs. The listener below is set on whatever
            // mInterstitialAdfb holds after that call.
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
                    // retryAdLater is given a method reference, so a later retry calls
                    // loadInterstialAdFb again and its isDestroyed check applies at that time.
                    MyApplication.getInstance().retryAdLater(SplashHomeActivity.this::loadInterstialAdFb);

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
        // super.onBackPressed is not called, so back never closes this screen directly; the exit
        // dialog decides what happens.
        ExitDialog();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner created in onCreate, the exit dialog's native ad, the Firebase
        // listener from LoadData and the interstitial listener, which refers to this activity.
        MyApplication.getInstance().mInterstitialAdfb.setAdListener(null);
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // myRef and adsListener are both set in LoadData during onCreate.
        myRef.removeEventListener(adsListener);
    }
}
