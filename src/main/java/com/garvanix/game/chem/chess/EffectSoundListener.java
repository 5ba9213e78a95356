/*
 * Saves the effect-sound preference through Settings every time the bound checkbox changes, using
 * its new checked state.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;

final class EffectSoundListener implements CompoundButton.OnCheckedChangeListener {
     final Context context;

     EffectSoundListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Settings.setEffectSoundEnabled(context, isChecked);

    }
}
