/*
 * Builds the settings menu and its five sub-dialogs, each a translucent, title-less Dialog closed
 * by back or an outside touch and sized from the caller's scale factors. createSettingsDialog
 * returns the menu unshown, with five image rows, each given a click listener; the first row's
 * listener opens showChessDialog. Each show method reads the current value from Settings, reflects
 * it in its controls, attaches listeners that write changes back and then shows itself.
 */
package com.garvanix.game.chem.chess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsDialogs {

    /**
     * Every size is multiplied by scaleX, heights included, so the dialog keeps its design shape:
     * at scaleX 0.5 the window is 300 by 375 px and each icon 75 px square. scaleY is only
     * forwarded to the row listeners.
     */
    public static Dialog createSettingsDialog(Context context, float scaleX, float scaleY) {
        Dialog settingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingDialog.setCancelable(true);
        settingDialog.setCanceledOnTouchOutside(true);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        settingDialog.setContentView(R.layout.setting_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, so fields not set below keep their values.
        lp.copyFrom(settingDialog.getWindow().getAttributes());
        lp.width = (int) (600 * scaleX);
        lp.height = (int) (750 * scaleX);
        lp.windowAnimations = R.style.top_in_top_out_animation;
        // Plain assignment replaces all existing window flags with FLAG_FULLSCREEN alone instead
        // of adding it to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // Changes to lp take effect only once written back to the window here.
        settingDialog.getWindow().setAttributes(lp);

        ((ImageView) settingDialog.findViewById(R.id.imageViewChooseChess))
                .setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_setting_chess), (int) (150 * scaleX), (int) (150 * scaleX), true));
        ((ImageView) settingDialog.findViewById(R.id.imageViewChooseLevel))
                .setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_setting_level), (int) (150 * scaleX), (int) (150 * scaleX), true));
        ((ImageView) settingDialog.findViewById(R.id.imageViewChooseSound))
                .setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_setting_sound), (int) (150 * scaleX), (int) (150 * scaleX), true));
        ((ImageView) settingDialog.findViewById(R.id.imageViewChooseSpeed))
                .setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_setting_speed), (int) (150 * scaleX), (int) (150 * scaleX), true));
        ((ImageView) settingDialog.findViewById(R.id.imageViewChooseHint))
                .setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_setting_hint), (int) (150 * scaleX), (int) (150 * scaleX), true));


        // The font is loaded from assets on every call, and the five labels share this one
        // instance at a fixed 17 sp.
        Typeface typefaceWindsor = Typeface.createFromAsset(context.getAssets(), "fonts/windsorb.ttf");
        TextView tvChess = (TextView) settingDialog.findViewById(R.id.textViewChooseChess);
        TextView tvLevel = (TextView) settingDialog.findViewById(R.id.textViewChooseLevel);
        TextView tvSound = (TextView) settingDialog.findViewById(R.id.textViewChooseSound);
        TextView tvSpeed = (TextView) settingDialog.findViewById(R.id.textViewChooseSpeed);
        TextView tvHint = (TextView) settingDialog.findViewById(R.id.textViewChooseHint);
        tvChess.setTextSize(17);
        tvChess.setTypeface(typefaceWindsor);
        tvLevel.setTextSize(17);
        tvLevel.setTypeface(typefaceWindsor);
        tvSound.setTextSize(17);
        tvSound.setTypeface(typefaceWindsor);
        tvSpeed.setTextSize(17);
        tvSpeed.setTypeface(typefaceWindsor);
        tvHint.setTextSize(17);
        tvHint.setTypeface(typefaceWindsor);


        // One bitmap, 600 by 150 design units to match the dialog width, is decoded once and
        // shared by all five row image views.
        Bitmap containerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_setting_bg), (int) (600 * scaleX), (int) (150 * scaleX), true);
        ImageView ivContainer1 = (ImageView) settingDialog.findViewById(R.id.setting_container_1);
        ivContainer1.setImageBitmap(containerBitmap);

        ImageView ivContainer2 = (ImageView) settingDialog.findViewById(R.id.setting_container_2);
        ivContainer2.setImageBitmap(containerBitmap);

        ImageView ivContainer3 = (ImageView) settingDialog.findViewById(R.id.setting_container_3);
        ivContainer3.setImageBitmap(containerBitmap);

        ImageView ivContainer4 = (ImageView) settingDialog.findViewById(R.id.setting_container_4);
        ivContainer4.setImageBitmap(containerBitmap);

        ImageView ivContainer5 = (ImageView) settingDialog.findViewById(R.id.setting_container_5);
        ivContainer5.setImageBitmap(containerBitmap);

        // Rows map in order to chess, level, sound, speed and hint, and each listener keeps both
        // scale factors so its sub-dialog is sized like this menu.
        ivContainer1.setOnClickListener(new OpenChessDialogListener(context,scaleX,scaleY));
        ivContainer2.setOnClickListener(new OpenLevelDialogListener(context,scaleX,scaleY));
        ivContainer3.setOnClickListener(new OpenSoundDialogListener(context,scaleX,scaleY));
        ivContainer4.setOnClickListener(new OpenSpeedDialogListener(context,scaleX,scaleY));
        ivContainer5.setOnClickListener(new OpenHintDialogListener(context,scaleX,scaleY));

        return settingDialog;
    }

    /**
     * Chooses the piece image stored as the chess setting, where 1 checks the white radio and 2
     * the black one.
     */
    static void showChessDialog(Context context, float scaleX, float scaleY) {
        Dialog chessDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        chessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chessDialog.setCancelable(true);
        chessDialog.setCanceledOnTouchOutside(true);
        chessDialog.setContentView(R.layout.chess_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(chessDialog.getWindow().getAttributes());
        lp.width = (int) (700 * scaleX);
        lp.height = (int) (300 * scaleX);
        lp.windowAnimations = R.style.right_in_right_out_animation;
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        chessDialog.getWindow().setAttributes(lp);

        // Preview pieces are 100 design units square, scaled by scaleX.
        Bitmap whiteChess = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.white_chess), (int) (100 * scaleX), (int) (100 * scaleX), true);
        Bitmap blackChess = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.black_chess), (int) (100 * scaleX), (int) (100 * scaleX), true);

        ImageView ivWhiteChess = (ImageView) chessDialog.findViewById(R.id.img_setting_white_chess);
        ImageView ivBlackChess = (ImageView) chessDialog.findViewById(R.id.img_setting_black_chess);
        ivWhiteChess.setImageBitmap(whiteChess);
        ivBlackChess.setImageBitmap(blackChess);

        RadioButton radioWhiteChess = (RadioButton) chessDialog.findViewById(R.id.check_box_setting_white_chess);
        RadioButton radioBlackChess = (RadioButton) chessDialog.findViewById(R.id.check_box_setting_black_chess);

        // Any stored value other than 1 or 2 leaves both radios unchecked.
        int chess = Settings.getChess(context);
        if (chess == 1) {
            radioWhiteChess.setChecked(true);
        } else if (chess == 2) {
            radioBlackChess.setChecked(true);
        }

        // Listeners are attached after the initial setChecked, so preselecting the saved choice
        // does not fire them; each one is handed the other radio button.
        radioWhiteChess.setOnCheckedChangeListener(new ChessOneCheckListener(radioBlackChess,context));
        radioBlackChess.setOnCheckedChangeListener(new ChessTwoCheckListener(radioWhiteChess,context));
        chessDialog.show();
    }


    /**
     * Level picker with radios for 1 easy, 2 medium and 3 hard, in a taller 400-unit window for
     * the third row.
     */
    static void showLevelDialog(Context context, float scaleX, float scaleY) {
        Dialog levelDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        levelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        levelDialog.setCancelable(true);
        levelDialog.setCanceledOnTouchOutside(true);
        levelDialog.setContentView(R.layout.level_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(levelDialog.getWindow().getAttributes());
        lp.width = (int) (700 * scaleX);
        lp.height = (int) (400 * scaleX);
        lp.windowAnimations = R.style.right_in_right_out_animation;
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        levelDialog.getWindow().setAttributes(lp);

        RadioButton radioEasy = (RadioButton) levelDialog.findViewById(R.id.radio_setting_level_easy);
        RadioButton radioMedium = (RadioButton) levelDialog.findViewById(R.id.radio_setting_level_medium);
        RadioButton radioHard = (RadioButton) levelDialog.findViewById(R.id.radio_setting_level_hard);

        // A stored level outside 1 to 3 leaves every radio unchecked.
        int level = Settings.getLevel(context);
        if (level == 1) {
            radioEasy.setChecked(true);
        } else if (level == 2) {
            radioMedium.setChecked(true);
        } else if (level == 3) {
            radioHard.setChecked(true);
        }

        // Attached after preselection, so opening the dialog writes nothing; HardLevelListener
        // saves 3 only when its radio becomes checked.
        radioEasy.setOnCheckedChangeListener(new LevelOneCheckListener(context));
        radioMedium.setOnCheckedChangeListener(new LevelTwoCheckListener(context));
        radioHard.setOnCheckedChangeListener(new HardLevelListener(context));
        levelDialog.show();
    }

    /**
     * Two independent checkboxes, one for background music and one for effect sounds, each saved
     * separately.
     */
    static void showSoundDialog(Context context, float scaleX, float scaleY) {
        Dialog soundDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        soundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        soundDialog.setCancelable(true);
        soundDialog.setCanceledOnTouchOutside(true);
        soundDialog.setContentView(R.layout.sound_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(soundDialog.getWindow().getAttributes());
        lp.width = (int) (700 * scaleX);
        lp.height = (int) (300 * scaleX);
        lp.windowAnimations = R.style.right_in_right_out_animation;
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        soundDialog.getWindow().setAttributes(lp);

        CheckBox backGround = (CheckBox) soundDialog.findViewById(R.id.check_box_setting_background_music);
        CheckBox effectSound = (CheckBox) soundDialog.findViewById(R.id.check_box_setting_effect_sound);

        // Initial states are set before listeners attach, so opening the dialog neither rewrites
        // preferences nor starts or stops music.
        backGround.setChecked(Settings.isSoundEnabled(context));
        effectSound.setChecked(Settings.isEffectSoundEnabled(context));

        // MusicListener saves the flag and then tries to start or stop playback when the context
        // is a MusicActivity.
        backGround.setOnCheckedChangeListener(new MusicListener(context));
        effectSound.setOnCheckedChangeListener(new EffectSoundListener(context));
        soundDialog.show();
    }


    /**
     * Shows the stored moving speed both as a number and as the seek bar position.
     */
    static void showSpeedDialog(Context context, float scaleX, float scaleY) {
        Dialog speedDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        speedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        speedDialog.setCancelable(true);
        speedDialog.setCanceledOnTouchOutside(true);
        speedDialog.setContentView(R.layout.speed_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(speedDialog.getWindow().getAttributes());
        lp.width = (int) (700 * scaleX);
        lp.height = (int) (300 * scaleX);
        lp.windowAnimations = R.style.right_in_right_out_animation;
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        speedDialog.getWindow().setAttributes(lp);
        int movingSpeed = Settings.getMovingSpeed(context);
        TextView tvSpeed = (TextView) speedDialog.findViewById(R.id.textView_setting_speed_value);
        tvSpeed.setText(String.valueOf(movingSpeed));

        SeekBar seekBarSpeed = (SeekBar) speedDialog.findViewById(R.id.seekBar_setting_speed);
        // Progress is set before the listener attaches so this does not count as a change; SeekBar
        // clamps it to its range while the label shows the stored value as is.
        seekBarSpeed.setProgress(movingSpeed);
        seekBarSpeed.setOnSeekBarChangeListener(new SpeedSeekListener(tvSpeed,context));
        speedDialog.show();
    }

    /**
     * Single-checkbox dialog for hints, 150 design units high to fit one row.
     */
    static void showHintDialog(Context context, float scaleX, float scaleY) {
        Dialog hintDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        hintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hintDialog.setCancelable(true);
        hintDialog.setCanceledOnTouchOutside(true);
        hintDialog.setContentView(R.layout.hint_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(hintDialog.getWindow().getAttributes());
        lp.width = (int) (700 * scaleX);
        lp.height = (int) (150 * scaleX);
        lp.windowAnimations = R.style.right_in_right_out_animation;
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        hintDialog.getWindow().setAttributes(lp);

        CheckBox checkBoxHint = (CheckBox) hintDialog.findViewById(R.id.check_box_setting_hint);

        // The checkbox is set from the stored flag before the listener attaches, so opening the
        // dialog does not save it again.
        checkBoxHint.setChecked(Settings.isShowHint(context));
        checkBoxHint.setOnCheckedChangeListener(new HintToggleListener(context));
        hintDialog.show();
    }
}
