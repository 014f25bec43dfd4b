/* Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it shows no ads. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
