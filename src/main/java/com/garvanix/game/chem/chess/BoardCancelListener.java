/*
 * Reloads stored settings into the game and recolors both players when the settings dialog is
 * cancelled, so changes apply immediately.
 */
package com.garvanix.game.chem.chess;

import android.content.DialogInterface;

class BoardCancelListener implements DialogInterface.OnCancelListener {
    
    final ChessGame chessView;
    
    BoardCancelListener(ChessGame chessView) {
	this.chessView = chessView;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
	chessView.loadSettings();
	chessView.updatePlayerImages();
    }
}
