package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;

final class MusicListener implements CompoundButton.OnCheckedChangeListener {
     final Context context;

     MusicListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is saved first, so it persists even when the context is not a
        // MusicActivity or the play or stop call throws.
        Settings.setSoundEnabled(context, isChecked);
        if (isChecked) {
            try {
                ((MusicActivity) context).play();
            } catch (Exception e) {
            }
        } else {
            try {
                ((MusicActivity) context).stop();
            } catch (Exception e) {
            }
        }
    }
}
