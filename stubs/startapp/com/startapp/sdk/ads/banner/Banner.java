// Stand-in for the StartApp SDK's banner (an ad service, not rebuilt here): an empty view.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
