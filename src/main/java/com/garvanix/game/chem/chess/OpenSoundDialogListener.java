/*
 * On any click, opens the sound dialog through SettingsDialogs with the context and scale factors
 * fixed at construction; the clicked view is ignored.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.view.View;

/**
 * Carries the scale factors so the sound dialog opens sized the same way as the settings dialog.
 */
final class OpenSoundDialogListener implements View.OnClickListener
{
	final Context context;
	final float scaleX;
	final float scaleY;

	OpenSoundDialogListener(Context context, float scaleX, float scaleY)
	{
		this.context = context;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void onClick(View v)
	{
		SettingsDialogs.showSoundDialog(context, scaleX, scaleY);
	}
}
