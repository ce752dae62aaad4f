// Stand-in for the StartApp SDK's interstitial ad (an ad service, not rebuilt here): it never shows one.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void showAd(Context context) {
    }
}
