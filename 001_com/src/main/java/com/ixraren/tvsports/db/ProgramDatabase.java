/*
 * Stores program rows under CarouselProvider's program URI, using the same bulk insert and locked
 * full-table delete as the carousel table. It also builds a loader for the programs of one
 * carousel that are on air at the moment the loader is made.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.home.model.ProgramModel;
import com.ixraren.tvsports.provider.BaseProvider;
import com.ixraren.tvsports.provider.CarouselProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProgramDatabase extends BaseDatabase {

    public ProgramDatabase(Context ctx) {
        super(ctx);
    }

    @Override
    protected Uri getContentUri() {
        return CarouselProvider.programUri;
    }

    public int insertAll(List<ProgramModel> models) {
        List<ContentValues> list = new ArrayList<>();
        for (ProgramModel model : models) {
            list.add(toValues(model));
        }
        return bulkInsert(list.toArray(new ContentValues[list.size()]));
    }


    /**
     * Shares CarouselProvider.lock with the carousel table. The delete skips the content resolver,
     * so only the explicit notifyChange reaches observers, and only when rows were removed and
     * notify is true.
     */
    public int clear(boolean nitify) {
        synchronized (CarouselProvider.lock) {
            int ret = BaseProvider.getDbHelper().getWritableDatabase().delete("program", null, null);
            if (ret > 0 && nitify) {
                getContext().getContentResolver().notifyChange(getContentUri(), null);
            }
            return ret;
        }
    }

    /**
     * Matches rows whose carouseId equals the id and whose startTime is before now and endTime
     * after it, sorted by id. Now is fixed when the selection is built, so later reloads of this
     * loader keep using that instant. Example: id a'b at now 5000 gives carouseId = 'a''b' AND
     * startTime < 5000 AND endTime > 5000. A null id becomes the text "null".
     */
    public CursorLoader createCarouselLoader(String carouselId) {
        StringBuilder selection = new StringBuilder();
        // single quotes are doubled so the id stays inside the SQL string literal
        selection.append("carouseId").append(" = '").append(String.valueOf(carouselId).replace("'", "''")).append("'");
        long current = System.currentTimeMillis();
        selection.append(" AND ").append("startTime").append(" < ").append(current);
        selection.append(" AND ").append("endTime").append(" > ").append(current);
        return new CursorLoader(getContext(), getContentUri(), null,
                selection.toString(), null, "id" + " ASC ");
    }

    private ContentValues toValues(ProgramModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("channelId", model.getChannelId());
        values.put("carouseId", model.getCarouseId());
        values.put("columnTitle", model.getColumnTitle());
        values.put("contentDisplayTitle", model.getContentDisplayTitle());
        values.put("contentId", model.getContentId());
        values.put("contentTitle", model.getContentTitle());
        values.put("contentVt", model.getContentVt());
        values.put("duration", model.getDuration());
        values.put("hidden", model.getHidden());
        values.put("seqNum", model.getSeqNum());
        // createCarouselLoader compares these two columns against System.currentTimeMillis, so
        // they must hold epoch milliseconds for the on-air filter to match.
        values.put("startTime", model.getStartTime());
        values.put("endTime", model.getEndTime());
        return values;
    }


}
