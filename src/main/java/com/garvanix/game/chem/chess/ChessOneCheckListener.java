package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

final class ChessOneCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final RadioButton modeButton;
	final Context context;

	ChessOneCheckListener(RadioButton modeButton, Context context)
	{
		this.modeButton = modeButton;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecks modeButton by hand so only one choice stays checked, then stores chess 1.
		// Unchecking stores nothing.
		if (isChecked)
		{
			modeButton.setChecked(false);
			Settings.setChess(context, 1);
		}
	}
}
