/*
 * Holds only the DataType enum, whose two constants match SQLite storage class names.
 */
package com.ixraren.tvsports.db;

/**
 * A table column; DataType is its SQL type, written by name into CREATE TABLE.
 */
public class Column {
    public enum DataType {
        TEXT, INTEGER
    }
}
