/* Stand-in for the text utility library the voice code uses (not served by a registry): only the called member. */
package com.common.text.util;

public class EvnUtil {

    /**
     * The text with every character that is not a letter or a digit (punctuation, spaces, other
     * marks) replaced by the given replacement; null stays null.
     */
    public static String transformSpecialMark(String text, String replacement) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(replacement);
            }
        }
        return sb.toString();
    }
}
