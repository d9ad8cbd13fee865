/*
 * Holds one block's schedule data (count, ids, time and the profile list) and rebuilds it from a
 * database row whose action_json column holds the model as JSON. from checks the shared static
 * ScheduleLoaderService.scheduleCache by the row's id before parsing, so repeated reads of one id
 * after a successful parse reuse the cached instance.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.cache.ScheduleLoaderService;

import java.util.ArrayList;
import java.util.List;

public class BlockSchedulesModel {

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private List<BlockScheduleProfile> scheduleProfiles;

    public List<BlockScheduleProfile> getScheduleProfiles() {
        // Gson can leave this field null when the JSON lacks it, so the list is created on first
        // access and this getter never returns null.
        if (scheduleProfiles == null) {
            scheduleProfiles = new ArrayList<>();
        }
        return scheduleProfiles;
    }

    public void setScheduleProfiles(List<BlockScheduleProfile> scheduleProfiles) {
        this.scheduleProfiles = scheduleProfiles;
    }

    private String blockId;

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private long time;
    public static final String ALL_SCHEDULE_ID = "-99";

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The cursor must already be on a row. A parse failure prints the stack trace and returns null
     * without caching anything, so the next call for that id tries to parse again.
     */
    public static BlockSchedulesModel from(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        BlockSchedulesModel m = ScheduleLoaderService.scheduleCache.get(id);
        if (m == null) {
            try {
                String json = cursor.getString(cursor.getColumnIndex("action_json"));
                m = new Gson().fromJson(json, BlockSchedulesModel.class);
                ScheduleLoaderService.scheduleCache.put(id, m);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                m = null;
            }

        }
        return m;
    }

}
