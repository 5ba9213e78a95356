package com.garvanix.game.chem.chess;

import android.content.Context;
import android.view.View;

/**
 * Keeps the position given at construction and passes it to the hint dialog on every click.
 */
final class PositionedClickListenerD implements View.OnClickListener
{
	final Context context;
	final float xPos;
	final float yPos;

	PositionedClickListenerD(Context context, float xPos, float yPos)
	{
		this.context = context;
		this.xPos = xPos;
		this.yPos = yPos;
	}

	@Override
	public void onClick(View v)
	{
		SettingsDialogs.showHintDialog(context, xPos, yPos);
	}
}
