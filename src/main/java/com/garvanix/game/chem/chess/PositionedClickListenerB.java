package com.garvanix.game.chem.chess;

import android.content.Context;
import android.view.View;

/**
 * Keeps the position given at construction and passes it to the sound dialog on every click.
 */
final class PositionedClickListenerB implements View.OnClickListener
{
	final Context context;
	final float xPos;
	final float yPos;

	PositionedClickListenerB(Context context, float xPos, float yPos)
	{
		this.context = context;
		this.xPos = xPos;
		this.yPos = yPos;
	}

	@Override
	public void onClick(View v)
	{
		SettingsDialogs.showSoundDialog(context, xPos, yPos);
	}
}
