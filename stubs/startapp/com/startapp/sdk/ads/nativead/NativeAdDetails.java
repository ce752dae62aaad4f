// Stand-in for the StartApp SDK's native ad (an ad service, not rebuilt here); none is ever served.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    void registerViewForInteraction(View view);
}
