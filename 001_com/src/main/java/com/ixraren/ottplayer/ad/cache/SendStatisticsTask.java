package com.ixraren.ottplayer.ad.cache;

import android.os.AsyncTask;
import android.content.Context;

import com.ixraren.ottplayer.ad.DataService;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.ottplayer.ad.utils.HttpUtils;

/**
 * Send not hit statistics.
 *
 * Params
 * et:        1
 * mul:       映射的URL
 * mtp:       素材类型(0-图片,1-flash,2-视频文件,3-swf,4-视频地址)
 * aid:       广告ID
 * posId:     广告位ID
 * vv:        view id
 * plf:       系统平台,ATV,OS,TVSPORTS
 */
public class SendStatisticsTask extends AsyncTask<String, Void, String> {
    // et:			1
    private static final String PARAM_ET = "et";
    // mul:			映射的URL
    private static final String PARAM_MUL = "mul";
    // mtp:			素材类型(0-图片, 1-flash, 2-视频文件, 3-swf, 4-视频地址)
    private static final String PARAM_MTP = "mtp";
    // aid:			广告ID
    private static final String PARAM_AID = "aid";
    // posId:		广告位ID
    private static final String PARAM_POSID = "posId";
    // vv:			view id
    private static final String PARAM_VV = "vv";
    // plf:			系统平台
    private static final String PARAM_PLF = "plf";

    private Context mContext;

    public SendStatisticsTask(Context context) {
        mContext = context;
    }

    private String generateParams(String[] params) {
        // Values are read by position in this order: url, mtp, aid, posId, vv, et, appid; index 6
        // needs seven values, so the check is length > 6.
        if (params.length > 6) {
            String materialUrl = params[0];
            String mtp = params[1];
            String aid = params[2];
            String positionId = params[3];
            String vv = params[4];
            String et = params[5];
            String ap = params[6];
            StringBuilder builder = new StringBuilder();
            // PARAM et
            builder.append(PARAM_ET).append("=").append(AdUtils.bipEncode(et));
            // PARAM mul
            builder.append("&").append(PARAM_MUL).append("=").append(AdUtils.bipEncode(materialUrl));
            // PARAM mtp
            builder.append("&").append(PARAM_MTP).append("=").append(AdUtils.bipEncode(mtp));
            // PARAM aid
            builder.append("&").append(PARAM_AID).append("=").append(AdUtils.bipEncode(aid));
            // PARAM posId
            builder.append("&").append(PARAM_POSID).append("=").append(AdUtils.bipEncode(positionId));
            // PARAM vv
            builder.append("&").append(PARAM_VV).append("=").append(AdUtils.bipEncode(vv));
            // PARAM plf
            builder.append("&").append(PARAM_PLF).append("=").append(AdUtils.bipEncode(DataService.getPlatform()));

            return builder.toString();
        }
        // Fewer than seven values gives null, which is still passed to the GET as the query.
        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        if (params != null) {
            return HttpUtils.httpGetforCache(DataCommon.URL_AD_ERROR_STATISTICS, generateParams(params), 30 * 1000, false);
        }
        return null;
    }
}
