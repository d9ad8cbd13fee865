/*
 * Fetches the VIP match schedule for the current app version and replaces the whole VIP schedule
 * table with the converted result. The success callback parses the body with Gson and passes the
 * result, possibly null, to saveData. A failed request writes nothing.
 */
package com.ixraren.tvsports.brand.loader;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.brand.db.VipScheduleDatabase;
import com.ixraren.tvsports.brand.model.BrandVipSchedulesModel;
import com.ixraren.tvsports.brand.result.BlockScheduleResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;

import java.util.List;

public class VipMatchLoadManager
{
    static String TAG = "VipMatchLoadManager";
    public static void load()
    {
        TvSportsSenderProvider.getSender().getVipMatch(new DefaultCallback<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                // A parse failure leaves this null, and saveData then returns without touching the
                // database.
                BlockScheduleResult schedules = null;
                try
                {
                    Gson gson = new Gson();
                    schedules = gson.fromJson(response, BlockScheduleResult.class);
                }
                catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
                saveData(schedules);
            }

            @Override
            public void onFail(ErrorResponseModel responseModel)
            {

            }
        }, CommonApplication.sVersionName);
    }

    private static void saveData(final BlockScheduleResult schedules)
    {
        if(schedules == null) return;
        List<BrandVipSchedulesModel> models = BrandVipSchedulesModel.from(schedules);
        // deleteAll runs before bulkInsert and only when at least one model exists, so an empty
        // schedule keeps the previous rows instead of clearing the table.
        if(It.isNotEmpty(models))
        {
            VipScheduleDatabase database = new VipScheduleDatabase(CommonApplication.mContext);
            database.deleteAll(false);
            database.bulkInsert(models);
        }
    }

}
