/*
 * Draws the game onto a surface on its own thread and passes touch input to the game, keeping all
 * state in the shared ChessGame. The constructor loads sound effects. resize converts design-size
 * layout values to screen pixels and then starts or restores a game. run repaints in a loop until
 * setRunning(false). Each frame paints background, scores, pieces, level label and buttons, then
 * overlays selection, target and hint markers and the piece being animated.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.List;

class BoardRenderThread extends Thread {
    final ChessGame game;
    private final SurfaceHolder holder;
    private Context context;
    boolean running;

    public BoardRenderThread(ChessGame game, Context context, SurfaceHolder holder) {
        this.game = game;
        this.context = context;
        this.holder = holder;

        // Sounds load only on a fresh start; resize sets resumeFromSave to true, so a thread built
        // later for the same game keeps the existing pool and sound ids.
        if (!game.resumeFromSave) {
            // SoundPool.Builder needs API 21; older devices use the deprecated constructor with
            // the same limit of five simultaneous streams.
            if (Build.VERSION.SDK_INT < 21) {
                game.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            } else {
                game.soundPool = new SoundPool.Builder().setMaxStreams(5).build();
            }

            if (game.soundPool != null) {
                game.player2CaptureSoundId = game.soundPool.load(context, R.raw.i_chem, 1);
                game.player1CaptureSoundId = game.soundPool.load(context, R.raw.op_chem, 1);
                game.loseSoundId = game.soundPool.load(context, R.raw.lose_sound, 1);
                game.winSoundId = game.soundPool.load(context, R.raw.win_sound, 1);
            }

        }
    }

    /**
     * Layers are painted back to front, so markers and the moving piece cover the board. Any
     * exception ends the frame early and is swallowed, and run still posts the partly drawn frame.
     */
    private void drawFrame(Canvas canvas) {
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(game.background, 0, 0, null);

            drawScores(canvas);
            drawBoard(canvas);
            drawLevelText(canvas);
            drawPlayerIcons(canvas);

            if (game.selectedCell != null) {
                // Markers centre on grid intersections rather than cell boxes: with boardLeft 100,
                // cellWidth 150, x 2 and a 60 px bitmap, the left edge is 100 + 300 - 30 = 370.
                canvas.drawBitmap(game.startChessBitmap, game.boardLeft + (game.selectedCell.x * game.cellWidth) - game.startChessBitmap.getWidth() / 2,
                        game.boardTop + (game.selectedCell.y * game.cellHeight) - game.startChessBitmap.getHeight() / 2,
                        null);
            }

            if (game.targetCell != null) {
                canvas.drawBitmap(game.targetChessBitmap, game.boardLeft + (game.targetCell.x * game.cellWidth) - game.targetChessBitmap.getWidth() / 2,
                        game.boardTop + (game.targetCell.y * game.cellHeight) - game.targetChessBitmap.getHeight() / 2,
                        null);
            }

            if (game.showHints && game.targets != null) {
                // Unchecked cast: targets must hold Points in grid coordinates, which are
                // converted to pixels like the selection marker.
                for (Point target : (List<Point>) game.targets) {
                    canvas.drawBitmap(game.targetChessBitmap, game.boardLeft + (target.x * game.cellWidth) - game.targetChessBitmap.getWidth() / 2,
                            game.boardTop + (target.y * game.cellHeight) - game.targetChessBitmap.getHeight() / 2,
                            null);
                }

            }

            // Here animStart is already in pixels and marks the bitmap's top-left corner. The
            // image follows the side whose turn it is, and a turn matching neither player draws
            // nothing.
            if (game.animating) {
                if (game.animStart != null) {
                    if (game.turn == game.player1.getType()) {
                        canvas.drawBitmap(game.player1.getImage(), game.animStart.x, game.animStart.y, null);
                    } else if (game.turn == game.player2.getType()) {
                        canvas.drawBitmap(game.player2.getImage(), game.animStart.x, game.animStart.y, null);
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Fixed 5 by 5 grid read as board[row][column]. Each piece is offset by cellRadius so it
     * centres on its intersection, and cells matching neither type stay empty.
     */
    private void drawBoard(Canvas canvas) {
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                if (game.board[y][x] == game.player1.getType()) {
                    canvas.drawBitmap(game.player1.getImage(), game.boardLeft + (game.cellWidth * x) - game.cellRadius, game.boardTop + (game.cellHeight * y) - game.cellRadius, null);
                } else if (game.board[y][x] == game.player2.getType()) {
                    canvas.drawBitmap(game.player2.getImage(), game.boardLeft + (game.cellWidth * x) - game.cellRadius, game.boardTop + (game.cellHeight * y) - game.cellRadius, null);
                }
            }
        }
    }

    private void drawScores(Canvas canvas) {
        // paint is first created in resize, so any frame drawn before resize runs skips the score
        // rows.
        if (game.player1 != null && game.player2 != null && game.paint != null) {
            game.paint.setColor(Color.BLUE);
            // Each row puts the name at the board's left edge, the score centred on screen and the
            // wins right-aligned to the board's right edge.
            game.paint.setTextAlign(Paint.Align.LEFT);
            // Both rows' baselines are set in resize().
            canvas.drawText(game.player1.getName(), game.boardLeft, game.player1Baseline, game.paint);
            canvas.drawText(game.player2.getName(), game.boardLeft, game.player2Baseline, game.paint);

            game.paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(game.player1.getScore()), game.screenWidth / 2, game.player1Baseline, game.paint);
            canvas.drawText(String.valueOf(game.player2.getScore()), game.screenWidth / 2, game.player2Baseline, game.paint);

            game.paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(game.player1.getWins()), game.boardRight, game.player1Baseline, game.paint);
            canvas.drawText(String.valueOf(game.player2.getWins()), game.boardRight, game.player2Baseline, game.paint);
        }
    }


    private void drawLevelText(Canvas canvas) {
        // The label shows only in game mode 1; an aiLevel outside 1 to 3 draws nothing.
        if (game.gameMode == 1) {
            game.paint.setTextAlign(Paint.Align.CENTER);
            game.paint.setColor(Color.MAGENTA);

            // One text height plus 20 design units down: at scaleY 1 with 60 px text, the baseline
            // sits at 80 px.
            float headerY = game.paint.getTextSize() + 20 * game.scaleY;

            if (game.aiLevel == 1) {
                canvas.drawText(game.getResources().getString(R.string.level_easy_text), game.screenWidth / 2, headerY, game.paint);
            } else if (game.aiLevel == 2) {
                canvas.drawText(game.getResources().getString(R.string.level_medium_text), game.screenWidth / 2, headerY, game.paint);
            } else if (game.aiLevel == 3) {
                canvas.drawText(game.getResources().getString(R.string.level_hard_text), game.screenWidth / 2, headerY, game.paint);
            }
        }
    }

    private void drawPlayerIcons(Canvas canvas) {
        canvas.drawBitmap(game.newGameButton,
                game.boardLeft,
                game.buttonTop,
                null);
        canvas.drawBitmap(game.settingButton,
                game.boardRight - game.settingButton.getWidth(),
                game.buttonTop,
                null);
    }

    /**
     * Scales layout values in place, so they must hold design-size numbers on entry: with
     * designWidth 1080 and width 720, scaleX is 0.667 and boardLeft 90 becomes 60. Bitmaps use
     * scaleX on both axes to keep their shape. The game starts only at the end, once sizes, paint
     * and baselines exist.
     */
    public void resize(int width, int height) {
        game.screenWidth = width;
        game.screenHeight = height;

        // scale factors relative to the layout's design size
        game.scaleX = (float) width / game.designWidth;
        game.scaleY = (float) height / game.designHeight;

        game.boardLeft = (int) (game.boardLeft * game.scaleX);
        game.boardRight = (int) (game.boardRight * game.scaleX);
        game.boardTop = (int) (game.boardTop * game.scaleY);
        game.boardBottom = (int) (game.boardBottom * game.scaleY);
        game.cellWidth = (int) (game.cellWidth * game.scaleX);
        game.cellHeight = (int) (game.cellHeight * game.scaleY);

        game.background = Bitmap.createScaledBitmap(game.background, width, height, true);

        game.whiteChessBitmap = Bitmap.createScaledBitmap(game.whiteChessBitmap, (int) (game.whiteChessBitmap.getWidth() * game.scaleX), (int) (game.whiteChessBitmap.getHeight() * game.scaleX), true);
        game.blackChessBitmap = Bitmap.createScaledBitmap(game.blackChessBitmap, (int) (game.blackChessBitmap.getWidth() * game.scaleX), (int) (game.blackChessBitmap.getHeight() * game.scaleX), true);
        game.startChessBitmap = Bitmap.createScaledBitmap(game.startChessBitmap, (int) (game.startChessBitmap.getWidth() * game.scaleX), (int) (game.startChessBitmap.getHeight() * game.scaleX), true);
        game.targetChessBitmap = Bitmap.createScaledBitmap(game.targetChessBitmap, (int) (game.targetChessBitmap.getWidth() * game.scaleX), (int) (game.targetChessBitmap.getHeight() * game.scaleX), true);

        game.newGameButton = Bitmap.createScaledBitmap(game.newGameButton, (int) (game.newGameButton.getWidth() * game.scaleX), (int) (game.newGameButton.getHeight() * game.scaleX), true);
        game.settingButton = Bitmap.createScaledBitmap(game.settingButton, (int) (game.settingButton.getWidth() * game.scaleX), (int) (game.settingButton.getHeight() * game.scaleX), true);

        // cellRadius, half the scaled white piece width, offsets every piece drawn by drawBoard.
        game.pieceSize = game.whiteChessBitmap.getWidth();
        game.cellRadius = game.pieceSize / 2;

        game.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/victoria.ttf");
        game.paint = new Paint();
        game.paint.setTypeface(game.typeface);
        game.paint.setTextSize(60 * game.scaleY);
        game.paint.setAntiAlias(true);
        game.paint.setColor(Color.BLUE);

        // Player 1's row sits 60 scaled units above the board. Player 2's adds a text height below
        // the board because a baseline marks the bottom of the text.
        game.player1Baseline = game.boardTop - (60 * game.scaleY);
        game.player2Baseline = game.boardBottom + (60 * game.scaleY) + game.paint.getTextSize();

        game.buttonTop = 20 * game.scaleY;

        // Mode 0 restores a saved game and other modes build a fresh board and players; either way
        // both must exist before startTurn.
        if (game.gameMode != 0) {
            game.initBoard();
            game.createPlayers();
        } else {
            game.loadGame();
        }

        game.startTurn();
        game.showFirstTurnToast();
        game.resumeFromSave = true;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Only down, move and up are handled, using view coordinates; any other action returns false
     * as not consumed.
     */
    public boolean onTouch(MotionEvent event) {
        boolean success = true;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                game.selectPiece(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                game.dragPiece(x, y);
                break;
            case MotionEvent.ACTION_UP:
                game.releasePress(x, y);
                break;
            default:
                success = false;
        }

        return success;
    }

    @Override
    public void run() {
        Canvas canvas;
        while (running) {
            canvas = null;
            try {
                canvas = holder.lockCanvas(null);
                synchronized (holder) {
                    drawFrame(canvas);
                    // The step runs only with both endpoints set and turn not -1, and after
                    // drawing, so its change appears in the next frame.
                    if (game.animating && game.animStart != null
                            && game.animEnd != null && game.turn != -1) {
                        game.animateStep(game.animStart, game.animEnd);
                    }
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
