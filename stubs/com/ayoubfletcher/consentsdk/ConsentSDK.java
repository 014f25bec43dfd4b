/* Stand-in for ConsentSDK, which Maven Central does not serve: a plain ad request, no consent form. */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
