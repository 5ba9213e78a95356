/*
 * Plays one of four raw music tracks, chosen at random, through a single MediaPlayer. When a track
 * finishes, MusicLoopListener loads another random track. The constructor creates and prepares the
 * player. play or the AsyncTask background step start it if it is not already playing. release and
 * stop free the player and set it to null, and a later play builds a new one through ensurePlayer.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.Random;

public class SoundPlayer extends AsyncTask<Void, Void, Void>
{

	private MediaPlayer player;
	private Context context;

	public SoundPlayer(Context c)
	{
		context = c;
		ensurePlayer();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		playInBackground(params);
		return null;
	}

	protected Void playInBackground(Void... params)
	{
		if (player != null && !player.isPlaying())
		{
			player.start();
		}
		return null;
	}

	//Picks one of the four music tracks at random
	private Uri getRandomSoundUri(Context context)
	{
		Random r = new Random();
		// nextInt(4) gives 0 to 3; 0, 1 and 2 pick music_1 to music_3, and 3 picks music_4.
		int track = r.nextInt(4);
		Uri uri;
		if (track == 0)
		{
			uri = Uri.parse("android.resource://com.garvanix.game.chem.chess/" + R.raw.music_1);
		}
		else if (track == 1)
		{
			uri = Uri.parse("android.resource://com.garvanix.game.chem.chess/" + R.raw.music_2);
		}
		else if (track == 2)
		{
			uri = Uri.parse("android.resource://com.garvanix.game.chem.chess/" + R.raw.music_3);
		}
		else
		{
			uri = Uri.parse("android.resource://com.garvanix.game.chem.chess/" + R.raw.music_4);
		}
		return uri;
	}


	final void prepare()
	{
		try
		{
			if (player != null)
			{
				// reset returns the player to its idle state, which setDataSource requires when a
				// track is already loaded.
				player.reset();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(context, getRandomSoundUri(context));
				player.prepare();
			}
		}
		catch (Exception e)
		{
		}
	}

	public void ensurePlayer()
	{
		if (player == null)
		{
			player = new MediaPlayer();
			// The first track is prepared before the completion listener is attached.
			prepare();
			player.setOnCompletionListener(new MusicLoopListener(this));
		}
	}

	public void release()
	{
		if (player != null)
		{
			player.release();
		}
		// Nulling the field lets ensurePlayer build a fresh player on the next play.
		player = null;
	}

	public void play()
	{
		ensurePlayer();
		if (player != null && !player.isPlaying())
		{
			player.start();
		}
	}

	public void stop()
	{
		if (player != null)
		{
			player.release();
		}
		player = null;
	}
}
