// Stand-in for the ad SDK's AdListener (an ad service, not rebuilt here): InterstitialAd calls
// onAdClosed when its stand-in ad is shown.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
