/*
 * Draws one thumb drawable inside its bounds, sized and placed by ScrollBarMath from the range,
 * offset and extent given to setMetrics. setThumb and setScale must both be called before drawing,
 * since draw uses the thumb and scales it about its centre. When mirrored is set, the thumb's
 * offset comes from the host view's scroll flags and slide offset instead of the computed
 * position.
 */
package com.ixraren.tvsports.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.ixraren.tvsports.view.HistoryEventRecyclerView;

public class ScrollBarDrawable extends Drawable implements Drawable.Callback {

    /**
     * Supplies canScrollLeft, canScrollRight and slideOffset, which are read only in mirrored
     * mode.
     */
    private final HistoryEventRecyclerView host;

    /**
     * Scroll metrics in the host's units; setMetrics sets dirty when any of them changes.
     */
    private int range;
    private int offset;
    private int extent;
    private boolean vertical;
    /**
     * Dereferenced in drawThumb, so it must be non-null before the first draw.
     */
    private Drawable thumb;
    private boolean boundsChanged;
    private boolean dirty;
    private int alpha = 0xFF;
    /**
     * Starts at 0, and a zero scale draws nothing visible, so setScale must supply a positive
     * factor.
     */
    private float scale;
    private boolean mirrored;

    public ScrollBarDrawable(HistoryEventRecyclerView host) {
        this.host = host;
    }

    public void setMetrics(int range, int offset, int extent, boolean vertical) {
        if (this.range != range || this.offset != offset || this.extent != extent) {
            this.range = range;
            this.offset = offset;
            this.extent = extent;
            this.dirty = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {

        boolean vertical = this.vertical;
        int extent = this.extent;
        int range = this.range;

        Rect r = getBounds();
        // Returns early when the bounds lie wholly outside the clip, so nothing is computed or
        // drawn.
        if (canvas.quickReject(r.left, r.top, r.right, r.bottom, Canvas.EdgeType.AA))
            return;
        int available;
        if (vertical)
            available = r.height();
        else
            available = r.width();
        // Cross-axis size, passed to computeThumbSize as thickness so the thumb is never shorter
        // than twice it.
        int length;
        if (vertical)
            length = r.width();
        else
            length = r.height();
        int thickness = length * 2;

        int size = ScrollBarMath.computeThumbSize(available, length, extent, range);
        // Example: available 300, cross size 10, extent 100, range 1000, offset 450 gives size 30
        // and offset round(270*450/900)=135.
        int offset = ScrollBarMath.computeThumbOffset(available, size, extent, range, this.offset);
        int thickOffset = 0;

        // Mirrored: with canScrollLeft the thumb shifts by minus the rounded slideOffset; with
        // only canScrollRight it is the computed offset minus that value; with neither it stays at
        // 0.
        if (this.mirrored) {
            if (host.canScrollLeft)
                thickOffset = -Math.round(host.slideOffset);
            else if (host.canScrollRight)
                thickOffset = offset - Math.round(host.slideOffset);
        } else {
            thickOffset = offset;
        }

        drawThumb(canvas, r, thickOffset, size, vertical);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsChanged = true;
    }

    private void drawThumb(Canvas canvas, Rect r, int offset, int size, boolean vertical) {

        // Thumb bounds are recomputed only when metrics or bounds changed; otherwise the bounds
        // already set on the thumb are reused.
        boolean boundsChanged = this.dirty || this.boundsChanged;
        Drawable thumb = this.thumb;

        if (boundsChanged) {
            // The offset moves the thumb along x and it always spans the full height of the
            // bounds.
            thumb.setBounds(r.left + offset, r.top,
                    r.left + offset + size, r.bottom);
        }

        // save/restore keeps the scale from affecting later drawing on the same canvas.
        canvas.save();
        // Pivot is the thumb's centre, and integer division rounds it down.
        canvas.scale(scale, scale,
                (r.left + offset + r.left + offset + size) / 2, (r.top + r.bottom) / 2);
        thumb.draw(canvas);
        canvas.restore();
    }

    public void setThumb(Drawable thumb) {
        // Detaches the previous thumb so its callbacks stop reaching this drawable.
        if (this.thumb != null)
            this.thumb.setCallback(null);
        this.thumb = thumb;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public ColorFilter getColorFilter() {
        return new ColorFilter();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Requests arriving through this callback are forwarded to this drawable's own callback.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public String toString() {
        return "ScrollBarDrawable1: range=" + range + " offset=" + offset + " extent=" + extent +
                (vertical ? " V" : " H");
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
