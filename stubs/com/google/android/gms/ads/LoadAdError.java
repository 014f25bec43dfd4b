/* Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it shows no ads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
