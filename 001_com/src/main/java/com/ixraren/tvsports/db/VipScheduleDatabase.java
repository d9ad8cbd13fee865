/*
 * Reads and writes the vip_schedule table through the content provider at
 * ScheduleProvider.vipScheduleUri, using BaseDatabase's delete and bulkInsert. insertAll maps each
 * VipScheduleModel to one row, with keys that match the vip_schedule columns DbOpenHelper creates.
 * clear wipes the table.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.ixraren.tvsports.home.model.VipScheduleModel;
import com.ixraren.tvsports.provider.ScheduleProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.List;

/**
 * The VIP schedule rows (vip_schedule), one per game, read back with VipScheduleModel.from.
 */
public class VipScheduleDatabase extends BaseDatabase {

    public VipScheduleDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return ScheduleProvider.vipScheduleUri;
    }

    /** Removes every row; observers are told when notify is set. */
    public int clear(boolean notify) {
        // A null selection and null arguments match every row; the count of deleted rows comes
        // back from the provider.
        int num = delete(getContentUri(), null, null);
        if (notify) {
            // A null observer argument means no observer is left out, so every registered observer
            // is notified.
            getContext().getContentResolver().notifyChange(getContentUri(), null);
        }
        return num;
    }

    public int insertAll(List<VipScheduleModel> models) {
        // An empty list gives an empty array, so bulkInsert gets nothing to insert.
        ContentValues[] values = new ContentValues[models.size()];
        for (int i = 0; i < values.length; i++) {
            VipScheduleModel m = models.get(i);
            ContentValues v = new ContentValues();
            v.put("id", m.getId());
            v.put("title", m.getTitle());
            v.put("homeTeamName", m.getHomeTeamName());
            v.put("homeTeamLogo", m.getHomeTeamLogo());
            v.put("homeTeamScore", m.getHomeTeamScore());
            v.put("guestTeamName", m.getGuestTeamName());
            v.put("guestTeamLogo", m.getGuestTeamLogo());
            v.put("guestTeamScore", m.getGuestTeamScore());
            v.put("commentator", m.getCommentator());
            v.put("livePay", m.getLivePay());
            v.put("lookBackPay", m.getLookBackPay());
            // startTime and endTime go into the table's INTEGER columns.
            v.put("startTime", m.getStartTime());
            v.put("endTime", m.getEndTime());
            v.put("round", m.getRound());
            v.put("category", m.getCategory());
            v.put("json", m.getJson());
            values[i] = v;
        }
        return bulkInsert(values);
    }
}
