/*
 * Schedules a delayed refresh of preview section data for one category and writes the fetched
 * sections into the PV section table. start stores the section and category ids in static fields,
 * drops pending messages and posts MESSAGE_START two seconds later, so calls within that window
 * collapse into one. The handler then replaces the current CompetitionLoader with a new one built
 * from the latest ids. Each loader sends one request and saves the reply only if it has not been
 * stopped, so a replaced loader's late reply is dropped.
 */
package com.ixraren.tvsports.brand.loader;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ixraren.tvsports.brand.db.PVSectionDatabase;
import com.ixraren.tvsports.brand.model.PvSectionModel;
import com.ixraren.tvsports.brand.result.PreviewResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;

import java.util.List;

public class PreviewLoadManager
{
    private static final String TAG = "PreviewLoadManager";
    private static final int MESSAGE_START = 1000;
    private static final int MESSAGE_RELOAD = 1001;
    private static final long time = 60 * 1000;
    /**
     * new Handler() binds to the looper of the thread that first loads this class, and every
     * message is handled on that thread. MESSAGE_RELOAD acts only while section ids are stored.
     */
    private static Handler mHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            if (msg.what == MESSAGE_START)
            {
                startLoader();
            }
            else if (msg.what == MESSAGE_RELOAD)
            {
                if (It.isNotEmpty(SECTION_IDS))
                {
                    reload();
                }
            }
        }
    };

    /**
     * Static state shared by start, reload and the handler; empty strings mean nothing is
     * scheduled.
     */
    private static String SECTION_IDS;
    private static String CATEGORY_ID;
    private static CompetitionLoader mCompetitionLoader;

    public static void start(final String sectionIds, final String categoryId)
    {
        // Empty ids clear the stored state but leave an already posted start in place. When that
        // start fires, it stops the previous loader, and the new loader returns at once because
        // its ids are empty.
        if(It.isEmpty(sectionIds))
        {
            SECTION_IDS = "";
            CATEGORY_ID = "";
        }
        else
        {
            SECTION_IDS = sectionIds;
            CATEGORY_ID = categoryId;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MESSAGE_START, 2000);
        }
    }

    /**
     * Re-arms the same two-second delay with the stored ids; it does nothing when none are stored.
     */
    public static void reload()
    {
        if (It.isEmpty(SECTION_IDS)) return;
        start(SECTION_IDS, CATEGORY_ID);
    }

    private static void startLoader()
    {
        // Stopping the old loader first ensures only the newest loader's response is saved.
        if (mCompetitionLoader != null)
        {
            mCompetitionLoader.stop();
        }
        mCompetitionLoader = new CompetitionLoader(SECTION_IDS, CATEGORY_ID);
        mCompetitionLoader.start();
    }

    static class CompetitionLoader
    {
        private boolean isLoading;
        private String sectionIds;
        private String categoryId;

        CompetitionLoader(String sectionIds, String categoryId)
        {
            this.sectionIds = sectionIds;
            this.categoryId = categoryId;
        }

        void start()
        {
            if (It.isEmpty(sectionIds))
                return;
            isLoading = true;
            loadPreviewData();
        }

        /**
         * Clearing both the flag and the ids makes a pending response be ignored and stops
         * loadPreviewData from sending another request.
         */
        void stop()
        {
            isLoading = false;
            sectionIds = null;
        }

        private void loadPreviewData()
        {
            if (It.isEmpty(sectionIds)) return;
            // Without a network no request is sent, and nothing here schedules a retry.
            if (!NetworkUtils2.isNetworkAvailable(CommonApplication.mContext)) return;

            TvSportsSenderProvider.getSender().getPreviewData(new DefaultCallback<String>()
            {
                @Override
                public void onSuccess(String response)
                {
                    // This check drops responses that arrive after stop.
                    if (isLoading)
                    {
                        PreviewResult blockSchedule = parseData(response);
                        save(blockSchedule);
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorResModel)
                {

                }
            }, sectionIds, AppConstants.mutationVersionName);
        }


        /**
         * Returns null for malformed JSON, which save treats as nothing to write.
         */
        private PreviewResult parseData(String response)
        {
            PreviewResult blockSchedule = null;
            try
            {
                Gson gson = new Gson();
                blockSchedule = gson.fromJson(response, PreviewResult.class);
            }
            catch (Exception e)
            {
            }
            return blockSchedule;
        }

        private void save(PreviewResult result)
        {
            if(result == null
            || result.data == null
            || It.isEmpty(result.data.programData))
            {
                return;
            }
            List<PvSectionModel> models =  PvSectionModel.from(result.data.programData, categoryId);
            // The category's rows are replaced only when conversion yields at least one model;
            // otherwise the existing rows stay.
            if(It.isEmpty(models)) return;
            PVSectionDatabase database = new PVSectionDatabase(CommonApplication.mContext);
            database.deleteByCategoryId(categoryId, false);
            database.bulkInsert(models);
        }
    }
}
