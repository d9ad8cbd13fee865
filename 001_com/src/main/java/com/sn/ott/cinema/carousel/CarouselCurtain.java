/*
 * Runs the on-screen controls for a carousel (scheduled channel) cinema hall: a category list, a
 * per-category program list, a program guide and a look-back badge laid over the player.
 * Remote-control keys, list selections and player callbacks all end in playProgram,
 * lookBackProgram or playBackupProgram, which hand a CinemaProgram to the hall. mProgramModel is
 * the shared "currently playing" state; next-program lookup, category zapping and back handling
 * all read it. The Handler serialises three timed events: hiding the overlays after 10 s, the
 * countdown to the next scheduled program, and processing a playback completion.
 */
package com.sn.ott.cinema.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.curtain.BaseMenuCurtain;
import com.sn.ott.cinema.db.ProgramDatabase;
import com.sn.ott.cinema.hall.CarouselCinemaHall;
import com.sn.ott.cinema.model.CinemaProgram;
import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.It;
import com.sn.ott.cinema.utils.StatisticsUtil;
import com.sn.ott.cinema.utils.They;
import com.sn.ott.cinema.view.ProgramGuideView;

/**
 * Carousel curtain;
 */
public class CarouselCurtain extends BaseMenuCurtain implements ProgramLoaderView.OnProgramListener {
    View mCurtainView;     //curtain
    CategoryLoaderView mCategoryLoaderView;
    ProgramLoaderView mProgramLoaderView;
    ProgramGuideView mProgramGuideView;
    ImageView mLookBackIm;
    ProgramModel mProgramModel; //program
    View mBackgroundView;
    ProgramModel mNextProgramModel;
    /**
     * True only after lookBackProgram played a program outside its time window; playProgram and
     * playBackupProgram reset it. It drives the look-back badge in onReady and lets the back key
     * return to the live schedule.
     */
    public boolean isLookBacking;

    public static final int AUTO_HIDE_MESSAGE = 10;
    public static final int BACKUP_COUNT_DOWN = 1000;
    public static final int ON_COMPLETED = 1001;

    /**
     * A no-argument Handler binds to the looper of the thread that builds this curtain. Because
     * dispatchMessage is overridden, every message is dropped once the hall is null or its
     * activity is destroyed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (mCinemaHall != null && !It.isDestroyed(mCinemaHall.getActivity())) {
                if (msg.what == BACKUP_COUNT_DOWN) {
                    playNextProgram();
                } else if (msg.what == ON_COMPLETED) {//播放完成
                    CinemaLog.e(this, "onCompleted:" + mProgramModel);
                    if (mProgramModel != null && msg.obj != null && msg.obj instanceof MediaPlayInfo) {
                        final MediaPlayInfo mediaPlayInfo = (MediaPlayInfo) msg.obj;
                        // The stream that just finished is the backup itself, so the backup is
                        // restarted and keeps looping until the countdown below moves on.
                        if (mProgramModel.getBackupProgramId().equals(mediaPlayInfo.program.url)) {
                            playBackupProgram();
                        } else {
                            // The main program stopped before its scheduled end. Example: the end
                            // is 30 s away, so delayed = 30000 > 5000; the backup fills the gap
                            // and BACKUP_COUNT_DOWN fires in 30 s. A gap of 5 s or less only
                            // waits, with no backup.
                            if (mProgramModel.getEndTime() > System.currentTimeMillis()) {
                                CinemaLog.e(this, "下场节目未开始");
                                long delayed = mProgramModel.getEndTime() - System.currentTimeMillis();
                                if(delayed > 5000) {
                                    playBackupProgram();
                                }
                                // Clearing every pending message leaves exactly one countdown and
                                // also cancels any pending auto-hide.
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.sendEmptyMessageDelayed(BACKUP_COUNT_DOWN, delayed);
                            } else {
                                // The scheduled end has already passed, so advance at once.
                                playNextProgram();
                            }
                        }
                    }
                } else if (msg.what == AUTO_HIDE_MESSAGE) {
                    hide();
                }
            }

        }
    };

    /**
     * Both loader views report selections back to onProgramSelected through this curtain.
     */
    public CarouselCurtain(Context context) {
        super(context);
        mCurtainView = LayoutInflater.from(context).inflate(R.layout.cinema_layout_carousel_curtain, null);
        mCategoryLoaderView = (CategoryLoaderView) mCurtainView.findViewById(R.id.carousel_list);
        mProgramLoaderView = (ProgramLoaderView) mCurtainView.findViewById(R.id.program_list);
        mBackgroundView = mCurtainView.findViewById(R.id.carousel_bg);
        mProgramLoaderView.setOnProgramListener(this);
        mCategoryLoaderView.setOnProgramListener(this);
        mProgramGuideView = (ProgramGuideView) mCurtainView.findViewById(R.id.current_program_info);
        mLookBackIm = (ImageView) mCurtainView.findViewById(R.id.look_back_image);
        initMenuView(mCurtainView);
    }

    @Override
    public void ringDown() {
        super.ringDown();
    }

    @Override
    public void setLoaderManager(LoaderManager loaderManager) {
        // Both lists share the caller's LoaderManager, so this must be called before either list
        // loads data.
        mCategoryLoaderView.setLoaderManager(loaderManager);
        mProgramLoaderView.setLoaderManager(loaderManager);
    }

    int mCurtainViewIndex;

    @Override
    public void inlay(ViewGroup parent) {
        super.inlay(parent);
        parent.addView(mCurtainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = parent.getChildCount();
        // addView without an index appends, so the scan normally finds the curtain at count - 1.
        for (int i = 0; i < count; i++) {
            if (parent.getChildAt(i) == mCurtainView) {
                mCurtainViewIndex = i;
            }
        }
    }

    @Override
    public void remove(ViewGroup parent) {
        hideMenu();
        parent.removeView(mCurtainView);
        // Cancels pending auto-hide, countdown and completion messages so none fires after the
        // view is detached.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getType() {
        return -3;
    }

    @Override
    public void onFull() {
        super.onFull();
        // Entering full screen opens the category list only when a program is known, focused on
        // that program's category rank, and starts the 10 s auto-hide.
        if (mProgramModel != null) {
            mBackgroundView.setVisibility(View.VISIBLE);
            mCategoryLoaderView.show(mProgramModel.getCategoryRank());
            mHandler.removeMessages(AUTO_HIDE_MESSAGE);
            mHandler.sendEmptyMessageDelayed(AUTO_HIDE_MESSAGE, 10 * 1000);
        }
    }

    @Override
    public void onExitFull() {
        super.onExitFull();
        mProgramGuideView.hide();
    }

    /**
     * 返回键事件处理
     *
     * @return 消费了返回 true, 没消费返回 false
     */
    @Override
    public boolean onBackPressed() {
        // Back is handled in priority order: open carousel lists, then the menu, then the guide,
        // then leaving look-back. When none applies it returns false so the host can handle the
        // key.
        if (mProgramLoaderView.getVisibility() == View.VISIBLE || mCategoryLoaderView.getVisibility() == View.VISIBLE) {
            hideCarousel();
            showCurrentProgramInfo();
        } else if (!hideMenu()) {
            if (mProgramGuideView.getVisibility() == View.VISIBLE) {
                mProgramGuideView.setVisibility(View.GONE);
            }else if (isLookBacking && mProgramModel != null) {
                // Looks up what is scheduled now for the look-back program's category. If the
                // query returns null, playProgram does nothing, but the flag is still cleared, so
                // the next back press returns false.
                ProgramDatabase database = new ProgramDatabase(mContext);
                ProgramModel program = database.queryCurrentProgram(mProgramModel.getCategoryId());
                playProgram(program);
                isLookBacking = false;
            }else {
                return false;
            }
        }
        return true;
    }

    private void hideCarousel() {
        CinemaLog.e(this, "hide carousel view");
        mCategoryLoaderView.hide();
        mProgramLoaderView.setVisibility(View.GONE);
        mBackgroundView.setVisibility(View.GONE);
        // Cancels the pending auto-hide because the lists it would close are already gone.
        mHandler.removeMessages(AUTO_HIDE_MESSAGE);
    }

    private void showCarousel(){
        CinemaLog.e(this, "show carousel view");
        // Dereferences mProgramModel, so it needs a current program. Exposure code "1" marks the
        // category list; "2" marks the program list.
        m4KTipsView.setVisibility(View.GONE);
        mBackgroundView.setVisibility(View.VISIBLE);
        mCategoryLoaderView.show(mProgramModel.getCategoryRank());
        mHandler.removeMessages(AUTO_HIDE_MESSAGE);
        mHandler.sendEmptyMessageDelayed(AUTO_HIDE_MESSAGE, 10 * 1000);
        StatisticsUtil.onCarouselExposure("1");
    }

    @Override
    protected boolean checkProgramStatus(MediaPlayInfo mediaPlayInfo) {
        // Only content type "4" is checked, and against the remote-config clock rather than the
        // device clock. An ended program schedules the next one after 100 ms and returns false.
        if (mProgramModel != null && "4".equals(mProgramModel.getContentVt())) {
            long now = Cinema.getRemoteConfig().getTime();
            CinemaLog.e(this, "checkProgramStatus mediaPlayInfo.ppMediaSourceBean：" + mProgramModel);
            if (mProgramModel.getEndTime() < now) {
                CinemaLog.e(this, "节目已结束");
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(BACKUP_COUNT_DOWN, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * Empty override: this curtain shows nothing when the base class asks for 4K tips.
     */
    @Override
    protected void show4KTips() {

    }

    @Override
    public void hide() {
        hideCarousel();
        hideMenu();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        // Only key-up events are handled here; down events go straight to the base class. Every
        // key-up restarts the 10 s auto-hide.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            mHandler.removeMessages(AUTO_HIDE_MESSAGE);
            mHandler.sendEmptyMessageDelayed(AUTO_HIDE_MESSAGE, 10 * 1000);
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // With no menu or category list showing, up/down zap directly between
                    // categories instead of moving focus. This reads mProgramModel, so a program
                    // must already be set.
                    if (isMenuShow || mCategoryLoaderView.getVisibility() == View.VISIBLE) {
                        consumed = super.dispatchKeyEvent(event);
                    } else {
                        int categoryRank = mProgramModel.getCategoryRank();
                        // Wraps upward: with 5 categories, rank 0 goes to 4 and rank 3 goes to 2.
                        if (categoryRank == 0) {
                            categoryRank = mCategoryLoaderView.getItemCount() - 1;
                        } else {
                            categoryRank -= 1;
                        }
                        ProgramDatabase database = new ProgramDatabase(mContext);
                        ProgramModel program = database.queryCurrentProgram(categoryRank);
                        if (program != null) {
                            playProgram(program);
                            consumed = true;
                        } else {
                            consumed = super.dispatchKeyEvent(event);
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (isMenuShow || mCategoryLoaderView.getVisibility() == View.VISIBLE) {
                        consumed = super.dispatchKeyEvent(event);
                    } else {
                        int categoryRank = mProgramModel.getCategoryRank();
                        // Wraps downward: with 5 categories, rank 4 goes to 0.
                        if (categoryRank == mCategoryLoaderView.getItemCount() - 1) {
                            categoryRank = 0;
                        } else {
                            categoryRank += 1;
                        }
                        ProgramDatabase database = new ProgramDatabase(mContext);
                        ProgramModel program = database.queryCurrentProgram(categoryRank);
                        if (program != null) {
                            playProgram(program);
                            consumed = true;
                        } else {
                            // nothing playing in the next category: fall back to the previous one
                            categoryRank = mProgramModel.getCategoryRank();
                            // Same upward wrap as the up key.
                            if (categoryRank == 0) {
                                categoryRank = mCategoryLoaderView.getItemCount() - 1;
                            } else {
                                categoryRank -= 1;
                            }
                            program = new ProgramDatabase(mContext).queryCurrentProgram(categoryRank);
                            if (program != null) {
                                playProgram(program);
                                consumed = true;
                            } else {
                                consumed = super.dispatchKeyEvent(event);
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // Opens the program list for the focused category only while the category list
                    // is open and the program list is not. An INVISIBLE list, as left by the left
                    // key, also passes.
                    if (mCategoryLoaderView.getVisibility() == View.VISIBLE && mProgramLoaderView.getVisibility() != View.VISIBLE) {
                        ProgramModel focused = mCategoryLoaderView.getFocusedProgram();
                        if (focused != null) {
                            mProgramLoaderView.setVisibility(View.VISIBLE);
                            mProgramLoaderView.changedChannelId(focused.getCategoryId());
                            // Marks the playing program as selected only when the focused category
                            // is the one playing; -1 selects nothing.
                            if(mProgramModel != null && They.areEquals(mProgramModel.getCategoryId(), focused.getCategoryId())){
                                mProgramLoaderView.setSelected(mProgramModel.getId());
                            }else{
                                mProgramLoaderView.setSelected(-1);
                            }
                            mProgramLoaderView.setAutoFocus(focused.getId());
                            StatisticsUtil.onCarouselExposure("2");
                            consumed = true;
                        }
                    } else {
                        consumed = super.dispatchKeyEvent(event);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (mCategoryLoaderView.getVisibility() == View.VISIBLE && mProgramLoaderView.getVisibility() == View.VISIBLE) {
                        CinemaLog.e(this, "hide program loader view");
                        // INVISIBLE keeps the list's layout space. Clearing its data lets the next
                        // right key reload it for whichever category is focused then.
                        mProgramLoaderView.setVisibility(View.INVISIBLE);
                        mProgramLoaderView.clear();
                        mCategoryLoaderView.requestFocus();
                        consumed = true;
                    } else {
                        consumed = super.dispatchKeyEvent(event);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // OK opens the carousel only when neither the menu nor the category list is
                    // showing; otherwise the base class handles it.
                    if (!isMenuShow && mCategoryLoaderView.getVisibility() != View.VISIBLE) {
                        mProgramGuideView.setVisibility(View.GONE);
                        showCarousel();
                        consumed = true;
                    } else {
                        consumed = super.dispatchKeyEvent(event);
                    }
                    break;
                }
                default:
                    consumed = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            consumed = super.dispatchKeyEvent(event);
        }

        return consumed;
    }

    @Override
    protected boolean showMenu() {
        // Closes the carousel and the guide so that only the menu overlay is visible.
        hideCarousel();
        mProgramGuideView.setVisibility(View.GONE);
        return super.showMenu();
    }

    @Override
    public void onReady(MediaPlayInfo mediaPlayInfo) {
        super.onReady(mediaPlayInfo);
        // Posting runs the badge update on the view's UI thread after the current work, whatever
        // thread onReady is called on.
        mCurtainView.post(new Runnable() {
            @Override
            public void run() {
                mLookBackIm.setVisibility(isLookBacking ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onCompleted(MediaPlayInfo mediaPlayInfo) {
        super.onCompleted(mediaPlayInfo);
        CinemaLog.e(this, "onCompleted:" + mProgramModel);
        // Dropping an unprocessed completion means only the latest one is acted on. The message
        // carries the MediaPlayInfo so the handler can tell whether the backup stream finished.
        if (mHandler.hasMessages(ON_COMPLETED)) {
            mHandler.removeMessages(ON_COMPLETED);
        }
        Message message = mHandler.obtainMessage();
        message.what = ON_COMPLETED;
        message.obj = mediaPlayInfo;
        mHandler.sendMessage(message);
    }

    private void playNextProgram() {
        // The next program is taken to have the current id + 1 (e.g. 41 then 42). The loaded list
        // is checked first, then the database for the same category. If neither has it, playback
        // stays as it is.
        ProgramModel nextProgram = mProgramLoaderView.findProgramById(mProgramModel.getId() + 1);
        CinemaLog.e(this, "playNextProgram:" + nextProgram);
        if (nextProgram == null) {
            ProgramDatabase database = new ProgramDatabase(mContext);
            nextProgram = database.query(mProgramModel.getCategoryId(), String.valueOf(mProgramModel.getId() + 1));
            if(nextProgram == null){
                return;
            }
        }
        playProgram(nextProgram);
    }

    @Override
    public void onProgramSelected(ProgramModel programModel) {
        CinemaLog.e(this, "onProgramSelected:" + programModel);
        // Any selection cancels pending countdown, auto-hide and completion messages, even when
        // the selection is then rejected.
        mHandler.removeCallbacksAndMessages(null);
        if(programModel == null){
            return;
        }
        // Only types "3" and "4" are playable here. A type "4" program must be inside its time
        // window, else a toast explains why. A type "3" program outside its window plays as
        // look-back instead of live.
        if ("3".equals(programModel.getContentVt()) || "4".equals(programModel.getContentVt())) {
            if("4".equals(programModel.getContentVt())){
                if(programModel.getStartTime() > System.currentTimeMillis()){
                    Toast.makeText(mContext, "节目未开始", Toast.LENGTH_LONG).show();
                    return;
                }else if(programModel.getEndTime() < System.currentTimeMillis()){
                    Toast.makeText(mContext, "节目已结束", Toast.LENGTH_LONG).show();
                    return;
                }
            }else{
                if(programModel.getEndTime() < System.currentTimeMillis() || programModel.getStartTime() > System.currentTimeMillis()){
                    lookBackProgram(programModel);
                    return;
                }
            }
            playProgram(programModel);
        }
    }

    private void playProgram(ProgramModel programModel) {
        CinemaLog.e(this, "playProgram:" + programModel);
        // Null or other content types are ignored.
        if (programModel != null && ("3".equals(programModel.getContentVt()) || "4".equals(programModel.getContentVt()))) {
            isLookBacking = false;
            mCategoryLoaderView.hide();
            mProgramLoaderView.setVisibility(View.GONE);
            mBackgroundView.setVisibility(View.GONE);
            CarouselCinemaHall carouselCinemaHall = (CarouselCinemaHall) mCinemaHall;
            // The listener receives the new program before mProgramModel is replaced.
            if (carouselCinemaHall.getProgramChangeListener() != null) {
                carouselCinemaHall.getProgramChangeListener().onProgramChanged(programModel);
            }
            mProgramModel = programModel;
            ((CarouselCinemaHall) mCinemaHall).setCurrentCategoryId(mProgramModel.getCategoryId());
            CinemaProgram program = CinemaProgram.constructProgram(mProgramModel.getChannelId());
            program.setTitle(mProgramModel.getContentDisplayTitle());
            if ("3".equals(mProgramModel.getContentVt())) {
                program.videoParams.put("media_type", "0");
                // Joins the live stream partway through, at whole seconds since the scheduled
                // start. Example: started 90 500 ms ago gives 90, because integer division
                // truncates.
                program.startOffset = (int) ((System.currentTimeMillis() - programModel.getStartTime())/1000);
            } else if ("4".equals(mProgramModel.getContentVt())) {
                program.videoParams.put("media_type", "1");
                program.videoParams.put("sectionId", programModel.getContentId());
            }
            // Static, so the category focus is remembered across curtain instances.
            CategoryLoaderView.CAROUSEL_LAST_FOCUS = mProgramModel.getCategoryRank();
            carouselCinemaHall.changeProgram(program);
        }
    }

    private void playBackupProgram() {
        CinemaLog.e(this, "playBackupProgram:" + mProgramModel);
        if (mProgramModel != null) {
            isLookBacking = false;
            // Backup is played as media_type "0" with no start offset.
            CinemaProgram program = CinemaProgram.constructProgram(mProgramModel.getBackupProgramId());
            program.setTitle(mProgramModel.getBackupProgramTitle());
            program.videoParams.put("media_type", "0");
            mCinemaHall.changeProgram(program);
        }
    }

    private void lookBackProgram(ProgramModel programModel) {
        CinemaLog.e(this, "playBackupProgram:" + programModel);
        isLookBacking = true;
        // Look-back plays the channel with no media_type or offset. mProgramModel is still updated
        // so the back key can find the live program of the same category.
        CinemaProgram program = CinemaProgram.constructProgram(programModel.getChannelId());
        program.setTitle(programModel.getContentDisplayTitle());
        hideCarousel();
        mProgramModel = programModel;
        mCinemaHall.changeProgram(program);
    }

    public void setProgram(ProgramModel model) {
        // Only sets the state; nothing is played or hidden.
        mProgramModel = model;
    }

    public void resumeFromLookBack() {
        // Reattaches this curtain to the hall and resumes it before showing the carousel.
        // showCarousel needs mProgramModel to be set.
        mCinemaHall.setupCurtain(this);
        mCinemaHall.onResume();
        showCarousel();
    }

    @Override
    public void onVideoStarted(MediaPlayInfo mediaPlayInfo) {
        super.onVideoStarted(mediaPlayInfo);
        showCurrentProgramInfo();
    }

    private void showCurrentProgramInfo(){
        // The guide is shown only in full-screen mode.
        if(isFullModel){
            mProgramGuideView.show(mProgramModel);
        }
    }
}
