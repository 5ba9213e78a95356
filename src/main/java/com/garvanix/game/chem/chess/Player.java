/*
 * Mutable record for one side of the game: its board cell value, piece bitmap, display name,
 * score, win count and whether a human plays it. BoardRenderThread matches board cells against
 * getType and draws getImage, the name, the score and the wins for each side.
 */
package com.garvanix.game.chem.chess;

import android.graphics.Bitmap;

public class Player {
    /**
     * Value stored in board cells for this player's pieces; the renderer compares board entries
     * against it.
     */
    private int type;
    private Bitmap image;
    private String name;
    private int score;
    private boolean human;
    private int wins;

    /**
     * Score and wins are not set here and start at 0.
     */
    public Player(boolean human, int type, Bitmap image, String name) {
        setHuman(human);
        setType(type);
        // name has no setter, so it stays fixed after construction.
        this.name = name;
        setImage(image);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setHuman(boolean human) {
        this.human = human;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public String getName() {
        return name;
    }

    public boolean isHuman() {
        return human;
    }

    public int getWins() {
        return wins;
    }
}
