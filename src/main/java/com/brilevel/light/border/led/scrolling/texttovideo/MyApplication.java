package com.brilevel.light.border.led.scrolling.texttovideo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Application entry point; it keeps a static reference to itself and owns the Audience Network
 * interstitial that activities query and show.
 */
public class MyApplication extends Application {

    private static MyApplication singleton;

    /**
     * How long a failed ad load waits before it is tried again.
     */
    private static final long AD_RETRY_DELAY = 30000;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before any class from a secondary dex file is loaded.
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AudienceNetworkAds.initialize(this);
        // getInstance() returns null until this assignment has run.
        singleton = MyApplication.this;


        // Loading starts at process start so an interstitial may already be ready when an activity
        // first asks.
        LoadAdsFb();
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Feeds each signing certificate into a SHA digest; the digest is never read
        for (Signature signature : info.signatures) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            md.update(signature.toByteArray());

        }
    }


    // fb
    public com.facebook.ads.InterstitialAd mInterstitialAdfb;

    /**
     * Replaces mInterstitialAdfb with a new ad and starts loading it; any exception is printed,
     * not thrown.
     */
    public void LoadAdsFb() {
        try {
            mInterstitialAdfb = new com.facebook.ads.InterstitialAd(
                    this, getString(R.string.fb_inter_placement)
            );
            mInterstitialAdfb.loadAd();
            mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                    Log.e("TAG", "--> onInterstitialDismissed");
                    // Once shown, an ad cannot be shown again, so it is released and a new one is
                    // requested right away.
                    ad.destroy();
                    LoadAdsFb();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("TAG", "onError --> " + adError.getErrorMessage());
                    // A failed load is retried after AD_RETRY_DELAY, so an offline device does not
                    // request ads in a tight loop. The failed ad is released first.
                    ad.destroy();
                    retryAdLater(MyApplication.this::LoadAdsFb);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs a failed ad load's retry on the main thread after AD_RETRY_DELAY.
     */
    public void retryAdLater(Runnable retry) {
        new Handler(Looper.getMainLooper()).postDelayed(retry, AD_RETRY_DELAY);
    }


    //Google
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    /**
     * True only when the current ad has finished loading; any exception from the ad object yields
     * false.
     */
    public boolean isLoadedfnad() {
        try {
            if (mInterstitialAdfb.isAdLoaded() &&
                    mInterstitialAdfb != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Shows the ad only if it is loaded; true means show() was called, and false means nothing was
     * shown.
     */
    public boolean requestNewInterstitialfb() {
        try {
            if (mInterstitialAdfb.isAdLoaded()) {
                mInterstitialAdfb.show();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Returns null if called before onCreate has run.
     */
    public static MyApplication getInstance() {
        return singleton;
    }
}
