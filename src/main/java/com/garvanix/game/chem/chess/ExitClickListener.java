/*
 * Closes the win dialog and posts an EXIT_GAME event, so ChessHandler resets the round and then
 * calls the activity's onBackPressed on its own thread.
 */
package com.garvanix.game.chem.chess;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class ExitClickListener implements View.OnClickListener{
    
    final ChessGame chessView;
    
    final Dialog dialog;
    
    ExitClickListener(ChessGame chessView,Dialog dialog) {
	this.chessView = chessView;
	this.dialog = dialog;
    }    

    @Override
    public void onClick(View v) {
	 dialog.dismiss();
   	 dialog.cancel();
   	 Message msg = chessView.handler.obtainMessage();
	     msg.what = 1;
	     GameEvent event = new GameEvent(EventType.EXIT_GAME);
	     msg.obj = event;
	     chessView.handler.sendMessage(msg);    	    		 
    } 
}
