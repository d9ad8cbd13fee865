package com.ixraren.ottplayer.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.msgmodle.IObserver;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdControlManagerTest {

    /** The player destroys the ads of a preroll: the destroyed notice names the preroll. */
    @Test
    public void theDestroyedNoticeNamesThePositionDestroyed() {
        AdControlManager ads = new AdControlManager();
        ads.adPosition = AdPosition.VAST_PREROLL_AD;
        final Object[] told = {"nothing"};
        ads.addObserver(new IObserver<Msg>() {
            @Override
            public void update(Observable observable, Msg msg) {
                if (msg.msgCode == MsgCode.AD_DESTROYED) {
                    told[0] = msg.obj;
                }
            }
        });
        Msg destroy = new Msg();
        destroy.msgCode = MsgCode.AD_DESTORY;
        ads.update(null, destroy);
        assertEquals(AdPosition.VAST_PREROLL_AD, told[0]);
    }
}
