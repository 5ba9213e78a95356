/*
 * Closes the win dialog and starts the next round through resetRound, keeping wins and letting the
 * previous round's loser move first.
 */
package com.garvanix.game.chem.chess;

import android.app.Dialog;
import android.view.View;

class ResumeClickListener implements View.OnClickListener {
    
    final ChessGame chessView;
    
    final Dialog dialog;
    
    ResumeClickListener(ChessGame chessView,Dialog dialog) {
	this.chessView = chessView;
	this.dialog = dialog;
    }    

    @Override
    public void onClick(View v) {
	 dialog.dismiss();
	 dialog.cancel();
	 chessView.resetRound();
    } 
}
