/*
 * On any click, opens the speed dialog through SettingsDialogs with the context and scale factors
 * fixed at construction; the clicked view is ignored.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.view.View;

/**
 * Carries the scale factors so the speed dialog opens sized the same way as the settings dialog.
 */
final class OpenSpeedDialogListener implements View.OnClickListener
{
	final Context context;
	final float scaleX;
	final float scaleY;

	OpenSpeedDialogListener(Context context, float scaleX, float scaleY)
	{
		this.context = context;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void onClick(View v)
	{
		SettingsDialogs.showSpeedDialog(context, scaleX, scaleY);
	}
}
