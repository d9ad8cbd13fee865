/*
 * Turns player status, events, errors and ad callbacks into Msg objects with numeric codes and
 * publishes them to the observer modules added through addObserverModule. The status and event
 * handlers ignore input that has no MediaPlayInfo or program, and they branch on the program's
 * source type. Type 1 gets status codes offset by 100 and no event messages; other types keep the
 * raw status codes and get event codes in the 3000 range. Every other method publishes at most one
 * message, with obj holding the main info, obj1 a second object and arg1 an integer.
 */
package com.ixraren.ottplayer.core;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.app.IFreshPlayStatusListener;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.ottplayer.error.Type;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.msgmodle.BaseObserverManager;
import com.ixraren.protocols.msgmodle.Msg;
import com.ixraren.protocols.msgmodle.Observable;

import java.util.HashMap;

/**
 * Also implements IFreshPlayStatusListener, so it accepts the same calls the app listener gets.
 */
public class MsgController extends Observable implements IFreshPlayStatusListener {
    public MsgController() {
        init();
    }

    public void init() {
    }

    public void addObserverModule(BaseObserverManager module) {
        addObserver(module);
    }

    /**
     * Only errors of type TYPE_DATA are published, as 3013 with the info in obj and the error in
     * obj1; every other error type produces no message.
     */
    @Override
    public void onError(MediaPlayInfo mpi, SdkError error) {
        if (error.code_type == Type.TYPE_DATA) {
            Msg msg = new Msg();
            msg.msgCode = 3013;
            msg.obj = mpi;
            msg.obj1 = error;
            setChanged();
            notifyObservers(msg);
        }
    }

    @Override
    public void onStatus(int what, MediaPlayInfo pi) {
        // A null info or program drops the status silently, so callers need no check of their own.
        if (pi == null || pi.program == null) {
            return;
        }
        // Source type 1 maps status n to 100 + n, so status 4 becomes 104; in both branches,
        // values outside 0 to 8 are dropped.
        if (pi.program.getSourceType() == 1) {

            switch (what) {
                case 0:
                    dispatchMsg(100,pi);
                    break;
                case 1:
                    dispatchMsg(101,pi);
                    break;
                case 2:
                    dispatchMsg(102,pi);
                    break;
                case 3:
                    dispatchMsg(103,pi);
                    break;
                case 4:
                    dispatchMsg(104,pi);
                    break;
                case 5:
                    dispatchMsg(105,pi);
                    break;
                case 6:
                    dispatchMsg(106,pi);
                    break;
                case 7:
                    dispatchMsg(107,pi);
                    break;
                case 8:
                    dispatchMsg(108,pi);
                    break;
                default:
                    break;
            }
        } else {
            switch (what) {
                case 0:
                    dispatchMsg(0,pi);
                    break;
                case 1:
                    dispatchMsg(1,pi);
                    break;
                // Status 2 puts an engine SdkError in obj1. Its urlEnum is E1 when PlayerAgent's
                // engine index is 1 and E0 otherwise, code_real copies pi.what, and code_extra is
                // empty when pi.extra is Integer.MIN_VALUE, or otherwise "|" followed by the
                // value, so 38 gives |38.
                case 2: {
                    SdkError error = new SdkError();
                    error.code_type = Type.TYPE_ENG;
                    error.urlEnum = PlayerAgent.getEngIndex() == 1 ? "E1" : "E0";
                    error.code_real = pi.what;
                    error.code_extra = pi.extra == Integer.MIN_VALUE ? "" : "|" + pi.extra;
                    dispatchWithExtra(2,pi,error);
                    break;
                }
                case 3:
                    dispatchMsg(3,pi);
                    break;
                case 4:
                    dispatchMsg(4,pi);
                    break;
                case 5:
                    dispatchMsg(5,pi);
                    break;
                case 6:
                    dispatchMsg(6,pi);
                    break;
                case 7:
                    dispatchMsg(7,pi);
                    break;
                case 8:
                    dispatchMsg(8,pi);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onEvent(int event, MediaPlayInfo pi) {
        if (pi == null || pi.program == null) {
            return;
        }

        // Events are published only for source types other than 1, where 4, 5, 6, 7, 8 and 10
        // become 3001, 3002, 3007, 3008, 3009 and 3013; all other events are dropped.
        if (pi.program.getSourceType() != 1) {
            switch (event) {
                case 4:
                    dispatchMsg(3001,pi);
                    break;
                case 5:
                    dispatchMsg(3002,pi);
                    break;
                case 6:
                    // not forwarded for live media
                    if (pi.mediaType != MediaType.LIVE) {
                        dispatchMsg(3007,pi);
                    }
                    break;
                case 7:
                    dispatchMsg(3008,pi);
                    break;
                case 8:
                    dispatchMsg(3009,pi);
                    break;
                case 10:
                    dispatchMsg(3013,pi);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Publishes no message.
     */
    @Override
    public void onDataPrepared(MediaPlayInfo info){}

    /**
     * Ad messages carry only the code here; 4036 adds the statistics in obj and 4005 adds the
     * countdown value in arg1.
     */
    @Override
    public void adRequestBegin(){
        Msg msg = new Msg();
        msg.msgCode = 4001;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Publishes no message; observers hear of ad success through no Msg from this class.
     */
    @Override
    public void adRequestSuccess(String fcId, HashMap<Program, FreshAdBean> adMap){}

    @Override
    public void adRequestError(AdStatisticsFields statisticsFields){
        Msg msg = new Msg();
        msg.msgCode = 4036;
        msg.obj = statisticsFields;
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public void adCountDownFinish(){}

    @Override
    public void adCountDown(int time){
        Msg msg = new Msg();
        msg.msgCode = 4005;
        msg.arg1 = time;
        setChanged();
        notifyObservers(msg);
    }


    @Override
    public void adNonExistent(){
        Msg msg = new Msg();
        msg.msgCode = 4044;
        setChanged();
        notifyObservers(msg);
    }


    /**
     * Both notifyProgramStop overloads publish -3 with the stopped item in obj; this one takes an
     * info, and the protected one takes a Program.
     */
    public void notifyProgramStop(MediaPlayInfo stoped) {
        Msg msg = new Msg();
        msg.msgCode = -3;
        msg.obj = stoped;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Publishes -1 with the info in obj, the same code onOffer uses.
     */
    public void notifyProgramStopped(MediaPlayInfo stopped) {
        Msg msg = new Msg();
        msg.msgCode = -1;
        msg.obj = stopped;
        setChanged();
        notifyObservers(msg);
    }

    protected void notifyProgramStop(Program stoped) {
        Msg msg = new Msg();
        msg.msgCode = -3;
        msg.obj = stoped;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Publishes 3012 with the current info in obj and the next playable one in obj1; onSeek uses
     * the same code and layout.
     */
    public void notifyNextProgram(MediaPlayInfo cur, MediaPlayInfo nextCanPlay) {
        Msg msg = new Msg();
        msg.msgCode = 3012;
        msg.obj = cur;
        msg.obj1 = nextCanPlay;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * pi and pi.program must be non-null. Source type 1 produces nothing; other types publish 3000
     * with the engine index from BaseSceneController.onEvent in arg1.
     */
    public void notifyEventWithArg(int what, MediaPlayInfo pi, int extra) {
        if (pi.program.getSourceType() != 1) {
            Msg msg = new Msg();
            msg.msgCode = 3000;
            msg.obj = pi;
            msg.arg1 = extra;
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * Publishes 3011 with the state flag in arg1 and the info in obj, for any source type.
     */
    public void notifyBufferState(int stateFlag, MediaPlayInfo info) {
        Msg msg = new Msg();
        msg.msgCode = 3011;
        msg.arg1 = stateFlag;
        msg.obj = info;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Publishes 2001 with the current info in obj and the new Program in obj1.
     */
    public void notifyProgramSwitched(Program newProgram, MediaPlayInfo cur) {
        Msg msg = new Msg();
        msg.msgCode = 2001;
        msg.obj = cur;
        msg.obj1 = newProgram;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Publishes 3003 with the same code and obj/obj1 layout as onChangeFt.
     */
    public void notifyProgramChanged(MediaPlayInfo from, MediaPlayInfo to) {
            Msg msg = new Msg();
            msg.msgCode = 3003;
            msg.obj = from;
            msg.obj1 = to;
            setChanged();
            notifyObservers(msg);
    }

    /**
     * Publishes 3005 with the error code in arg1, only for source types other than 1;
     * onChangeEngine publishes the same code for any source type, with an engine index in arg1
     * instead.
     */
    public void notifyPlayerSwitch(MediaPlayInfo pi, MediaPlayInfo fallbackPi, int errorCode) {
        if (pi.program.getSourceType() != 1) {
            Msg msg = new Msg();
            msg.msgCode = 3005;
            msg.obj = pi;
            msg.obj1 = fallbackPi;
            msg.arg1 = errorCode;
            setChanged();
            notifyObservers(msg);
        }
    }

    /**
     * Publishes 5001 with the info in obj; being protected, it is open only to this package and to
     * subclasses.
     */
    protected void notifyPlaybackProgress(MediaPlayInfo pi) {
            Msg msg = new Msg();
            msg.msgCode = 5001;
            msg.obj = pi;
            setChanged();
            notifyObservers(msg);
    }

    public void notifyAdTracking(AdStatisticsFields trackingField) {
        Msg msg = new Msg();
        msg.msgCode = 4034;
        msg.obj = trackingField;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * A program was queued for play: code -1 (program add).
     */
    public void onOffer(MediaPlayInfo info) {
        dispatchMsg(-1, info);
    }

    /**
     * Engine switch: code 3005 with the new info in obj, the one it replaces in obj1 and the
     * engine index in arg1.
     */
    public void onChangeEngine(MediaPlayInfo info, MediaPlayInfo from, int engineIndex) {
        Msg msg = new Msg();
        msg.msgCode = 3005;
        msg.obj = info;
        msg.obj1 = from;
        msg.arg1 = engineIndex;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Live seek, re-requested as a new stream: code 3012.
     */
    public void onSeek(MediaPlayInfo info, MediaPlayInfo from) {
        dispatchWithExtra(3012, info, from);
    }

    /**
     * Definition switch: code 3003.
     */
    public void onChangeFt(MediaPlayInfo info, MediaPlayInfo from) {
        dispatchWithExtra(3003, info, from);
    }

    /**
     * The source was stopped while nothing or an ad was playing: code 3010.
     */
    public void onStop(MediaPlayInfo info) {
        dispatchMsg(3010, info);
    }

    /**
     * Release is published as -3, the program-stop code, not as a code of its own.
     */
    public void onRelease(MediaPlayInfo info) {
        notifyProgramStop(info);
    }

    public void onReleaseProgram(Program program) {
        notifyProgramStop(program);
    }

    /**
     * @param msgCode 状态
     * @param pi      播放info
     */
    private void dispatchMsg(int msgCode, MediaPlayInfo pi) {
        Msg msg = new Msg();
        msg.msgCode = msgCode;
        msg.obj = pi;
        setChanged();
        notifyObservers(msg);
    }

    /**
     * Works like dispatchMsg but also puts extra into obj1.
     */
    private void dispatchWithExtra(int msgCode, MediaPlayInfo pi, Object extra) {
        Msg msg = new Msg();
        msg.msgCode = msgCode;
        msg.obj1 = extra;
        msg.obj = pi;
        setChanged();
        notifyObservers(msg);
    }
}
