/*
 * Runs the real MainActivity under Robolectric with native graphics, so the menu is drawn to
 * actual pixels and a screenshot can tell whether a button is there. The cases read MainMenuView's
 * private layout fields by reflection and send touch events to those coordinates. They then idle
 * the main looper so clicks, dialogs and started activities have settled. Settings, music state,
 * dialogs and started intents are then checked through Robolectric shadows.
 */
package com.garvanix.game.chem.chess;

import static com.garvanix.game.chem.chess.TestHost.idle;
import static com.garvanix.game.chem.chess.TestHost.musicPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app from its launcher: the menu, its settings, info, help and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainMenuView menu;

    @Before
    public void setUp() {
        TestHost.knowAllMedia();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The menu view is the only child of the content frame, because MainActivity passes it to
        // setContentView.
        menu = (MainMenuView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        idle();
    }

    private int field(String name) {
        // Reads a private int field of MainMenuView by name, so renaming that field breaks these
        // cases only when they run, not when they compile.
        return ReflectionHelpers.getField(menu, name);
    }

    /** A finger tap inside the button drawn at the given top. */
    private void tap(float x, int top) {
        // Touches 10 px below the button's top, a point inside it, then idles so the click has
        // taken effect before the caller checks.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, top + 10, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, top + 10, 0));
        idle();
    }

    private void tapButton(String top) {
        // Going 20 px right of the buttons' common left edge keeps the tap inside whichever button
        // the named top field belongs to.
        tap(field("buttonX") + 20, field(top));
    }

    private Bitmap screenshot(String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Draws the whole window, not only the menu, and writes the PNG under target; that
        // directory must already exist or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    private Intent nextGame() {
        // Consumes the next started intent, so successive calls see successive launches; if
        // nothing was started, the call on the null intent throws NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void startShowsMenu() throws Exception {
        Bitmap shown = screenshot("screen-menu.png");
        int x = field("buttonX") + 20;
        int onePlayerTop = field("onePlayerY");
        // Colours are sampled 10 px into each button; while no game is saved, the Resume spot must
        // read 0xFFBBDEFB rather than the button colour 0xFF2E7D32.
        assertEquals("1 Player is drawn", 0xFF2E7D32, shown.getPixel(x, onePlayerTop + 10));
        assertEquals("no Resume without a saved game", 0xFFBBDEFB, shown.getPixel(x, field("resumeY") + 10));
        assertTrue("music plays while the menu is in front", musicPlaying(activity));

        // Tapping where Resume would be starts nothing while there is no save.
        tapButton("resumeY");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Any saved data, even "{}", makes Resume appear, and the new screenshot redraws the menu
        // so it shows.
        SaveStorage.saveData(activity, "{}");
        assertEquals("Resume shows once a game is saved", 0xFF2E7D32,
                screenshot("screen-menu-resume.png").getPixel(x, field("resumeY") + 10));
        tapButton("resumeY");
        // Each button's intent carries its mode: 0 for Resume, 1 for one player and 2 for two
        // players.
        assertEquals(0, nextGame().getIntExtra("mode", -1));
        tapButton("onePlayerY");
        assertEquals(1, nextGame().getIntExtra("mode", -1));
        tapButton("twoPlayerY");
        assertEquals(2, nextGame().getIntExtra("mode", -1));

        controller.pause();
        assertFalse("music stops when the menu leaves the front", musicPlaying(activity));
        // With sound off, MusicActivity's resume skips play, so the music does not come back.
        Settings.setSoundEnabled(activity, false);
        controller.resume();
        assertFalse("no music with the setting off", musicPlaying(activity));
    }

    @Test
    public void menuKeepsItsLayoutThroughASizeChange() {
        int width = menu.getWidth();
        int height = menu.getHeight();
        int iconY = field("iconY");
        int buttonX = field("buttonX");
        // Shrinking and then restoring the size must give the same positions, so they depend only
        // on the final size.
        menu.layout(0, 0, width / 2, height / 2);
        menu.layout(0, 0, width, height);
        assertEquals(iconY, field("iconY"));
        assertEquals(buttonX, field("buttonX"));
    }

    @Test
    public void settingsDialogStoresEachChoice() {
        Context context = activity;
        tapButton("settingsY");
        Dialog settings = ShadowDialog.getLatestDialog();

        // Each container opens its own choice dialog while the settings dialog stays open, so
        // later containers are clicked on the same settings object.
        settings.findViewById(R.id.setting_container_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.check_box_setting_black_chess).performClick();
        assertEquals(2, Settings.getChess(context));
        assertFalse(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.check_box_setting_white_chess)).isChecked());

        settings.findViewById(R.id.setting_container_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_setting_level_hard).performClick();
        assertEquals(3, Settings.getLevel(context));

        settings.findViewById(R.id.setting_container_3).performClick();
        Dialog sound = ShadowDialog.getLatestDialog();
        sound.findViewById(R.id.check_box_setting_background_music).performClick();
        assertFalse(Settings.isSoundEnabled(context));
        // Turning the music off stops it while the menu is still in front, without waiting for a
        // pause.
        assertFalse("music stops at once", musicPlaying(activity));
        sound.findViewById(R.id.check_box_setting_background_music).performClick();
        assertTrue("music starts at once", musicPlaying(activity));
        sound.findViewById(R.id.check_box_setting_effect_sound).performClick();
        assertFalse(Settings.isEffectSoundEnabled(context));

        settings.findViewById(R.id.setting_container_4).performClick();
        SeekBar speed = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_setting_speed);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly,
        // as it would be when a drag ends; progress 0 stores speed 1 and shows "1".
        speed.setProgress(0);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(1, Settings.getMovingSpeed(context));
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_setting_speed_value)).getText().toString());

        settings.findViewById(R.id.setting_container_5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.check_box_setting_hint).performClick();
        assertFalse(Settings.isShowHint(context));

        // Reopening each dialog must show the stored choice checked, not a default.
        settings.findViewById(R.id.setting_container_1).performClick();
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.check_box_setting_black_chess)).isChecked());
        settings.findViewById(R.id.setting_container_2).performClick();
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_setting_level_hard)).isChecked());
        settings.findViewById(R.id.setting_container_3).performClick();
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.check_box_setting_effect_sound)).isChecked());
    }

    @Test
    public void infoHelpAndShare() {
        int iconY = field("iconY");
        // The info, help and share icons share the row at iconY: info near buttonX, help at helpX
        // and share just inside buttonRight.
        tap(field("buttonX") + 10, iconY);
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_info_app_name)).getText().toString());

        tap(field("helpX") + 10, iconY);
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.help_rules_text),
                ((TextView) help.findViewById(R.id.text_view_help_play_rule)).getText().toString());
        // Both help pictures must come out as loaded bitmaps.
        assertNotNull(((BitmapDrawable) ((ImageView) help.findViewById(R.id.img_help_step)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) ((ImageView) help.findViewById(R.id.img_help_chem)).getDrawable()).getBitmap());

        float shareX = field("buttonRight") - 10;
        tap(shareX, iconY);
        // With no app able to take a plain-text ACTION_SEND, the menu shows a toast and starts
        // nothing.
        assertEquals(activity.getString(R.string.no_app_to_share_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "some.sharer";
        sharer.activityInfo.name = "Share";
        // Registers one app for text/plain ACTION_SEND with the package manager shadow, so the
        // share can resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, sharer);
        tap(shareX, iconY);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The menu starts the send intent itself rather than a chooser, with the share text as
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("text/plain", started.getType());
        assertEquals(activity.getString(R.string.share_text), started.getStringExtra(Intent.EXTRA_TEXT));
    }
}
