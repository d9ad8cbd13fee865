/*
 * Stores carousel rows under CarouselProvider's carousel URI. insertAll turns a list of models
 * into content values and bulk inserts them. clear wipes the whole table directly through the
 * shared database helper. createLoader gives the UI a CursorLoader over every row.
 */
package com.ixraren.tvsports.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.home.model.CarouselModel;
import com.ixraren.tvsports.provider.BaseProvider;
import com.ixraren.tvsports.provider.CarouselProvider;
import com.sn.ott.support.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class CarouselDatabase extends BaseDatabase {


    public CarouselDatabase(Context ctx) {
        super(ctx);
    }

    @Override
    protected Uri getContentUri() {
        return CarouselProvider.carouselUri;
    }

    /**
     * Each model becomes one row of column values, and the count returned comes straight from
     * bulkInsert.
     */
    public int insertAll(List<CarouselModel> models) {
        List<ContentValues> list = new ArrayList<>();
        for (CarouselModel model : models) {
            list.add(toValues(model));
        }
        return bulkInsert(list.toArray(new ContentValues[list.size()]));
    }

    public int clear(boolean nitify) {
        // Holding the provider's lock keeps this delete from interleaving with other code that
        // takes the same lock. The delete bypasses the content resolver, so observers learn of it
        // only through the explicit notifyChange below.
        synchronized (CarouselProvider.lock) {
            int ret = BaseProvider.getDbHelper().getWritableDatabase().delete("carousel", null, null);
            // Observers are not notified when nothing was deleted or when the caller passes false.
            if (ret > 0 && nitify) {
                getContext().getContentResolver().notifyChange(getContentUri(), null);
            }
            return ret;
        }
    }

    public CursorLoader createLoader() {
        // All columns, no filter and no sort order, so row order is left to the provider.
        return new CursorLoader(getContext(), getContentUri(), null, null, null, null);
    }

    private ContentValues toValues(CarouselModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("rank", model.getRank());
        values.put("backup_id", model.getBackupProgramId());
        values.put("backup_title", model.getBackupProgramTitle());
        values.put("title", model.getTitle());
        values.put("program_title", model.getProgramTitle());
        values.put("carousel_id", model.getCarouselId());
        return values;
    }

}
