/*
 * Runs GameEvent messages on the thread that created the handler, so dialogs and toasts are built
 * there rather than on the render or timer thread. A winner opens the win dialog, an exit resets
 * the round and leaves the activity, the speed warning is counted and shown only while the render
 * thread runs, and SHOW_TOAST shows its text.
 */
package com.garvanix.game.chem.chess;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

class ChessHandler extends Handler {
    
    final ChessGame chessView;
    
    ChessHandler(ChessGame chessView) {
	super();
	this.chessView = chessView;
    }
    
    @Override
    public void handleMessage(Message msg) {
	// Any failure, such as a non-GameEvent object or a null render thread after the surface is
	// gone, is swallowed and the event dropped.
	try {
	    GameEvent event=(GameEvent) msg.obj;
	    if(event != null){
		if(event.type == EventType.WINNER){
		    int winType=event.value;
		    chessView.showWinDialog(winType);    
		}else if(event.type == EventType.EXIT_GAME){
		    chessView.resetRound();
		    ((GameActivity)chessView.context).onBackPressed();
		}
		else if(event.type == EventType.WARNING_SPEED){
		    if(chessView.gameThread.running){
		    int count=Settings.getNumOfSpeedHintShowing(chessView.context);
		    Settings.setNumOfSpeedHintShowing(chessView.context, count+1);
		    Toast.makeText(chessView.context, chessView.getResources().getString(R.string.speed_warning_text),Toast.LENGTH_LONG).show();
		    }
		} else if(event.type == EventType.SHOW_TOAST){
		    String text=event.text;
		    TextView tv=new TextView(chessView.context);
		    tv.setTextSize(20);
		    tv.setBackgroundColor(Color.WHITE);
		    tv.setTextColor(Color.BLUE);
		    tv.setText(text);
		    Toast toast=new Toast(chessView.context);
		    toast.setView(tv);
		    // TOP gravity with a y offset of half the screen height puts the toast's top at
		    // mid-screen.
		    toast.setGravity(Gravity.TOP, 0, chessView.screenHeight/2);
		    toast.show();
		}
	    }
	    
	    
	} catch (Exception e) {
	    // do nothing
	}
    }

}
