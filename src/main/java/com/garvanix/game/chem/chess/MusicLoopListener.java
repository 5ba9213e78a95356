/*
 * When a track finishes, it reloads the owner's player with a new random track and restarts it.
 */
package com.garvanix.game.chem.chess;

import android.media.MediaPlayer;

class MusicLoopListener implements MediaPlayer.OnCompletionListener
{
	final SoundPlayer owner;

	MusicLoopListener(SoundPlayer ow)
	{
		owner = ow;
	}


	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// The owner registers this listener on its own player, so mp is the same player prepare
		// has just reset and reloaded.
		owner.prepare();
		mp.start();
	}
}
