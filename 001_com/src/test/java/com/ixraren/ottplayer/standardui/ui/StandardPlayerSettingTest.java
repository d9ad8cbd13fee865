package com.ixraren.ottplayer.standardui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.player.core.PlayURL;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.datasource.AbstractDataBuilder;
import com.ixraren.protocols.datasource.impl.StandardUrlBuilderImpl;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandardPlayerSettingTest {

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuKeyShowsTheSettingsOfThePlayingVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandBaseCommonMsgVideoView view = new StandBaseCommonMsgVideoView(activity);
        activity.setContentView(view);
        AbstractDataBuilder builder = new StandardUrlBuilderImpl().init(new String[]{"http://video.example/1.m3u8"});
        builder.mInfo.urls = new TreeMap<>();
        builder.mInfo.urls.put(IPlayer.Definition.SD, null);
        builder.mInfo.urls.put(IPlayer.Definition.HD, null);
        builder.mInfo.currentFt = IPlayer.Definition.HD;
        Msg msg = new Msg();
        msg.msgCode = MsgCode.DATA_BUILDER_SUCCESS;
        msg.obj = builder;
        view.comObserver.update(null, msg);
        Msg ready = new Msg();
        ready.msgCode = MsgCode.EVENT_READY;
        ready.obj = builder.mInfo;
        view.comObserver.update(null, ready);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("DBG info=" + view.mediaPlayInfo + " setting=" + view.iPlaySetting + " viewType=" + view.viewType + " show=" + com.ixraren.ottplayer.app.AppConfig.config.showPlaySetting);
        key(view, KeyEvent.KEYCODE_MENU);
        System.out.println("DBG2 parent=" + (view.iPlaySetting == null ? null : view.iPlaySetting.getView().getParent()));
        assertTrue(view.isPlaySettingViewShow());
        List<String> shown = new ArrayList<>();
        texts(view.iPlaySetting.getView(), shown);
        System.out.println("SHOWN " + shown);
    }
}
