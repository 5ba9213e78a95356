package com.garvanix.game.chem.chess;

import com.google.android.gms.ads.a_2;

class InterstitialCloseListener extends a_2 {
    final GameActivity activity;

    InterstitialCloseListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Skipped once the activity is destroyed.
        if (!activity.destroyed) {
            activity.interstitialAd.a();
        }
    }
}
