/*
 * Answers the cinema hall's purchase and login requests by opening the app's pay or login screens
 * from the stored activity. Each purchase path writes the static CommonApplication.sAid, tagged
 * with the page name, before it launches anything.
 */
package com.ixraren.tvsports.cinema;

import android.app.Activity;

import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.goods2.pay.GoodsConfig;
import com.ixraren.tvsports.goods2.pay.GoodsPayLauncher;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.support.utils.It;

public class BuyVipJumpAction implements CinemaHall.JumpAction {

    private Activity activity;

    private String pageName;

    public BuyVipJumpAction(Activity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
    }

    @Override
    public void go2BuyVip(MediaPlayInfo mediaPlayInfo) {
        CommonApplication.sAid = "JTY_play,pgnm = " + pageName;
        // With no play info or no program, the generic goods-pay screen opens instead.
        if (mediaPlayInfo != null && mediaPlayInfo.program != null) {
            // A LIVE item with a null source bean falls to the else branch and is handled as
            // on-demand using program.url. A LIVE item with an empty sectionId launches nothing.
            if (mediaPlayInfo.mediaType == MediaType.LIVE && mediaPlayInfo.ppMediaSourceBean != null) {
                // 直播
                PPMediaSourceBean bean = (PPMediaSourceBean) mediaPlayInfo.ppMediaSourceBean;
                if (It.isNotEmpty(bean.sectionId)) {
                    // Request code 99 is passed to each result-returning launch in this class.
                    GoodsPayLauncher.launchRecommendForResult(activity, null, bean.sectionId, 99);
                }
            } else {
                // 点播
                GoodsPayLauncher.launchRecommendForResult(activity, mediaPlayInfo.program.url, null, 99);
            }
        } else {
            GoodsPayLauncher.launchGoodsPay(activity);
        }
    }

    @Override
    public void go2BuyFt(MediaPlayInfo mediaPlayInfo) {
        CommonApplication.sAid = "JTY_play,pgnm = " + pageName;
        GoodsPayLauncher.launchOnePackageFrom(activity, GoodsConfig.getChannelId(), "from_default", 99);
    }

    @Override
    public void go2Login() {
        LoginHelper.checkLoginAndStart(activity);
    }
}
