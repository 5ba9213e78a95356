// A plain stand-in for the ad SDK's AdListener, which no registry here serves; not the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called by InterstitialAd once a requested ad is ready to show. */
    public void onAdLoaded() {
    }
}
