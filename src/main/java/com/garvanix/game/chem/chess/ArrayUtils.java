/*
 * Static helpers: a parity test and a row-by-row deep copy of an int grid.
 */
package com.garvanix.game.chem.chess;

public class ArrayUtils {

    public static boolean isOdd(int number) {
        // Testing != 0 keeps negative odd numbers odd, since Java gives -3 % 2 == -1.
        return (number % 2 != 0);
    }

    public static int[][] copyGrid(int[][] grid) {
        // A null grid yields null rather than an empty copy.
        int[][] newGrid = null;
        if (grid != null) {
            newGrid = new int[grid.length][];
            for (int i = 0; i < grid.length; i++) {
                newGrid[i] = new int[grid[i].length];
                System.arraycopy(grid[i], 0, newGrid[i], 0, grid[i].length);
            }
        }
        return newGrid;
    }


}
