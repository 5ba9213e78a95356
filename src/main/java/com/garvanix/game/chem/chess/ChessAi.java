package com.garvanix.game.chem.chess;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Board cells are read as board[y][x] on a 5x5 grid. 0 is empty, and any non-zero value other than
 * the mover's tag counts as an opposing piece. A move is either a step onto an empty neighbour or
 * a jump over an opposing neighbour onto the empty square beyond it. Diagonal moves exist only
 * from squares whose x and y have the same parity. Every move list returned here is [from, to].
 */
public class ChessAi {
    /**
     * Chooses the longest move, scanning pieces and their targets in random order
     * @param board The board to analyze
     * @param playerTag The player to make the move (1 or 2)
     * @return The [from, to] squares of the selected move
     */
    public static List chooseMove(int[][] board, int playerTag) {
        List move = new ArrayList();
        Point pieceSquare = null;
        Point finalSquare = null;
        // Starting at -1 means the first reachable move, which has a distance of at least 1, is
        // always taken.
        int maxDistance = -1;
        List pieces = findPieces(board, playerTag);
        Random rand = new Random();

        while (pieces.size() > 0) {
            // Removing at a random index visits each piece exactly once, in random order. Only the
            // list built by findPieces shrinks.
            Point square = (Point) pieces.remove(rand.nextInt(pieces.size()));
            List reachable = getReachableSquares(board, square, playerTag);

            while (reachable.size() > 0) {
                Point to = (Point) reachable.remove(rand.nextInt(reachable.size()));
                int distance = chebyshevDistance(to, square);

                // The comparison is strict, so among equally long moves the first one met in the
                // random order wins. A jump (2) always beats a step (1).
                if (distance > maxDistance) {
                    pieceSquare = square;
                    finalSquare = to;
                    maxDistance = distance;
                }
            }
        }

        // If no piece can move, both entries stay null.
        move.add(pieceSquare);
        move.add(finalSquare);
        return move;
    }

    /**
     * Chooses a move from the candidate moves found by findBestMovesLeastExposed()
     * @param board The board to analyze
     * @param piecesFrom The list of pieces' squares
     * @param piecesTo The list of piece move-to squares at corresponding indexes with piecesFrom list
     * @param playerTag The player to make the move
     * @return The [from, to] squares of the selected move
     */
    private static List pickFromCandidates(int[][] board, List piecesFrom, List piecesTo, int playerTag) {
        List move = new ArrayList();
        Point opponent;
        int opponentTag;
        List opponentPieces;

        // find opponent pieces
        if (playerTag == 1) {
            opponentTag = 2;
        }
        else {
            if (playerTag == 2) {
                opponentTag = 1;
            }
            else {
                opponentTag = 2;
            }
        }
        // Any tag other than 2 gets 2 as its opponent.
        opponentPieces = findPieces(board, opponentTag);

        if (opponentPieces.size() == 1) {
            opponent = (Point) opponentPieces.get(0);
        }
        else {
            if (opponentPieces.size() > 1) {
                opponent = (Point) opponentPieces.get(new Random().nextInt(opponentPieces.size()));
            }
            else {
                // When the opponent has no pieces, the fixed square (2,4) is used so the approach
                // filter still has a target.
                opponent = new Point(2,4);
            }
        }

        // keep the moves that leave the fewest own pieces unsafe
        // if there are several, prefer those that approach the opponent's piece
        // and choose randomly among them
        List validSelection = new ArrayList();
        List validSelectionTo = new ArrayList();
        // countUnsafePieces counts pieces that findPieces returns, at most 8. So
        // no count exceeds 8, every move enters the selection, and each lower count restarts it.
        int validCriteria = 8;

        for (int i=0; i<piecesFrom.size(); i++) {
            Point _from = (Point) piecesFrom.get(i);
            Point _to = (Point) piecesTo.get(i);
            // Lower is better here.
            int moveCriteria = countUnsafePieces(board, _from, _to, playerTag);

            if (moveCriteria < validCriteria) {
                validCriteria = moveCriteria;
                validSelection.clear();
                validSelectionTo.clear();
                validSelection.add(piecesFrom.get(i));
                validSelectionTo.add(piecesTo.get(i));
            }
            else {
                if (moveCriteria == validCriteria) {
                    validSelection.add(piecesFrom.get(i));
                    validSelectionTo.add(piecesTo.get(i));
                }
            }
        }

        // With no candidates, move is returned empty.
        if (validSelection.size() == 1) {
            move.add(validSelection.get(0));
            move.add(validSelectionTo.get(0));
        }
        else {
            if (validSelection.size() > 1) {
                List nonCriteria = new ArrayList();
                List nonCriteriaTo = new ArrayList();

                // filter moves that are not closer to opponent then others
                for (int i=0; i<validSelection.size(); i++) {
                    // Moves that don't approach are set aside. Both lists lose the same index so
                    // the pairs stay aligned, and i-- re-reads the element that shifted into
                    // place.
                    if (!isCloserTo((Point) validSelection.get(i), (Point) validSelectionTo.get(i), opponent)) {
                        nonCriteria.add(validSelection.remove(i));
                        nonCriteriaTo.add(validSelectionTo.remove(i));
                        i--;
                    }
                }

                // if no moves that are closer to opponent then others
                // choose randomly from moves that are not closer
                if (validSelection.size() == 0) {
                    // nonCriteria can't be empty here, because validSelection held more than one
                    // move before filtering.
                    int moveIndex = new Random().nextInt(nonCriteria.size());

                    move.add(nonCriteria.get(moveIndex));
                    move.add(nonCriteriaTo.get(moveIndex));
                }
                else {
                    if (validSelection.size() == 1) {
                        move.add(validSelection.get(0));
                        move.add(validSelectionTo.get(0));
                    }
                    else {
                        if (validSelection.size() > 1) {
                            // select from closer moves randomly
                            int moveIndex = new Random().nextInt(validSelection.size());

                            move.add(validSelection.get(moveIndex));
                            move.add(validSelectionTo.get(moveIndex));
                        }
                    }
                }
            }
        }

        return move;
    }

    /**
     * Whether moving from piece1square to piece2square gets closer to target along the x or the y axis
     */
    private static boolean isCloserTo(Point piece1square, Point piece2square, Point target) {
        // One axis getting closer is enough. Example: with target (2,4), from (1,3) and to (2,2),
        // x drops from 1 to 0, so this is true even though y grows from 1 to 2.
        return (Math.abs(target.x - piece1square.x) > Math.abs(target.x - piece2square.x)
            || Math.abs(target.y - piece1square.y) > Math.abs(target.y - piece2square.y));
    }

    /**
     * Checks if a piece on a square is safe
     * A piece is unsafe when an adjacent opponent piece has an empty square
     * right behind the piece to jump to. Diagonals are checked only on squares
     * whose coordinates have the same parity.
     * @param b The board to analyze
     * @param p The square on which the piece is
     * @param player The owner of the piece
     * @return Whether the piece on Point p is safe
     */
    public static boolean isSafeSquare(int[][] b, Point p, int player) {
        // Each check looks for an opposing piece on one side with the opposite side empty, which
        // is a possible jump over p. Bounds come first so no index leaves 0..4, and a piece on an
        // edge can't be jumped along that axis. A corner such as (0,0) is always safe.
        if (p.y + 1 < 5 && b[p.y + 1][p.x] != 0 && b[p.y + 1][p.x] != player
            && p.y - 1 >= 0 && b[p.y - 1][p.x] == 0) {
            return false;
        }
        if (p.y - 1 >= 0 && b[p.y - 1][p.x] !=0 && b[p.y - 1][p.x] != player
            && p.y + 1 < 5 && b[p.y + 1][p.x] == 0) {
            return false;
        }
        if (p.x - 1 >= 0 && b[p.y][p.x - 1] != 0 && b[p.y][p.x - 1] != player
            && p.x + 1 < 5 && b[p.y][p.x + 1] == 0) {
            return false;
        }
        if (p.x + 1 < 5 && b[p.y][p.x + 1] != 0 && b[p.y][p.x + 1] != player
            && p.x - 1 >= 0 && b[p.y][p.x - 1] == 0) {
            return false;
        }
        // Diagonal neighbours of a same-parity square are same-parity too, matching the squares
        // that get diagonal moves in getReachableSquares.
        if ((ArrayUtils.isOdd(p.x) && ArrayUtils.isOdd(p.y))
            || (!ArrayUtils.isOdd(p.x) && !ArrayUtils.isOdd(p.y))) {
            // check bottom left
            if (p.x - 1 >= 0 && p.y + 1 < 5 && b[p.y + 1][p.x - 1] != 0 && b[p.y + 1][p.x - 1] != player
                && p.x + 1 < 5 && p.y - 1 >= 0 && b[p.y - 1][p.x + 1] == 0) {
                return false;
            }
            // check bottom right
            if (p.x + 1 < 5 && p.y + 1 < 5 && b[p.y + 1][p.x + 1] != 0 && b[p.y + 1][p.x + 1] != player
                && p.x - 1 >= 0 && p.y - 1 >= 0 && b[p.y - 1][p.x - 1] == 0) {
                return false;
            }
            // check top left
            if (p.x - 1 >= 0 && p.y - 1 >= 0 && b[p.y - 1][p.x - 1] != 0 && b[p.y - 1][p.x - 1] != player
                && p.x + 1 < 5 && p.y + 1 < 5 && b[p.y + 1][p.x + 1] == 0) {
                return false;
            }
            // check top right
            if (p.x + 1 < 5 && p.y - 1 >= 0 && b[p.y - 1][p.x + 1] != 0 && b[p.y - 1][p.x + 1] != player
                && p.x - 1 >= 0 && p.y + 1 < 5 && b[p.y + 1][p.x - 1] == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if a piece on a square is safe after a move
     * @param b The board to analyze
     * @param pieceSquare The square where the piece is
     * @param targetSquare The square where the piece is moved
     * @param playerTag The owner of the piece
     * @return Whether the piece after the move is safe
     */
    public static boolean isSafeAfterMove(int[][] b, Point pieceSquare, Point targetSquare, int playerTag) {
        // The move is applied to the grid from copyGrid. Only the moving piece is relocated and
        // nothing is taken off; callers here pass single steps only.
        int[][] _board = ArrayUtils.copyGrid(b);

        // move piece to targetSquare
        _board[pieceSquare.y][pieceSquare.x] = 0;
        _board[targetSquare.y][targetSquare.x] = playerTag;

        // Only the moved piece is checked, not the rest of the player's pieces.
        return isSafeSquare(_board, targetSquare, playerTag);
    }

    /**
     * Counts the player's pieces that are unsafe after moving a piece to an empty square
     * @param b The board to analyze
     * @param piece The square of the player's piece
     * @param target The target square for the piece
     * @param playerTag The owner of the piece
     * @return Unsafe pieces of that player after moving that piece
     */
    private static int countUnsafePieces(int[][] b, Point piece, Point target, int playerTag) {
        int[][] _board = ArrayUtils.copyGrid(b);
        int unsafe = 0;

        // move piece to target
        _board[piece.y][piece.x] = 0;
        _board[target.y][target.x] = playerTag;

        // check all squares for the player that moved
        List pieces = findPieces(_board, playerTag);

        if (pieces != null && pieces.size() > 0) {
            for (Iterator i = pieces.iterator(); i.hasNext();) {
                Point point = (Point) i.next();

                if (!isSafeSquare(_board, point, playerTag)) {
                    unsafe++;
                }
            }
        }

        return unsafe;
    }

    /**
     * The list [from, to] of the chosen move
     * Jumps are preferred; among single steps, moves that keep the piece safe are preferred
     * @param board The board to analyze
     * @param playerTag The player to make the move
     * @return The list [from, to] of the chosen move
     */
    public static List findBestMoves(int[][] board, int playerTag) {
        // get reachable squares for each piece
        // keep the moves with the maximum length
        // single steps are filtered by safety
        List results = new ArrayList();
        List pieces = findPieces(board, playerTag);
        List piecesFrom = new ArrayList();
        List piecesTo = new ArrayList();
        // Stays -1 when no piece can move, and results is then returned empty.
        int distance = -1;

        for (Iterator i = pieces.iterator(); i.hasNext(); ) {
            Point piece = (Point) i.next();
            List moveTo = getReachableSquares(board, piece, playerTag);

            for (Iterator j = moveTo.iterator(); j.hasNext(); ) {
                Point afterMove = (Point) j.next();
                int chDist = chebyshevDistance(afterMove, piece);

                // Equal lengths append and a longer move clears the lists. Afterwards only
                // maximum-length moves remain: 2 if any jump exists, else 1.
                if (chDist == distance) {
                    piecesFrom.add(piece);
                    piecesTo.add(afterMove);
                }
                else {
                    if (chDist > distance) {
                        piecesFrom.clear();
                        piecesTo.clear();
                        piecesFrom.add(piece);
                        piecesTo.add(afterMove);

                        distance = chDist;
                    }
                }
            }
        }

        // only single steps available
        if (distance == 1) {
            // set aside pieces that are already safe, keep only moves that make an unsafe piece safe
            List safeSquares = new ArrayList();
            // Every step, kept for when no piece is safe and no step leads to safety.
            List stepsFrom = new ArrayList(piecesFrom);
            List stepsTo = new ArrayList(piecesTo);

            // A piece is listed once per move it has, so safeSquares can hold the same square
            // several times. Paired removal with i-- keeps piecesFrom and piecesTo index-aligned.
            for (int i=0; i<piecesFrom.size(); i++) {
                Point from = (Point) piecesFrom.get(i);
                Point to = (Point) piecesTo.get(i);

                // Tested on the current board, before moving.
                if (isSafeSquare(board, from, playerTag)) {
                    safeSquares.add(piecesFrom.remove(i));
                    piecesTo.remove(i);
                    i--;
                }
                else {
                    // if move to unsafe square then remove that move
                    if (!isSafeAfterMove(board, from, to, playerTag)) {
                        piecesFrom.remove(i);
                        piecesTo.remove(i);
                        i--;
                    }
                }
            }

            // if there are no suitable moves choose from safe squares
            if (piecesFrom.size() == 0) {
                // Reached when no unsafe piece has a step to safety. Moves of safe pieces that
                // stay safe are used instead, and a repeated square adds its moves again.
                Iterator i;
                for (i = safeSquares.iterator(); i.hasNext(); ) {
                    Point p = (Point) i.next();
                    List moves = getReachableSquares(board, p, playerTag);

                    for (Iterator j = moves.iterator(); j.hasNext(); ) {
                        Point move = (Point) j.next();
                        if (isSafeAfterMove(board, p, move, playerTag)) {
                            piecesFrom.add(p);
                            piecesTo.add(move);
                        }
                    }
                }
                // Last resort: every move of one random safe piece, safe or not, or with no safe
                // piece every step.
                if (piecesFrom.size() == 0 && safeSquares.size() == 0) {
                    piecesFrom.addAll(stepsFrom);
                    piecesTo.addAll(stepsTo);
                }
                if (piecesFrom.size() == 0) {
                    Point point = (Point) safeSquares.get(new Random().nextInt(safeSquares.size()));
                    List moves = getReachableSquares(board, point, playerTag);

                    for (i = moves.iterator(); i.hasNext(); ) {
                        Point move = (Point) i.next();
                        piecesFrom.add(point);
                        piecesTo.add(move);
                    }
                }
            }
        }

        if (piecesFrom.size() == 1) {
            results.add(piecesFrom.get(0));
            results.add(piecesTo.get(0));
        }
        else {
            if (piecesFrom.size() > 1) {
                // Jumps are picked at random, with no safety filter.
                if (distance == 2) {
                    int index = new Random().nextInt(piecesFrom.size());

                    results.add(piecesFrom.get(index));
                    results.add(piecesTo.get(index));
                }
                else {
                    if (distance == 1) {
                        // Single steps are tie-broken by approach to an opponent piece.
                        results = pickApproachingMove(board, piecesFrom, piecesTo, playerTag);
                    }
                }
            }
        }

        return results;
    }

    /**
     * Returns a list of squares that a piece on selected square can reach in one move
     * @param board The board to analyze
     * @param piece The square of the Point to get reachable moves
     * @param playerTag The owner of the piece on square
     * @return The points where the piece can move
     */
    public static List getReachableSquares(int[][] board, Point piece, int playerTag) {
        // Directions are tried left, right, top, bottom, then the diagonals, with top being y-1.
        // Each direction yields a step or a jump, never both, and an own piece next door blocks
        // it.
        List results = new ArrayList();

        // left
        if (piece.x - 1 >= 0) {
            if (board[piece.y][piece.x - 1] == 0) {
                results.add(new Point(piece.x - 1, piece.y));
            }
            else {
                if (board[piece.y][piece.x - 1] != playerTag) {
                    // check the square beyond
                    if (piece.x - 2 >= 0) {
                        if (board[piece.y][piece.x - 2] == 0) {
                            results.add(new Point(piece.x - 2, piece.y));
                        }
                    }
                }
            }
        }

        // right
        if (piece.x + 1 < 5) {
            if (board[piece.y][piece.x + 1] == 0) {
                results.add(new Point(piece.x + 1, piece.y));
            }
            else {
                if (board[piece.y][piece.x + 1] != playerTag) {
                    // check the square beyond
                    if (piece.x + 2 < 5) {
                        if (board[piece.y][piece.x + 2] == 0) {
                            results.add(new Point(piece.x + 2, piece.y));
                        }
                    }
                }
            }
        }

        // top
        if (piece.y - 1 >= 0) {
            if (board[piece.y - 1][piece.x] == 0) {
                results.add(new Point(piece.x, piece.y - 1));
            }
            else {
                if (board[piece.y - 1][piece.x] != playerTag) {
                    // check the square beyond
                    if (piece.y - 2 >= 0) {
                        if (board[piece.y - 2][piece.x] == 0) {
                            results.add(new Point(piece.x, piece.y - 2));
                        }
                    }
                }
            }
        }

        // bottom
        if (piece.y + 1 < 5) {
            if (board[piece.y + 1][piece.x] == 0) {
                results.add(new Point(piece.x, piece.y + 1));
            }
            else {
                if (board[piece.y + 1][piece.x] != playerTag) {
                    // check the square beyond
                    if (piece.y + 2 < 5) {
                        if (board[piece.y + 2][piece.x] == 0) {
                            results.add(new Point(piece.x, piece.y + 2));
                        }
                    }
                }
            }
        }

        // diagonals only from squares whose coordinates have the same parity
        if ((ArrayUtils.isOdd(piece.x) && ArrayUtils.isOdd(piece.y))
            || (!ArrayUtils.isOdd(piece.x) && !ArrayUtils.isOdd(piece.y))) {
            // top-left
            int targetX = piece.x - 1;
            int targetY = piece.y - 1;

            // Example: (2,2) and (1,1) get diagonal moves, (1,2) gets none.
            if (targetX >= 0 && targetY >= 0) {
                if (board[targetY][targetX] == 0) {
                    results.add(new Point(targetX, targetY));
                }
                else {
                    if (board[targetY][targetX] != playerTag) {
                        // check the square beyond
                        targetX -= 1;
                        targetY -= 1;

                        // targetX and targetY now point two squares away, at the landing square of
                        // the jump.
                        if (targetX >= 0 && targetY >= 0) {
                            if (board[targetY][targetX] == 0) {
                                results.add(new Point(targetX, targetY));
                            }
                        }
                    }
                }
            }

            // top-right
            targetX = piece.x + 1;
            targetY = piece.y - 1;

            if (targetX < 5 && targetY >= 0) {
                if (board[targetY][targetX] == 0) {
                    results.add(new Point(targetX, targetY));
                }
                else {
                    if (board[targetY][targetX] != playerTag) {
                        // check the square beyond
                        targetX += 1;
                        targetY -= 1;

                        if (targetX < 5 && targetY >= 0) {
                            if (board[targetY][targetX] == 0) {
                                results.add(new Point(targetX, targetY));
                            }
                        }
                    }
                }
            }

            // bottom-right
            targetX = piece.x + 1;
            targetY = piece.y + 1;

            if (targetX < 5 && targetY < 5) {
                if (board[targetY][targetX] == 0) {
                    results.add(new Point(targetX, targetY));
                }
                else {
                    if (board[targetY][targetX] != playerTag) {
                        // check the square beyond
                        targetX += 1;
                        targetY += 1;

                        if (targetX < 5 && targetY < 5) {
                            if (board[targetY][targetX] == 0) {
                                results.add(new Point(targetX, targetY));
                            }
                        }
                    }
                }
            }

            // bottom-left
            targetX = piece.x - 1;
            targetY = piece.y + 1;

            if (targetX >= 0 && targetY < 5) {
                if (board[targetY][targetX] == 0) {
                    results.add(new Point(targetX, targetY));
                }
                else {
                    if (board[targetY][targetX] != playerTag) {
                        // check the square beyond
                        targetX -= 1;
                        targetY += 1;

                        if (targetX >= 0 && targetY < 5) {
                            if (board[targetY][targetX] == 0) {
                                results.add(new Point(targetX, targetY));
                            }
                        }
                    }
                }
            }
        }

        return results;
    }

    /**
     * Picks a move that approaches a randomly chosen opponent piece, or any move if none does
     * @param board The board to analyze
     * @param piecesFrom The origin squares of the pieces to analyze
     * @param piecesTo The target squares to analyze
     * @param playerTag The owner of the pieces
     * @return The best move
     */
    private static List pickApproachingMove(int[][] board, List piecesFrom, List piecesTo, int playerTag) {
        List results = new ArrayList();
        Point opponentPiece;
        int opponentTag;
        List opponentPieces = null;

        // find opponent pieces
        if (playerTag == 1) {
            opponentTag = 2;
        }
        else {
            if (playerTag == 2) {
                opponentTag = 1;
            }
            else {
                opponentTag = 2;
            }
        }
        // Any tag other than 2 gets 2 as its opponent.
        opponentPieces = findPieces(board, opponentTag);

        if (opponentPieces.size() == 1) {
            opponentPiece = (Point) opponentPieces.get(0);
        }
        else {
            if (opponentPieces.size() > 1) {
                opponentPiece = (Point) opponentPieces.get(new Random().nextInt(opponentPieces.size()));
            }
            else {
                // With no opposing pieces, the fixed square (2,4) serves as the target.
                opponentPiece = new Point(2,4);
            }
        }

        // keep moves that approach the opponent's piece
        List closerPiecesFrom = new ArrayList();
        List closerPiecesTo = new ArrayList();

        for (int i=0; i<piecesFrom.size(); i++) {
            Point piece = (Point) piecesFrom.get(i);
            Point target = (Point) piecesTo.get(i);

            // Kept when the move gets closer on at least one axis.
            if (isCloserTo(piece, target, opponentPiece)) {
                closerPiecesFrom.add(piecesFrom.get(i));
                closerPiecesTo.add(piecesTo.get(i));
            }
        }

        if (closerPiecesFrom.size() == 0) {
            // No move approaches, so any candidate is picked. findBestMoves only calls this with
            // more than one candidate.
            int index = new Random().nextInt(piecesFrom.size());
            results.add(piecesFrom.get(index));
            results.add(piecesTo.get(index));
        }
        else {
            if (closerPiecesFrom.size() == 1) {
                results.add(closerPiecesFrom.get(0));
                results.add(closerPiecesTo.get(0));
            }
            else {
                if (closerPiecesFrom.size() > 1) {
                    int index = new Random().nextInt(closerPiecesFrom.size());
                    results.add(closerPiecesFrom.get(index));
                    results.add(closerPiecesTo.get(index));
                }
            }
        }

        return results;
    }

    /**
     * The list [from, to] of the chosen move
     * Like findBestMoves(), but ties between single steps are broken by the fewest
     * own pieces left unsafe
     * @param board The board to analyze
     * @param playerTag The player to make the move
     * @return The list [from, to] of the chosen move
     */
    public static List findBestMovesLeastExposed(int[][] board, int playerTag) {
        List results = new ArrayList();
        List pieces = findPieces(board, playerTag);
        List piecesFrom = new ArrayList();
        List piecesTo = new ArrayList();
        int distance = -1;

        for (Iterator i = pieces.iterator(); i.hasNext(); ) {
            Point piece = (Point) i.next();
            List moveTo = getReachableSquares(board, piece, playerTag);

            for (Iterator j = moveTo.iterator(); j.hasNext(); ) {
                Point afterMove = (Point) j.next();
                int chDist = chebyshevDistance(afterMove, piece);

                if (chDist == distance) {
                    piecesFrom.add(piece);
                    piecesTo.add(afterMove);
                }
                else {
                    if (chDist > distance) {
                        piecesFrom.clear();
                        piecesTo.clear();
                        piecesFrom.add(piece);
                        piecesTo.add(afterMove);

                        distance = chDist;
                    }
                }
            }
        }

        // only single steps available
        if (distance == 1) {
            // set aside pieces that are already safe, keep only moves that make an unsafe piece safe
            List safeSquares = new ArrayList();
            List stepsFrom = new ArrayList(piecesFrom);
            List stepsTo = new ArrayList(piecesTo);

            for (int i=0; i<piecesFrom.size(); i++) {
                Point from = (Point) piecesFrom.get(i);
                Point to = (Point) piecesTo.get(i);

                if (isSafeSquare(board, from, playerTag)) {
                    safeSquares.add(piecesFrom.remove(i));
                    piecesTo.remove(i);
                    i--;
                }
                else {
                    // if move to unsafe square then remove that move
                    if (!isSafeAfterMove(board, from, to, playerTag)) {
                        piecesFrom.remove(i);
                        piecesTo.remove(i);
                        i--;
                    }
                }
            }

            // if there are no suitable moves choose from safe squares
            if (piecesFrom.size() == 0) {
                Iterator i;
                for (i = safeSquares.iterator(); i.hasNext(); ) {
                    Point p = (Point) i.next();
                    List moves = getReachableSquares(board, p, playerTag);

                    for (Iterator j = moves.iterator(); j.hasNext(); ) {
                        Point move = (Point) j.next();
                        if (isSafeAfterMove(board, p, move, playerTag)) {
                            piecesFrom.add(p);
                            piecesTo.add(move);
                        }
                    }
                }
                if (piecesFrom.size() == 0 && safeSquares.size() == 0) {
                    piecesFrom.addAll(stepsFrom);
                    piecesTo.addAll(stepsTo);
                }
                if (piecesFrom.size() == 0) {
                    Point point = (Point) safeSquares.get(new Random().nextInt(safeSquares.size()));
                    List moves = getReachableSquares(board, point, playerTag);

                    for (i = moves.iterator(); i.hasNext(); ) {
                        Point move = (Point) i.next();
                        piecesFrom.add(point);
                        piecesTo.add(move);
                    }
                }
            }
        }

        if (piecesFrom.size() == 1) {
            results.add(piecesFrom.get(0));
            results.add(piecesTo.get(0));
        }
        else {
            if (piecesFrom.size() > 1) {
                if (distance == 2) {
                    int index = new Random().nextInt(piecesFrom.size());

                    results.add(piecesFrom.get(index));
                    results.add(piecesTo.get(index));
                }
                else {
                    if (distance == 1) {
                        // This tie-break is the only difference from findBestMoves.
                        results = pickFromCandidates(board, piecesFrom, piecesTo, playerTag);
                    }
                }
            }
        }

        return results;
    }

    /**
     * Finds the list of pieces of current player, at most 8
     * @param board The board to analyze
     * @param playerTag The owner of the board's pieces
     * @return The list of pieces' Points
     */
    public static List findPieces(int[][] board, int playerTag) {
        // Scans row by row, with y as the outer loop.
        List pieces = new ArrayList();

        for (int y=0; y<5; y++) {
            for (int x=0; x<5; x++) {
                if (board[y][x] == playerTag) {
                    pieces.add(new Point(x, y));

                    // Stops at the 8th piece, so any further pieces in scan order are ignored.
                    // countUnsafePieces and the limit in pickFromCandidates rely on this cap.
                    if (pieces.size() == 8) {
                        return pieces;
                    }
                }
            }
        }

        return pieces;
    }

    /**
     * Chebyshev Distance
     * In two dimensions, it is the maximum of absolute differences of the coordinates
     * of a pair of objects.
     * @param from From object where to begin
     * @param to To the object
     * @return The Chebyshev distance
     */
    public static int chebyshevDistance(Point from, Point to) {
        // A step gives 1 and a jump gives 2, e.g. (1,1) to (3,3) is 2.
        return Math.max(Math.abs(from.x - to.x), Math.abs(from.y - to.y));
    }
}
