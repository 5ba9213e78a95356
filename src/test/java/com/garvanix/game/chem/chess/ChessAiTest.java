/*
 * Exercises ChessAi's static rules on hand-built 5x5 boards, where sides are 1 and 2 and empty is
 * 0. The cases pin down three rules: a piece steps to an adjacent empty square, jumps an opposing
 * piece onto an empty square inside the board, and moves diagonally only where x and y have the
 * same parity. Move-choice cases repeat their calls because the chosen move may vary between
 * calls, so a single passing call proves little.
 */
package com.garvanix.game.chem.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The move rules and the device's three levels. Boards are board[y][x]. */
@RunWith(RobolectricTestRunner.class)
public class ChessAiTest {
    /** Builds a board from five rows of '.', '1' and '2'. */
    private static int[][] board(String... rows) {
        // Rows are read top to bottom as y and their characters left to right as x; '1' and '2'
        // become 1 and 2 through c - '0', and every row needs at least five characters.
        int[][] board = new int[5][5];
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                char c = rows[y].charAt(x);
                board[y][x] = c == '.' ? 0 : c - '0';
            }
        }
        return board;
    }

    private static HashSet<Point> points(int... xy) {
        HashSet<Point> points = new HashSet<>();
        // Arguments are read as x,y pairs, so points(1, 2, 2, 1) is {(1,2), (2,1)}; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point(xy[i], xy[i + 1]));
        }
        return points;
    }

    @Test
    public void reachableSquaresFollowStepsJumpsAndDiagonalParity() {
        int[][] b = board(
                ".....",
                ".1...",
                "..12.",
                ".2...",
                "1....");
        // (2,2): diagonals allowed; right jump over (3,2); bottom-left jump lands on own (0,4): no.
        assertEquals(points(1, 2, 2, 1, 2, 3, 3, 1, 3, 3, 4, 2),
                new HashSet<>(ChessAi.getReachableSquares(b, new Point(2, 2), 1)));
        // (1,3): odd/odd, so it jumps over (2,2) diagonally to (3,1).
        assertTrue(ChessAi.getReachableSquares(b, new Point(1, 3), 2).contains(new Point(3, 1)));
        // (2,1): mixed parity, so no diagonal moves; the own piece below blocks.
        int[][] c = board(
                ".....",
                "..1..",
                "..1..",
                ".....",
                ".....");
        assertEquals(points(1, 1, 3, 1, 2, 0), new HashSet<>(ChessAi.getReachableSquares(c, new Point(2, 1), 1)));
    }

    @Test
    public void safetyLooksForAJumpOverThePiece() {
        int[][] b = board(
                ".....",
                ".....",
                ".12..",
                ".....",
                ".....");
        // The side-2 piece at (2,2) can jump (1,2) onto the empty (0,2); putting an own piece on
        // (0,2) removes that landing square.
        assertFalse(ChessAi.isSafeSquare(b, new Point(1, 2), 1));
        b[2][0] = 1;
        assertTrue(ChessAi.isSafeSquare(b, new Point(1, 2), 1));
        // A diagonal threat counts only on same-parity squares.
        int[][] d = board(
                ".....",
                "..2..",
                ".1...",
                ".....",
                ".....");
        assertTrue(ChessAi.isSafeSquare(d, new Point(1, 2), 1));
        // On the edge there is no square to land on behind the piece.
        int[][] e = board(
                ".....",
                ".....",
                "12...",
                ".....",
                ".....");
        assertTrue(ChessAi.isSafeSquare(e, new Point(0, 2), 1));
        int[][] f = board(
                ".....",
                ".....",
                "..2..",
                ".1...",
                ".....");
        // (1,3) has odd x and odd y, so the diagonal side-2 piece at (2,2) can jump it onto the
        // empty (0,4).
        assertFalse(ChessAi.isSafeSquare(f, new Point(1, 3), 1));
    }

    @Test
    public void easyLevelTakesAJumpOverAStepOrNothing() {
        int[][] b = board(
                "1....",
                ".....",
                "..2..",
                "...1.",
                ".....");
        for (int i = 0; i < 20; i++) {
            // From (3,3), side 1 jumps the side-2 piece at (2,2) onto (1,1); the plain step from
            // (0,0) is never chosen instead.
            assertEquals(Arrays.asList(new Point(3, 3), new Point(1, 1)), ChessAi.chooseMove(b, 1));
        }
        // Every neighbour of the lone side-1 piece at (0,0) holds side 2, and each jump would land
        // on another side-2 piece, so the move comes back as a two-element list with a null start.
        List none = ChessAi.chooseMove(board("122..", "22...", "2.2..", ".....", "....."), 1);
        assertNull(none.get(0));
        assertEquals(2, none.size());
    }

    @Test
    public void mediumLevelMovesAnUnsafePieceToSafety() {
        int[][] b = board(
                ".....",
                ".....",
                "11...",
                ".2...",
                ".22..");
        for (int i = 0; i < 20; i++) {
            // (1,2) can be jumped from (1,3) onto (1,1). Its other step, (2,2), is open to a
            // diagonal jump from (1,3) onto (3,1), so (1,1) is the only safe target.
            assertEquals(Arrays.asList(new Point(1, 2), new Point(1, 1)), ChessAi.findBestMoves(b, 1));
        }
    }

    @Test
    public void mediumAndHardStepAnUnsafePieceWhenNoStepIsSafe() {
        // (0,2) can be jumped from (0,3), and each of its steps can be jumped too.
        int[][] b = board(
                "2.2..",
                ".2...",
                "1.2..",
                "22...",
                "2.2..");
        HashSet<Point> steps = points(0, 1, 1, 2);
        for (List move : Arrays.asList(ChessAi.findBestMoves(b, 1), ChessAi.findBestMovesLeastExposed(b, 1))) {
            assertEquals(new Point(0, 2), move.get(0));
            assertTrue(steps.contains(move.get(1)));
        }
    }

    @Test
    public void hardLevelLeavesTheFewestOwnPiecesExposed() {
        int[][] b = board(
                ".1122",
                ".....",
                ".....",
                ".....",
                ".....");
        // Moving (1,0) away would leave (2,0) open to a jump from (3,0); medium may do it.
        boolean mediumExposes = false;
        // The loop needs medium to pick (1,0) at least once in 60 calls, while hard must pick
        // (2,0) on every call.
        for (int i = 0; i < 60; i++) {
            List hard = ChessAi.findBestMovesLeastExposed(b, 1);
            assertEquals(new Point(2, 0), hard.get(0));
            mediumExposes |= ChessAi.findBestMoves(b, 1).get(0).equals(new Point(1, 0));
        }
        assertTrue(mediumExposes);
    }
}
