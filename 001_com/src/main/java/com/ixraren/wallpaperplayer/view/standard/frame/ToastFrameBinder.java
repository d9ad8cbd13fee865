/*
 * Shows a tip in R.layout.player_frame_toast whose text is an HTML string resource picked from the
 * inner info's toast id. The bound PlayInfoForUI's listener redraws the toast on every inner-info
 * change. Images in the HTML load through an HtmlImageGetter and ImageCache that the first update
 * creates and later updates reuse. getHolder must have run before an inner-info change arrives,
 * since the listener passes mHolder.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayPackage.Mode;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.view.HtmlTextViewHelper;
import com.ixraren.wallpaperplayer.view.HtmlTextViewHelper.HtmlImageGetter;
import com.ixraren.wallpaperplayer.view.HtmlTextViewHelper.ImageCache;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

public class ToastFrameBinder extends SimpleBinder<PlayInfoForUI, ToastFrameBinder.Holder> {

    /**
     * Toast id for the first start, for which the text is chosen from the package's mode instead
     * of taken as a resource id.
     */
    public static final int FIRST_START = -1;
    private static final String TAG = ToastFrameBinder.class.getSimpleName();
    PlayInfoForUI mBigInfo;
    ToastFrameBinder.Holder mHolder;
    private HtmlImageGetter mImageGetter;
    private ImageCache mImageCache;
    private Context mContext;
    private IListener mListener = new Listener() {
        @Override
        public void onInnerInfoChange(PlayInnerInfo cur, PlayInnerInfo pre) {
            updateView(mHolder, mBigInfo);
        }
    };

    public ToastFrameBinder(Context context) {
        super(context, R.layout.player_frame_toast);
        mContext = context;
    }

    @Override
    protected void bindObject(PlayInfoForUI info) {
        mBigInfo = info;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected ToastFrameBinder.Holder getHolder(View child) {
        mHolder = new ToastFrameBinder.Holder(child);
        return mHolder;
    }

    @Override
    protected void updateView(ToastFrameBinder.Holder holder, PlayInfoForUI info) {
        int resId = info.mInnerInfo.getToastResId();
        int bgResId = R.drawable.player_toast_defbak;
        // Positive ids are used as given with the default background. FIRST_START maps by mode:
        // VOD picks a single- or multi-program text by program count, LIVE and SHIFT_LIVE share
        // R.string.player_toastforhtml_live, and VIRTUAL_LIVE, any other mode or a missing package
        // get R.string.player_toastforhtml_viruallive.
        if (resId <= 0) {
            if (resId == FIRST_START) {
                Mode m = mBigInfo.mPackage != null ? mBigInfo.mPackage.getPropDef(PlayPackage.PROP_MODE, Mode.VOD) : null;
                if (m == Mode.VOD) {
                    resId =
                            mBigInfo.mPackage.getProgramCount() == 1 ? R.string.player_toastforhtml_vod : R.string.player_toastforhtml_vods;
                } else if (m == Mode.VIRTUAL_LIVE) {
                    resId = R.string.player_toastforhtml_viruallive;
                } else if (m == Mode.LIVE) {
                    resId = R.string.player_toastforhtml_live;
                } else if (m == Mode.SHIFT_LIVE) {
                    resId = R.string.player_toastforhtml_live;
                } else {
                    resId = R.string.player_toastforhtml_viruallive;
                }
            } else {
                // Any other non-positive id drops the background; getString rejects such an id
                // with Resources.NotFoundException, so the catch block sets the text instead.
                bgResId = 0;
            }
        }
        try {
            String htmlstr = mContext.getResources().getString(resId);
            // The cache, built with capacity argument 1024 * 1024, and the image getter are
            // created once; the getter stays bound to the TextView of the first holder it saw.
            if (mImageCache == null) {
                mImageCache = new ImageCache(1024 * 1024);
            }

            if (mImageGetter == null) {
                mImageGetter = new HtmlImageGetter(mContext, holder.mTipText, mImageCache);
            }

            CharSequence sequence = HtmlTextViewHelper.StringFormHtml(htmlstr, mImageGetter, null);
            FormatHelper.setText(holder.mTipText, sequence);

        } catch (Exception e) {
            FormatHelper.setText(holder.mTipText, 0);
        }
        // The background is applied after the text, on both the success and failure paths; a value
        // of 0 removes it.
        holder.mRoot.setBackgroundResource(bgResId);
    }

    static class Holder {
        ViewGroup mRoot;
        TextView mTipText;

        public Holder(View v) {
            mRoot = (ViewGroup) v.findViewById(R.id.llayout_player_use_tip);
            mTipText = (TextView) v.findViewById(R.id.player_control_user_tip);

        }
    }
}
