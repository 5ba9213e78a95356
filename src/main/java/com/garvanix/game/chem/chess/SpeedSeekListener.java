/*
 * Shows the seek bar value as it moves but stores it as the moving speed only when the drag ends.
 * Both paths map 0 to 1.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final TextView speedText;
	final Context context;

	SpeedSeekListener(TextView speedText, Context ctx)
	{
		this.speedText = speedText;
		context = ctx;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int speed = seekBar.getProgress();
		// Example: progress 0 stores 1, and progress 12 stores 12, so the saved speed is at least
		// 1.
		if (speed == 0)
		{
			speed = 1;
		}
		Settings.setMovingSpeed(context, speed);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		int value = progress;
		if (value == 0)
		{
			value = 1;
		}
		// Displays the same 0-to-1 mapping, so the text matches the value stored when the drag
		// ends.
		speedText.setText(String.valueOf(value));
	}
}
