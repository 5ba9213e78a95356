/*
 * Kinds of event a GameEvent can carry: winner, toast, game exit and speed warning.
 */
package com.garvanix.game.chem.chess;

 public enum EventType {
    WINNER, SHOW_TOAST, EXIT_GAME, WARNING_SPEED
}
