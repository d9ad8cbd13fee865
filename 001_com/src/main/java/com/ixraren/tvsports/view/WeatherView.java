/*
 * Header widget that fetches weather over HTTP once an hour and shows an icon level and a low/high
 * temperature, or hides itself when no weather can be made from the response. A daemon Timer calls
 * getWeatherInfo, which skips the request when no network is available. The success callback posts
 * parsing and the view update to mHandler, so views change on the thread that built the view. The
 * timer starts in the constructor and on reattach; detaching cancels it and drops pending posts,
 * so each view runs at most one timer.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.NetworkUtils;
import com.ixraren.tvsports.common.utils.WeatherUtil;
import com.ixraren.tvsports.model.Weather;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherView extends LinearLayout {
    public Timer weatherTimer = null;
    public ImageView weatherImg = null;
    public TextView temperatureTV = null;
    private static final String TAG = "WeatherView";
    /**
     * Created with the view, so it posts to the Looper of the thread that built the view.
     */
    Handler mHandler = new Handler();
    private Context mContext;

    public WeatherView(Context context) {
        this(context, null);
    }


    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int deStyleAttr) {
        super(context, attrs, deStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.weather_layout, this);
        initViews();
        // The timer starts in the constructor; it is cancelled when the view is detached from its
        // window and started again when the view is attached.
        startWeatherTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started a timer before the first attach; this check stops a
        // second one from starting.
        if (weatherTimer == null) {
            startWeatherTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (weatherTimer != null) {
            weatherTimer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // attach makes a new one.
            weatherTimer = null;
        }
        // Drops weather updates that were posted but have not run, so a detached view is not
        // updated.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    final void getWeatherInfo() {
        // With no network this tick does nothing, and the next attempt comes an hour later.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {
            return ;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://update.tvweather.example/box/weather", new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // A failure is only logged; the view keeps showing the last weather.
                LogUtils.d(" onFailure error= " + arg0.toString() + ",content=" + arg1);

            }

            @Override
            public void onSuccess(final String content) {
                if (null != content) { 
                	mHandler.post(new Runnable() {
				
						@Override
						public void run() {
							// Parsing runs on mHandler's thread together with the view update.
							Weather weather = WeatherUtil.getWeatherInfo(toJson(content));
							refreshWeather(weather);
							
						}
					});
                }
            }
        });
    }

    /**
     * The response text as JSON, or null when it is not JSON (the weather then counts as unknown).
     */
    private static JSONObject toJson(String content) {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }

    private void initViews() {
        weatherImg = (ImageView) findViewById(R.id.title_weather_icon);
        temperatureTV = (TextView) findViewById(R.id.title_weather_temperature);
        weatherImg.setImageResource(R.drawable.weather_icon);
    }

    final void refreshWeather(Weather weather) {
        if (weather != null) {
            Log.d(TAG, weather.weatherCode + "; " + weather.lowTemperature + "; " + weather.highTemperature);
            // Makes the view visible again after an earlier failed parse hid it.
            this.setVisibility(View.VISIBLE);
            Drawable drawable = weatherImg.getDrawable();
            if (drawable != null) {
                // Passes weatherCode as the drawable's level; a level-list drawable picks its
                // image by that level.
                drawable.setLevel(weather.weatherCode);
            }
            String temperatureFormat = mContext.getResources().getString(R.string.weather_temperature);
            // The format string takes the low temperature first, then the high.
            temperatureTV.setText(String.format(temperatureFormat, weather.lowTemperature, weather.highTemperature));
        } else {
            this.setVisibility(View.GONE);
        }

    }

    private void startWeatherTimer() {
        // A daemon thread does not keep the process alive, and the name identifies the thread.
        weatherTimer = new Timer("WeatherView", true);
        weatherTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                getWeatherInfo();
            }

        }, 0, (long)(60*60*1000));
    }
}
