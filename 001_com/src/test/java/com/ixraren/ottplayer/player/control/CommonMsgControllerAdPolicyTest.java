/*
 * Checks how the player controller reconciles floating-ad times with mid-roll times once both
 * strategy lists arrive as messages. The test feeds both lists through update and polls until the
 * controller has rewritten the floating-ad entries in place. It then destroys the controller and
 * asserts each time. Worked through: the mid-rolls are at 600 and 300. The floating ads at 580,
 * 295 and 300 move to 610, 310 and 310, while 570 (exactly 30 s early) and 305 (after) stay.
 */
package com.ixraren.ottplayer.player.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.SurfaceView;

import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;
import com.ixraren.ottplayer.ad.entity.NatantStrategyInfo;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Ad policy of the player controller: when the ad manager hands it the mid-roll and floating-ad
 * strategies, a floating ad due in the 30 s before a mid-roll moves to 10 s after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonMsgControllerAdPolicyTest {

    /**
     * Wraps a strategy list in a Msg carrying its code, which is the shape update reads the lists
     * from.
     */
    private static Msg strategies(MsgCode code, ArrayList<?> list) {
        Msg msg = new Msg();
        msg.msgCode = code;
        msg.obj = list;
        return msg;
    }

    @Test
    public void floatingAdsMakeWayForMidrolls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonMsgController controller = new CommonMsgController();
        controller.init(app, new SurfaceView(app).getHolder(), 0, null, Constants.SceneType.NORMAL, null);

        ArrayList<MidrollStrategyInfo> midrolls = new ArrayList<>();
        // The mid-rolls are given out of order, and the first assertion shows the list comes back
        // with 300 at index 0.
        for (int time : new int[]{600, 300}) {
            MidrollStrategyInfo midroll = new MidrollStrategyInfo();
            midroll.time = time;
            midrolls.add(midroll);
        }
        ArrayList<NatantStrategyInfo> natants = new ArrayList<>();
        // The times test both edges of each mid-roll's window. The window is open at 30 s before,
        // so 570 against 600 stays. It is closed at the mid-roll itself, so 300 against 300 moves
        // to 310.
        for (int time : new int[]{580, 570, 295, 300, 305}) {
            NatantStrategyInfo natant = new NatantStrategyInfo();
            natant.time = time;
            natants.add(natant);
        }
        controller.update(null, strategies(MsgCode.AD_MIDSTRATEGY_SUCCESS, midrolls));
        controller.update(null, strategies(MsgCode.AD_NATANT_STRATEGY_SUCCESS, natants));
        // the controller moves them on its own thread, the last moved one at index 3
        for (long until = System.currentTimeMillis() + 15000; natants.get(3).time == 300 && System.currentTimeMillis() < until; ) {
            Thread.sleep(20);
        }
        // Destroyed only after the wait, so the asserts read times the controller has already
        // moved.
        controller.onDestroy();

        assertEquals(300, midrolls.get(0).time);
        assertEquals(610, natants.get(0).time);
        assertEquals(570, natants.get(1).time);
        assertEquals(310, natants.get(2).time);
        assertEquals(310, natants.get(3).time);
        assertEquals(305, natants.get(4).time);
    }
}
