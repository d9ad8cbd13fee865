/*
 * Feeds the QoS callback the message codes 5, 3007 and 3008 in that order, each carrying
 * VideoProps with seekType 5. It then reads the private seekCount by reflection.
 */
package com.ixraren.statistic.qos;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.msgmodle.Msg;
import com.ixraren.protocols.msgmodle.Observable;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QoSModuleMessengerTest {

    /** The user seeks (seek type 5) during a play: the seek is counted. */
    @Test
    public void aUsersSeekIsCounted() throws Exception {
        QoSModuleMessenger qos = new QoSModuleMessenger();
        VideoProps props = new VideoProps();
        props.seekType = 5;
        // Three messages go in, but the count must end at 1, so the sequence as a whole is
        // expected to count one seek, not one per message.
        for (int code : new int[] {5, 3007, 3008}) {
            Msg msg = new Msg();
            msg.msgCode = code;
            msg.obj4 = props;
            qos.callback.update(new Observable(), msg);
        }
        Field seekCount = QoSModuleMessenger.class.getDeclaredField("seekCount");
        seekCount.setAccessible(true);
        assertEquals(1, seekCount.get(qos));
    }
}
