/*
 * Throws IllegalArgumentException when a condition is false, with the caller's message or a fixed
 * default one; the private constructor blocks instances.
 */
package cn.lanriza.crypto.util;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public class Assert {

    public static void isTrue(boolean expression) {
        isTrue(expression, "the argument is not valid.");
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    private Assert() {
    }
}
