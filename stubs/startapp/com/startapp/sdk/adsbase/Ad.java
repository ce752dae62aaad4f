// Stand-in for the StartApp SDK's ad base class (an ad service, not rebuilt here).
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
