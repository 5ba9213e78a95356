/*
 * Click handler that opens the chess-piece dialog, passing on the context and the scale factors
 * captured at construction so the dialog sizes itself to the screen.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.view.View;

final class OpenChessDialogListener implements View.OnClickListener {
    final Context context;
    final float scaleX,scaleY;

    OpenChessDialogListener(Context context, float scaleX, float scaleY) {
        this.context = context;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void onClick(View v) {
        SettingsDialogs.showChessDialog(context,scaleX,scaleY);
    }
}
