/*
 * Supplies the host behaviour Robolectric does not simulate by itself, so tests of ChessGame and
 * MusicActivity can run. Every media source gets media info, a game's surface is sent through its
 * created and changed callbacks, and waits poll a condition against real time. idle drains queued
 * main-looper tasks; showSurface and waitFor both call it so posted work has run before a test
 * asserts.
 */
package com.garvanix.game.chem.chess;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The host's part that Robolectric leaves to the tests: media, the surface, and waiting. */
final class TestHost {
    private TestHost() {
    }

    /** Robolectric's MediaPlayer plays only sources it has media info for. */
    static void knowAllMedia() {
        // Every source gets a 250 ms duration and no preparation delay, whatever it is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    /** What Android does for a SurfaceView once its window shows: created, then sized. */
    static SurfaceHolder showSurface(ChessGame game, int width, int height) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(game).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Each registered callback gets surfaceCreated before any size arrives.
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        // Runs the main-looper tasks the callbacks posted, so their effects are visible when this
        // returns.
        idle();
        return holder;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits on real time (render thread, java.util.Timer), running the main looper meanwhile. */
    static void waitFor(String what, long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before sleeping, so a condition that is already true returns at
        // once; after the deadline, the assert below tests it one last time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    static boolean musicPlaying(MusicActivity screen) {
        // Reads private fields by name, screen.soundPlayer and then its player, so renaming either
        // fails only at run time; a null player counts as not playing.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "soundPlayer"), "player");
        return player != null && player.isPlaying();
    }
}
