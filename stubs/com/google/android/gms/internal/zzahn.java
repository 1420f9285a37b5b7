// Stand-in for the one internal helper of the ad SDK that the app calls (an ad service, not
// rebuilt here): runOnUiThread posts the Runnable to the main thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzahn {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
