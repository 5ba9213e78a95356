package com.garvanix.game.chem.chess;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseListener extends AdListener {
    final GameActivity activity;

    InterstitialCloseListener(GameActivity activity) {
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
