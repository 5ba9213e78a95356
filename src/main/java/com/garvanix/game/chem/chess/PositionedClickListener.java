package com.garvanix.game.chem.chess;

import android.content.Context;
import android.view.View;

/**
 * Keeps the position given at construction and passes it to the level dialog on every click.
 */
final class PositionedClickListener implements View.OnClickListener
{
	final Context context;
	final float xPos;
	final float yPos;

	PositionedClickListener(Context context, float xPos, float yPos)
	{
		this.context = context;
		this.xPos = xPos;
		this.yPos = yPos;
	}

	@Override
	public void onClick(View v)
	{
		SettingsDialogs.showLevelDialog(context, xPos, yPos);
	}
}
