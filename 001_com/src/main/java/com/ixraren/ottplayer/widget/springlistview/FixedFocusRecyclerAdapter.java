/*
 * A RecyclerView adapter for a fixed-focus list that inflates every row from one layout resource
 * and binds it with one of several holder kinds: plain text, checked text, video episodes,
 * carousel menu entries or carousel programs. The holder kind is chosen by the adapter type at
 * creation time. All holders share a base that sizes the row background and enlarges the focused
 * row, either by animating two dedicated child views or by running ObjectAnimators on the whole
 * row. Replacing the list through the two- and three-argument setData posts a refresh runnable.
 * That runnable scrolls to a remembered index and rebinds, and the static refreshing flag stays
 * true until it has run. Focus and click events reach the registered listeners with the adapter
 * position and the whole list.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.WrapperBean;
import com.ixraren.ottplayer.ui.Interface.OnListItemFocusedListener;
import com.ixraren.ottplayer.ui.Interface.OnListItemSelectedListener;
import com.ixraren.protocols.utils.CubicBezierInterpolator;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.widget.AsyncImageView;
import com.ixraren.ottplayer.widget.DCheckedTextView;
import com.ixraren.ottplayer.widget.DTextView;
import com.ixraren.ottplayer.widget.EndToMarqueeTextView;

import java.util.List;

/**
 * 固定焦点的RV adapter,暴露一些通用的方法给子类使用
 */

public class FixedFocusRecyclerAdapter extends BaseFixedFocusRecyclerAdapter implements TreeView {
    /**
     * Static, so one flag is shared by every adapter instance; the multi-argument setData methods
     * set it and refreshRunable clears it once the new list has been laid out.
     */
    public static boolean refreshing = false;//正在刷新不能获取焦点
    /**
     * Static index shared by all instances; only the three-argument setData writes it, with the
     * same value it gives currentIndex.
     */
    public static int currentPos = 0;

    /**
     * Scale factors for a resting and a focused row, used by both the ObjectAnimator path and the
     * view-property animation path in scale().
     */
    private final float commonXY = 1.0f;
    private final float scaleXY = 1.2f;

    /**
     * Raw list read by every holder: elements must match the bound holder's type parameter, for
     * example String for TXT or WrapperBean for COURSLE_PROGRAM, or the cast in onBindViewHolder
     * fails.
     */
    private List data;
    /**
     * item获焦点
     */
    private OnListItemFocusedListener listener;
    private FixedFocusRecyclerView rv;
    private List<View> refreshViews;
    private int xmlRes;
    private Context act;
    /**
     * Shared across all holders and overwritten by each scale() call, so it always points at the
     * layout touched by the most recent focus change; bgBlueDelay colours this layout.
     */
    private View scaleLayout;//当前report为蓝色的layout
    /**
     * Runs after a list swap: restores the scroll position around currentIndex, clears the stored
     * focus tag and rebinds everything, then drops the refreshing flag and resets currentIndex to
     * 0 so a later two-argument setData starts from the top.
     */
    Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // The cast requires the RecyclerView to use MlinearLayoutMgr; FIXPOS is read from it
            // to decide how far to scroll.
            MlinearLayoutMgr lm = (MlinearLayoutMgr) rv.getLayoutManager();
            int fixPos = lm.FIXPOS;
            // Example: with FIXPOS 3 and currentIndex 10, the layout manager scrolls so that
            // position 8 sits 30 px above the start edge. An index at or below FIXPOS simply
            // returns to the top.
            if (currentIndex > fixPos) {
                lm.scrollToPositionWithOffset(currentIndex - fixPos + 1, -30);
            } else {
                rv.scrollToPosition(0);
            }

            // Clearing the tag keyed by TAG_FOCUS discards the focus record left over from the old
            // list before the rows are rebound.
            rv.setTag(BaseMulitSpringListView.TAG_FOCUS, null);
            notifyItemChanged(1, rv.getAdapter().getItemCount() - 1);
            FixedFocusRecyclerAdapter.this.notifyDataSetChanged();
            // Cleared only after the rebind has been requested, so the flag covers the whole
            // window between setData and this point.
            refreshing = false;
            currentIndex = 0;
        }
    };
    /**
     * Index to scroll back to on the next refresh; the three-argument setData sets it and
     * refreshRunable resets it to 0.
     */
    public int currentIndex = 0;
    /**
     * Design-unit size of a row background, later multiplied by SizeUtil.screenWidthScale;
     * onCreateRecyclerViewHolder recomputes the width, and for SELECTIONS_SHOW raises the height,
     * before each holder is built.
     */
    private int widthBg = 516;
    private int heightBg = 90;
    private OnListItemSelectedListener mSelectedListener;
    private ADAPTER_TYPE mType = ADAPTER_TYPE.TXT;
    private VOD_VIDEO_TYPE mVodVt = VOD_VIDEO_TYPE.DEFAULT;
    /**
     * Epgid of the video that is playing; VodViewHolder checks its checkbox when the bound item's
     * epgid equals this. It starts as an empty string, and setCurrentVid ignores null so equals()
     * always has a receiver.
     */
    private String mCurrentVid = "";

    public ADAPTER_TYPE getType() {
        return mType;
    }

    public void setType(ADAPTER_TYPE mType) {
        this.mType = mType;
    }

    public void setVodVTType(VOD_VIDEO_TYPE vodVt) {
        mVodVt = vodVt;
    }

    public void setCurrentVid(String vid) {
        if (vid != null) {
            mCurrentVid = vid;
        }
    }

    /** Marks the video at this index of the list as the one playing (as setCurrentVid does by id). */
    public void setCurrentPlayingVideoIndex(int index) {
        if (data != null && index >= 0 && index < data.size() && data.get(index) instanceof SimpleVideoBean) {
            setCurrentVid(((SimpleVideoBean) data.get(index)).epgid);
        }
    }

    /** Index of the playing program in a carousel program list (-1: none, the clock decides). */
    private int mCurrentPos = -1;

    public void setCurrentPos(int currentPos) {
        this.mCurrentPos = currentPos;
    }

    /**
     * Picks the holder class in onCreateRecyclerViewHolder; it must be set before holders are
     * created, because existing holders keep their class when the type changes.
     */
    public enum ADAPTER_TYPE {
        TXT, CHECKED_TXT, VOD, COURSEL_CATA, COURSEL_PROGRAMMENU, COURSLE_PROGRAM
    }

    /**
     * Controls how VodViewHolder builds the title (episode number, dated issue or plain) and
     * whether the description line is shown.
     */
    public enum VOD_VIDEO_TYPE {
        SINGLE, COLLECTION, SELECTIONS, SELECTIONS_SHOW, DEFAULT
    }


    /**
     * Only swaps the reference: no notify, no scrolling and no change to the refreshing flag,
     * unlike the overloads below.
     */
    public <T> void setData(List<T> data) {
        this.data = data;
    }

    public void setOnItemFocusListener(OnListItemFocusedListener lis) {
        this.listener = lis;
    }

    public void setOnItemSelectedListener(OnListItemSelectedListener lis) {
        this.mSelectedListener = lis;
    }

    /**
     * The RecyclerView is kept because the refresh runnable, the focus runnables and the holders
     * read its handler and layout manager.
     */
    public FixedFocusRecyclerAdapter(Context act, FixedFocusRecyclerView rv, int xmlRes) {
        this.rv = rv;
        this.xmlRes = xmlRes;
        this.act = act;
    }

    /**
     * 对已有数据进行更新
     *
     * @param data
     * @param <T>
     */
    public <T> void setData(List<T> data, boolean waiting) {
        // Passing the same list instance again does nothing, so in-place edits to the current list
        // are not refreshed by this method.
        if (this.data != data) {
            this.data = data;
            // Removing a pending refresh first means only the newest list swap scrolls and
            // rebinds. With waiting, that happens 500 ms later; otherwise it runs on the next
            // handler turn.
            rv.getHandler().removeCallbacks(refreshRunable);
            if (waiting) {
                rv.getHandler().postDelayed(refreshRunable, 500);
            } else {
                rv.getHandler().post(refreshRunable);
            }
            // Set after posting; because the runnable runs on a later handler turn, the flag is
            // already true by the time the runnable clears it.
            refreshing = true;
        }
    }

    /**
     * Same as the two-argument version, but it also stores the index that the refresh scrolls back
     * to and mirrors it into the static currentPos.
     */
    public <T> void setData(List<T> data, boolean waiting, int index) {
        if (this.data != data) {
            this.data = data;
            currentIndex = index;
            currentPos = index;
            rv.getHandler().removeCallbacks(refreshRunable);
            if (waiting) {
                rv.getHandler().postDelayed(refreshRunable, 500);
            } else {
                rv.getHandler().post(refreshRunable);
            }
            refreshing = true;
        }
    }

    @Override
    public int getRecyclerItemViewType(int position) {
        // Every row uses view type 0, the only type onCreateRecyclerViewHolder inflates for.
        return 0;
    }

    @Override
    public int getRecyclerItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delegates to the holder's typed setData with the raw element; the unchecked generic call
        // relies on the list matching the adapter type.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setData(data.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(xmlRes, parent, false);
            // The inflated layout is rescaled by the screen-width factor before any holder reads
            // its children.
            SizeUtil.resetViewWithScale(v, SizeUtil.screenWidthScale);
            // The width must be computed before the holder is built, because the BaseViewHolder
            // constructor calls setItemBgParams with it. Example: a 1920 px wide layout manager at
            // scale 1.5 gives 1280 − 132 = 1148 design units.
            widthBg = (int) (rv.getLayoutManager().getWidth() / SizeUtil.screenWidthScale) - 132;//总宽度-非可视item的宽度
            if (this.mType == ADAPTER_TYPE.TXT) {
                return new SimpleTextViewHolder(v);
            } else if (this.mType == ADAPTER_TYPE.CHECKED_TXT) {
                return new SimpleCheckedTextViewHolder(v);
            } else if (this.mType == ADAPTER_TYPE.VOD) {
                // heightBg is raised to 146 only here and never lowered, so it stays at 146 for
                // every holder created afterwards.
                if (this.mVodVt == VOD_VIDEO_TYPE.SELECTIONS_SHOW) {
                    heightBg = 146;
                }
                return new VodViewHolder(v);
            } else if (this.mType == ADAPTER_TYPE.COURSEL_PROGRAMMENU) {
                return new CoursleViewHolder(v);
            } else if (this.mType == ADAPTER_TYPE.COURSLE_PROGRAM) {
                return new CoursleProgramViewHolder(v);
            }
        }
        return null;
    }

    @Override
    public void setRefreshViews(List<View> views) {
        refreshViews = views;
    }

    @Override
    public List<View> getRefreshView() {
        return refreshViews;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewHolder Definitions
    ///////////////////////////////////////////////////////////////////////////
    private abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Optional children looked up by id; when both exist, focus scaling animates them instead
         * of the whole row.
         */
        private FrameLayout mScaleLayout;
        private View mFocusView;

        /**
         * Grow (1.0 to 1.2) and shrink (1.2 to 1.0) animators, created only when the row lacks the
         * scale/focus child views.
         */
        private ObjectAnimator oscaleX, oscaleXl;
        private ObjectAnimator oscaleY, oscaleYl;

        /**
         * Posted to the RecyclerView rather than run directly, so onFocusChange can cancel a
         * queued copy before posting the next.
         */
        protected Runnable unfocus = new Runnable() {

            @Override
            public void run() {
                AnimatorSet set = new AnimatorSet();
                set.play(oscaleXl).with(oscaleYl);
                set.start();
            }
        };
        protected Runnable focus = new Runnable() {

            @Override
            public void run() {
                AnimatorSet set = new AnimatorSet();
                set.play(oscaleX).with(oscaleY);
                set.start();
            }
        };

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Below API 18 the row stops clipping its children, so content enlarged by the scale
            // animation can draw past the row's bounds.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ((ViewGroup) itemView).setClipChildren(false);
            }
            mScaleLayout = itemView.findViewById(R.id.ottplayer_fl_scale);
            mFocusView = itemView.findViewById(R.id.ottplayer_focus_view);
            // The padding of this drawable becomes the rect used to push the background views
            // outward. The rect field is initialised before this constructor body runs, because
            // field initialisers run first.
            Drawable drawable = act.getResources().getDrawable(R.drawable.ottplayer_btn_sel_blank);
            drawable.getPadding(rect);
            // The ObjectAnimators are built only on the fallback path; on the other path they stay
            // null and scale() handles focus instead.
            if (!setItemBgParams(itemView, mScaleLayout, mFocusView, rect)) {
                setObjAnimation(itemView);
            }
            // Routing through the overridable onFocusChange lets each subclass add its own text
            // colour and indicator handling around the base scaling.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                /**
                 * Called when the focus state of a view has changed.
                 *
                 * @param v        The view whose state has changed.
                 * @param hasFocus The new focus state of v.
                 */
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    BaseViewHolder.this.onFocusChange(v, hasFocus);
                }
            });
        }

        private void setObjAnimation(View itemView) {
            oscaleX = ObjectAnimator.ofFloat(itemView, "scaleX", commonXY, scaleXY);
            oscaleY = ObjectAnimator.ofFloat(itemView, "scaleY", commonXY, scaleXY);
            oscaleXl = ObjectAnimator.ofFloat(itemView, "scaleX", scaleXY, commonXY);
            oscaleYl = ObjectAnimator.ofFloat(itemView, "scaleY", scaleXY, commonXY);
            oscaleX.setDuration(100);
            oscaleXl.setDuration(100);
            oscaleY.setDuration(100);
            oscaleYl.setDuration(100);
        }

        /**
         * Subclasses may skip this call; SimpleTextViewHolder does so when focus moves right,
         * which suppresses both the listener and the scaling.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && listener != null) {
                listener.onItemFocused(getAdapterPosition(), data, refreshViews);//如果自身是wraper view需要把引用放进去
            }
            // scale() returns false when the row has no scale/focus views, and only then are the
            // posted ObjectAnimator runnables used.
            if (!scale(hasFocus, mScaleLayout, mFocusView, rect)) {
                if (focus != null && rv != null) {
                    if (hasFocus) {
                        // Removing a still-queued copy keeps rapid focus changes from stacking
                        // several animator sets on the same row.
                        if (rv.getHandler() != null) {
                            rv.getHandler().removeCallbacks(focus);
                        }
                        rv.post(focus);
                    } else {
                        if (rv.getHandler() != null) {
                            rv.getHandler().removeCallbacks(unfocus);
                        }
                        rv.post(unfocus);
                    }
                }
            }
        }

        public abstract void setData(T data);

        /**
         * Padding of the selection drawable, filled in by the constructor and passed to both
         * setItemBgParams and scale().
         */
        private Rect rect = new Rect();
    }

    /**
     * Returns true when it sized the dedicated views; false tells the caller to fall back to
     * whole-row ObjectAnimators.
     */
    private boolean setItemBgParams(View itemView, View mScaleLayout, View mFocusView, Rect rect) {
        if (mScaleLayout != null && mFocusView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Example: widthBg 1148 and heightBg 90 at scale 1.5 give a 1722 × 135 px row.
            params.width = (int) (widthBg * SizeUtil.screenWidthScale);
            params.height = (int) (heightBg * SizeUtil.screenWidthScale);
            itemView.setLayoutParams(params);
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mScaleLayout.getLayoutParams();
            // The background is the row size minus 8 design units, plus the drawable's padding on
            // both sides. With the numbers above and 10 px padding all round, that is 1720 × 133
            // px.
            imageParams.height = rect.top + rect.bottom + (int) ((heightBg - 8) * SizeUtil.screenWidthScale);
            imageParams.width = rect.left + rect.right + (int) ((widthBg - 8) * SizeUtil.screenWidthScale);
            // Negative margins equal to the padding push the drawable's padding outside the row,
            // so the drawable's visible area sits centred in the row.
            imageParams.topMargin = -rect.top;
            imageParams.bottomMargin = -rect.bottom;
            imageParams.leftMargin = -rect.left;
            imageParams.rightMargin = -rect.right;
            imageParams.gravity = Gravity.CENTER;
            mScaleLayout.setLayoutParams(imageParams);

            FrameLayout.LayoutParams focusParams = (FrameLayout.LayoutParams) mFocusView.getLayoutParams();
            focusParams.height = rect.top + rect.bottom + (int) ((heightBg - 8) * SizeUtil.screenWidthScale);
            focusParams.width = rect.left + rect.right + (int) ((widthBg - 8) * SizeUtil.screenWidthScale);
            focusParams.topMargin = -rect.top;
            focusParams.bottomMargin = -rect.bottom;
            focusParams.leftMargin = -rect.left;
            focusParams.rightMargin = -rect.right;
            focusParams.gravity = Gravity.CENTER;
            mFocusView.setLayoutParams(focusParams);
            return true;
        }
        return false;
    }

    /**
     * Animates the dedicated views and returns true; returns false without animating when either
     * view is missing.
     */
    private boolean scale(boolean hasFocus, View mScaleLayout, View mFocusView, Rect rect) {
        if (mScaleLayout != null && mFocusView != null) {

            if (hasFocus) {
                // The focus-in curve is a cubic Bézier with control points (0.2, 0) and (0.2, 1);
                // the focus-out branch uses (0.8, 0) and (0.8, 1).
                Interpolator easeInOut = new CubicBezierInterpolator(0.2d, 0.0d, 0.2d, 1.0d);
                // The focus frame snaps to full size in 10 ms. It becomes visible only after a 300
                // ms delay and a 200 ms fade, while the background grows over 400 ms.
                mFocusView.animate().setDuration(10).scaleX(scaleXY).scaleY(scaleXY).start();
                mFocusView.animate().setInterpolator(easeInOut).alpha(1.0f).setDuration(200).setStartDelay(300).start();
                mScaleLayout.animate().setDuration(400).scaleX(scaleXY).scaleY(scaleXY).setInterpolator(easeInOut).start();

                // Any earlier blue-background request is cancelled and a new one posted 300 ms
                // out. Because scaleLayout is reassigned below before that delay ends, the
                // runnable colours this row.
                if (mScaleLayout.getHandler() != null) {
                    mScaleLayout.getHandler().removeCallbacks(bgBlueDelay);
                    mScaleLayout.postDelayed(bgBlueDelay, 300);
                }
            } else {
                Interpolator easeInOut = new CubicBezierInterpolator(0.8d, 0.0d, 0.8d, 1.0d);
                mFocusView.animate().cancel();
                mFocusView.animate().setDuration(10).scaleX(commonXY).scaleY(commonXY).start();
                // Alpha is set to zero at once rather than faded, so a row losing focus hides its
                // frame immediately.
                mFocusView.setAlpha(0.0F);

                // Cancels the blue request on the layout scaled last, which is this row when focus
                // leaves the row it entered.
                if (scaleLayout.getHandler() != null) {
                    scaleLayout.getHandler().removeCallbacks(bgBlueDelay);
                }
                mScaleLayout.animate().cancel();
                mScaleLayout.animate().scaleX(commonXY).scaleY(commonXY).setDuration(200).setInterpolator(easeInOut).start();
                // The normal background is restored directly, undoing the blue one that
                // bgBlueDelay may already have applied.
                mScaleLayout.setBackgroundResource(R.drawable.ottplayer_btn_nor);
            }
            scaleLayout = mScaleLayout;
            return true;
        }
        return false;
    }


    /**
     * Posted with a delay by scale(); it reads the shared scaleLayout when it runs, not when it
     * was posted.
     */
    Runnable bgBlueDelay = new Runnable() {
        @Override
        public void run() {
            if (scaleLayout != null) {
                scaleLayout.setBackgroundResource(R.drawable.ottplayer_btn_nor_blue);
            }
        }
    };

    /**
     * rv的application adapter
     */
    public class SimpleTextViewHolder extends BaseViewHolder<String> {
        private DTextView titleTV;
        private DCheckedTextView indicatorView;
        private DCheckedTextView indicatorByTitleView;

        /**
         * Besides the title, the row has an indicator beside the row and one beside the title.
         * onFocusChange activates one or the other depending on the focus direction.
         */
        public SimpleTextViewHolder(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.title);
            indicatorView = itemView.findViewById(R.id.ottplayer_indicator);
            indicatorByTitleView = itemView.findViewById(R.id.ottplayer_indicator_by_title);

            // Clicks report the adapter position and the whole list, leaving the listener to pick
            // the element.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedListener != null) {
                        mSelectedListener.onItemSelected(getAdapterPosition(), data);
                    }
                }
            });
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            MlinearLayoutMgr mgr = (MlinearLayoutMgr) rv.getLayoutManager();
            // When the layout manager reports focus moving right, the row skips the base handling,
            // so no scaling or focus listener runs. Only the title-side indicator is switched on,
            // which keeps the row marked while focus is beside it.
            if (mgr.focusDirection == View.FOCUS_RIGHT) {
                indicatorView.setActivated(false);
                indicatorByTitleView.setActivated(true);
            } else {
                // On any other direction the row scales, reports focus, and activates the side
                // indicator and focus colour only while it holds focus.
                super.onFocusChange(v, hasFocus);
                indicatorView.setActivated(hasFocus);
                indicatorByTitleView.setActivated(false);
                if (hasFocus) {
                    titleTV.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
                } else {
                    titleTV.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));
                }
            }

        }

        public void setData(String s) {
            this.titleTV.setText(s);
        }


    }

    /**
     * title+can checked的adapter(bind bean)
     */
    public class SimpleCheckedTextViewHolder extends BaseViewHolder<CheckedSettingItem> {

        /**
         * Unlike the text holder, focus here activates the title's parent view rather than an
         * indicator.
         */
        private DCheckedTextView titleTV;
        private DCheckedTextView checkBox;

        public SimpleCheckedTextViewHolder(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.ottplayer_checkbox);

            // The box is checked on click only when a listener is registered; other rows' boxes
            // are not cleared here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedListener != null) {
                        checkBox.setChecked(true);
                        mSelectedListener.onItemSelected(getAdapterPosition(), data);
                    }
                }
            });
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            ((View) titleTV.getParent()).setActivated(hasFocus);
            if (hasFocus) {
                titleTV.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
            } else {
                titleTV.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));
            }

        }

        /**
         * Nothing is bound when the item or its label is null, so a recycled row keeps its
         * previous title and check state.
         */
        public void setData(CheckedSettingItem s) {
            if (s != null && s.lable != null) {
                this.titleTV.setText(s.lable.trim());
                this.checkBox.setChecked(s.checked);
            }

        }

    }


    /**
     * title+ThumbImageView的adapter(bind bean)
     */
    public class VodViewHolderOld extends BaseViewHolder<EpgVideoBean.VBean.VideoListBean.Playlink2Bean> {

        private TextView titleTV;
        private TextView descriptionTv;
        private AsyncImageView imageView;
        private FrameLayout converContainer;
        /**
         * Created once per holder and reused as the cover's dimming foreground whenever the row
         * loses focus.
         */
        private final ColorDrawable forgroundColor;

        public VodViewHolderOld(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.ottplayer_title);
            descriptionTv = itemView.findViewById(R.id.ottplayer_title_copy);
            imageView = itemView.findViewById(R.id.ottplayer_cover);
            converContainer = itemView.findViewById(R.id.cover_container);
            forgroundColor = new ColorDrawable(itemView.getResources().getColor(R.color.gray_80transparent));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedListener != null) {
                        mSelectedListener.onItemSelected(getAdapterPosition(), data);
                    }
                }
            });
        }

        /**
         * Focus removes the dimming and adds 5 px of padding around the cover. It also swaps the
         * title for the description, both of which show the same title text.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            converContainer.setSelected(hasFocus);
            if (hasFocus) {
                converContainer.setForeground(null);
                descriptionTv.setVisibility(View.VISIBLE);
                titleTV.setVisibility(View.INVISIBLE);
                converContainer.setPadding(5, 5, 5, 5);
            } else {
                converContainer.setForeground(forgroundColor);
                descriptionTv.setVisibility(View.INVISIBLE);
                titleTV.setVisibility(View.VISIBLE);
                converContainer.setPadding(0, 0, 0, 0);
            }
        }

        @Override
        public void setData(EpgVideoBean.VBean.VideoListBean.Playlink2Bean data) {
            this.imageView.setImageUrl(data.get_attributes().getSloturl());
            titleTV.setText(data.get_attributes().getTitle());
            descriptionTv.setText(data.get_attributes().getTitle());
        }
    }

    /**
     * title+ThumbImageView的adapter(bind bean)
     */
    public class VodViewHolder extends BaseViewHolder<SimpleVideoBean> {
        /**
         * Marquee title, an optional second line for dated shows, and a checkbox that marks the
         * playing video.
         */
        private EndToMarqueeTextView ottplayer_item_title;
        private DCheckedTextView ottplayer_show_describe;
        private DCheckedTextView ottplayer_current_checkbox;

        public VodViewHolder(View itemView) {
            super(itemView);
            ottplayer_current_checkbox = itemView.findViewById(R.id.ottplayer_current_checkbox);
            ottplayer_item_title = itemView.findViewById(R.id.ottplayer_item_title);
            ottplayer_show_describe = itemView.findViewById(R.id.ottplayer_show_describe);

            // Checking the box on click marks this row at once; other rows are updated only when
            // they are rebound against mCurrentVid.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedListener != null) {
                        ottplayer_current_checkbox.setChecked(true);
                        mSelectedListener.onItemSelected(getAdapterPosition(), data);
                    }
                }
            });
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The title scrolls as a marquee only while focused; losing focus stops it.
            super.onFocusChange(v, hasFocus);
            ((View) ottplayer_item_title.getParent()).setActivated(hasFocus);
            if (hasFocus) {
                ottplayer_item_title.startScroll();
                ottplayer_item_title.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
                ottplayer_show_describe.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
            } else {
                ottplayer_item_title.stopScroll();
                ottplayer_item_title.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));
                ottplayer_show_describe.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));
            }
        }

        /**
         * Builds the display title from the item title according to mVodVt, then checks the box
         * when the item's epgid matches mCurrentVid.
         */
        @Override
        public void setData(SimpleVideoBean data) {
            if (data != null && data.epgid != null) {
                StringBuffer sbComTitle = new StringBuffer();
                String title = data.title;
                if (!TextUtils.isEmpty(title)) {
                    if (mVodVt == VOD_VIDEO_TYPE.SELECTIONS) {
                        // Short numeric titles become episode labels. "12" becomes 第12集, while
                        // "12345" is five characters and stays as it is.
                        if (TextUtils.isDigitsOnly(title) && title.length() <= 4) {
                            sbComTitle.append("第").append(title).append("集");
                        } else {
                            sbComTitle.append(title);
                        }
                    } else if (mVodVt == VOD_VIDEO_TYPE.SELECTIONS_SHOW) {
                        // With a date present, the title is the formatted date wrapped as 第…期;
                        // without one, the raw title is used.
                        if (!TextUtils.isEmpty(data.date)) {
                            sbComTitle.append("第").append(TimeUtil.strToStrDate(data.date)).append("期");
                        } else {
                            sbComTitle.append(title);
                        }
                    } else {
                        sbComTitle.append(title);
                    }
                    if (mVodVt == VOD_VIDEO_TYPE.SELECTIONS_SHOW) {
                        ottplayer_show_describe.setVisibility(View.VISIBLE);
                        // Shows the part after the first hyphen: "Ep-Guest talk" yields "Guest
                        // talk". With no hyphen, indexOf gives −1 and the whole title is shown.
                        ottplayer_show_describe.setText(title.substring(title.indexOf("-") + 1));
                    } else {
                        ottplayer_show_describe.setVisibility(View.GONE);
                    }
                }
                ottplayer_item_title.setText(sbComTitle.toString());
                if (mCurrentVid.equals(data.epgid)) {
                    ottplayer_current_checkbox.setChecked(true);
                } else {
                    ottplayer_current_checkbox.setChecked(false);
                }
            }
        }
    }

    /**
     * Carousel menu row; it is created for COURSEL_PROGRAMMENU and binds
     * CarouselProgramListBean.DataBean items.
     */
    public class CoursleViewHolder extends BaseViewHolder<CarouselProgramListBean.DataBean> {
        private EndToMarqueeTextView titleTV;
        private CheckedTextView indicatorView;

        public CoursleViewHolder(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.title);
            indicatorView = itemView.findViewById(R.id.ottplayer_indicator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedListener != null) {
                        mSelectedListener.onItemSelected(getAdapterPosition(), data);
                    }
                }
            });
        }

        /**
         * The base scaling and marquee always run. The indicator and text colour are left
         * unchanged when focus is moving right, the same rule SimpleTextViewHolder uses.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            if (hasFocus) {
                titleTV.startScroll();
            } else {
                titleTV.stopScroll();
            }
            MlinearLayoutMgr mgr = (MlinearLayoutMgr) rv.getLayoutManager();
            if (mgr.focusDirection != View.FOCUS_RIGHT) {
                indicatorView.setActivated(hasFocus);
                if (hasFocus) {
                    titleTV.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
                } else {
                    titleTV.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));
                }
            }
        }

        @Override
        public void setData(CarouselProgramListBean.DataBean s) {
            this.titleTV.setText(s.getTitle());
        }
    }

    /**
     * Carousel program row; its watch icon is a level drawable whose level encodes the program's
     * time state and whether the row has focus.
     */
    public class CoursleProgramViewHolder extends BaseViewHolder<WrapperBean> {


        private EndToMarqueeTextView infoTv;
        private TextView programTime;
        private ImageView watchStatus;
        /**
         * Time state from the last bind: 2 = now within the program's window. After the window it
         * is 1 for non-live and 0 for live programs; otherwise 5 for non-live and 4 for live.
         * setData may override it using mCurrentPos.
         */
        private int state = -1;
        /**
         * Recomputed by getPlayingStatus on every bind. It is true for any type other than "1",
         * and false when the type is "1" or null.
         */
        private boolean isNotLiveType = true;

        public CoursleProgramViewHolder(View itemView) {
            super(itemView);
            infoTv = itemView.findViewById(R.id.title);
            programTime = itemView.findViewById(R.id.program_time);
            watchStatus = itemView.findViewById(R.id.watch_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only non-live programs dispatch a selection on click; live ones ignore it.
                    if (isNotLiveType && mSelectedListener != null) {
                        mSelectedListener.onItemSelected(getAdapterPosition(), data);
                    }
                }
            });
        }

        /**
         * Focus shows the icon for every state and swaps levels: a current non-live program goes
         * from 2 to 3, a live one from 6 to 2, and states 0 and 4 move from 6 to their own level.
         * Losing focus reverses this.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            if (hasFocus) {
                infoTv.startScroll();
                infoTv.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
                programTime.setTextColor(act.getResources().getColor(R.color.ottplayer_item_focus_txt));
                watchStatus.setVisibility(View.VISIBLE);
                if (state == 2 && isNotLiveType) {
                    setPlayingStatus(3);
                }
                if (state == 2 && !isNotLiveType) {
                    setPlayingStatus(2);
                }
                if (state == 0) {
                    setPlayingStatus(0);
                }
                if (state == 4) {
                    setPlayingStatus(4);
                }

            } else {
                infoTv.stopScroll();
                infoTv.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));
                programTime.setTextColor(act.getResources().getColor(R.color.ottplayer_item_normal_txt));
                watchStatus.setVisibility(View.INVISIBLE);
                // The icon stays visible without focus only for states 2, 0 and 4, matching what
                // setData shows.
                if (state == 2 || state == 0 || state == 4) {
                    watchStatus.setVisibility(View.VISIBLE);
                }
                if (state == 2 && isNotLiveType) {
                    setPlayingStatus(2);
                }
                if (state == 2 && !isNotLiveType) {
                    setPlayingStatus(6);
                }
                if (state == 0 || state == 4) {
                    setPlayingStatus(6);
                }


            }
        }

        @Override
        public void setData(WrapperBean s) {
            // Each WrapperBean carries the program record and its index in the list, which is
            // compared with mCurrentPos below.
            CarsoulProgramListBean.DataBean.ListBean mListBean = s.data;
            // Without a begin time the time view is hidden. It is made visible again when a
            // recycled holder is bound to a program that has one.
            if (mListBean.getBeginTime() != null && !"".equals(mListBean.getBeginTime())) {
                programTime.setVisibility(View.VISIBLE);
                programTime.setText(TimeUtil.getStrDataHHmm(mListBean.getBeginTime()));// 开始时间
            } else {
                programTime.setVisibility(View.GONE);
            }
            infoTv.setText(mListBean.getTitle().trim());
            String endTime = mListBean.getEndTime();
            // A non-empty ad end time replaces the program's end time when the time state is
            // worked out.
            if (mListBean.getAdEndTime() != null && !"".equals(mListBean.getAdEndTime())) {
                endTime = mListBean.getAdEndTime();
            }
            state = getPlayingStatus(mListBean.getBeginTime(), endTime, mListBean.getType());// 获取状态
            // With a known current position, the matching row is forced to 2. Any other row the
            // clock calls current becomes 5 (non-live) or 4 (live). Example: mCurrentPos 3, a live
            // row at index 5 airing now gets state 4.
            if (mCurrentPos != -1 && (s.index == mCurrentPos || state == 2)) {
                state = s.index == mCurrentPos ? 2 : (isNotLiveType ? 5 : 4);
            }
            setPlayingStatus(state);
            // The icon starts at the state's level; unfocused live-current rows and states 0 and 4
            // are then moved to level 6, the same level onFocusChange restores on blur.
            if (state == 2 || state == 0 || state == 4) {
                watchStatus.setVisibility(View.VISIBLE);
                if (state == 2 && !isNotLiveType) {
                    setPlayingStatus(6);
                }
                if (state == 0 || state == 4) {
                    setPlayingStatus(6);
                }

            } else {
                watchStatus.setVisibility(View.INVISIBLE);
            }
        }


        /**
         * 获取播放状态和播放类型
         *
         * @param startTime
         * @param endTime
         * @param type
         * @return
         */
        public int getPlayingStatus(String startTime, String endTime, String type) {
            // Starts from 2 (inside the window) and changes only when the clock is at or outside a
            // boundary. Example: window 10:00–11:00, now 11:30, type "2" gives 1.
            int state = 2;
            long timeStamp = System.currentTimeMillis();// 当前时间
            // Both times are parsed with TimeUtil and a null second argument, then compared as
            // millisecond timestamps against System.currentTimeMillis.
            long startDate = TimeUtil.getTimeStampFromDateString(startTime, null);
            long endDate = TimeUtil.getTimeStampFromDateString(endTime, null);
            // Also updates the holder's field as a side effect, which the click handler and focus
            // handling then read.
            isNotLiveType = (type != null && !"1".equals(type)) ? true : false;
            if (isNotLiveType) {
                if (timeStamp <= startDate || timeStamp >= endDate) {
                    // Being exactly at the end counts as not yet ended because the test is
                    // strictly greater, so that moment gets 5; being at or before the start also
                    // gives 5.
                    state = timeStamp > endDate ? 1 : 5;
                }
            } else {
                if (timeStamp <= startDate || timeStamp >= endDate) {
                    // Live programs use 0 after the end and 4 otherwise, with the same boundary
                    // rules as above.
                    state = timeStamp > endDate ? 0 : 4;
                }
            }
            return state;
        }

        public void setPlayingStatus(int status) {
            // Requires the watch icon's drawable to be non-null; the level picks which image a
            // level-aware drawable shows.
            watchStatus.getDrawable().setLevel(status);
        }
    }

}
