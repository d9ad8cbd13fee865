/*
 * Provides wrappers for Gson's fromJson, toJsonTree and toJson overloads; each takes the Gson
 * instance as its first argument and is marked with @ReplaceCallSite for com.google.gson.Gson.
 * When ax.i() returns false, the wrapper only delegates. Otherwise createPerf builds an f record
 * tagged JSON and "GSON" with the operation name and an opFlag, and the Gson call runs. Then
 * exactly one of finishWithResult or finishWithError calls b(), adds size or exception details to
 * the record's map, and hands it to JSONInstrumentation.syncList. A caught Gson exception is
 * recorded and then rethrown as a new exception whose message is "fromJSON failure: " or "toJson
 * failure: " followed by the original message. jsonSize is a byte count: for fromJson it is taken
 * from a String input, and for toJson from a returned String.
 */
package com.mivaro.statistics.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;
import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.f;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * GSON 插桩类
 */

@SuppressWarnings("unused")
public class GsonInstrumentation {

    //=====  JSON 从String 转成 JavaBean 几个方法  ======
    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
        T result;
        if (!ax.i()) {
            result = gson.fromJson(json, typeOfT);
        } else {
            // The input String's byte length is stored as jsonSize here, and finishWithResult
            // receives null, so that value stays. For example, {"a":"é"} is 9 chars but 10 bytes.
            final f perf = createPerf("fromJson", json, true);
            try {
                result = gson.fromJson(json, typeOfT);
            } catch (JsonSyntaxException e) {
                finishWithError(perf, e);
                // The new exception keeps the JsonSyntaxException type, so callers that catch that
                // type still catch it.
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            }
            // This line is reached only when nothing was thrown, so each record is finished
            // exactly once, either here or in finishWithError.
            finishWithResult(perf, null);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        T result;
        if (!ax.i()) {
            result = gson.fromJson(json, classOfT);
        } else {
            final f perf = createPerf("fromJson", json, true);
            try {
                result = gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
                finishWithError(perf, e);
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, Reader json, Type typeOfT) {
        T result;
        if (!ax.i()) {
            result = gson.fromJson(json, typeOfT);
        } else {
            // Reader input is passed to createPerf as null, so this record carries no jsonSize.
            final f perf = createPerf("fromJson", null, true);
            try {
                result = gson.fromJson(json, typeOfT);
            } catch (JsonSyntaxException e) {
                finishWithError(perf, e);
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            } catch (JsonIOException e) {
                finishWithError(perf, e);
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, Reader json, Class<T> classOfT) {
        T result;
        if (!ax.i()) {
            result = gson.fromJson(json, classOfT);
        } else {
            final f perf = createPerf("fromJson", null, true);
            try {
                result = gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
                finishWithError(perf, e);
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            } catch (JsonIOException e) {
                finishWithError(perf, e);
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, JsonElement json, Type typeOfT) {
        T result;
        if (!ax.i()) {
            result = gson.fromJson(json, typeOfT);
        } else {
            // JsonElement input likewise leaves jsonSize unset, and only JsonSyntaxException is
            // caught.
            final f perf = createPerf("fromJson", null, true);
            try {
                result = gson.fromJson(json, typeOfT);
            } catch (JsonSyntaxException e) {
                finishWithError(perf, e);
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, JsonElement json, Class<T> classOfT) {
        T result;
        if (!ax.i()) {
            result = gson.fromJson(json, classOfT);
        } else {
            final f perf = createPerf("fromJson", null, true);
            try {
                result = gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
                finishWithError(perf, e);
                throw new JsonSyntaxException("fromJSON failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
        return result;
    }

    //=== to toJsonTree===
    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static JsonElement toJsonTree(Gson gson, Object src) {
        JsonElement result;
        if (!ax.i()) {
            result = gson.toJsonTree(src);
        } else {
            // toJsonTree yields a tree, not a String, so finishWithResult gets null and the record
            // holds no jsonSize.
            final f perf = createPerf("toJsonTree", null, false);
            result = gson.toJsonTree(src);
            finishWithResult(perf, null);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static JsonElement toJsonTree(Gson gson, Object src, Type typeOfSrc) {
        JsonElement result;
        if (!ax.i()) {
            result = gson.toJsonTree(src, typeOfSrc);
        } else {
            final f perf = createPerf("toJsonTree", null, false);
            result = gson.toJsonTree(src, typeOfSrc);
            finishWithResult(perf, null);
        }
        return result;
    }

    //=====  JavaBean 转成 JSON 几个方法 ====
    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson gson, Object src) {
        String result;
        if (!ax.i()) {
            result = gson.toJson(src);
        } else {
            // Here jsonSize comes from the produced String in finishWithResult. For example, a
            // result of {"n":1} stores jsonSize "7".
            final f perf = createPerf("toJson", null, false);
            result = gson.toJson(src);
            finishWithResult(perf, result);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson gson, Object src, Type typeOfSrc) {
        String result;
        if (!ax.i()) {
            result = gson.toJson(src, typeOfSrc);
        } else {
            final f perf = createPerf("toJson", null, false);
            result = gson.toJson(src, typeOfSrc);
            finishWithResult(perf, result);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, Object src, Appendable writer) {
        if (!ax.i()) {
            gson.toJson(src, writer);
        } else {
            // Writer variants return no String, so no size is recorded; only JsonIOException is
            // caught and recorded.
            final f perf = createPerf("toJson", null, false);
            try {
                gson.toJson(src, writer);
            } catch (JsonIOException e) {
                finishWithError(perf, e);
                throw new JsonIOException("toJson failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, Object src, Type typeOfSrc, Appendable writer) {
        if (!ax.i()) {
            gson.toJson(src, typeOfSrc, writer);
        } else {
            final f perf = createPerf("toJson", null, false);
            try {
                gson.toJson(src, typeOfSrc, writer);
            } catch (JsonIOException e) {
                finishWithError(perf, e);
                throw new JsonIOException("toJson failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, Object src, Type typeOfSrc, JsonWriter writer) {
        if (!ax.i()) {
            gson.toJson(src, typeOfSrc, writer);
        } else {
            final f perf = createPerf("toJson", null, false);
            try {
                gson.toJson(src, typeOfSrc, writer);
            } catch (JsonIOException e) {
                finishWithError(perf, e);
                // The rethrow keeps the JsonIOException type but is a new instance whose message
                // is the prefix followed by the original message.
                throw new JsonIOException("toJson failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson gson, JsonElement jsonElement) {
        String result;
        if (!ax.i()) {
            result = gson.toJson(jsonElement);
        } else {
            // A JsonElement serialized to a String is sized the same way as an Object serialized
            // by toJson.
            final f perf = createPerf("toJson", null, false);
            result = gson.toJson(jsonElement);
            finishWithResult(perf, result);
        }
        return result;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, JsonElement jsonElement, Appendable writer) {
        if (!ax.i()) {
            gson.toJson(jsonElement, writer);
        } else {
            final f perf = createPerf("toJson", null, false);
            try {
                gson.toJson(jsonElement, writer);
            } catch (JsonIOException e) {
                finishWithError(perf, e);
                throw new JsonIOException("toJson failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, JsonElement jsonElement, JsonWriter writer) {
        if (!ax.i()) {
            gson.toJson(jsonElement, writer);
        } else {
            final f perf = createPerf("toJson", null, false);
            try {
                gson.toJson(jsonElement, writer);
            } catch (JsonIOException e) {
                finishWithError(perf, e);
                throw new JsonIOException("toJson failure: " + e.getMessage());
            }
            finishWithResult(perf, null);
        }
    }

    /**
     * Exception details go into the same map as opFlag: the simple class name, such as
     * JsonSyntaxException, under jsonExName and getMessage() under jsonExInfo.
     */
    private static void finishWithError(f perf, Exception e) {
        perf.b();
        perf.a().put("jsonExName", e.getClass().getSimpleName());
        perf.a().put("jsonExInfo", e.getMessage());
        // Records from both the error and success paths go to JSONInstrumentation.syncList, not to
        // the list used by BitmapFactoryInstrumentation.
        JSONInstrumentation.syncList(perf);
    }

    /**
     * opFlag separates the two directions under one key: "1" for fromJson and "0" for toJson and
     * toJsonTree.
     */
    private static f createPerf(String opName, String json, boolean isFromJson) {
        final f perf = new f(f.a.JSON, "GSON", opName);
        perf.a().put("opFlag", isFromJson ? "1" : "0");
        if (json != null) {
            // Size is counted in bytes through getBytes() in the default charset, which is UTF-8
            // on Android, not in chars.
            perf.a().put("jsonSize", ""
                    + json.getBytes().length);
        }
        return perf;
    }

    private static void finishWithResult(f perf, String result) {
        perf.b();
        // createPerf sets jsonSize only for String-input fromJson, and those callers pass null
        // here, so each record has jsonSize written at most once.
        if (result != null) {
            perf.a().put("jsonSize", "" + result.getBytes().length);
        }
        JSONInstrumentation.syncList(perf);
    }
}
