/*
 * Loads an interstitial ad into the activity whenever any message arrives, whatever its code.
 */
package com.garvanix.game.chem.chess;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdRequest;

class AdLoadHandler extends Handler {
    final GameActivity activity;

    AdLoadHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The message can arrive after the activity is destroyed, and loading is then skipped.
        if (!activity.destroyed) {
            AdRequest adRequest = new AdRequest.Builder().build();

            activity.interstitialAd.loadAd(adRequest);
        }
    }
}
