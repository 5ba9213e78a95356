/*
 * On any click, opens the level dialog through SettingsDialogs with the context and scale factors
 * fixed at construction; the clicked view is ignored.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.view.View;

/**
 * Carries the scale factors so the level dialog opens sized the same way as the settings dialog.
 */
final class OpenLevelDialogListener implements View.OnClickListener
{
	final Context context;
	final float scaleX;
	final float scaleY;

	OpenLevelDialogListener(Context context, float scaleX, float scaleY)
	{
		this.context = context;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void onClick(View v)
	{
		SettingsDialogs.showLevelDialog(context, scaleX, scaleY);
	}
}
