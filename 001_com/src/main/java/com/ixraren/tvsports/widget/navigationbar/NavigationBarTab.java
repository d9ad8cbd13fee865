/*
 * Provides a focusable navigation bar tab that shows either a text title or a cached image, plus a
 * focus border and an indicator. The owner sets the title, type, page id and image URLs, then
 * calls initView, which inflates the layout and sizes the focus border from those values. The URL
 * setters ask DiskCacheManager to cache images under keys built from the page id, and
 * updateImageState and getImageMaxWidth read them back under the same keys. select and deselect
 * drive the selected state, text color, indicator and image swap. A tab of type "15" turns a D-pad
 * down press into a HomeTabEvent on the EventBus.
 */
package com.ixraren.tvsports.widget.navigationbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.HomeTabEvent;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.view.AsyncImageView;

import org.greenrobot.eventbus.EventBus;

public class NavigationBarTab extends LinearLayout {
    private String title;
    private TextView titleView;
    private ImageView indicatorView;
    private int indexInTabContainer;
    /**
     * Compared as a string; "12" and "15" pick the special border sizing in initView and the key
     * handling in dispatchKeyEvent.
     */
    public String type;
    private ImageView focusBorder;

    private AsyncImageView imageView;

    /**
     * updateImageState only tests these URLs for null, while initView treats an empty string like
     * null.
     */
    private String normalImageViewUrl;

    private String focusedImageViewUrl;

    public NavigationBarTab(Context context) {
        super(context);
        // When isSpecialChannelC() is true, setFocusable(true) is skipped, so the tab does not
        // become focusable here.
        if (!DeviceUtil.isSpecialChannelC()) {
            setFocusable(true);
        }
        setFocusableInTouchMode(false);
        // Children and padding are not clipped, so the focus border can draw past the tab bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public TextView getTtitleView() {
        return titleView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A type "15" tab intercepts the key only when no explicit down-focus target is set
        // (View.NO_ID, -1). The press posts HomeTabEvent.of(1), and the matching release is also
        // consumed, so neither reaches normal focus search.
        if (type.equals("15") && getNextFocusDownId() == -1) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                EventBus.getDefault().post(HomeTabEvent.of(1));
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Must run after setTitle, setType and both URL setters, because it reads them once. Later
     * changes to these fields do not resize the border.
     */
    void initView() {
        inflate(getContext(), R.layout.layout_navigation_bar, this);

        titleView = (TextView) findViewById(R.id.tab_item_title);

        imageView = (AsyncImageView) findViewById(R.id.tab_item_image);

        indicatorView = (ImageView) findViewById(R.id.tab_item_indicator);
        focusBorder = (ImageView) findViewById(R.id.focus_border);

        applyTitle();
        // Type "12" gets its own border background and a fixed 181x100 size, and its image
        // background is cleared.
        if (focusBorder!=null&&"12".equals(type)){
            focusBorder.setBackgroundResource(R.drawable.bg_home_tab_item_vip_title);
            imageView.setBackgroundResource(0);
            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)focusBorder.getLayoutParams();
            params.width=181;
            params.height=100;
            focusBorder.setLayoutParams(params);
        }
        // Runs after the type "12" block and can overwrite its width. For type "12" with no image
        // URLs and the title "VIP" (3 chars), the width becomes 225 while the height stays 100. A
        // two-character title gets 180, and the 150 width applies only when both URLs are set.
        if (TextUtils.isEmpty(normalImageViewUrl) || TextUtils.isEmpty(focusedImageViewUrl)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusBorder.getLayoutParams();
            if (!TextUtils.isEmpty(title) && title.length() == 2) {
                params.width = 180;
            } else {
                params.width = 225;
            }
            focusBorder.setLayoutParams(params);

        } else {
            if (focusBorder != null && !TextUtils.equals("12", type)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusBorder.getLayoutParams();
                params.width = 150;
                focusBorder.setLayoutParams(params);
            }
        }
        // Called after every size is set, so scaleView sees the final layout params.
        SizeUtil.getInstance(getContext()).scaleView(this);
    }

    /**
     * Only meaningful after layout, because imageView.getWidth() is 0 until then. Type "12"
     * borders keep their fixed width.
     */
    public void updateBorderWidth() {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            if (focusBorder != null && !TextUtils.equals("12", type)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusBorder.getLayoutParams();
                params.width = imageView.getWidth();
                focusBorder.setLayoutParams(params);
            }
        }
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Must be set before the URL setters, because the cache keys are built as mPageId + "normal"
     * or "focused". A null id turns the keys into "nullnormal" and "nullfocused".
     */
    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    private void applyTitle() {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    int getIndexInTabContainer() {
        return indexInTabContainer;
    }

    /**
     * Stores the position assigned by the container; this class reads it only through the getter.
     */
    void setIndexInContainer(int indexInContainer) {
        this.indexInTabContainer = indexInContainer;
    }


    /**
     * Marks this tab as selected, playing the focus sound if it was not selected before.
     */
    void select(boolean notifyListener) {
        // The sound plays only on a transition to selected, so repeated select calls stay silent.
        if (!isSelected()) {
            setSelected(true);
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
        }

        // The flag is passed as updateTextState's isSelect, so it sets the indicator's first
        // visibility. The image always switches to the focused one.
        updateTextState(true, notifyListener);
        updateImageState(true, false);
    }

    void deselect(boolean notifyListener) {
        // With hasFocus false, the flag chooses between NavigationBar's selected and unselected
        // text colors. In updateImageState the same flag picks the focused image (true) or the
        // normal image (false).
        updateTextState(false, notifyListener);
        setSelected(false);
        updateImageState(false, notifyListener);
        if (isSelected())
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
    }

    /**
     * hasFocus and isSelect both lead to the focused drawable, and only when both are false is the
     * normal one used. A non-null URL only gates the lookup. If DiskCacheManager has no drawable
     * for the key, the title text is shown instead of the image.
     */
    public void updateImageState(boolean hasFocus, boolean isSelect) {
        if (hasFocus){
            if (focusedImageViewUrl != null) {
                Drawable drawable = DiskCacheManager.getInstance().getDrawable(mPageId + "focused");
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(VISIBLE);
                    titleView.setVisibility(INVISIBLE);
                } else {
                    imageView.setVisibility(INVISIBLE);
                    titleView.setVisibility(VISIBLE);
                }

            } else {
                imageView.setVisibility(INVISIBLE);
                titleView.setVisibility(VISIBLE);
            }
        }else if(isSelect){
            if (focusedImageViewUrl != null) {
                Drawable drawable = DiskCacheManager.getInstance().getDrawable(mPageId + "focused");
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(VISIBLE);
                    titleView.setVisibility(INVISIBLE);
                } else {
                    imageView.setVisibility(INVISIBLE);
                    titleView.setVisibility(VISIBLE);
                }

            } else {
                imageView.setVisibility(INVISIBLE);
                titleView.setVisibility(VISIBLE);
            }
        }else {
            if (normalImageViewUrl != null) {
                Drawable drawable = DiskCacheManager.getInstance().getDrawable(mPageId + "normal");
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(VISIBLE);
                    titleView.setVisibility(INVISIBLE);
                } else {
                    imageView.setVisibility(INVISIBLE);
                    titleView.setVisibility(VISIBLE);
                }
            } else {
                imageView.setVisibility(INVISIBLE);
                titleView.setVisibility(VISIBLE);
            }
        }
    }


    public ImageView getFocusBorder() {
        return focusBorder;
    }

    void updateTextState(boolean hasFocus, boolean isSelect) {
        // Set from isSelect first, then possibly overridden below.
        indicatorView.setVisibility(isSelect ? VISIBLE : INVISIBLE);

        if (titleView != null) {
            if (!hasFocus) {
                titleView.setTextColor(isSelect ? NavigationBar.selectedTextColor : NavigationBar.unselectedTextColor);
            } else {
                // Checks real view focus, not the hasFocus parameter. With real focus the title
                // turns the fixed color #5B3702 and the indicator is removed. Otherwise the title
                // uses the selected color, and the indicator shows only while the window lacks
                // focus.
                if (hasFocus()) {
                    titleView.setTextColor(Color.parseColor("#5B3702"));
                    indicatorView.setVisibility(View.GONE);
                } else {
                    titleView.setTextColor(NavigationBar.selectedTextColor);
                    if (titleView.hasWindowFocus()) {
                        indicatorView.setVisibility(View.GONE);
                    } else {
                        indicatorView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public int getImageMaxWidth() {
        int focusedWidth;
        int normalWidth;
        int result = 0;
        // Both images are scaled to this height and the wider result wins. It returns 0 if either
        // drawable is not cached or has a zero dimension. At a scale of 1, normal 120x40 gives
        // 36*120/40 = 108 and focused 160x48 gives 120, so 120 is returned. Multiplying before
        // dividing keeps integer precision.
        int h = SizeUtil.getInstance(getContext()).scaleSize(36);
        Drawable focusDrawable = DiskCacheManager.getInstance().getDrawable(mPageId + "focused");
        Drawable normalDrawable = DiskCacheManager.getInstance().getDrawable(mPageId + "normal");
        if ((normalDrawable != null) && (focusDrawable != null)) {
            int normalImageWidth = normalDrawable.getIntrinsicWidth();
            int normalImageHeight = normalDrawable.getIntrinsicHeight();
            int focusedImageWidth = focusDrawable.getIntrinsicWidth();
            int fouceImageHeight = focusDrawable.getIntrinsicHeight();
            if (normalImageWidth != 0 && normalImageHeight != 0 && focusedImageWidth != 0 && fouceImageHeight != 0) {
                normalWidth = h * normalImageWidth / normalImageHeight;
                focusedWidth = h * focusedImageWidth / fouceImageHeight;

                if (normalWidth > focusedWidth) {
                    result = normalWidth;
                } else {
                    result = focusedWidth;
                }
            }
        }
        return result;
    }

    public int getTextViewWidth() {
        int width = 0;
        if (null != titleView) {
            width = measureTextWidth(titleView);
        }
        return width;
    }

    public int measureTextWidth(TextView textView) {

        if (null == textView || TextUtils.isEmpty(textView.getText().toString())) {
            return 0;
        }
        // A fresh Paint carries only the view's text size, and the result is truncated to int.
        Paint pFont = new Paint();

        pFont.setTextSize(textView.getTextSize());
        int wordWidth = (int) pFont.measureText(textView.getText().toString());

        return wordWidth;
    }

    public void setNormalImageViewUrl(String imageViewUrl) {
        this.normalImageViewUrl = imageViewUrl;
        // The "normal" suffix must match the lookups in updateImageState and getImageMaxWidth.
        DiskCacheManager.getInstance().cacheImage(mPageId + "normal", imageViewUrl);
    }

    public void setFocusedImageViewUrl(String focusedImageViewUrl) {
        this.focusedImageViewUrl = focusedImageViewUrl;
        DiskCacheManager.getInstance().cacheImage(mPageId + "focused", focusedImageViewUrl);
    }

    /**
     * Prefix of every DiskCacheManager key this tab uses.
     */
    private String mPageId;
}
