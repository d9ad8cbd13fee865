/*
 * Two small string helpers: one splits text into alphanumeric runs, the other renders a float with
 * three decimals.
 */
package com.ixraren.measure.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharUtils {

    public String[] regexCharacter(String regex){
        List<String> result = new ArrayList<>();
        // Inside a character class, '|' is literal, so letters, digits and pipes form runs; "ab-12
        // c" yields ab, 12, c.
        Pattern pattern = Pattern.compile("[a-z|A-Z|0-9]+");
        Matcher matcher = pattern.matcher(regex);
        while (matcher.find()){
            result.add(matcher.group());
        }
        return result.toArray(new String[0]);
    }

    public static String formatFloat(float value)
    {
        // Always prints three decimals and at least one integer digit, so 0.5f becomes "0.500".
        DecimalFormat df = new DecimalFormat("#0.000");
        return df.format(value);
    }
}
