/*
 * Saves level 3 through Settings when its radio button becomes checked; unchecking is ignored, so
 * only a selection writes a value.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;

final class HardLevelListener implements CompoundButton.OnCheckedChangeListener {
     final Context context;

     HardLevelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.setLevel(context, 3);
        }
    }
}
