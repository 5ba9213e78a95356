package com.garvanix.game.chem.chess;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

class AdLoadHandler extends Handler {
    final GameActivity activity;

    AdLoadHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // No request is built once the activity is destroyed, even if a message arrives
        // afterwards.
        if (!activity.destroyed) {
            b_2 adRequest = new d_2().a();

            activity.interstitialAd.a(adRequest);
        }
    }
}
