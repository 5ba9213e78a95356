package com.garvanix.game.chem.chess;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread. It only posts the warning, so the toast is shown on the
 * handler's thread.
 */
class WarningTimerTask extends TimerTask {
    
    final ChessGame chessView;
    
    WarningTimerTask(ChessGame chessView) {
	super();
	this.chessView = chessView;
    }
    
    @Override
    public void run(){
	Message msg = chessView.handler.obtainMessage();
	msg.what = 1;
	GameEvent event=new GameEvent(EventType.WARNING_SPEED);
	msg.obj=event;
	chessView.handler.sendMessage(msg);
	// The timer has this one task, so its thread ends with it.
	chessView.warningTimer.cancel();
    }

}
