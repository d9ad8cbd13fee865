/*
 * Pairs a player engine's numeric value with its display name; both fields are public and mutable.
 */
package com.sn.ott.cinema.model;

/**
 * A player engine the user can pick: its value (-1 auto) and name.
 */
public class Engine {

    public int value;
    public String name;

    public Engine(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
