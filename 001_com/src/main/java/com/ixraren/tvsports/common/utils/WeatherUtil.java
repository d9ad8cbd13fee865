/*
 * Turns a JSON weather reply into a Weather object. The reply's "result" field holds a nested JSON
 * string with the temperatures and a type code. The method returns null when the input is null,
 * when errorCode is not 0, or when any JSON lookup fails.
 */
package com.ixraren.tvsports.common.utils;

import android.util.Log;

import com.ixraren.tvsports.model.Weather;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUtil {
    static final String TAG="WeatherUtil";

	public static final String URL_WEATHER = "http://weather-service.example/weather";

	/**
	 * 从json的结果中解析出天气信息
	 */
	public static Weather getWeatherInfo(JSONObject jsonObject) {
		Weather weather = null;
		try {
			if (jsonObject != null
					&& jsonObject.getInt("errorCode") == 0) {
				JSONObject result = new JSONObject(jsonObject.getString("result"));
				weather = new Weather();
				weather.highTemperature = Integer.valueOf(result.getString("highTemperature"));
				weather.lowTemperature = Integer.valueOf(result.getString("lowTemperature"));
				int weatherCode = result.getInt("type");
				// Keeps the first value so the two fields can be swapped, which makes
				// highTemperature never lower than lowTemperature. For example, high "12" and low
				// "20" become high 20 and low 12.
				int highTemperature = weather.highTemperature;
				weather.highTemperature = Math.max(highTemperature, weather.lowTemperature);
				weather.lowTemperature = Math.min(highTemperature, weather.lowTemperature);
				weather.weatherCode = weatherCode;
			}
		} catch (JSONException e) {
			// A missing errorCode, result, temperature or type field lands here, so the caller
			// gets null rather than a partly filled Weather.
			Log.e(TAG, "Unable to getWeatherInfo.", e);
			return null;
		}
		return weather;
	}

}
