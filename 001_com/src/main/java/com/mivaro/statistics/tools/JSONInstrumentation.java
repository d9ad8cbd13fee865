/*
 * Wraps org.json parsing and serialization. When ax.i() returns false, each call goes straight to
 * org.json and nothing is recorded. When it returns true, an f record of kind f.a.JSON is built
 * and filled through a() with an opFlag ("1" for parsing, "0" for serialization) and the byte size
 * of the JSON text. The record is then passed to syncList, which appends it to the list shared
 * through SNInstrumentation.mCodePerfList and sends message 10 once that list holds more than 100
 * entries.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.f;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONInstrumentation {

    /**
     * With recording on, a null json throws NullPointerException before any record exists.
     * jsonSize is the byte length under the platform default charset, so {"a":1} gives "7", and
     * multi-byte characters count more than once.
     */
    @TraceConstructor
    public static JSONObject newJSONObject(String json) throws JSONException {
        JSONObject jsonObject = null;
        f txState = null;
        if(!ax.i()){
            jsonObject = new JSONObject(json);
        }else{
            if (json == null) {
                throw new NullPointerException("json is null");
            }
            txState = new f(f.a.JSON, "JSON", "new");
            txState.a().put("jsonSize", "" + json.getBytes().length); // 操作的参数属性(可累积多个)
            txState.a().put("opFlag", "1");//0--toString, 1--new
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                // A failed parse is still counted: the exception's class name and message are
                // stored and the record is synced before a new JSONException is thrown. That new
                // exception carries only the prefixed message text.
                txState.a().put("jsonExName", e.getClass().getSimpleName());
                txState.a().put("jsonExInfo", e.getMessage());
                JSONInstrumentation.syncList(txState);
                throw new JSONException("newJSONObject failure: " + e.getMessage());
            }
            // Reached only after a successful parse, so each traced call syncs its record exactly
            // once, on either the failure or the success path.
            syncList(txState);
        }
        return jsonObject;
    }

	/**
	 * Same flow as newJSONObject but builds a JSONArray, and a failure message is prefixed with
	 * "newJSONArray failure: ".
	 */
	@TraceConstructor
    public static JSONArray newJSONArray(String json) throws JSONException {
        JSONArray jsonArray = null;
        f txState = null;
        if(!ax.i()){
            jsonArray = new JSONArray(json);
        }else{
            if (json == null) {
                throw new NullPointerException("json is null");
            }
            txState = new f(f.a.JSON, "JSON", "new");
            txState.a().put("jsonSize", "" + json.getBytes().length); // 操作的参数属性(可累积多个)
            txState.a().put("opFlag", "1");//0--toString, 1--new
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException e) {
                txState.a().put("jsonExName", e.getClass().getSimpleName());
                txState.a().put("jsonExInfo", e.getMessage());
                JSONInstrumentation.syncList(txState);
                throw new JSONException("newJSONArray failure: " + e.getMessage());
            }
            syncList(txState);
        }
        return jsonArray;
    }

	/**
	 * A null argument returns null and records nothing. opFlag is set before serializing, but
	 * jsonSize can only be set afterwards because it is measured on the produced string.
	 */
	@ReplaceCallSite(scope="org.json.JSONObject", methodName = "toString")
    public static String toJSONString(JSONObject jsonObject) {
        String json = null;
        f txState = null;
        if(jsonObject == null){
            json = null;
        }else if(!ax.i()){
            json = jsonObject.toString();
        }else{
            txState = new f(f.a.JSON, "JSON", "toString");
            txState.a().put("opFlag", "0");//0--toString, 1--new
            json = jsonObject.toString();
            txState.a().put("jsonSize", "" + json.getBytes().length); // 操作的参数属性(可累积多个)
            syncList(txState);
        }
        return json;

    }

	/**
	 * If toString(indentSpaces) throws JSONException, the exception propagates and the record is
	 * never synced, so failed indented serializations leave no entry.
	 */
	@ReplaceCallSite(scope="org.json.JSONObject", methodName = "toString")
    public static String toJSONString(JSONObject jsonObject, int indentSpaces) throws JSONException {
        String json = null;
        f txState = null;
        if(jsonObject == null){
            json = null;
        }else if(!ax.i()){
            json = jsonObject.toString(indentSpaces);
        }else{
            txState = new f(f.a.JSON, "JSON", "toString");
            txState.a().put("opFlag", "0");//0--toString, 1--new
            json = jsonObject.toString(indentSpaces);
            txState.a().put("jsonSize", "" + json.getBytes().length); // 操作的参数属性(可累积多个)
            syncList(txState);
        }
        return json;
    }

	/**
	 * JSONArray counterpart of toJSONString(JSONObject), with the same null handling and the same
	 * order of fields.
	 */
	@ReplaceCallSite(scope="org.json.JSONArray", methodName = "toString")
    public static String toJSONString(JSONArray jsonArray) {
        String json = null;
        f txState = null;
        if(jsonArray == null){
            json = null;
        }else if(!ax.i()){
            json = jsonArray.toString();
        }else{
            txState = new f(f.a.JSON, "JSON", "toString");
            txState.a().put("opFlag", "0");//0--toString, 1--new
            json = jsonArray.toString();
            txState.a().put("jsonSize", "" + json.getBytes().length); // 操作的参数属性(可累积多个)
            syncList(txState);
        }
        return json;
    }

	/**
	 * JSONArray counterpart of the indented JSONObject form; an exception from
	 * toString(indentSpaces) likewise skips syncList.
	 */
	@ReplaceCallSite(scope="org.json.JSONArray", methodName = "toString")
    public static String toJSONString(JSONArray jsonArray, int indentSpaces) throws JSONException {
        String json = null;
        f txState = null;
        if(jsonArray == null){
            json = null;
        }else if(!ax.i()){
            json = jsonArray.toString(indentSpaces);
        }else{
            txState = new f(f.a.JSON, "JSON", "toString");
            txState.a().put("opFlag", "0");//0--toString, 1--new
            json = jsonArray.toString(indentSpaces);
            txState.a().put("jsonSize", "" + json.getBytes().length); // 操作的参数属性(可累积多个)
            syncList(txState);
        }
        return json;
    }

    /**
     * Calls b() on the record before queuing it, so b() runs only after the traced operation has
     * finished. Reading the size and adding the record under one lock makes count the size right
     * after this add: a list of 100 becomes 101, count exceeds 100, and message 10 is sent. The
     * message is sent again on every later add while the list stays above 100. A null record is
     * ignored.
     */
    public static void syncList(f adapter) {
        if (null == adapter)
            return;
        adapter.b();
        int count = 0;
        // 先同步记录列表
        synchronized (SNInstrumentation.mCodePerfList) {
            count = SNInstrumentation.mCodePerfList.size();
            SNInstrumentation.mCodePerfList.add(adapter);
            ++count;
        }
        // This runs outside the lock, so the lock covers only the size read and the add.
        n.c("JSONData...syncList: " + String.valueOf(adapter));
        if (count > 100) {
            StatisticsService.a().s().sendEmptyMessage(10);
        }
    }

}
