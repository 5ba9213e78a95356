/*
 * Each screen builds its own SoundPlayer in onCreate, so play and stop must not be called before
 * that. Resume restarts the music only when Settings allows it, while pause always stops it. play
 * and stop are public so other code can switch the music at once.
 */
package com.garvanix.game.chem.chess;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. Owns the app's SoundPlayer and plays the background music while the
 * screen is in front and the music setting is on.
 */
public class MusicActivity extends Activity
{
	private SoundPlayer soundPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		soundPlayer = new SoundPlayer(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (Settings.isSoundEnabled(this))
		{
			play();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		stop();
	}

	public void play()
	{
		soundPlayer.play();
	}

	public void stop()
	{
		soundPlayer.stop();
	}
}
