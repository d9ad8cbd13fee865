/*
 * Draws a playback control bar over the curtain background: a play/pause icon, a progress line
 * with a knob, and a current/total time label. Each draw reads these values fresh from the shared
 * CinemaStaff. In auto mode a handler redraws once a second while the view is shown. The first
 * left/right key switches to operator mode; further presses or holds add a pixel offset to the
 * knob, and a time bubble shows the target. Two seconds after the last key release, with no
 * further left/right press, the offset becomes a seek, the state is reset and the bar hides.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.R;
import com.sn.ott.cinema.player.CinemaStaff;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.DimenUtils;

public class CurtainController extends CurtainBackgroundView {
    //播放暂停控制图片
    private Bitmap mPlayBitmap, mPauseBitmap;
    //控制图片尺寸
    private Rect mBitmapRect;
    /**
     * X of the bar's left end, where zero progress is drawn; init sets it to three paddings plus
     * the icon width.
     */
    protected float mProgressStartX;
    //总时长对应的末端长度
    protected float mProgressEndX;
    /**
     * Vertical center of the progress line, level with the middle of the play/pause icon.
     */
    protected float mProgressY;
    /**
     * mPaint draws the played part, the knob and the icon; mBgPaint draws the unplayed part;
     * mOperatorPaint draws the dot on the knob in operator mode.
     */
    private Paint mPaint, mBgPaint, mOperatorPaint;
    private float mProgressHeight;
    /**
     * Pixel length of the bar that stands for the whole duration, used both to place the knob and
     * to turn pixel offsets back into time.
     */
    private float mMaxProgressWidth;
    private float mProgressCircleRadius;
    private float mOperatorCircleRadius;

    private Paint mTimePaint;
    private float mTimeStartY;
    private float mTimeStartX;

    public static final int AUTO_MODEL = 0;
    public static final int OPERATOR_MODEL = 1;
    /**
     * AUTO_MODEL shows only the playback position; OPERATOR_MODEL also applies mTempValue and
     * draws the time bubble.
     */
    private int mModel = AUTO_MODEL;

    private float mBigTimeSize;
    private float mNormalTimeSize;
    private float mTimeBgY;
    private float mTimeBgWidth;
    private float mTimeBgRadius;
    private Paint mTimeBgPaint;
    /**
     * Bubble behind the seek time, created at x 0 and moved horizontally on each draw to follow
     * the knob.
     */
    private RectF mTimeBgRect;

    private float mPx20;

    public CurtainController(Context context) {
        super(context);
        init();
    }

    public CurtainController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurtainController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every size is passed through DimenUtils.resetWidth from design units of a 1920-wide layout;
     * with padding 30 and icon 72, the bar starts at 162 and sits at y 240 - 30 - 36 = 174, the
     * icon's center, in design units.
     */
    private void init() {
        mProgressHeight = DimenUtils.resetWidth(getContext(), 8);
        int padding = DimenUtils.resetWidth(getContext(), 30);
        int pauseImageSize = DimenUtils.resetWidth(getContext(), 72);
        int controllerBottomHeight = DimenUtils.resetWidth(getContext(), 240);
        int baseWidth = DimenUtils.resetWidth(getContext(), 1920);
        mTimeBgWidth = DimenUtils.resetWidth(getContext(), 200);
        int timeBgHeight = DimenUtils.resetWidth(getContext(), 80);
        mTimeBgY = DimenUtils.resetWidth(getContext(), 54);
        mTimeBgRadius = DimenUtils.resetWidth(getContext(), 4);
        mPx20 = DimenUtils.resetWidth(getContext(), 20);

        mTimeBgRect = new RectF(0, mTimeBgY, mTimeBgWidth, mTimeBgY + timeBgHeight);
        mMaxProgressWidth = DimenUtils.resetWidth(getContext(), 1361);
        mProgressStartX = padding * 3 + pauseImageSize;
        mProgressY = controllerBottomHeight - padding - pauseImageSize / 2;
        mProgressEndX = mProgressStartX + mMaxProgressWidth;
        mProgressCircleRadius = padding / 2;
        mOperatorCircleRadius = DimenUtils.resetWidth(getContext(), 6);
        mBitmapRect = new Rect(padding * 2, controllerBottomHeight - padding - pauseImageSize, padding * 2 + pauseImageSize, controllerBottomHeight - padding);

        mBigTimeSize = DimenUtils.resetWidth(getContext(), 40);
        mNormalTimeSize = DimenUtils.resetWidth(getContext(), 36);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FFD213"));
        mPaint.setStrokeWidth(mProgressHeight);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(mProgressHeight);
        mBgPaint.setColor(Color.parseColor("#33F2F2F2"));

        mOperatorPaint = new Paint();
        mOperatorPaint.setAntiAlias(true);
        mOperatorPaint.setColor(Color.parseColor("#FF000000"));

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(Color.parseColor("#FFF2F2F2"));
        mTimePaint.setTextSize(DimenUtils.resetWidth(getContext(), 36));
        // A sample label is measured at the normal size so the time text is centered in the space
        // between the bar's end and the 1920-unit width.
        float textWidth = mTimePaint.measureText("00:24:12/01:29:00");
        mTimeStartX = mProgressEndX + (baseWidth - mProgressEndX - textWidth) / 2;
        mTimeStartY = controllerBottomHeight - DimenUtils.resetWidth(getContext(), 51);


        mTimeBgPaint = new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setColor(Color.parseColor("#000000"));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
        //播放进度
        CinemaStaff cinemaStaff = Cinema.getCinemaStaff();
        // For example, progress 50 of duration 200 puts the knob a quarter of mMaxProgressWidth
        // past the start.
        float totalTime = cinemaStaff.getDuration();
        float currentTime = cinemaStaff.getProgress();

        //当前时间控制条的X
        float progressX = mProgressStartX + currentTime / totalTime * mMaxProgressWidth;
        CinemaLog.e(this, "duration:" + totalTime + " progress:" + currentTime + "  --" + (currentTime / totalTime));
        // While seeking, the uncommitted key offset moves the knob; the clamp below keeps the knob
        // on the bar when the offset runs past either end.
        if (mModel == OPERATOR_MODEL) {
            progressX += mTempValue;
        }
        if (progressX < mProgressStartX) {
            progressX = mProgressStartX;
        } else if (progressX > mProgressEndX) {
            progressX = mProgressEndX;
        }

        drawTimeLabel(canvas);
        //背景
        canvas.drawLine(progressX, mProgressY, mProgressEndX, mProgressY, mBgPaint);
        //已播放背景
        canvas.drawLine(mProgressStartX, mProgressY, progressX, mProgressY, mPaint);

        // The knob is drawn after both line segments so it sits on top of them.
        canvas.drawCircle(progressX, mProgressY, mProgressCircleRadius, mPaint);
        if (mModel == OPERATOR_MODEL) {
            drawOperatorLayer(canvas, progressX);
        }
    }

    /**
     * Draws the seek bubble centered above the knob, showing the time the knob now points to.
     */
    private void drawOperatorLayer(Canvas canvas, float progressX) {
        CinemaStaff cinemaStaff = Cinema.getCinemaStaff();
        float totalTime = cinemaStaff.getDuration();
        float currentTime = cinemaStaff.getProgress();

        mTimeBgRect.offsetTo(progressX - mTimeBgWidth * 0.5f, mTimeBgY);
        canvas.drawRoundRect(mTimeBgRect, mTimeBgRadius, mTimeBgRadius, mTimeBgPaint);

        // Turns the pixel offset back into time using the bar length, the inverse of the step in
        // onOnceSeek, and then clamps the result to 0..duration.
        currentTime += mTempValue / mMaxProgressWidth * totalTime;

        currentTime = currentTime < 0 ? 0 : (currentTime > totalTime ? totalTime : currentTime);

        String time = secondToTime((int) currentTime);

        // mTimePaint is shared with drawTimeLabel, so each method sets its own text size before
        // measuring or drawing.
        mTimePaint.setTextSize(mBigTimeSize);

        float timeWidth = mTimePaint.measureText(time);

        canvas.drawCircle(progressX, mProgressY, mOperatorCircleRadius, mOperatorPaint);

        Paint.FontMetrics fontMetrics = mTimePaint.getFontMetrics();

        // Baseline that centers the text vertically in the bubble: half the font's full height
        // below the center, less the descent.
        float baseline = mTimeBgRect.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        canvas.drawText(time, mTimeBgRect.centerX() - timeWidth * 0.5f, baseline, mTimePaint);
    }

    /**
     * Shows the real playback position, not the seek target, as current/total.
     */
    private void drawTimeLabel(Canvas canvas) {
        CinemaStaff cinemaStaff = Cinema.getCinemaStaff();
        int totalTime = (int) cinemaStaff.getDuration();
        int currentTime = (int) cinemaStaff.getProgress();

        String time = secondToTime(currentTime) + "/" + secondToTime(totalTime);
        mTimePaint.setTextSize(mNormalTimeSize);
        canvas.drawText(time, mTimeStartX, mTimeStartY, mTimePaint);
    }

    private void drawBitmap(Canvas canvas) {
        Bitmap bitmap = getControllerBitmap();
        if (bitmap != null) {
            // The whole bitmap is scaled into mBitmapRect, whatever its own size.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), mBitmapRect, mPaint);
        }
    }

    /**
     * Bitmaps are decoded lazily and decoded again after recycle(), since a recycled bitmap can no
     * longer be drawn.
     */
    private Bitmap getControllerBitmap() {
        CinemaStaff cinemaStaff = Cinema.getCinemaStaff();
        Bitmap bitmap;
        if (cinemaStaff.isPaused()) {
            if (mPauseBitmap == null || mPauseBitmap.isRecycled()) {
                mPauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_cinema_play);
            }
            bitmap = mPauseBitmap;
        } else {
            if (mPlayBitmap == null || mPlayBitmap.isRecycled()) {
                mPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_cinema_pause);
            }
            bitmap = mPlayBitmap;
        }
        return bitmap;
    }

    private final static int MESSAGE_SHOW = 1;
    private final static int MESSAGE_DRAG_UP = 2;
    private final static int MESSAGE_AUTO_HIDE = 3;

    /**
     * MESSAGE_SHOW redraws and reschedules itself every second, MESSAGE_DRAG_UP commits the seek,
     * and MESSAGE_AUTO_HIDE hides the bar.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MESSAGE_SHOW) {
                // The refresh loop stops once the view is not shown or progress exceeds duration;
                // show() starts it again.
                if (!isShown()) {
                    return;
                }
                if (Cinema.getCinemaStaff().getProgress() > Cinema.getCinemaStaff().getDuration()) {
                    return;
                }
                invalidate();
                removeCallbacksAndMessages(MESSAGE_SHOW);
                sendEmptyMessageDelayed(MESSAGE_SHOW, 1000);
            } else if (msg.what == MESSAGE_DRAG_UP) {
                float duration = Cinema.getCinemaStaff().getDuration();
                float progress = Cinema.getCinemaStaff().getProgress();
                // Seek target in duration units; for example, duration 100, progress 90 and an
                // offset of 20% of the bar give 110, which the clamp turns into 95.
                int seekProgress = (int) (progress + mTempValue / mMaxProgressWidth * duration);
                if (seekProgress < 0) {
                    seekProgress = 0;
                } else if (seekProgress >= duration) {
                    seekProgress = (int) (duration - 5);
                }
                Cinema.getCinemaStaff().seekTo(seekProgress);
                // Offset, hold timer and mode are reset so the next draw shows plain playback.
                mDragTime = 0;
                mTempValue = 0;
                mModel = AUTO_MODEL;
                invalidate();
                hide();
            } else if (msg.what == MESSAGE_AUTO_HIDE) {
                hide();
            }
        }
    };

    /**
     * Acts only when the bar is not already visible and returns whether it was shown; it schedules
     * the first refresh and, if asked, a hide after three seconds. mTitleView must be set first.
     */
    public boolean show(boolean autoHide) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            invalidate();
            mModel = AUTO_MODEL;
            mHandler.removeMessages(MESSAGE_SHOW);
            mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW, 1000);
            if (autoHide) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_HIDE, 3000);
            }
            return true;
        }
        return false;
    }

    /**
     * Removing every message also drops a pending drag-up, so a seek not yet committed is not
     * applied.
     */
    public void hide() {
        setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Formats seconds as HH:MM:SS; for example, 125 gives 00:02:05 and 3725 gives 01:02:05, zero
     * or less gives 00:00:00, and 100 hours or more gives 99:59:59.
     */
    public static String secondToTime(int second) {
        String time = "00:00:00";
        if (second <= 0) {
            return time;
        } else {
            int minute = second / 60;
            if (minute < 60) {
                second = second % 60;
                time = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hours = minute / 60;
                if (hours > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = second - hours * 3600 - minute * 60;
                time = unitFormat(hours) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return time;
    }

    /**
     * Pads 0 to 9 with a leading zero; other values, negatives included, are printed as they are.
     */
    public static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fresh press (repeat 0) steps by a fixed time and is consumed; a held key with a repeat
        // count above 1 steps by a growing amount.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getRepeatCount() == 0) {
                //点击
                onOnceSeek(keyCode);
                return true;
            } else if (event.getRepeatCount() > 1) {
                //长按
                onLongPressSeek(keyCode);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each left/right press clears pending messages in dispatchKeyEvent, so the seek runs only
        // two seconds after the last release.
        mHandler.sendEmptyMessageDelayed(MESSAGE_DRAG_UP, 2000);
        mDragTime = 0;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Start time of the current hold in milliseconds; 0 means no hold has begun, and it is reset
     * to 0 on key-up and after a seek.
     */
    long mDragTime;
    /**
     * Pixel offset of the seek target from the playback position, built up by key presses and read
     * by onDraw, drawOperatorLayer and MESSAGE_DRAG_UP.
     */
    private float mTempValue;

    /**
     * Adds a 10-second step converted to pixels; for example, duration 3600 with a 1361-wide bar
     * gives about 3.78 pixels, negated for the left key.
     */
    public void onOnceSeek(int keyCode) {
        CinemaLog.e(this, "onKeyDown 点击");
        float value;
        float duration = Cinema.getCinemaStaff().getDuration();
        int seekTo = 10;
        value = seekTo / duration * mMaxProgressWidth;
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            value = -value;
        }
        mTempValue += value;
        invalidate();
    }

    public void onLongPressSeek(int keyCode) {
        CinemaLog.e(this, "onKeyDown 长按");
        // The first repeat handled here only starts the hold timer, because calculateValue returns
        // 0 then.
        float value = calculateValue();
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            mTempValue += value;
        } else {
            mTempValue -= value;
        }
        invalidate();
    }

    /**
     * Left/right keys stop the refresh loop, auto-hide and any pending seek; the first one only
     * enters operator mode and is consumed, and later ones reach onKeyDown and onKeyUp. Other keys
     * return false without being handled here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            mHandler.removeCallbacksAndMessages(null);
            if (mModel != OPERATOR_MODEL) {
                mModel = OPERATOR_MODEL;
                invalidate();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        return false;
    }

    // The step grows the longer the key is held down
    private float calculateValue() {
        float value = 0;
        // A hold of 3.5 seconds, for instance, falls in the over-3000 band and moves the knob
        // 1/400 of the bar on each repeat.
        if (mDragTime == 0) {
            mDragTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - mDragTime > 7000) {
                value = mMaxProgressWidth / 90;
            } else if (System.currentTimeMillis() - mDragTime > 6000) {
                value = mMaxProgressWidth / 120;
            } else if (System.currentTimeMillis() - mDragTime > 5000) {
                value = mMaxProgressWidth / 150;
            } else if (System.currentTimeMillis() - mDragTime > 4000) {
                value = mMaxProgressWidth / 300;
            } else if (System.currentTimeMillis() - mDragTime > 3000) {
                value = mMaxProgressWidth / 400;
            } else if (System.currentTimeMillis() - mDragTime > 2000) {
                value = mMaxProgressWidth / 500;
            } else {
                value = mMaxProgressWidth / 600;
            }
        }
        return value;
    }

    /**
     * Frees both icons; getControllerBitmap decodes them again if the view draws later.
     */
    public void recycle() {
        if (mPlayBitmap != null) {
            mPlayBitmap.recycle();
        }

        if (mPauseBitmap != null) {
            mPauseBitmap.recycle();
        }
    }

    /**
     * Title view shown and hidden together with the bar; show and hide use it without a null
     * check.
     */
    public View mTitleView;

    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }
}
