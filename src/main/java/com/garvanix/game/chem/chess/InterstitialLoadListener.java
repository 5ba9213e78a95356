/*
 * Shows GameActivity's interstitial ad as soon as its load completes, reading the ad from the
 * activity's interstitialAd field at that moment.
 */
package com.garvanix.game.chem.chess;

import com.google.android.gms.ads.AdListener;

class InterstitialLoadListener extends AdListener {
    final GameActivity activity;

    InterstitialLoadListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Skipped once the activity is destroyed.
        if (!activity.destroyed) {
            activity.interstitialAd.show();
        }
    }
}
