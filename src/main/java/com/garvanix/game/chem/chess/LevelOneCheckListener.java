/*
 * Stores level 1 when its button becomes checked. Unchecking stores nothing, and unlike the chess
 * listeners it unchecks no other button.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;

final class LevelOneCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final Context context;

	LevelOneCheckListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			Settings.setLevel(context, 1);
		}
	}
}
