/*
 * Fetches the carousel channel feed from the API, parses its JSON body with Gson and replaces the
 * locally stored carousel and program rows with the result. Callers use startCarouselLoad, which
 * puts action code 1 into the intent. onHandleIntent then dispatches on that code on the
 * IntentService worker thread, and loadCarouselData sends the request. Its success callback parses
 * the body and hands the result to saveCarouselData.
 */
package com.ixraren.tvsports.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.db.CarouselDatabase;
import com.ixraren.tvsports.db.ProgramDatabase;
import com.ixraren.tvsports.home.model.CarouselModel;
import com.ixraren.tvsports.brand.result.CarouselResult;
import com.ixraren.tvsports.sender.ApiSender;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback;
import com.sn.ott.support.utils.It;

import java.util.List;

public class CarouselLoaderService extends IntentService {

    private static String TAG = CarouselLoaderService.class.getSimpleName();

    public CarouselLoaderService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null ||
                !intent.hasExtra("com.ott.CarouselLoaderService")) {
            return;
        }

        // A null intent or one without the action extra has already returned above; any code other
        // than 1 falls to the default branch and does nothing.
        switch (intent.getIntExtra("com.ott.CarouselLoaderService", 0)) {
            case 1:
                loadCarouselData(intent);
                break;
            default:
                break;
        }
    }

    public static final void startCarouselLoad(Context context) {
        Intent intent = new Intent(context, CarouselLoaderService.class);
        intent.putExtra("com.ott.CarouselLoaderService", 1);
        context.startService(intent);
    }

    private void loadCarouselData(final Intent intent) {
        Log.e(TAG, "loadCarouselData...");
        // The provider argument depends on CommonApplication.isInternal(); the second request
        // argument "1" is sent unchanged in both cases.
        String provider = CommonApplication.isInternal() ? "72" : "1";
        ApiSender.getInstance().getCarouselChannelString(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                parseCarouselJson((String)result);
            }

            public void parseCarouselJson(String json) {
                Log.e(TAG, "loadCarouselData...onSuccess");
                // A malformed body makes Gson throw; the exception is only printed, so nothing is
                // saved and the stored rows stay as they were.
                try {
                    CarouselResult carouselResult = new Gson().fromJson(json, CarouselResult.class);
                    saveCarouselData(carouselResult, intent);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFail(ErrorResponseModel e) {
                super.onFail(e);
            }

        }, provider, "1");
    }

    private void saveCarouselData(CarouselResult result, Intent intent) {
        if (result != null && result.responseData != null) {
            // CarouselModel.from splits one response into two lists: the first holds the carousel
            // entries and the second the programs.
            Pair pairs = CarouselModel.from(result);
            if (pairs != null) {
                List carouselLoader = (List) pairs.first;
                List programList = (List) pairs.second;
                // Each table is cleared and refilled on its own, and only when its own list has
                // entries. An empty list therefore leaves that table's previous rows in place
                // rather than wiping them.
                if (It.isNotEmpty(carouselLoader)) {
                    CarouselDatabase carouselDatabase = new CarouselDatabase(getApplicationContext());
                    carouselDatabase.clear(false);
                    carouselDatabase.insertAll(carouselLoader);
                }
                if(It.isNotEmpty(programList)) {
                    ProgramDatabase programDatabase = new ProgramDatabase(getApplicationContext());
                    programDatabase.clear(false);
                    programDatabase.insertAll(programList);
                }
            }
        }
    }
}
