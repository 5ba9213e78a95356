/*
 * Stores the hint setting on every change, both on and off, unlike the level listeners, which
 * store only checks.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.widget.CompoundButton;

final class HintToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final Context context;

	HintToggleListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		Settings.setShowHint(context, isChecked);
	}
}
