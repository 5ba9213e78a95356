/*
 * Stores level 2 when its button becomes checked. Unchecking stores nothing, so the level checked
 * last stays saved.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;

final class LevelTwoCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final Context context;

	LevelTwoCheckListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			Settings.setLevel(context, 2);
		}
	}
}
