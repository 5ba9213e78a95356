package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

final class ChessTwoCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final RadioButton otherButton;
	final Context context;

	ChessTwoCheckListener(RadioButton otherButton, Context context)
	{
		this.otherButton = otherButton;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecks otherButton by hand so only one choice stays checked, then stores chess 2.
		// Unchecking stores nothing.
		if (isChecked)
		{
			otherButton.setChecked(false);
			Settings.setChess(context, 2);
		}
	}
}
