/*
 * Plays a five-by-five capture game drawn on a SurfaceView, where board[y][x] holds 0 for empty or
 * side number 1 or 2. A human move runs selectPiece, then releasePress into completeMove, while a
 * device move runs startTurn into movePiece; both lift the piece off its origin and call
 * prepareMove. animateStep then advances the piece until it passes its end point, and tryCapture
 * lands it, clears any jumped piece and decides whether the same side moves again, the turn
 * passes, or the round is won. Win dialogs and toasts go through messages to ChessHandler, and
 * saveGame and loadGame keep the game as a JSON string.
 */
package com.garvanix.game.chem.chess;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interacting with user
 *
 */
public class ChessGame extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * ChessHandler built in loadImages on the constructing thread; win, exit, warning and toast
	 * events are posted to it so they run on that thread's looper.
	 */
	Handler handler;
	SurfaceHolder holder;
	/**
	 * Drawing and touch thread; surfaceDestroyed sets it back to null so the next surface builds a
	 * new one, since a finished Thread cannot be started again.
	 */
	BoardRenderThread gameThread;
	Timer warningTimer;

	Bitmap background;
	Bitmap whiteChessBitmap;
	Bitmap blackChessBitmap;
	Bitmap startChessBitmap;
	Bitmap targetChessBitmap;
	Bitmap newGameButton;
	Bitmap settingButton;

	Paint paint;
	Typeface typeface;

	/**
	 * Layout in design pixels for an 800 by 1280 screen: the grid spans 4 × 180 = 720 pixels, so
	 * 40 + 720 = 760 and 250 + 720 = 970 put the outer grid lines on the board edges.
	 */
	int designWidth = 800;
	int designHeight = 1280;
	int boardLeft = 40;
	int boardRight = 760;
	int boardTop = 250;
	int boardBottom = 970;
	int cellWidth = 180;
	int cellHeight = 180;
	/**
	 * Half the size of the square around each grid point; findCell accepts touches within it, and
	 * cellToPixel subtracts it to get a piece's top-left corner.
	 */
	int cellRadius;

	int screenWidth;
	int screenHeight;
	float player2Baseline;
	float boardOffsetY;
	float scaleX, scaleY;
	float player1Baseline;
	int boardOffsetX;
	float buttonTop;
	int pieceSize;
	int gameMode;
	int aiLevel;

	/**
	 * Side to move, 1 or 2; tryCapture sets -1 after a win, and since every touch handler requires
	 * turn > 0 the board then ignores input until a round is reset.
	 */
	int turn = 2;
	/**
	 * Indexed board[row][column], so a Point cell is read as board[cell.y][cell.x]; 0 is empty, 1
	 * and 2 are the two sides' pieces.
	 */
	int[][] board;
	/**
	 * Grid cell of the piece being moved; it stays set through the animation so tryCapture can
	 * find the jumped cell between it and targetCell.
	 */
	Point selectedCell;
	private Point touchedCell;
	Point targetCell;
	/**
	 * Top-left pixel corners of the moving piece; animateStep replaces animStart on every step
	 * until it passes animEnd.
	 */
	PointF animStart, animEnd;
	/**
	 * True while a piece is in flight or the device is moving; the touch handlers do nothing
	 * meanwhile.
	 */
	boolean animating;
	private boolean movingHorizontally;
	/**
	 * Signed pixels per step along the longer axis of the move, from speedFactor times that axis's
	 * scale.
	 */
	private float moveStep;
	private float speedFactor;
	/**
	 * Points the selected piece may reach, as returned by ChessAi.getReachableSquares; null when
	 * nothing is selected.
	 */
	List targets;
	int winSoundId;
	int loseSoundId;
	int player1CaptureSoundId;
	int player2CaptureSoundId;
	private int playerSide;
	boolean showHints;
	private boolean soundOn;
	/**
	 * When set, surfaceChanged skips the resize and resumeGame restores the saved game.
	 */
	boolean resumeFromSave;
	/**
	 * Side that made the latest move, 0 when none; startTurn reads lastTurn == turn as the same
	 * side moving again after a capture.
	 */
	private int lastTurn;

	Context context;
	SoundPool soundPool;

	Player player1;
	Player player2;

	/**
	 * loadSettings runs first so side, speed, hints and sound are known; loadImages also registers
	 * the surface callback and creates the handler that scheduleWarning's task posts to.
	 */
	public ChessGame(Context context, int gameMode) {
		super(context);
		this.context = context;
		this.gameMode = gameMode;
		loadSettings();
		loadImages();
		scheduleWarning();
		this.setFocusable(true);
	}

	/**
	 * Maps a touch point to the grid point within cellRadius of it on both axes, or null when
	 * outside the board or between grid points. With the default layout, a touch at (220, 610)
	 * matches column 1 (40 + 180) and row 2 (250 + 360), giving (1, 2).
	 */
	private Point findCell(float posX, float posY) {
		if (posX > boardLeft - cellRadius && posX < boardRight + cellRadius
				&& posY > boardTop - cellRadius
				&& posY < boardBottom + cellRadius) {
			int x = -1;
			int y = -1;

			for (int i = 0; i < 5; i++) {
				int cx = boardLeft + cellWidth * i;
				int cy = boardTop + cellHeight * i;
				if (posX > cx - cellRadius && posX < cx + cellRadius)
					x = i;
				if (posY > cy - cellRadius && posY < cy + cellRadius)
					y = i;
			}
			if (x != -1 && y != -1) {
				return new Point(x, y);
			}
		}
		return null;
	}

	/**
	 * Sets both animation ends and picks the axis with the larger pixel distance, so each step
	 * moves a fixed amount along it; from (0,0) to (360,180) it steps horizontally by +speedFactor
	 * × scaleX, and animateStep follows the other axis in proportion.
	 */
	private void prepareMove(Point cell1, Point cell2) {
		animStart = cellToPixel(cell1);
		animEnd = cellToPixel(cell2);

		if (animStart != null && animEnd != null) {

			if (Math.abs(animStart.x - animEnd.x) > Math.abs(animStart.y
					- animEnd.y)) {
				movingHorizontally = true;
				if (animStart.x - animEnd.x < 0) {
					this.moveStep = this.speedFactor * scaleX;
				} else {
					this.moveStep = -this.speedFactor * scaleX;
				}
			} else {
				movingHorizontally = false;
				if (animStart.y - animEnd.y < 0) {
					this.moveStep = this.speedFactor * scaleY;
				} else {
					this.moveStep = -this.speedFactor * scaleY;
				}
			}
		}
	}

	/**
	 * Moves pa by moveStep on the main axis and by the matching share of the other axis, keeping
	 * the piece on the straight line to pb: with pa (0,0), pb (360,180) and moveStep 10, f =
	 * 10/360 and the new point is (10, 5). Once the piece passes the end, tryCapture lands it and,
	 * unless the round was won, startTurn hands over the next move.
	 */
	void animateStep(PointF pa, PointF pb) {
		PointF delta = new PointF(pb.x - pa.x, pb.y - pa.y);
		if (movingHorizontally) {
			float f = moveStep / delta.x;
			float newX = pa.x + moveStep;
			float newY = pa.y + delta.y * f;
			animStart = new PointF(newX, newY);
			if (moveStep > 0) {
				if (animStart.x > animEnd.x)
					if (!tryCapture())
						startTurn();
			} else {
				if (animStart.x < animEnd.x)
					if (!tryCapture())
						startTurn();
			}
		} else {
			float f = moveStep / delta.y;
			float newX = pa.x + delta.x * f;
			float newY = pa.y + moveStep;
			animStart = new PointF(newX, newY);
			if (moveStep > 0) {
				if (animStart.y > animEnd.y)
					if (!tryCapture())
						startTurn();
			} else {
				if (animStart.y < animEnd.y)
					if (!tryCapture())
						startTurn();
			}
		}
	}

	/**
	 * True when every non-empty cell belongs to who, meaning the other side has no pieces left;
	 * tryCapture uses it as the win test, and an empty board also gives true.
	 */
	private boolean allOwnedBy(int who) {
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				if (board[i][j] != 0 && board[i][j] != who)
					return false;
			}
		}
		return true;
	}

	/**
	 * Compares coordinates one by one, because the list holds separate Point objects; a null list
	 * gives false.
	 */
	private boolean isTargetCell(Point cell) {
		if (targets != null) {
			Iterator iter = targets.iterator();
			while (iter.hasNext()) {
				Point cmp = (Point) iter.next();
				if (cmp.x == cell.x && cmp.y == cell.y) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the top-left corner of the square centred on the grid point; with the default layout
	 * cell (1,2) gives (220 − cellRadius, 610 − cellRadius).
	 */
	private PointF cellToPixel(Point cell) {
		float px = boardLeft + cell.x * cellWidth - cellRadius;
		float py = boardTop + cell.y * cellHeight - cellRadius;
		return new PointF(px, py);
	}

	/**
	 * Drag piece
	 */
	final void dragPiece(float posX, float posY) {

		// Moves the selection to the cell selectPiece recorded as touchedCell when it holds the
		// mover's piece and is not already selected, then recomputes targets. Relies on
		// selectPiece having filled selectedCell whenever touchedCell holds the mover's piece.
		if (turn > 0 && !animating) {

			if ((touchedCell != null)
					&& (board[touchedCell.y][touchedCell.x] == turn)
					&& !(selectedCell.x == touchedCell.x && selectedCell.y == touchedCell.y)) {
				selectedCell = touchedCell;
				targets = ChessAi.getReachableSquares(board, selectedCell, turn);
			}
		}
	}

	/**
	 * Select piece on board
	 */
	void selectPiece(float posX, float posY) {
		// Records the grid cell under a press and selects it only when nothing is selected yet and
		// it holds the mover's piece; changing an existing selection is left to dragPiece and
		// releasePress. Clearing targetCell first drops any leftover landing cell.
		if (turn > 0 && !animating) {
			targetCell = null;
			touchedCell = findCell(posX, posY);

			if (touchedCell != null
					&& board[touchedCell.y][touchedCell.x] == turn
					&& selectedCell == null) {
				selectedCell = touchedCell;
				targets = ChessAi.getReachableSquares(board, selectedCell, turn);
			}
		}
	}

	/**
	 * Finds the player whose side number matches, or null for any other value such as -1.
	 */
	private Player playerOf(int typeOfPlayer) {
		if (typeOfPlayer == player1.getType()) {
			return player1;
		} else if (typeOfPlayer == player2.getType()) {
			return player2;
		} else {
			return null;
		}
	}

	/**
	 * Shows the round-over dialog for side typeOfWin. In mode 2 it names the winner; in mode 1 it
	 * always shows player2's image and reports a loss when side 1 won, since createPlayers names
	 * side 1 the device there. Width and height both scale by scaleX, so the 600 by 300 design box
	 * keeps its shape.
	 */
	void showWinDialog(int typeOfWin) {

		Player win = playerOf(typeOfWin);
		if (win != null) {
			Dialog dialog = new Dialog(context,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.winner_dialog);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			int width = (int) (600 * scaleX);
			int height = (int) (300 * scaleX);
			lp.width = width;
			lp.height = height;
			lp.windowAnimations = R.style.top_in_top_out_animation;
			lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			dialog.getWindow().setAttributes(lp);

			TextView textview = (TextView) dialog
					.findViewById(R.id.text_winner);
			textview.setTypeface(typeface);
			textview.setTextSize(30);
			ImageView ivChess = (ImageView) dialog.findViewById(R.id.ic_chess);

			ImageView ivResume = (ImageView) dialog.findViewById(R.id.ic_resume);
			ImageView ivHome = (ImageView) dialog.findViewById(R.id.ic_home);

			Bitmap resumeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_resume);
			Bitmap homeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_home);

			resumeBitmap = Bitmap.createScaledBitmap(resumeBitmap,
					(int) (resumeBitmap.getWidth() * scaleX),
					(int) (resumeBitmap.getHeight() * scaleX), true);

			homeBitmap = Bitmap.createScaledBitmap(homeBitmap,
					(int) (homeBitmap.getWidth() * scaleX),
					(int) (homeBitmap.getHeight() * scaleX), true);

			ivResume.setImageBitmap(resumeBitmap);

			ivHome.setImageBitmap(homeBitmap);

			if (gameMode == 2) {
				ivChess.setImageBitmap(win.getImage());
				textview.setText(win.getName() + " "
						+ getResources().getString(R.string.win_text));
				if (soundOn && soundPool != null) {
					AudioManager audiomanager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
					float volume = audiomanager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					soundPool.play(winSoundId, volume, volume, 1, 0, 1.0f);
				}
			} else if (gameMode == 1) {
				ivChess.setImageBitmap(player2.getImage());
				if (typeOfWin == 1) {
					textview.setText(getResources().getString(
							R.string.you_lose_text));
					if (soundOn && soundPool != null) {
						AudioManager audiomanager = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);
						float volume = audiomanager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						soundPool.play(loseSoundId, volume, volume, 1, 0, 1.0f);
					}
				} else if (typeOfWin == 2) {
					textview.setText(getResources().getString(
							R.string.you_win_text));
					if (soundOn && soundPool != null) {
						AudioManager audiomanager = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);
						float volume = audiomanager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						soundPool.play(winSoundId, volume, volume, 1, 0, 1.0f);
					}
				}
			}
			// Resume starts a fresh round with wins kept; home posts an exit event that resets the
			// round and leaves the activity.
			ivResume.setOnClickListener(new ResumeClickListener(this, dialog));
			ivHome.setOnClickListener(new ExitClickListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * Sets up a device move: clears the origin, keeps origin and destination in selectedCell and
	 * targetCell for tryCapture, and drops any human selection state. The destination is filled
	 * only when the animation ends.
	 */
	private void movePiece(Point cell1, Point cell2) {
		board[cell1.y][cell1.x] = 0;
		targetCell = cell2;
		selectedCell = cell1;
		touchedCell = null;
		targets = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		// Creates and starts the thread if this callback comes without one; resizing is skipped
		// when resuming from a save.
		if (gameThread == null) {
			gameThread = new BoardRenderThread(this, context, holder);
			gameThread.setRunning(true);
			if (gameThread.getState() == Thread.State.NEW) {
				gameThread.start();
			}
		}
		if (!resumeFromSave) {
			gameThread.resize(width, height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches go to the render thread; with no thread they are reported as not handled.
		return gameThread != null ? gameThread.onTouch(e) : false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Reuses a thread already made by surfaceChanged, otherwise builds one.
		if (gameThread == null) {
			gameThread = new BoardRenderThread(this, context, holder);
		}
		gameThread.setRunning(true);
		// Thread.start may run only once per thread, so only a NEW thread is started; a running
		// one is just marked running again.
		if (gameThread.getState() == Thread.State.NEW) {
			gameThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Stops the loop and waits for the thread to finish, so nothing draws on a surface being
		// destroyed; an interrupted wait is printed and the reference dropped anyway.
		if (gameThread != null) {
			gameThread.setRunning(false);
			try {
				gameThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		gameThread = null;
	}

	private void loadImages() {
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_bg);
		whiteChessBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_chess);
		blackChessBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.black_chess);
		startChessBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.start_chess);
		targetChessBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.target_chess);

		newGameButton = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_newgame);
		settingButton = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_setting);

		// surfaceCreated cannot reach this object before this registration, which comes after the
		// bitmaps are decoded.
		holder = getHolder();
		holder.addCallback(this);

		handler = new ChessHandler(this);
	}

	/**
	 * Release press
	 */
	final void releasePress(float posX, float posY) {
		// Ends a press on the board: releasing on the selected cell cancels the landing cell,
		// releasing on a reachable cell starts the move, and releasing on another own piece moves
		// the selection there. Outside the grid findCell gives null and the selection is kept.
		if (turn > 0 && !animating) {
			if (selectedCell != null) {
				targetCell = findCell(posX, posY);
				if (targetCell != null) {
					if ((targetCell.x == selectedCell.x)
							&& (targetCell.y == selectedCell.y)) {
						targetCell = null;
					} else if (isTargetCell(targetCell)) {
						completeMove();
					} else {
						if (board[targetCell.y][targetCell.x] == turn) {
							selectedCell = targetCell;
							targets = ChessAi.getReachableSquares(board,
									selectedCell, turn);
						}
						targetCell = null;
					}
				}
			}
		}
		// These button checks run whatever the turn, so new game and settings stay usable during
		// animation and after a win; new game starts at boardLeft, settings ends at boardRight,
		// both from buttonTop down.
		if (posX >= boardLeft && posY <= boardRight) {
			if (posX <= boardLeft + newGameButton.getWidth()
					&& posY >= buttonTop
					&& posY <= buttonTop + newGameButton.getHeight()) {

				showNewGameDialog();
			} else if (posX >= boardRight - settingButton.getWidth()
					&& posY >= buttonTop
					&& posY <= buttonTop + settingButton.getHeight()) {
				Dialog dialog = SettingsDialogs.createSettingsDialog(
						context, scaleX, scaleY);
				// Cancelling the settings dialog reloads level, side, speed, hints and sound at
				// once.
				dialog.setOnCancelListener(new BoardCancelListener(this));
				dialog.show();
			}
		}
	}

	/**
	 * Copies stored settings into fields; a new speedFactor applies from the next prepareMove, and
	 * a new side only changes images through updatePlayerImages or createPlayers.
	 */
	final void loadSettings() {
		aiLevel = Settings.getLevel(context);
		playerSide = Settings.getChess(context);
		speedFactor = Settings.getMovingSpeed(context);
		showHints = Settings.isShowHint(context);
		soundOn = Settings.isEffectSoundEnabled(context);
	}

	/**
	 * Starts another round keeping win counts: scores and board are reset and the side other than
	 * lastTurn moves first, so after a win the loser starts; with lastTurn 0 the turn is left as
	 * is. Clearing lastTurn before startTurn keeps it from treating this as a continued move.
	 */
	final void resetRound() {
		touchedCell = null;
		selectedCell = null;
		targetCell = null;
		targets = null;
		animStart = null;
		animEnd = null;
		animating = false;
		player1.setScore(0);
		player2.setScore(0);
		initBoard();
		if (lastTurn == 1) {
			turn = 2;
		} else if (lastTurn == 2) {
			turn = 1;
		}
		lastTurn = 0;
		startTurn();
	}

	/**
	 * Starts over completely, clearing wins as well as scores; side 2 always moves first and
	 * startTurn is not called, so the first move waits for a touch.
	 */
	final void newGame() {

		touchedCell = null;
		selectedCell = null;
		targetCell = null;
		targets = null;
		lastTurn = 0;
		animStart = null;
		animEnd = null;
		animating = false;
		player1.setScore(0);
		player2.setScore(0);
		player1.setWins(0);
		player2.setWins(0);
		turn = 2;

		initBoard();

		showFirstTurnToast();
	}

	/**
	 * Fills rows 0 and 4 with sides 1 and 2, adds each side's pieces at both ends of rows 1 and 3,
	 * and puts one piece of each side at the ends of the middle row, swapped at random. Each side
	 * starts with 8 pieces and the nine inner cells are empty.
	 */
	final void initBoard() {
		board = new int[5][5];
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				if ((i == 0) || ((j == 0) && (i == 1))
						|| ((j == 4) && (i == 1))) {
					board[i][j] = 1;
				}
				if ((i == 4) || ((j == 0) && (i == 3))
						|| ((j == 4) && (i == 3))) {
					board[i][j] = 2;
				}
			}
		}
		Random random = new Random();
		boolean leftPlay = random.nextBoolean();
		if (leftPlay) {
			board[2][0] = 1;
			board[2][4] = 2;
		} else {
			board[2][0] = 2;
			board[2][4] = 1;
		}
	}

	/**
	 * Builds both players from gameMode and playerSide: in mode 1 side 1 is named the device and
	 * side 2 the player, in mode 2 both are players; playerSide 1 gives side 1 black, 2 gives it
	 * white. Other values create no players and keep the old ones.
	 */
	final void createPlayers() {
		if (gameMode == 1) {
			if (playerSide == 1) {
				player1 = new Player(false, 1, blackChessBitmap, "Device");
				player2 = new Player(true, 2, whiteChessBitmap, "Player");
			} else if (playerSide == 2) {
				player1 = new Player(false, 1, whiteChessBitmap, "Device");
				player2 = new Player(true, 2, blackChessBitmap, "Player");
			}
		} else if (gameMode == 2) {
			if (playerSide == 1) {
				player1 = new Player(true, 1, blackChessBitmap,
						"Player 1");
				player2 = new Player(true, 2, whiteChessBitmap,
						"Player 2");
			} else if (playerSide == 2) {
				player1 = new Player(true, 1, whiteChessBitmap,
						"Player 1");
				player2 = new Player(true, 2, blackChessBitmap,
						"Player 2");
			}
		}
	}

	/**
	 * Reapplies the colour choice after a settings change with the same mapping as createPlayers;
	 * does nothing before players exist.
	 */
	final void updatePlayerImages() {
		if (player1 != null && player2 != null) {
			if (playerSide == 1) {
				player1.setImage(blackChessBitmap);
				player2.setImage(whiteChessBitmap);
			} else if (playerSide == 2) {
				player1.setImage(whiteChessBitmap);
				player2.setImage(blackChessBitmap);
			}
		}

	}

	/**
	 * Saves before clearing, because saveGame needs selectedCell to put a piece in flight back on
	 * its origin and to record the selection.
	 */
	public void onPause() {

		saveGame();

		touchedCell = null;

		selectedCell = null;

		targetCell = null;

		targets = null;

		animStart = null;

		animEnd = null;

	}

	/**
	 * Flips 1 and 2; any other value, such as -1 after a win, is left unchanged.
	 */
	private void switchTurn() {
		if (turn == 1)
			turn = 2;
		else if (turn == 2)
			turn = 1;
	}

	/**
	 * Starts a human move: records the mover in lastTurn, lifts the piece off its origin and
	 * starts the animation. selectedCell and targetCell stay set because tryCapture needs both
	 * when the piece lands.
	 */
	private void completeMove() {
		lastTurn = turn;
		board[selectedCell.y][selectedCell.x] = 0;
		touchedCell = null;
		targets = null;
		prepareMove(selectedCell, targetCell);
		animating = true;
	}

	/**
	 * Begins the move of the side in turn. Only player1 is checked for being the device, since
	 * createPlayers passes the same flag as the named players for player2 in both modes.
	 */
	final void startTurn() {
		animStart = null;
		animEnd = null;

		List moves;

		if (!player1.isHuman() && player1.getType() == turn) {
			animating = true;
			selectedCell = null;
			lastTurn = turn;
			// aiLevel 1 to 3 picks the move search; any other level gives no move.
			if (aiLevel == 1) {
				moves = ChessAi.chooseMove(board, turn);
			} else if (aiLevel == 2) {
				moves = ChessAi.findBestMoves(board, turn);
			} else if (aiLevel == 3) {
				moves = ChessAi.findBestMovesLeastExposed(board, turn);
			} else {
				moves = null;
			}

			// A move is a two-item list: origin then destination, both null when no piece can move.
			if (moves != null && moves.size() == 2 && moves.get(0) != null) {
				this.movePiece((Point) moves.get(0), (Point) moves.get(1));
				this.prepareMove((Point) moves.get(0), (Point) moves.get(1));
			}
		} else {
			// For a player: when the same side moves again after a capture, the piece that just
			// landed is selected with fresh targets, so the next jump continues from it; a new
			// side starts with nothing selected.
			animating = false;
			if (lastTurn == turn) {
				selectedCell = targetCell;
				targetCell = null;
				if (selectedCell != null) {
					targets = ChessAi.getReachableSquares(board, selectedCell,
							turn);
				}
			} else {
				lastTurn = turn;
				selectedCell = null;
			}
		}
	}

	/**
	 * Lands the moving piece on targetCell and adds one to the mover's score, which counts moves.
	 * A capture happens only when both coordinate sums are even, giving a whole middle cell: a
	 * jump from (2,4) to (2,2) clears (2,3), while a step from (2,4) to (2,3) has an odd row sum
	 * and captures nothing. Returns true only when the capture wins the round.
	 */
	private boolean tryCapture() {
		board[targetCell.y][targetCell.x] = turn;

		if (player1.getType() == turn) {
			player1.setScore(player1.getScore() + 1);
		} else if (player2.getType() == turn) {
			player2.setScore(player2.getScore() + 1);
		}

		if (!ArrayUtils.isOdd((selectedCell.x + targetCell.x))) {
			int midX = (selectedCell.x + targetCell.x) / 2;
			int midY;
			if ((midX == -1)
					|| ArrayUtils.isOdd((selectedCell.y + targetCell.y)))
				midY = -1;
			else {
				midY = (selectedCell.y + targetCell.y) / 2;
			}
			if ((midX != -1) && (midY != -1)) {
				board[midY][midX] = 0;
				if (soundOn && soundPool != null) {
					AudioManager audiomanager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
					float volume = audiomanager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					if (turn == 2) {
						soundPool.play(player2CaptureSoundId, volume, volume, 1, 0,
								1.0f);
					} else if (turn == 1) {
						soundPool.play(player1CaptureSoundId, volume, volume, 1, 0,
								1.0f);
					}
				}
				// A win records the winner in lastTurn so resetRound lets the loser start, posts
				// the WINNER event for the dialog, and sets turn to -1 to freeze input.
				if (allOwnedBy(turn)) {
					lastTurn = turn;
					if (player1.getType() == turn) {
						player1.setWins(player1.getWins() + 1);
					} else if (player2.getType() == turn) {
						player2.setWins(player2.getWins() + 1);
					}
					Message msg = handler.obtainMessage();
					msg.what = 1;
					GameEvent event = new GameEvent(EventType.WINNER, turn);
					msg.obj = event;
					handler.sendMessage(msg);
					turn = -1;
					selectedCell = null;
					return true;
				}
				// after a capture the turn is switched twice, so the same side moves again
				switchTurn();
			}
		}
		switchTurn();

		return false;
	}

	/**
	 * Shows the speed hint once, five seconds after the game is built, until it has been shown
	 * five times; ChessHandler counts each showing.
	 */
	private void scheduleWarning() {
		int count = Settings.getNumOfSpeedHintShowing(context);
		if (count < 5) {
			TimerTask task = new WarningTimerTask(this);
			warningTimer = new Timer();
			warningTimer.schedule(task, 5000);
		}
	}

	/**
	 * Posts a first-turn toast through the handler: in mode 1 only when side 2, the player,
	 * starts; in mode 2 with the starting player's name in front, once both players exist.
	 */
	final void showFirstTurnToast() {
		if (gameMode == 1) {
			if (turn == 2) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				GameEvent event = new GameEvent(EventType.SHOW_TOAST,
						getResources().getString(R.string.your_first_turn_text));
				msg.obj = event;
				handler.sendMessage(msg);
			}
		} else if (gameMode == 2) {
			if (player1 != null && player2 != null) {
				String text1 = getResources()
						.getString(R.string.first_turn_text);
				if (turn == 1) {
					text1 = player1.getName() + " " + text1;
				} else if (turn == 2) {
					text1 = player2.getName() + " " + text1;
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				GameEvent event = new GameEvent(EventType.SHOW_TOAST, text1);
				msg.obj = event;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Asks before starting over; only Yes calls newGame.
	 */
	private void showNewGameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		DialogInterface.OnClickListener listener1 = new NoClickListener(this);
		DialogInterface.OnClickListener listener2 = new YesClickListener(this);
		builder.setMessage(R.string.new_game_confirm_text)
				.setNegativeButton("No", listener1)
				.setPositiveButton("Yes", listener2).show();
	}

	/**
	 * Writes the game as single-quoted JSON that org.json reads back. Nothing is saved after a
	 * win, when turn is -1. A piece still in flight is put back on its origin first, so the save
	 * holds the position before that move and the move itself is dropped.
	 */
	public void saveGame() {
		if (turn != -1) {
			if (animating && selectedCell != null) {
				board[selectedCell.y][selectedCell.x] = turn;
			}

			if (board == null || player1 == null || player2 == null)
				return;

			// Board flattened row by row into 25 numbers with the trailing comma removed, e.g.
			// {'board':[1,1,1,1,1,1,0,0,0,1,...], 'player1': {'step':3,'win':1}, ...}.
			String save = "{'board':[";
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					save = save + board[i][j] + ",";
				}
			}
			save = save.substring(0, save.length() - 1) + "]";
			save = save + ", 'player1': {'step':" + player1.getScore()
					+ ",'win':" + player1.getWins();
			save = save + "}, 'player2': {'step':" + player2.getScore()
					+ ",'win':" + player2.getWins();
			save = save + "}, 'turn':" + turn + ", 'play_mode':" + gameMode;
			// The selected cell is kept only when a player's piece is selected: in mode 1 only on
			// side 2's turn, since side 1 is the device; otherwise target is null.
			if ((gameMode == 1 && turn == 2 && selectedCell != null)
					|| (gameMode == 2 && selectedCell != null)) {
				save = save + ", 'target': {'x':" + selectedCell.x
						+ ",'y': " + selectedCell.y + " }";
			} else {
				save = save + ", 'target':null";
			}
			save = save + "}";
			SaveStorage.saveData(context, save);
		}
	}

	/**
	 * loadGame must run first, since it sets lastTurn for a saved selection and startTurn then
	 * reselects that piece.
	 */
	public void resumeGame() {
		if (resumeFromSave && turn != -1) {
			loadGame();
			startTurn();
		}
	}

	/**
	 * Restores turn, mode, board, players, scores and wins; a board array of any length other than
	 * 25 leaves the current board. createPlayers uses the loaded mode with the current playerSide.
	 * A JSONException stops this block part way and keeps the fields read so far.
	 */
	final void loadGame() {
		JSONObject obj = SaveStorage.loadData(context);
		if (obj != null) {
			try {
				JSONArray jsonboard = obj.getJSONArray("board");
				JSONObject jsonplayer1 = obj.getJSONObject("player1");
				JSONObject jsonplayer2 = obj.getJSONObject("player2");
				turn = obj.getInt("turn");
				gameMode = obj.getInt("play_mode");

				if (jsonboard.length() == 25) {
					board = new int[5][5];
					for (int i = 0; i < 5; i++) {
						for (int j = 0; j < 5; j++) {
							board[i][j] = jsonboard.getInt(i * 5 + j);
						}
					}
				}

				createPlayers();

				player1.setScore(jsonplayer1.getInt("step"));
				player1.setWins(jsonplayer1.getInt("win"));
				player2.setScore(jsonplayer2.getInt("step"));
				player2.setWins(jsonplayer2.getInt("win"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// A saved null makes getJSONObject throw, which is caught, so targetCell and
				// lastTurn change only for a real saved cell; lastTurn == turn then makes
				// startTurn select it.
				JSONObject objtarget = obj.getJSONObject("target");
				if (objtarget != null) {
					int x = objtarget.getInt("x");
					int y = objtarget.getInt("y");

					targetCell = new Point(x, y);
					lastTurn = turn;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
