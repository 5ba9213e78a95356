package com.garvanix.game.chem.chess;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
    final GameActivity activity;

    MessageTimerTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread. Sending what=1 lets the handler's own thread do the
        // handling.
        activity.handler.sendEmptyMessage(1);
        // The timer has this one task, so its thread ends with it.
        activity.interstitialTimer.cancel();
    }
}
