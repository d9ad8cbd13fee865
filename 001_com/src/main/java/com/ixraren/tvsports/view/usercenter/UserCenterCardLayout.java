/*
 * Focusable user-centre card whose icon, label, background and key behaviour are all chosen by an
 * integer type from 101 to 107. The constructor inflates view_user_center_card and keeps its root,
 * onFinishInflate binds the other children, and setCardImage then fills them in. The card must
 * therefore come from an XML layout before setCardImage or the focus handling runs. On focus gain
 * the card comes to the front, recolours its text, shows its border, starts the shimmer and asks
 * BounceAnimHelper to animate in; losing focus reverses each of these steps. dispatchKeyEvent adds
 * type-specific bounce animations on D-pad keys without blocking normal dispatch.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.widget.ShimmerView;

public class UserCenterCardLayout extends FrameLayout {
    private int cardType;
    private RelativeLayout rootLayout;
    private TextView plateText;
    private TextView plateTips;
    private ImageView plateImage;
    private ShimmerView shimmerView;
    /**
     * True from construction and again after each focus gain; the next key event then skips the
     * bounce.
     */
    private boolean firstKeyPending = true;
    private ImageView borderImage;
    /**
     * Indexed by type minus 101, so 101 uses i_member and 107 uses i_watching_stamps. The order
     * must match the cases in setCardImage.
     */
    private int[] cardIcons = new int[] {R.drawable.i_member, R.drawable.i_camilo_exchange,
            R.drawable.i_my_reservation, R.drawable.i_order_record, R.drawable.i_logo,
            R.drawable.i_setting, R.drawable.i_watching_stamps};

    public UserCenterCardLayout(Context context) {
        this(context, null);
    }

    public UserCenterCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_user_center_card, new RelativeLayout(context),
                false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_user_center);
        addView(view);
    }

    /**
     * Needs existing layout params, so call it only after the card has them from its parent or
     * XML. Both sizes keep a height of 360 scaled units; only the width differs, 556 here and 262
     * in setSmallSize.
     */
    public void setLargeSize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = SizeUtil.getInstance(getContext()).scale(556);
        params.height = SizeUtil.getInstance(getContext()).scale(360);
        setLayoutParams(params);
    }

    public void setSmallSize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = SizeUtil.getInstance(getContext()).scale(262);
        params.height = SizeUtil.getInstance(getContext()).scale(360);
        setLayoutParams(params);
    }

    /**
     * The type is stored even when no case matches, and then nothing else changes. Only 102 makes
     * the tips line visible; the other cases leave its visibility as it was. Backgrounds: 101 and
     * 104 use bg_card_a, 102, 103 and 105 use bg_card_b, and 106 and 107 use bg_card_c.
     */
    public void setCardImage(int cardType) {
        this.cardType = cardType;
        switch (cardType) {
            case 101:
                plateImage.setImageResource(cardIcons[0]);
                plateText.setText("购买会员");
                rootLayout.setBackgroundResource(R.drawable.bg_card_a);
                break;

            case 102:
                plateImage.setImageResource(cardIcons[1]);
                plateText.setText("卡密兑换");
                plateTips.setVisibility(View.VISIBLE);
                plateTips.setText("会员、观赛券");
                rootLayout.setBackgroundResource(R.drawable.bg_card_b);
                break;

            case 103:
                plateImage.setImageResource(cardIcons[2]);
                plateText.setText("我的预约");
                rootLayout.setBackgroundResource(R.drawable.bg_card_b);
                break;

            case 104:
                plateImage.setImageResource(cardIcons[3]);
                plateText.setText("订购记录");
                rootLayout.setBackgroundResource(R.drawable.bg_card_a);
                break;

            case 105:
                plateImage.setImageResource(cardIcons[4]);
                plateText.setText("联系我们");
                rootLayout.setBackgroundResource(R.drawable.bg_card_b);
                break;

            case 106:
                plateImage.setImageResource(cardIcons[5]);
                plateText.setText("设置");
                rootLayout.setBackgroundResource(R.drawable.bg_card_c);
                break;

            case 107:
                plateImage.setImageResource(cardIcons[6]);
                plateText.setText("我的卡券");
                rootLayout.setBackgroundResource(R.drawable.bg_card_c);
                break;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // bringToFront moves the card to the end of its parent's drawing order, so its focus
            // effects are drawn over neighbouring cards.
            bringToFront();
            firstKeyPending = true;
            plateText.setTextColor(getResources().getColor(R.color.white_f2));
            plateTips.setTextColor(getResources().getColor(R.color.white_f2f2f2_60));
            BounceAnimHelper.getInstance().animateFocusInWithTargets(this, borderImage, null,
                    null, null);
            borderImage.setVisibility(View.VISIBLE);
            shimmerView.startShimmer();
            // The sound plays only when focus arrived moving down onto the card labelled 购买会员
            // (type 101), and it uses the constant for a left focus move. The check compares
            // against the label text, so it depends on the exact string set in setCardImage.
            if (direction == FOCUS_DOWN && "购买会员".equals(plateText.getText())) {
                this.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(FOCUS_LEFT));
            }
        } else {
            plateText.setTextColor(getResources().getColor(R.color.white_time_60transparent));
            plateTips.setTextColor(getResources().getColor(R.color.white_f2f2f2_40));
            // The press count is cleared on focus loss as well as on every key release.
            BounceAnimHelper.getInstance().resetPressCount();
            BounceAnimHelper.getInstance().animateFocusOutSync(this, borderImage, null, null, null);
            borderImage.setVisibility(View.INVISIBLE);
            shimmerView.stopShimmer();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first key event after gaining focus is passed on without a bounce animation
        if (firstKeyPending) {
            firstKeyPending = false;
            return super.dispatchKeyEvent(event);
        }
        // Bounce directions by type: up for 101, 102 and 107; down for 103 to 106; right for 106
        // and 107. Example: on type 106, pressing right calls navigateWithKey(event, 2) on the
        // press and again on the release, after the release has reset the press count; pressing up
        // on 106 adds nothing.
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP:
                BounceAnimHelper.getInstance().resetPressCount();
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (this.cardType == 101 ||
                                this.cardType == 102 ||
                                this.cardType == 107) {
                            navigateWithKey(event, 3);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (this.cardType == 103 ||
                                this.cardType == 104 ||
                                this.cardType == 105 ||
                                this.cardType == 106) {
                            navigateWithKey(event, 1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (this.cardType == 107 ||
                                this.cardType == 106) {
                            navigateWithKey(event, 2);
                        }
                        break;
                }
                break;
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (this.cardType == 101 ||
                                this.cardType == 102 ||
                                this.cardType == 107) {
                            navigateWithKey(event, 3);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (this.cardType == 103 ||
                                this.cardType == 104 ||
                                this.cardType == 105 ||
                                this.cardType == 106) {
                            navigateWithKey(event, 1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (this.cardType == 107 ||
                                this.cardType == 106) {
                            navigateWithKey(event, 2);
                        }
                        break;
                }
                break;
        }
        // Always handed on, so focus search still runs whether or not a bounce played.
        return super.dispatchKeyEvent(event);
    }

    // direction: 1 down, 2 right, 3 up
    private void navigateWithKey(KeyEvent event, int direction) {
        BounceAnimHelper.getInstance().playKeyAnimation(event, direction, this, borderImage);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        plateImage = (ImageView) findViewById(R.id.iv_user_center_plate);
        plateText = (TextView) findViewById(R.id.tv_user_center_plate);
        plateTips = (TextView) findViewById(R.id.tv_user_center_plate_tips);
        shimmerView = (ShimmerView) findViewById(R.id.item_shimmer);
        borderImage = (ImageView) findViewById(R.id.img_border);
        // The icon position is set here in code, 78 scaled units from the top and centred
        // horizontally. This overrides whatever the layout XML gave those two properties.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) plateImage.getLayoutParams();
        params.topMargin = SizeUtil.getInstance(getContext()).scale(78);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    /**
     * Returns the label set by setCardImage, the same text onFocusChanged compares against for the
     * sound.
     */
    public String getCardText() {
        return plateText.getText().toString();
    }
}
