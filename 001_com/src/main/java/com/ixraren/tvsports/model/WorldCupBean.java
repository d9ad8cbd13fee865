/*
 * Maps the World Cup switch reply through data. world_cup is an int that reads 0 when never set,
 * so a missing value does not allow the channel.
 */
package com.ixraren.tvsports.model;

/**
 * Whether this device may show the World Cup channel (world_cup 1).
 */
public class WorldCupBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int world_cup;

        public int getWorld_cup() {
            return world_cup;
        }
    }
}
