/*
 * Sets up the game screen: it reads the mode from the launching intent, goes full-screen, adds a
 * ChessGame view to the layout container and loads a banner ad. It also sets up an interstitial ad
 * with a listener and a handler that both receive this activity, then schedules a one-shot timer
 * task. Pause and resume are passed on to the game view and the banner.
 */
package com.garvanix.game.chem.chess;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends MusicActivity
{
	private ChessGame gameView;
	private AdView bannerAdView;
	InterstitialAd interstitialAd;
	Handler handler;
	Timer interstitialTimer;
	/**
	 * Becomes true in onDestroy and is never reset by this class.
	 */
	boolean destroyed;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The menu sends 0 to resume saved data, 1 for one player and 2 for two players; a missing
		// extra gives 1.
		int mode = getIntent().getIntExtra("mode", 1);
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		ViewGroup gameContainer = (ViewGroup) findViewById(R.id.gameContainer);
		gameView = new ChessGame(this, mode);
		gameContainer.addView(gameView);
		bannerAdView = (AdView) findViewById(R.id.bannerAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ads_interstitial_unit_id));
		interstitialAd.setAdListener(new InterstitialLoadListener(this));
		handler = new AdLoadHandler(this);
		scheduleInterstitial();
	}

	private void scheduleInterstitial()
	{
		TimerTask timerTask = new MessageTimerTask(this);
		interstitialTimer = new Timer();
		// The task runs once, 15000 ms after creation, on the Timer's background thread rather
		// than the UI thread.
		interstitialTimer.schedule(timerTask, 15000);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		destroyed = true;

		if (bannerAdView != null)
		{
			bannerAdView.destroy();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (gameView != null)
		{
			gameView.onPause();
		}

		if (bannerAdView != null)
		{
			bannerAdView.pause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (gameView != null)
		{
			gameView.resumeGame();
		}

		if (bannerAdView != null)
		{
			bannerAdView.resume();
		}
	}
}
