/*
 * Drives the game screen from end to end under Robolectric. Each case opens GameActivity with a
 * mode extra and gives its ChessGame an 800x1280 surface so the render thread starts, then plays
 * by sending touch events at grid points. Moves are animated off the main thread, so the cases
 * poll with waitFor until the expected side is to move and no animation runs, and only then check
 * game.board, scores or dialogs. close mirrors leaving the screen, and the save checked after
 * leaving happens during it; tearDown destroys every activity a case opened.
 */
package com.garvanix.game.chem.chess;

import static com.garvanix.game.chem.chess.TestHost.idle;
import static com.garvanix.game.chem.chess.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game screen as a user plays it: GameActivity, ChessGame, its render thread, ChessAi. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class GameActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * open keeps every controller it builds here, so tearDown can destroy those a case left alive,
     * including screens that a later open replaced.
     */
    private final List<ActivityController<GameActivity>> opened = new ArrayList<>();
    private ActivityController<GameActivity> controller;
    private ChessGame game;
    private SurfaceHolder holder;

    @Before
    public void setUp() {
        TestHost.knowAllMedia();
    }

    @After
    public void tearDown() {
        // Closes the latest screen the way a user leaves it before destroying whatever remains.
        close();
        for (ActivityController<GameActivity> each : opened) {
            if (!each.get().isDestroyed()) {
                each.pause().stop().destroy();
            }
        }
    }

    /** Opens the game screen as the menu does, and gives it an 800x1280 surface. */
    private ChessGame open(int mode) {
        // setup() takes the activity through create, start and resume. As the cases below use
        // them, mode 0 resumes a saved game, 1 plays against the device and 2 is two players.
        controller = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("mode", mode)).setup();
        opened.add(controller);
        ViewGroup container = controller.get().findViewById(R.id.gameContainer);
        // Assumes the ChessGame is the container's first child; the cast fails if the layout
        // changes that.
        game = (ChessGame) container.getChildAt(0);
        holder = TestHost.showSurface(game, 800, 1280);
        return game;
    }

    /** Leaves the screen: Android pauses it, then its surface goes away. */
    private void close() {
        // A screen whose surface never appeared has no render thread to stop, so it is left to
        // tearDown.
        if (game != null && game.gameThread != null) {
            controller.pause();
            game.surfaceDestroyed(holder);
        }
    }

    private void touch(int action, float x, float y) {
        game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A finger tap on grid point (x, y). */
    private void tap(int x, int y) {
        // Grid point (x, y) lies x cells right of boardLeft and y cells below boardTop, so tap(2,
        // 3) touches boardLeft + 2 * cellWidth, boardTop + 3 * cellHeight.
        float px = game.boardLeft + game.cellWidth * x;
        float py = game.boardTop + game.cellHeight * y;
        touch(MotionEvent.ACTION_DOWN, px, py);
        touch(MotionEvent.ACTION_UP, px, py);
    }

    private void move(int fromX, int fromY, int toX, int toY) {
        tap(fromX, fromY);
        tap(toX, toY);
    }

    private void waitForTurn(int side) {
        // Checking the turn alone is not enough, because a jump keeps the turn while its piece is
        // still moving; the wait also needs the animation to end, and it fails after 5 s.
        waitFor("turn of side " + side, 5000, () -> game.turn == side && !game.animating);
    }

    private int count(int[][] board, int side) {
        int n = 0;
        for (int[] row : board) {
            for (int cell : row) {
                n += cell == side ? 1 : 0;
            }
        }
        return n;
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Empties the board but for the given pieces: {x, y, side} each. */
    private void setBoard(int[]... pieces) {
        // Each entry is {x, y, side} but the grid is indexed [y][x], so {2, 4, 2} puts side 2 at
        // board[4][2]. The new array replaces the game's board outright, so every earlier piece is
        // gone.
        int[][] board = new int[5][5];
        for (int[] piece : pieces) {
            board[piece[1]][piece[0]] = piece[2];
        }
        game.board = board;
    }

    @Test
    public void onePlayerDeviceAnswersAtEachLevel() {
        for (int level = 1; level <= 3; level++) {
            Settings.setLevel(context, level);
            open(1);
            assertEquals("Your first turn", toastText());
            assertEquals(level, game.aiLevel);
            assertEquals(8, count(game.board, 1));
            assertEquals(8, count(game.board, 2));
            // In one-player games the user plays side 2 and moves first; the device is side 1.
            assertEquals(2, game.turn);

            move(1, 4, 1, 3);
            // The user's step is applied to the copy by hand, so the expected board does not
            // depend on whether the animation has already updated game.board.
            int[][] afterUser = ArrayUtils.copyGrid(game.board);
            afterUser[4][1] = 0;
            afterUser[3][1] = 2;
            waitForTurn(2);

            Point from = null;
            Point to = null;
            // Compares side-1 cells before and after the device's turn: the cell it emptied is the
            // start, and the cell it filled is the target.
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 5; x++) {
                    if (afterUser[y][x] == 1 && game.board[y][x] == 0) {
                        from = new Point(x, y);
                    } else if (afterUser[y][x] == 0 && game.board[y][x] == 1) {
                        to = new Point(x, y);
                    }
                }
            }
            assertNotNull("the device moved a piece of its own at level " + level, from);
            // The device's move must be legal by ChessAi's own rules, and no other square may have
            // changed.
            assertTrue(ChessAi.getReachableSquares(afterUser, from, 1).contains(to));
            afterUser[from.y][from.x] = 0;
            afterUser[to.y][to.x] = 1;
            assertArrayEquals(afterUser, game.board);
            close();
        }
    }

    @Test
    public void easyDeviceWithNoMoveLeavesTheBoardRunning() throws Exception {
        Settings.setLevel(context, 1);
        open(1);
        // The device's piece in the corner is hemmed in, and stays so after the user's step.
        setBoard(new int[] {0, 0, 1}, new int[] {1, 0, 2}, new int[] {2, 0, 2}, new int[] {0, 1, 2},
                new int[] {0, 2, 2}, new int[] {1, 1, 2}, new int[] {2, 2, 2}, new int[] {4, 4, 2});
        move(4, 4, 4, 3);
        waitFor("the device's turn", 5000, () -> game.turn == 1);
        // join gives up after 500 ms while the thread lives. An easy device with no move must
        // neither end the render thread nor move its boxed-in piece.
        game.gameThread.join(500);
        assertTrue(game.gameThread.isAlive());
        assertEquals(1, game.board[0][0]);
    }

    @Test
    public void twoPlayersTakeTurns() {
        open(2);
        assertEquals("Player 2 moves first", toastText());

        tap(1, 0);
        assertNull("side 1 can't select while side 2 is to move", game.selectedCell);
        move(1, 4, 1, 3);
        waitForTurn(1);
        move(1, 0, 1, 1);
        waitForTurn(2);
        assertEquals(1, game.board[1][1]);
        assertEquals(2, game.board[3][1]);
        assertEquals(1, game.player1.getScore());
        assertEquals(1, game.player2.getScore());
    }

    @Test
    public void jumpTakesThePieceAndTheSameSideMovesOn() {
        open(2);
        setBoard(new int[] {2, 4, 2}, new int[] {0, 4, 2}, new int[] {2, 3, 1}, new int[] {4, 0, 1});

        tap(2, 4);
        assertEquals(new Point(2, 4), game.selectedCell);
        assertTrue("hint: the jump", game.targets.contains(new Point(2, 2)));
        tap(0, 4);
        assertEquals("release on another own piece selects it", new Point(0, 4), game.selectedCell);
        // Reselects (2,4) before the jump, because the last tap left (0,4) selected.
        tap(2, 4);
        tap(2, 2);
        assertTrue(game.animating);
        // After a jump the same side keeps the turn, so this waits for side 2 again rather than
        // side 1.
        waitForTurn(2);

        assertEquals(0, game.board[3][2]);
        assertEquals(2, game.board[2][2]);
        assertEquals(0, game.board[4][2]);
        assertEquals(1, game.player2.getScore());
        assertEquals("the landed piece stays selected", new Point(2, 2), game.selectedCell);
        assertEquals(ChessAi.getReachableSquares(game.board, new Point(2, 2), 2), game.targets);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.i_chem));

        move(2, 2, 2, 1);
        waitForTurn(1);
        assertEquals("a plain step ends the turn", 2, game.board[1][2]);
    }

    @Test
    public void lastCaptureShowsTheWinAndResumeStartsTheNextRound() {
        open(2);
        setBoard(new int[] {2, 3, 2}, new int[] {2, 2, 1});
        // Side 2 at (2,3) jumps the only side-1 piece at (2,2) and lands on (2,1), which leaves
        // side 1 with no pieces.
        move(2, 3, 2, 1);
        waitFor("win dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Player 2 wins", dialogText(R.id.text_winner));
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.win_sound));
        // A turn of -1 marks the round as over.
        assertEquals(-1, game.turn);
        assertEquals(1, game.player2.getWins());

        ShadowDialog.getLatestDialog().findViewById(R.id.ic_resume).performClick();
        assertEquals("the other side starts", 1, game.turn);
        assertEquals(1, game.player2.getWins());
        assertEquals(0, game.player2.getScore());
        assertEquals(8, count(game.board, 1));
        assertEquals(8, count(game.board, 2));
    }

    @Test
    public void onePlayerWinTextsAndHome() {
        open(1);
        // The user steps from (2,3) to (2,2), right next to the device's last piece at (2,1),
        // which then jumps it onto (2,3) and takes the user's last piece.
        setBoard(new int[] {2, 3, 2}, new int[] {2, 1, 1});
        move(2, 3, 2, 2);
        waitFor("the device wins", 5000, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("You lose", dialogText(R.id.text_winner));
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.lose_sound));
        close();

        open(1);
        setBoard(new int[] {2, 3, 2}, new int[] {2, 2, 1});
        move(2, 3, 2, 1);
        // Waits for turn -1 and then idles, so the win dialog is checked only after the main
        // looper has run its pending work.
        waitFor("the user wins", 5000, () -> game.turn == -1);
        idle();
        assertEquals("You win", dialogText(R.id.text_winner));

        ShadowDialog.getLatestDialog().findViewById(R.id.ic_home).performClick();
        idle();
        assertTrue("home leaves the game screen", controller.get().isFinishing());
    }

    @Test
    public void newGameAsksFirst() {
        open(2);
        move(1, 4, 1, 3);
        waitForTurn(1);
        game.player2.setWins(2);
        // Inside the button as drawn: 100 px tall from 20 px down.
        float buttonX = game.boardLeft + 10;
        float buttonY = 110;

        touch(MotionEvent.ACTION_DOWN, buttonX, buttonY);
        touch(MotionEvent.ACTION_UP, buttonX, buttonY);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.new_game_confirm_text), shadowOf(ask).getMessage().toString());
        // Cancelling must keep the round as it was: score, wins and turn stay unchanged.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, game.player2.getScore());
        assertEquals(2, game.player2.getWins());
        assertEquals(1, game.turn);

        touch(MotionEvent.ACTION_DOWN, buttonX, buttonY);
        touch(MotionEvent.ACTION_UP, buttonX, buttonY);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, game.player2.getScore());
        assertEquals(0, game.player2.getWins());
        // A confirmed new game clears wins as well as scores, gives side 2 the first move again
        // and resets the board, so (1,3), which the earlier step filled, is empty again.
        assertEquals(2, game.turn);
        assertEquals(0, game.board[3][1]);
    }

    @Test
    public void leavingSavesAndResumeRestores() {
        open(2);
        move(1, 4, 1, 3);
        waitForTurn(1);
        // Wins are set and a piece is selected just before leaving, so the restore below also
        // covers fields that moves alone would not set.
        game.player1.setWins(3);
        tap(1, 0);
        int[][] board = ArrayUtils.copyGrid(game.board);
        close();
        assertTrue(SaveStorage.dataExists(context));

        // Mode 0 takes everything from the save, including the mode the game was played in.
        open(0);
        assertArrayEquals(board, game.board);
        assertEquals(2, game.gameMode);
        assertEquals(1, game.turn);
        assertEquals(1, game.player2.getScore());
        assertEquals(3, game.player1.getWins());
        assertEquals(new Point(1, 0), game.selectedCell);
        assertTrue(game.player1.isHuman());
    }

    @Test
    public void boardSettingsButtonRereadsSettingsOnClose() {
        open(1);
        assertSame(game.blackChessBitmap, game.player1.getImage());
        // The board's settings button sits at the top right, mirroring the new-game button.
        float x = game.boardRight - 10;
        float y = 110;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.setting_container_1).performClick();
        // Picks black chess, which Settings stores as 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.check_box_setting_black_chess).performClick();
        assertEquals(2, Settings.getChess(context));

        // The game rereads the chess setting when the settings dialog closes; after idle, player 1
        // has the white image and player 2 the black one.
        settings.cancel();
        idle();
        assertSame(game.whiteChessBitmap, game.player1.getImage());
        assertSame(game.blackChessBitmap, game.player2.getImage());
    }

    @Test
    public void speedHintShowsAtMostFiveTimes() {
        // The hint count starts at 4, so this run shows the hint a fifth time and raises the count
        // to 5, the limit.
        Settings.setNumOfSpeedHintShowing(context, 4);
        open(1);
        String warning = context.getString(R.string.speed_warning_text);
        waitFor("speed hint after 5 s", 8000, () -> warning.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, Settings.getNumOfSpeedHintShowing(context));
        close();

        ShadowToast.reset();
        open(1);
        // A condition based only on time waits past the 5 s mark, by which point any hint would
        // have appeared.
        long end = System.currentTimeMillis() + 6000;
        waitFor("no hint a sixth time", 7000, () -> System.currentTimeMillis() > end);
        assertFalse(ShadowToast.showedToast(warning));
        assertEquals(5, Settings.getNumOfSpeedHintShowing(context));
    }

    @Test
    public void adsLoadAndInterstitialShowsAfter15sUnlessDestroyed() {
        open(1);
        AdView banner = controller.get().findViewById(R.id.bannerAdView);
        assertEquals("Ad", banner.getText().toString());
        // A second screen is opened and destroyed at once, and its interstitial must never show.
        ActivityController<GameActivity> gone =
                Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("mode", 2)).setup();
        gone.pause().stop().destroy();

        waitFor("interstitial after 15 s", 20000, () -> !interstitials().isEmpty());
        // One more second lets the destroyed screen's load finish too, so a count of 1 proves that
        // screen showed nothing.
        long end = System.currentTimeMillis() + 1000;
        waitFor("the destroyed screen's turn passed", 2000, () -> System.currentTimeMillis() > end);
        assertEquals(1, interstitials().size());
        assertTrue(interstitials().get(0).isShowing());
    }

    private static List<Dialog> interstitials() {
        List<Dialog> ads = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Interstitials are recognised as shown dialogs whose content view starts with a
            // TextView reading "Ad", the same text the banner shows in these cases.
            ViewGroup content = dialog.findViewById(android.R.id.content);
            if (content.getChildAt(0) instanceof TextView
                    && "Ad".equals(((TextView) content.getChildAt(0)).getText().toString())) {
                ads.add(dialog);
            }
        }
        return ads;
    }
}
