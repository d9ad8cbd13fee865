/*
 * Draws the base playback bar, then for live programs adds a dot on the progress line for each
 * match event. setMediaType and setShowEvent store state and invalidate. onDraw draws dots only
 * when the type is 1, events and their list exist and the duration is positive. Each event's time
 * is mapped to a fraction of the duration and then to an x between the progress line's ends.
 * Changing the media type drops stored events.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.utils.DimenUtils;

import java.util.List;

/**
 * The live curtain's bar: the playback bar, with the match's events (goals, cards ...) marked on
 * the progress line.
 */
public class LiveCurtainController extends CurtainController {

    private final Paint mEventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mEventRadius;
    private int mMediaType;
    private LiveEventBean mEvents;

    public LiveCurtainController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEventPaint.setColor(Color.WHITE);
        mEventRadius = DimenUtils.resetWidth(context, 6);
    }

    /** 0 on demand, 1 live. */
    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
        // Stored events belong to the previous program; clearing them keeps its marks from being
        // drawn after a type change.
        mEvents = null;
        invalidate();
    }

    public void setShowEvent(LiveEventBean events) {
        mEvents = events;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMediaType != 1 || mEvents == null || mEvents.getData() == null) {
            return;
        }
        List<LiveEventBean.DataBean.ListBean> list = mEvents.getData().getList();
        float duration = Cinema.getCinemaStaff().getDuration();
        // A zero or negative duration would make every ratio meaningless or infinite, so nothing
        // is drawn until the duration is known.
        if (list == null || duration <= 0) {
            return;
        }
        for (LiveEventBean.DataBean.ListBean event : list) {
            // event times are minutes from kick-off, shifted by the stream's time span (seconds)
            float ratio = (event.getEventTime() * 60f + mEvents.getTimeSpan()) / duration;
            // Events before the start or past the duration fall outside 0..1 and are skipped
            // rather than drawn off the line.
            if (ratio >= 0 && ratio <= 1) {
                float x = mProgressStartX + ratio * (mProgressEndX - mProgressStartX);
                canvas.drawCircle(x, mProgressY, mEventRadius, mEventPaint);
            }
        }
    }
}
