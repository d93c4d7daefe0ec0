// Stand-in for the Audience Network SDK (com.facebook.ads), which only runs its code from a dex file
// loaded at run time: no ad ever loads here, and no listener is ever called back.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
