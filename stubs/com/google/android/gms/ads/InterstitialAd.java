// Stand-in for the ad SDK's full-screen ad (an ad service, not rebuilt here): there is no ad
// network, so an ad counts as loaded once loadAd was called, and show() closes it at once through
// the listener, so the app's own after-ad paths run.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean cargado;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        cargado = true;
    }

    public boolean isLoaded() {
        return cargado;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
