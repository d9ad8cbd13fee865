/*
 * Declares an empty class with no fields or methods.
 */
package com.ixraren.tvsports.gson;

public class NullGson {
}
