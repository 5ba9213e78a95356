/*
 * Static getters and setters over one private SharedPreferences file, with one key per setting.
 * Each call opens the file by name, and each setter commits before returning. Values are stored as
 * given, with no range checks.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings
{
	public static int getLevel(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		// Returns 1 when no level has been saved.
		return preferences.getInt("KEY_LEVEL", 1);
	}

	public static void setLevel(Context context, int level)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("KEY_LEVEL", level);
		// commit writes synchronously, so listeners that call these setters write on the UI
		// thread.
		editor.commit();
	}

	public static void setSoundEnabled(Context context, boolean isEnabled)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("KEY_IS_ENABLE_SOUND", isEnabled);
		editor.commit();
	}

	public static int getChess(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		// Returns 1 when no chess choice has been saved; the chess listeners store 1 or 2.
		return preferences.getInt("KEY_CHESS", 1);
	}

	public static void setChess(Context context, int chess)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("KEY_CHESS", chess);
		editor.commit();
	}

	public static void setEffectSoundEnabled(Context context, boolean isEnabled)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("KEY_IS_ENABLE_EFFECT_SOUND", isEnabled);
		editor.commit();
	}

	public static void setMovingSpeed(Context context, int speed)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("KEY_MOVING_SPEED", speed);
		editor.commit();
	}

	public static void setShowHint(Context context, boolean showHint)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("KEY_IS_SHOW_HINT", showHint);
		editor.commit();
	}

	public static boolean isSoundEnabled(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		// Sound counts as enabled until it is first saved as false.
		return preferences.getBoolean("KEY_IS_ENABLE_SOUND", true);
	}

	public static void setNumOfSpeedHintShowing(Context context, int num)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("KEY_NUM_OF_SPEED_HINT_SHOWING", num);
		editor.commit();
	}

	public static boolean isEffectSoundEnabled(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		// Effect sound is stored under a key separate from music sound and also defaults to
		// enabled.
		return preferences.getBoolean("KEY_IS_ENABLE_EFFECT_SOUND", true);
	}

	public static boolean isShowHint(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		// Hints are shown by default; HintToggleListener stores every on or off change.
		return preferences.getBoolean("KEY_IS_SHOW_HINT", true);
	}

	public static int getMovingSpeed(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		// Returns 15 when none has been saved; SpeedSeekListener stores values of at least 1.
		return preferences.getInt("KEY_MOVING_SPEED", 15);
	}

	public static int getNumOfSpeedHintShowing(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("SETTING_PRE_NAME",
			Context.MODE_PRIVATE);
		// Returns 0 when the count has never been stored.
		return preferences.getInt("KEY_NUM_OF_SPEED_HINT_SHOWING", 0);
	}
}
