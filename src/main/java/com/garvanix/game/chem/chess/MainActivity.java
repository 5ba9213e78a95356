/*
 * Starts the app on the main menu, and as a MusicActivity it also gets the background music
 * handling.
 */
package com.garvanix.game.chem.chess;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher screen: shows the main menu full screen, with no title.
 */
public class MainActivity extends MusicActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This must run before setContentView, because Android refuses window features once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(new MainMenuView(this));
	}
}
