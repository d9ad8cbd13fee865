/*
 * Records user interaction events as serialized text and uploads them in batches from one
 * background worker thread. Each public onEvent overload only queues a Runnable, and the worker
 * runs the queue in order, so every fillEvent overload and every upload runs on that one thread.
 * Each fillEvent builds a BipAct, serializes it and appends it to mBuffer, and the first queued
 * task, initMeta, builds the device and user metadata that goes with every upload. sendToServer
 * queues an upload of the whole buffer; the worker triggers it when the queue is empty and the
 * buffer passes the size limit, and exit triggers it before stopping. Set sContext, then call
 * getInstance() and init() before events are expected.
 */
package com.ixraren.epg.model.bip;

import android.content.Context;
import android.util.Log;

import com.ixraren.epg.dac.DACService;
import com.ixraren.epg.model.bip.entity.BipAct;
import com.ixraren.epg.model.bip.uploadlog.BipHttpVolleyBase;
import com.ixraren.epg.model.logclient.PostResult;
import com.ixraren.epg.passport.UserInfo;
import com.ixraren.epg.sp.UserInfoFactory;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.DateUtils;
import com.ixraren.epg.utils.NetWorkUtil;
import com.ixraren.epg.utils.UriUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * Process-wide singleton whose static fields (context, stop and send flags, instance) are shared
 * by every caller and by the single worker thread.
 */
public class BipManager {
    /**
     * Values compared against the Pt argument of the play overloads to choose which play page name
     * is logged.
     */
    public static final String TYPE_SPORT_LIVE = "5";
    public static final String VT_PPVOD = "3";
    public static final String VT_ZALNERA2 = "4";
    /**
     * Must be set before init(), because initMeta reads screen size, MAC address and the logged-in
     * user through it. Every onEvent drops its event silently while it is null.
     */
    public static Context sContext;
    /**
     * Prefixed to page names to form the fromPage, eventPage and endPage values. DIVISION joins a
     * page name and its sub-name, and SPACE is stripped from every name with NOSPACE.
     */
    public static String COMMUNAL = "launcher.video.example/v3/";
    public static String DIVISION = "_";
    public static String SPACE = " ";
    public static String NOSPACE = "";
    /**
     * Size threshold, in characters of mBuffer, above which an idle worker queues an upload.
     */
    private static final int SEND_LENGTH_LIMIT = 1024;
    static String TAG = "Gank";
    /**
     * Checked by the worker loop after each pass. It is set by the last task exit() queues and
     * cleared by init().
     */
    static boolean stopped = false;
    /**
     * True while an upload task is running. If the upload throws after setting it, the flag stays
     * true, and the next fillEvent resets startTime and clears it.
     */
    static boolean sending = false;
    /**
     * Assigned only by getInstance(). exit() and the onEvent overloads reach the queue through it.
     */
    static BipManager mInstance;
    Thread QueueTask;
    /**
     * True only while the worker is blocked in wait(). addTask reads it to decide whether a
     * notify() is needed, and both sides hold this object's monitor.
     */
    boolean waiting = false;
    public String NAVIGATION = "navigation";
    public String PLAY = "play";
    public String PLAY_LIVE = "play_live";
    public String PLAY_LOCAL = "play_local";
    public String PLAY_SPORTSLIVE = "play_sportslive";
    public String LIVE = "live";
    public String CLICK = "clk";
    public String SELECT = "select";
    private String mType = "filter＿type.";
    private String mYear = "filter＿year.";
    private String mSort = "filter＿sort.";
    private String mFilter = "filter＿sports.";
    /**
     * FIFO queue of pending work. The worker removes from index 0, and addTask appends at the end,
     * so events and uploads run in submission order.
     */
    ArrayList<Runnable> operateList = new ArrayList<Runnable>();
    /**
     * Reference time handed to BipAct.serilEvent. It is reset by init(), after each completed
     * upload, and by the first fillEvent after an upload that left sending set.
     */
    long startTime = -1;
    /**
     * Time of the last recorded event, passed to serilEvent alongside startTime. It starts at -1
     * until the first event is recorded.
     */
    private long lastEventTime = -1;
    /**
     * Metadata key/value pairs sent with every upload. A LinkedHashMap keeps the insertion order
     * of initMeta when the entries are copied to an array.
     */
    protected LinkedHashMap<String, String> metaMaps = new LinkedHashMap<String, String>();
    /**
     * Queued directly by init() ahead of the worker start, so that metadata is built on the worker
     * thread before later tasks run.
     */
    private Runnable initTask = new Runnable() {
        @Override
        public void run() {
            initMeta();
        }
    };


    /**
     * Accumulates serialized events between uploads. Only worker-thread tasks append to it or
     * clear it.
     */
    StringBuffer mBuffer = new StringBuffer();

    private BipManager() {
    }

    /**
     * Appends a task and wakes the worker if it announced it was waiting. Holding this object's
     * monitor pairs the flag check with the worker's wait, so a wakeup is not lost between them.
     */
    private synchronized void addTask(Runnable task) {
        operateList.add(task);
        // Clears the flag before notify() so a second addTask before the worker resumes does not
        // notify again.
        if (waiting) {
            waiting = false;
            notify();
        }
    }

    /**
     * Does nothing if getInstance() was never called. Otherwise the flush is queued first and the
     * stop task second, so with FIFO order the buffered events are submitted before the loop ends.
     */
    public static void exit() {
        if (mInstance != null) {
            mInstance.sendToServer();
            // Setting stopped inside a queued task, not directly, lets the tasks queued earlier
            // run before the loop exits.
            mInstance.addTask(new Runnable() {
                @Override
                public void run() {
                    stopped = true;
                }
            });
        }
    }

    /**
     * Event name codes. Only mv is assigned by the shown fillEvent overloads.
     */
    public enum EventType {
        mv, rf, tk, st, ex
    }

    /**
     * Records a list click. For VOD (3) and sports (7) content it computes the row and column of
     * the clicked item from its position, and it records nothing when eventPage is null.
     */
    private void fillEvent(int conentType, int subcontentType, String fromTag,
                           String eventPage, String eventAdd, String endPage,
                           String channelName, String vvid, int position, int columnNum) {
        // Recovers from an upload that threw before clearing the flag: the new event is timed from
        // now rather than from the stale startTime.
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }
        int row = 0;
        int col = 0;
        BipAct act = new BipAct();
        // Spaces are removed before prefixing; for example "Hot Movies" becomes COMMUNAL +
        // "HotMovies". Only the ASCII space is replaced.
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        // Every field is filled only when eventPage is given. Otherwise the event is dropped and
        // lastEventTime stays unchanged.
        if (eventPage != null) {
            act.eventPage = COMMUNAL
                    + eventPage.replace(SPACE, NOSPACE);
            if (endPage != null) {
                act.endPage = COMMUNAL
                        + endPage.replace(SPACE, NOSPACE);
            }
            if (eventAdd != null) {
                // The sub-name is joined with "_": eventPage "home" and eventAdd "top" give
                // COMMUNAL + "home_top".
                act.eventPage += DIVISION
                        + eventAdd.replace(SPACE, NOSPACE);
            }
            act.event = EventType.mv.name();
            act.operate = CLICK;
            act.pageName = eventPage != null ? eventPage.replace(SPACE, NOSPACE)
                    : null;
            act.sectionName = eventAdd != null ? eventAdd.replace(SPACE, NOSPACE)
                    : null;
            act.channelName = channelName;
            act.vvid = vvid;
            // Positions are 1-based and items fill rows left to right. A columnNum of 0 makes the
            // modulo throw ArithmeticException, which the worker catches, and the event is lost.
            if (conentType == 3) {//vod
                act.columnNum = columnNum;
                // Row is position divided by the column count, rounded up. With columnNum 4,
                // position 7 gives row 2, column 3, and position 8 gives row 2, column 4.
                row = position % columnNum == 0 ? position / columnNum
                        : position / columnNum + 1;
                col = position % columnNum == 0 ? columnNum : position
                        % columnNum;
                act.row = row;
                act.column = col;
            } else if (conentType == 7) {//sports列数是2
                // Sports items sit in a two-row grid filled column by column: odd positions are
                // row 1 and even positions row 2, with the column being position/2 rounded up.
                // Position 5 gives row 1, column 3, and position 6 gives row 2, column 3.
                row = position % 2 == 0 ? 2 : 1;
                col = position % 2 == 0 ? position / 2 : position / 2 + 1;
                act.row = row;
                act.column = col;
            }

            // For content types other than 3 and 7, row and column are not assigned here, so the
            // location below uses whatever BipAct holds by default.
            if (endPage != null) {
                // 对endpage去除空格
                act.clickEvent = endPage.replace(SPACE, NOSPACE);
            }

            // Example: row 2, column 3 produce the location "list.2.3".
            act.location = "list" + "." + act.row + "." + act.column;
            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            // Logging only. The catch also absorbs a malformed percent sequence in the decode and
            // a null buffer, so the null check below still decides whether anything is appended.
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            // Only a non-null serialization is kept for upload.
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            // The next event's timing is measured from here.
            lastEventTime = System.currentTimeMillis();
        }

    }


    /**
     * Records a filter selection. For VOD (3) it stores sort and year filters with their prefixes,
     * and for sports (7) it stores pageName as the sort filter. Nothing is recorded when eventPage
     * is null.
     */
    private void fillEvent(int conentType, int subcontentType, String fromTag, String eventPage,
                           String sectionName, String pageName, String selectSort,
                           String selectYear, String event, String clickEvent) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        if (eventPage != null) {
            act.eventPage = COMMUNAL + eventPage.replace(SPACE, NOSPACE);
            // sectionName is joined to eventPage with "_" after its spaces are removed.
            if (sectionName != null) 
                act.eventPage += DIVISION + sectionName.replace(SPACE, NOSPACE);

            act.event = event;
            act.operate = CLICK;
            // A sort of "Most Played" becomes mSort + "MostPlayed". mType is not used by this
            // overload.
            if (conentType == 3) {//vod
                if (selectSort != null) {
                    act.filter_sort = mSort
                            + selectSort.replace(SPACE, NOSPACE);
                }
                if (selectYear != null) {
                    act.filter_year = mYear
                            + selectYear.replace(SPACE, NOSPACE);
                }
            } else if (conentType == 7) {//sports
                // For sports the page name, not selectSort, is reported in filter_sort, using the
                // mFilter prefix.
                if (pageName != null) {
                    act.filter_sort = mFilter
                            + pageName.replace(SPACE, NOSPACE);
                }
            }

            act.clickEvent = clickEvent;


            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }
    }


    /**
     * Records a navigation move between pages. endAdd is appended to endPage with "_", and
     * location is stored with its spaces removed. Nothing is recorded when eventPage is null.
     */
    final void fillEvent(String eventPage, String endPage,
                         String endAdd, String location) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (eventPage != null) {
            act.eventPage = COMMUNAL
                    + eventPage.replace(SPACE, NOSPACE);
            if (endPage != null) {
                act.endPage = COMMUNAL
                        + endPage.replace(SPACE, NOSPACE);
            }
            // This append runs whether or not endPage was set above.
            if (endAdd != null) {
                act.endPage += DIVISION
                        + endAdd.replace(SPACE, NOSPACE);
            }
            act.event = EventType.mv.name();
            act.operate = CLICK;
            act.location = location == null ? null : location.replace(SPACE,
                    NOSPACE);

            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }

    }

    /**
     * Records a click at a numbered position in a page. eventAdd becomes the event name, and the
     * location is the space-stripped page name plus "." plus the position, for example "home.4".
     */
    private void fillEvent(String fromTag, String eventPage, String eventAdd,
                           String sectionName, int position) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        if (eventPage != null) {
            act.eventPage = COMMUNAL
                    + eventPage.replace(SPACE, NOSPACE);
            // The caller's value is used as the event name, not EventType.mv.
            act.event = eventAdd;
            act.operate = CLICK;
            act.pageName = eventPage != null ? eventPage.replace(SPACE, NOSPACE)
                    : null;
            act.sectionName = sectionName;

            // eventPage is known to be non-null here, so the location is always built.
            act.location = eventPage != null ? eventPage.replace(SPACE, NOSPACE) + "." + position : null;

            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }

    }


    /**
     * Records a click on a page, optionally tagged with a channel name. Nothing is recorded when
     * eventPage is null.
     */
    private void fillEvent(String fromTag, String eventPage, String channelName,
                           String event, String clickEvent) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        if (eventPage != null) {
            act.eventPage = COMMUNAL + eventPage.replace(SPACE, NOSPACE);

            act.event = event;
            act.operate = CLICK;
            act.clickEvent = clickEvent;
            // The check leaves BipAct's default channelName in place when no name is given.
            if (channelName != null) {
                act.channelName = channelName;
            }
            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }

    }

    /**
     * Records an event with a channel description. Unlike the other overloads, it does not assign
     * operate, so BipAct's default is kept. Nothing is recorded when eventPage is null.
     */
    final void fillEvent(String fromTag, String eventPage, String endPage, String event,
                         String clickEvent, String channelDesc) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        if (eventPage != null) {
            act.eventPage = COMMUNAL + eventPage.replace(SPACE, NOSPACE);
            if (endPage != null) {
                act.endPage = COMMUNAL + endPage.replace(SPACE, NOSPACE);
            }
            act.event = event;
            act.clickEvent = clickEvent;
            act.channelDesc = channelDesc;
            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }

    }

    /**
     * Records a click on a play-history entry. The click event is fixed to "playhistory", and the
     * location is "history." plus the position, for example "history.2". eventAdd is stored as the
     * end page.
     */
    private void fillEvent(String fromTag, String eventPage, String eventAdd,
                           String sectionName, String cnValue, String vvid, int position) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        if (eventPage != null) {
            act.eventPage = COMMUNAL + eventPage.replace(SPACE, NOSPACE);
            if (eventAdd != null) {
                act.endPage = COMMUNAL + eventAdd.replace(SPACE, NOSPACE);
            }

            act.event = EventType.mv.name();
            act.operate = CLICK;

            act.pageName = eventPage != null ? eventPage
                    .replace(SPACE, NOSPACE) : null;

            act.sectionName = sectionName != null ? sectionName.replace(SPACE,
                    NOSPACE) : null;
            act.channelName = cnValue;
            act.vvid = vvid;

            // These two fixed values distinguish history clicks from the "playnav" clicks recorded
            // by the String-location overload.
            act.clickEvent = "playhistory";
            act.location = "history" + "." + position;
            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }

    }

    /**
     * Records a player event, such as a quality change or an episode selection. Unlike the page
     * overloads, it records even when eventPage is null, because the page comes from Pt.
     */
    final void fillEvent(String fromTag, String Pt, String eventPage,
                         String clickEvent, String channelName, String vvid,
                         int qualitybefore, int qualityafter, String position,
                         String selectYear, String selectMonth,
                         String selectTitle, String epsdid, String selectSerial) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            // The fromPage is stored without the COMMUNAL prefix here, unlike the other overloads.
            act.fromPage = fromTag.replace(SPACE, NOSPACE);
        }
        // Pt chooses the page: "3" gives play, "5" gives play_sportslive, "4" gives play_live, and
        // any other value, including null, gives play_local.
        String endActString = PLAY;
        if (VT_PPVOD.equals(Pt)) {
            endActString = PLAY;
        } else if (TYPE_SPORT_LIVE.equals(Pt)) {
            endActString = PLAY_SPORTSLIVE;
        } else if (VT_ZALNERA2.equals(Pt)) {
            endActString = PLAY_LIVE;
        } else {
            endActString = PLAY_LOCAL;
        }
        act.eventPage = COMMUNAL + endActString.replace(SPACE, NOSPACE);
        act.event = eventPage;
        act.operate = CLICK;
        act.channelName = channelName;
        act.vvid = vvid;
        act.clickEvent = clickEvent;
        act.qualitybefore = qualitybefore;
        act.qualityafter = qualityafter;
        act.position = position;
        act.select_year = selectYear;
        act.select_month = selectMonth;
        act.select_title = selectTitle;
        act.epsdid = epsdid;
        act.select_serial = selectSerial;
        StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
        try {
            Log.i(TAG + "", "log="
                    + URLDecoder.decode(buffer.toString(), "utf-8"));
        } catch (Exception e) {
        }
        if (buffer != null) {
            mBuffer.append(buffer);
        }

        lastEventTime = System.currentTimeMillis();
    }

    private void fillEvent(String fromTag, String eventPage,
                           String eventAdd, String sectionName,
                           String cnValue, String vvid, String location) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        if (eventPage != null) {
            act.eventPage = COMMUNAL + eventPage.replace(SPACE, NOSPACE);
            if (eventAdd != null) {
                act.endPage = COMMUNAL + eventAdd.replace(SPACE, NOSPACE);
            }
            act.event = EventType.mv.name();
            act.operate = CLICK;

            act.pageName = eventPage != null ? eventPage
                    .replace(SPACE, NOSPACE) : null;

            act.sectionName = sectionName != null ? sectionName.replace(SPACE,
                    NOSPACE) : null;
            act.channelName = cnValue;
            act.vvid = vvid;

            act.clickEvent = "playnav";
            act.location = location;
            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }

    }


    final void fillEvent(String fromTag, String eventPage, String endPage,
                         String subTag, String endSubTag, String cnName, String vvid,
                         String searchKeyCPN, int position) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        if (fromTag != null) {
            act.fromPage = COMMUNAL
                    + fromTag.replace(SPACE, NOSPACE);
        }

        if (eventPage != null) {
            act.eventPage = COMMUNAL + eventPage.replace(SPACE, NOSPACE);
            if (endPage != null) {
                act.endPage = COMMUNAL + endPage.replace(SPACE, NOSPACE);
            }
            act.event = EventType.mv.name();
            act.operate = CLICK;

            act.pageName = subTag;
            act.sectionName = endSubTag;

            act.channelName = cnName;
            act.vvid = vvid;

            if (searchKeyCPN != null && !searchKeyCPN.equals("")) {
                act.location = "searchlist" + "_" + endSubTag + "." + position;
                act.searchKey = searchKeyCPN;
            } else {
                act.location = "searchlist_hotwords" + "." + position;
            }
            StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
            try {
                Log.i(TAG + "", "log="
                        + URLDecoder.decode(buffer.toString(), "utf-8"));
            } catch (Exception e) {
            }
            if (buffer != null) {
                mBuffer.append(buffer);
            }

            lastEventTime = System.currentTimeMillis();
        }
    }

    /**
     * Records a player selection of another program. The page is chosen from Pt with the same
     * mapping as the overload above, and the four select_* values are copied through unchanged.
     */
    private void fillEvent(String fromTag, String Pt, String eventPage,
                           String clickEvent, String channelName, String vvid,
                           String select_pn, String select_sn, String select_cn,
                           String select_vvid) {
        if (sending) {
            startTime = System.currentTimeMillis();
            sending = false;
        }

        BipAct act = new BipAct();
        // The fromPage is always cleared; the fromTag argument is not used by this overload.
        act.fromPage = null;

        String endActString = PLAY;
        if (VT_PPVOD.equals(Pt)) {
            endActString = PLAY;
        } else if (TYPE_SPORT_LIVE.equals(Pt)) {
            endActString = PLAY_SPORTSLIVE;
        } else if (VT_ZALNERA2.equals(Pt)) {
            endActString = PLAY_LIVE;
        } else {
            endActString = PLAY_LOCAL;
        }
        act.eventPage = COMMUNAL + endActString.replace(SPACE, NOSPACE);
        act.event = eventPage;
        act.operate = CLICK;
        act.channelName = channelName;
        act.vvid = vvid;
        act.clickEvent = clickEvent;

        act.select_pn = select_pn;
        act.select_sn = select_sn;
        act.select_cn = select_cn;
        act.select_vvid = select_vvid;
        StringBuffer buffer = act.serilEvent(lastEventTime, startTime);
        try {
            Log.i(TAG + "", "log="
                    + URLDecoder.decode(buffer.toString(), "utf-8"));
        } catch (Exception e) {
        }
        if (buffer != null) {
            mBuffer.append(buffer);
        }

        lastEventTime = System.currentTimeMillis();
    }

    /**
     * Lazily creates the single instance. Being synchronized keeps two first callers from creating
     * two instances.
     */
    public static synchronized BipManager getInstance() {
        if (mInstance == null) {
            mInstance = new BipManager();
        }
        return mInstance;
    }

    /**
     * Builds the upload metadata: date and time of the call, app version as name.code, OS build
     * ID, device model, an id made of a UUID and the MAC address joined by "|", screen height and
     * width, login user and VIP state, and channel. Needs sContext to be non-null.
     */
    final void initMeta() {
        metaMaps.put("d",
                DateUtils.dateToString(new Date(), "yyyyMMdd"));
        metaMaps.put("t",
                DateUtils.dateToString(new Date(), "HHmmss"));
        metaMaps.put("plt", "launcher");
        metaMaps.put("edt", "0");

        metaMaps.put("ver", AtvUtils.getAppVersionName() + "." + AtvUtils.getAppVersionCode());// 应用版本
        metaMaps.put("vab", "0");
        metaMaps.put("osv", android.os.Build.ID);
        metaMaps.put("dve", android.os.Build.MODEL);// 设备型号
        String uuid = AtvUtils.generateUUID();
        // generateUUID is called once here, so the id stays the same for all uploads until
        // initMeta runs again.
        metaMaps.put("pid", uuid + "|" + NetWorkUtil.getMacAddress(sContext));
        metaMaps.put("scra",
                String.valueOf(sContext.getResources().getDisplayMetrics().heightPixels));
        metaMaps.put("scrb",
                String.valueOf(sContext.getResources().getDisplayMetrics().widthPixels));
        UserInfo user = new UserInfoFactory(sContext).getLoginedUserInfo();
        // Without a logged-in user, uid is stored as null and vip as "0".
        metaMaps.put("uid", user != null ? user.username : null);
        // vip is "1" only for a logged-in user whose isVipValid is true.
        metaMaps.put("vip", user != null ? user.isVipValid ? "1" : "0" : "0");
        metaMaps.put("o", UriUtils.Channel);
        metaMaps.put("serial", android.os.Build.SERIAL);
    }

    /**
     * Queues an upload only if something is buffered, so it adds no task when the buffer is empty.
     * The upload runs later on the worker, after every task already queued.
     */
    final void sendToServer() {
        // This length check runs on the caller's thread when called from exit().
        if (mBuffer.length() > 0) {
            addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        sending = true;
                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                        // The whole buffer is sent as the single "act" parameter, so every event
                        // recorded since the last clear goes in one request.
                        params.put("act", mBuffer.toString());
                        // Both maps are copied to Entry arrays in iteration order, which is the
                        // form DACService.getBipData takes, along with the parameters, to produce
                        // the target URL and request parameters.
                        Entry<String, String>[] metaEntrys = new Entry[metaMaps
                                .size()];
                        int index = 0;
                        for (Iterator<Entry<String, String>> iterator = metaMaps
                                .entrySet().iterator(); iterator.hasNext(); ) {
                            Entry<String, String> entry = iterator.next();
                            metaEntrys[index] = entry;
                            index++;
                        }
                        index = 0;
                        Entry<String, String>[] paramH = new Entry[params.size()];
                        for (Iterator<Entry<String, String>> iterator = params
                                .entrySet().iterator(); iterator.hasNext(); index++) {
                            Entry<String, String> entry = iterator.next();
                            paramH[index] = entry;
                        }
                        // The metadata array and the act parameter array are combined by
                        // DACService into a PostResult holding the URL and the parameters to post.
                        PostResult bipData = DACService.getBipData(metaEntrys,
                                paramH);
                        Log.i(TAG, bipData.getUrl() + bipData.getParams());
                        // The buffer is cleared only inside this block. If no URL or parameters
                        // come back, the events stay buffered for the next upload.
                        if (bipData != null && bipData.getUrl() != null
                                && bipData.getParams() != null) {
                            // Uploads only on a non-mobile network. The listeners are cleared
                            // before the call, so the upload result is not reported back here.
                            if (NetWorkUtil.isNetworkAvailable(sContext)
                                    && !NetWorkUtil.isMobileNetwork(sContext)) {
                                BipHttpVolleyBase instance = BipHttpVolleyBase
                                        .getInstance();
                                instance.setHttpEventLisenner(null);
                                instance.setHttpErrorLisenner(null);
                                instance.uploadBipLog(1,
                                        bipData.getUrl(), bipData.getParams());
                                mBuffer.setLength(0);
                            } else {
                                // Without a usable network the buffered events are discarded
                                // rather than kept for a later attempt.
                                mBuffer.setLength(0);
                            }

                        }
                        // Reached only when no exception occurs. Events after this upload are
                        // timed from now.
                        sending = false;
                        startTime = System.currentTimeMillis();
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

    /**
     * Starts the worker thread. The init task is queued before start(), so it is the first task
     * the loop runs unless events were queued before init().
     */
    public void init() {
        startTime = System.currentTimeMillis();
        stopped = false;
        sending = false;
        waiting = false;

        // Worker loop: runs queued tasks, flushes the buffer once it grows too large, otherwise waits for new tasks
        QueueTask = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass either runs one task, or queues an upload when the buffer exceeds the
                // limit, or sleeps until addTask notifies. The stop flag is checked between
                // passes.
                while (!stopped) {
                    try {
                        // The lock on the list is held while a task runs, and also during the wait
                        // below, which releases only BipManager's monitor.
                        synchronized (operateList) {
                            if (operateList.size() > 0) {
                                // Exceptions from a task are swallowed, so a failing event or
                                // upload does not end the loop.
                                Runnable queueTask = operateList.remove(0);
                                try {
                                    queueTask.run();
                                } catch (Exception e) {

                                }
                            } else {
                                // Over the limit, sendToServer queues an upload, and the next pass
                                // runs it.
                                if (mBuffer.length() > SEND_LENGTH_LIMIT) {
                                    sendToServer();
                                } else {
                                    // waiting is set before wait() so that addTask knows to call
                                    // notify. The queue is checked again, and the flag and the
                                    // notify are guarded by this object's monitor, which addTask
                                    // also holds, so the flag and the wakeup change together.
                                    synchronized (BipManager.this) {
                                        if (operateList.isEmpty()) {
                                            waiting = true;
                                            BipManager.this.wait();
                                        }
                                    }
                                }

                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
        // Added straight to the list without addTask, because the worker has not started and
        // cannot be waiting yet.
        operateList.add(initTask);
        QueueTask.start();
    }

    /**
     * Queues a list click with grid position. The fillEvent above later computes row and column
     * from position and columnNum on the worker thread.
     */
    public void onEvent(final int conentType,
                        final int subcontentType, final String fromTag,
                        final String eventPage, final String eventAdd,
                        final String endPage, final String channelName,
                        final String vvid, final int position, final int columnNum) {
        // Without a context the event is dropped without notice. No task is queued.
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        // The arguments are captured by the task, so the event is recorded on the worker, after
        // every task queued before it.
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance
                        .fillEvent(conentType, subcontentType, fromTag, eventPage,
                                eventAdd, endPage, channelName, vvid, position, columnNum);
            }
        });
    }

    /**
     * Queues a filter selection, recorded by the matching fillEvent on the worker thread.
     */
    public void onEvent(int conentType,
                        int subcontentType, String fromTag,
                        String eventPage, String sectionName,
                        String pageName, String filterSort,
                        String filterYear, String event, String clickEvent) {
        Log.i("HIPPO", eventPage + ":" + sectionName);
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance
                        .fillEvent(conentType, subcontentType, fromTag, eventPage,
                                sectionName, pageName, filterSort, filterYear, event, clickEvent);
            }
        });
    }


    /**
     * Queues a navigation move with an explicit location.
     */
    public void onEvent(final String eventPage,
                        final String endPage, final String endAdd,
                        final String location) {
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(eventPage, endPage, endAdd, location);
            }
        });
    }

    /**
     * Queues a positioned click. The caller's clickEvent is passed in the sectionName slot of
     * fillEvent.
     */
    public void onEvent(final String fromTag,
                        final String eventPage, final String eventAdd,
                        final String clickEvent, final int position) {
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, eventPage, eventAdd, clickEvent, position);
            }
        });
    }

    /**
     * Queues a page click with an optional channel name.
     */
    public void onEvent(final String fromTag,
                        final String eventPage, final String channelName,
                        final String event, final String clickEvent) {
        Log.i("HIPPO", eventPage);
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, eventPage, channelName, event,
                        clickEvent);
            }
        });
    }

    /**
     * Queues an event with a channel description; the recorded event has no operate value set.
     */
    public void onEvent(String fromTag,
                        final String eventPage, final String endPage, final String event,
                        final String clickEvent, final String channelDesc) {
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, eventPage, endPage, event, clickEvent,
                        channelDesc);
            }
        });
    }

    /**
     * Queues a play-history click. The int position selects the history overload.
     */
    public void onEvent(final String fromTag,
                        final String eventPage, final String eventAdd,
                        final String sectionName,
                        final String cnValue, final String vvid, final int position) {
        Log.i("HIPPO", eventPage);
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, eventPage, eventAdd, sectionName, cnValue, vvid, position);
            }
        });
    }

    /**
     * Queues a navigation play click. The String location selects the "playnav" overload instead
     * of the history one.
     */
    public void onEvent(final String fromTag,
                        final String eventPage, final String eventAdd,
                        final String sectionName,
                        final String cnValue, final String vvid, final String location) {
        Log.i("HIPPO", eventPage);
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, eventPage, eventAdd, sectionName, cnValue, vvid, location);
            }
        });
    }

    /**
     * Queues a search-result click. A non-empty searchKey gives the location "searchlist_" +
     * sectionName + "." + position, for example "searchlist_movie.3"; otherwise the location is
     * "searchlist_hotwords." + position.
     */
    public void onEvent(final String fromTag,
                        final String eventPage, final String endPage,
                        final String pageName, final String sectionName,
                        final String channelName, final String vvid,
                        final String searchKey, final int position) {
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, eventPage, endPage, pageName, sectionName, channelName, vvid,
                        searchKey, position);
            }
        });
    }

    /**
     * Queues a player event carrying the quality values before and after, and the year, month,
     * title, episode and serial selections.
     */
    public void onEvent(final String fromTag,
                        final String Pt, final String event,
                        final String clickEvent, final String channelName,
                        final String vvid, final int qualityBefore, final int qualityAfter,
                        final String position, final String selectYear, final String selectMonth, final String selectTitle,
                        final String epsdid, final String selectSerial) {
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, Pt, event, clickEvent, channelName, vvid, qualityBefore, qualityAfter,
                        position, selectYear, selectMonth, selectTitle, epsdid, selectSerial);
            }
        });
    }

    /**
     * Queues a player selection of another program, carrying its select_* values.
     */
    public void onEvent(final String fromTag,
                        final String Pt, final String event,
                        final String clickEvent, final String channelName,
                        final String vvid, final String selectPn, final String selectSn, final String selectCn,
                        final String selectVvid) {
        if (sContext == null)
            return;
        if (mInstance == null) {
            mInstance = getInstance();
        }
        mInstance.addTask(new Runnable() {
            @Override
            public void run() {
                mInstance.fillEvent(fromTag, Pt, event, clickEvent, channelName, vvid, selectPn, selectSn, selectCn,
                        selectVvid);
            }
        });
    }

    /**
     * Sets the static channel on BipAct, which is shared by every BipAct instance.
     */
    public void setChannel(String cns) {
        BipAct.channel = cns;
    }
}
