/*
 * Confirms the new-game prompt by calling newGame, which clears scores and wins and gives side 2
 * the first move.
 */
package com.garvanix.game.chem.chess;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener {
    
    final ChessGame chessView;
    
    YesClickListener(ChessGame chessView) {
	this.chessView = chessView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
	chessView.newGame();
    }
}
