/*
 * Handles No in the new-game prompt with no action; the AlertDialog closes itself and play
 * continues.
 */
package com.garvanix.game.chem.chess;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
    
    final ChessGame chessView;
    
    NoClickListener(ChessGame chessView) {
	this.chessView = chessView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
	
    }
}
