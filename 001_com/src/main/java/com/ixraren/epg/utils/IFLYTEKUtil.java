/*
 * Holds the voice-control vocabulary for remote-key commands and assembles scene JSON from command
 * text and fuzzy words. handleCommands checks whether a recognized command is one of thirteen
 * fixed key names. getKeyCommands and getKeyFuzzyWords return bare JSON member lists for those
 * same thirteen keys. getSceneJson wraps a command fragment and a word list into one scene object.
 */
package com.ixraren.epg.utils;

import java.util.List;

import org.json.JSONArray;

public class IFLYTEKUtil {
    public static final String TAG = "speech_tag";

    /**
     * Returns true only for the thirteen listed names. A null or unlisted command gives false,
     * because the literal is always on the left of equals.
     */
    public static boolean handleCommands(String cmd) {
        return "key_up".equals(cmd)
                || "key_down".equals(cmd)
                || "key_left".equals(cmd)
                || "key_right".equals(cmd)
                || "key_ok".equals(cmd)
                || "key_back".equals(cmd)
                || "key_exit".equals(cmd)
                || "key_voice_up".equals(cmd)
                || "key_voice_down".equals(cmd)
                || "key_shutdown".equals(cmd)
                || "key_open".equals(cmd)
                || "key_home".equals(cmd)
                || "key_menu".equals(cmd);
    }

    /**
     * Returns members only, without surrounding braces, and the last member has no trailing comma.
     * Each key maps to a one-element array holding a "$W(...)" pattern with the same key name.
     */
    private static String getKeyCommands() {
        return "\"key_up\":[\"$W(key_up)\"],"
                + "\"key_down\":[\"$W(key_down)\"],"
                + "\"key_left\":[\"$W(key_left)\"],"
                + "\"key_right\":[\"$W(key_right)\"],"
                + "\"key_ok\":[\"$W(key_ok)\"],"
                + "\"key_back\":[\"$W(key_back)\"],"
                + "\"key_exit\":[\"$W(key_exit)\"],"
                + "\"key_voice_up\":[\"$W(key_voice_up)\"],"
                + "\"key_voice_down\":[\"$W(key_voice_down)\"],"
                + "\"key_shutdown\":[\"$W(key_shutdown)\"],"
                + "\"key_open\":[\"$W(key_open)\"],"
                + "\"key_home\":[\"$W(key_home)\"],"
                + "\"key_menu\":[\"$W(key_menu)\"]";
    }

    /**
     * Uses the same thirteen keys as getKeyCommands, in the same order. Each key maps to an array
     * of spoken phrases, and the arrays differ in length.
     */
    private static String getKeyFuzzyWords() {
        return "\"key_up\":[\"\u4e0a\",\"\u5411\u4e0a\",\"\u5f80\u4e0a\"],"
                + "\"key_down\":[\"\u4e0b\",\"\u5411\u4e0b\",\"\u5f80\u4e0b\"],"
                + "\"key_left\":[\"\u5de6\",\"\u5411\u5de6\",\"\u5f80\u5de6\"],"
                + "\"key_right\":[\"\u53f3\",\"\u5411\u53f3\",\"\u5f80\u53f3\"],"
                + "\"key_ok\":[\"\u786e\u5b9a\",\"ok\",\"OK\",\"\u6253\u5f00\",\"\u542f\u52a8\"],"
                + "\"key_back\":[\"\u8fd4\u56de\"],"
                + "\"key_exit\":[\"\u9000\u51fa\"],"
                + "\"key_voice_up\":[\"\u58f0\u97f3\u52a0\u5927\",\"\u58f0\u97f3\u589e\u5927\"],"
                + "\"key_voice_down\":[\"\u58f0\u97f3\u51cf\u5c0f\"],"
                + "\"key_shutdown\":[\"\u5173\u95ed\u76d2\u5b50\",\"\u5173\u95ed\u7535\u89c6\"],"
                + "\"key_open\":[\"\u6253\u5f00\u76d2\u5b50\",\"\u6253\u5f00\u7535\u89c6\"],"
                + "\"key_home\":[\"\u4e3b\u9875\",\"\u5bfc\u822a\",\"\u9996\u9875\"],"
                + "\"key_menu\":[\"\u83dc\u5355\"]";
    }

    /**
     * A null word list returns "" with no JSON at all, while null commands are treated as "".
     */
    public static String getSceneJson(String commands, String scene, List<String> fuzzyWords) {
        if (fuzzyWords == null) {
            return "";
        }

        // The commands text is spliced directly before the "key2" member, so a non-empty fragment
        // must end with a comma to keep the object valid.
        if (commands == null) {
            commands = "";
        }
        JSONArray fuzzys = new JSONArray();
        // The words go through JSONArray, which quotes and escapes them, but scene is inserted raw
        // between quotes.
        for(String str : fuzzyWords) {
            fuzzys.put(str);
        }
        // For commands "", scene "home" and the words ["a"], the result is {"_scene":
        // "home","_commands": {"key2": [ "$W(name)" ]},"_fuzzy_words": {"name": ["a"]}}, in which
        // key2's pattern refers to the "name" list.
        String json = "{\"_scene\": \"" + scene
                + "\",\"_commands\": {"
                + commands
                + "\"key2\": [ \"$W(name)\" ]},"
                + "\"_fuzzy_words\": {\"name\": "
                + fuzzys.toString() + "}}";
        return json;
    }
}
