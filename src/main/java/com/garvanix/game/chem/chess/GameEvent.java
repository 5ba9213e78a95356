/*
 * Event holder with a type plus an optional int value or text; each constructor sets only its own
 * payload and leaves the other at its default.
 */
package com.garvanix.game.chem.chess;

public class GameEvent {
    public EventType type;
    public int value;
    public String text;

    public GameEvent(EventType type){
        this.type = type;
    }

    public GameEvent(EventType type, int value){
        this.type = type;
        this.value = value;
    }

    public GameEvent(EventType type, String text){
        this.type = type;
        this.text = text;
    }
}
