/*
 * Shows one focusable card that switches, through setViewState, between a login QR code, a payment
 * QR code and a ticket panel. setPrice fills the price area and, for ticket goods, records how
 * many tickets are needed. showCouponCount later compares the user's ticket count with that number
 * to pick one of three ticket displays. bindPackage picks which payment QR the pay layout opens
 * from a source key. refreshCurrentLayout and resetLayouts resume or stop the polling of the QR
 * layouts, and clicks on the card are forwarded to whichever QR layout is visible.
 */
package com.ixraren.tvsports.goods.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.goods.presenter.CouponContract;
import com.ixraren.tvsports.model.vip.UserCouponCountBean;
import com.ixraren.tvsports.view.ButtonUC2;
import com.ixraren.tvsports.view.usercenter.QrLayout;

/**
 * 商品支付时 登录和支付的二维码控件
 *
 * @see {@link CouponContract.CouponView},{@link QrLayout},{@link QrPayLayout}
 */

public class QrContainerView extends RelativeLayout implements View.OnClickListener, CouponContract.CouponView {
    private ImageView mFocusBorder;
    private TextView mPriceNumber;
    private TextView mPriceUnit;
    private TextView mPriceStart;
    private QrLayout mQrLayout;
    private QrPayLayout mQrPayLayout;
    private View mGameTicketView;
    private TextView mNoTicketText, mShouldTicketsNotice, mRemainTicketsNotice;
    private ButtonUC2 mTicketGivingButton;
    private Button mTicketUseButton;
    private RelativeLayout mPayMgsArea;
    private TextView scanMessage;

    /**
     * Number of tickets the goods need, parsed in setPrice. It stays 0 until a ticket price is
     * set, and in that case any positive count is treated as enough.
     */
    private int mTicketNeeded;

    public QrContainerView(Context context) {
        this(context, null);
    }

    public QrContainerView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QrContainerView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView(context);
    }

    private void setupView(Context context) {
        // Inflates into this view itself, so every id looked up below must exist in that layout
        // before the fields are used.
        LayoutInflater.from(context).inflate(R.layout.view_qr_container, this, true);
        setBackgroundResource(R.drawable.qr_bg);
        setFocusable(true);
        setClickable(true);
        setOnClickListener(this);

        mFocusBorder = (ImageView) findViewById(R.id.focus_border);
        mPriceNumber = (TextView) findViewById(R.id.qr_price_number);
        mPriceUnit = (TextView) findViewById(R.id.qr_price_unit);
        mPriceStart = (TextView) findViewById(R.id.qr_price_start);
        mQrLayout = (QrLayout) findViewById(R.id.qr_login);
        mQrPayLayout = (QrPayLayout) findViewById(R.id.qr_pay_view);
        mGameTicketView = findViewById(R.id.game_ticket_view);
        mNoTicketText = (TextView) findViewById(R.id.no_ticket);
        mShouldTicketsNotice = (TextView) findViewById(R.id.should_tickets_notice);
        mRemainTicketsNotice = (TextView) findViewById(R.id.remain_tickets_notice);
        mTicketGivingButton = (ButtonUC2) findViewById(R.id.ticket_giving_btn);
        mTicketGivingButton.setTextColor(0xffffffff);
        mTicketGivingButton.setText("开通优享会员送观赛券");
        mTicketGivingButton.setTextSize(SizeUtil.getInstance(context).scale(30));
        mTicketGivingButton.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTicketGivingButton.setLayoutContentBackgroundResource(R.drawable.use_tickets_btn_nor);
        mTicketGivingButton.setBorderEffect(false, false, true, true);
        mTicketGivingButton.setBorderMargin(-3, -9, -3, -9);
        mTicketUseButton = (Button) findViewById(R.id.ticket_use_btn);
        // The use button shows full white while it has focus and the dimmer white_ffffff_99 colour
        // otherwise.
        mTicketUseButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTicketUseButton.setTextColor(getActivityContext().getResources().getColor(R.color.white));
            } else {
                mTicketUseButton.setTextColor(getActivityContext().getResources().getColor(R.color.white_ffffff_99));
            }
        });
        mPayMgsArea = (RelativeLayout) findViewById(R.id.qr_pay_mgs_area);
        scanMessage = (TextView) findViewById(R.id.qr_msg_scan);
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showCouponCount(UserCouponCountBean info) {
        AppLogger.logVerbose("onLoadTicketsSuccess");

        // Switches to the ticket panel before the null check. Even a null or empty result
        // therefore leaves the card in coupon state, still showing the earlier ticket texts.
        setViewState(3);

        if (info == null || info.getData() == null) return;

        int count = info.getData().getCount();

        // A switch flag of 1 shows the membership offer button. The enough-tickets branch below
        // hides it again in any case.
        if (info.getData().getSwitchFlag() == 1) {
            mTicketGivingButton.setVisibility(View.VISIBLE);
        } else {
            mTicketGivingButton.setVisibility(View.GONE);
        }
        // There are three outcomes. With count 0 and 2 needed, the no-ticket text shows and the
        // card stops taking focus. With count 1 and 2 needed, the price area reads not-enough and
        // the remaining count is shown. With count 3 and 2 needed, the use button appears.
        if (count <= 0) {//没有观赛券
            setFocusable(false);
            mRemainTicketsNotice.setVisibility(View.GONE);
            mShouldTicketsNotice.setVisibility(View.GONE);
            mTicketUseButton.setVisibility(View.GONE);
            mPriceNumber.setVisibility(View.INVISIBLE);
            mPriceUnit.setVisibility(View.INVISIBLE);
            mNoTicketText.setVisibility(View.VISIBLE);
        } else if (mTicketNeeded > count) {//观赛券不足
            String remainTick = String.format(getActivityContext().getString(R.string.remain_tickets_num), count);
            mPriceNumber.setVisibility(View.VISIBLE);
            // Shrinks the price text to 42 scaled units to fit the not-enough wording; setPrice
            // and the enough branch set it back to 72.
            mPriceNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.getInstance(getActivityContext()).scale(42));
            mPriceNumber.setText("观赛券不足");
            mShouldTicketsNotice.setVisibility(View.VISIBLE);
            mRemainTicketsNotice.setVisibility(View.VISIBLE);
            mRemainTicketsNotice.setText(remainTick);
            mNoTicketText.setVisibility(View.GONE);
            mTicketUseButton.setVisibility(View.GONE);
            mPriceUnit.setVisibility(View.GONE);
        } else {//票够
            mTicketUseButton.setFocusable(true);
            // Focus moves to the use button before the card is made unfocusable, so a focused card
            // hands its focus over instead of dropping it.
            if (isFocused()) {
                mTicketUseButton.requestFocus();
            }
            setFocusable(false);
            String remainTick = String.format(getActivityContext().getString(R.string.remain_tickets_num), count);
            mNoTicketText.setVisibility(View.GONE);
            mShouldTicketsNotice.setVisibility(View.VISIBLE);
            mRemainTicketsNotice.setVisibility(View.VISIBLE);
            mTicketUseButton.setVisibility(View.VISIBLE);
            mPriceUnit.setVisibility(View.VISIBLE);
            mPriceNumber.setVisibility(View.VISIBLE);
            mPriceNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.getInstance(getActivityContext()).scale(72));
            mRemainTicketsNotice.setText(remainTick);
            mTicketGivingButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void showDataError() {

    }

    @Override
    public void hideLoading() {

    }

    public void setPrice(boolean isCoupon, String price) {
        // A null or empty price leaves both the current price display and the ticket count
        // untouched.
        if (TextUtils.isEmpty(price)) return;

        mPriceNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.getInstance(getActivityContext()).scale(72));
        if (isCoupon) { //观赛券
            // For a ticket price such as "3张", only the text before 张 is kept, giving 3. That text
            // must be a plain integer, or parseInt throws NumberFormatException.
            int index = price.indexOf("张");
            if (index > 0) {
                price = price.substring(0, index);
            }
            mTicketNeeded = Integer.parseInt(price);
            mPriceNumber.setText(price);
            mPriceUnit.setText("张");
            mPriceStart.setVisibility(View.GONE);
            String shouldTick = String.format(getActivityContext().getString(R.string.need_tickets_num), price);
            mShouldTicketsNotice.setText(shouldTick);
        } else {
            //价格
            int index = price.indexOf("起");
            // A money price such as "99起" shows 99 with the 起 mark and the browse caption, while a
            // plain "99" hides the mark and uses the pay caption. A 起 at index 0 does not count as
            // a suffix.
            mPriceUnit.setText("元");
            if (index > 0) {
                //去掉"起"
                mPriceNumber.setText(price.substring(0, index));
                //显示"起"
                mPriceStart.setVisibility(View.VISIBLE);
                scanMessage.setText("扫码浏览");
            } else {
                mPriceNumber.setText(price);
                //隐藏"起"
                mPriceStart.setVisibility(View.GONE);
                scanMessage.setText("扫码支付");
            }
        }

    }

    public void bindPackage(String source, String mainId, String subId, String appPackageId, String appSubId) {
        // Switching on a null source throws NullPointerException. An unknown source opens nothing
        // and leaves the pay QR as it was.
        switch (source) {
            case "total_match_package":
                mQrPayLayout.openPackDetail(mainId);
                break;
            case "total_team_package":
                mQrPayLayout.openPackDetailRelated(mainId);
                break;
            case "single_team_package":
                // The single-team case passes mainId as both arguments.
                mQrPayLayout.openPackageGoods(mainId, mainId);
                break;
            case "user_defined":
            case "user_defined_activity":
                if (TextUtils.isEmpty(subId)) {
                    mQrPayLayout.openPackDetail(mainId);
                } else {
                    mQrPayLayout.openGoodsDetail(mainId, subId);
                }
                break;
            case "recommend_goods":
                // For recommended goods, a non-empty appSubId is used with true, otherwise
                // appPackageId with false. An empty mainId opens only the section or channel
                // instead of the channel pack.
                if (!TextUtils.isEmpty(mainId)) {
                    if(!TextUtils.isEmpty(appSubId)) {
                        mQrPayLayout.openSectionChannelPack(true, appSubId, mainId);
                    } else {
                        mQrPayLayout.openSectionChannelPack(false, appPackageId, mainId);
                    }
                } else {
                    if(!TextUtils.isEmpty(appSubId)) {
                        mQrPayLayout.openSectionOrChannel(true, appSubId);
                    } else {
                        mQrPayLayout.openSectionOrChannel(false, appPackageId);
                    }
                }
                break;
            case "package_and_goods":
                mQrPayLayout.openPackDetail(mainId);
                break;
            case "one_package":
                mQrPayLayout.openGoodsDetail(mainId, subId);
                break;
        }
    }

    //open pack
    public void showScanPayment(String url, String name) {
        // Sets the pay caption and opens the url and name in the pay QR layout without changing
        // which layout is visible; setViewState controls that.
        scanMessage.setText("扫码支付");
        mQrPayLayout.openPackageGoods(url ,name);
    }

    /**
     * 1 selects login, 3 selects the ticket panel and any other value selects the pay layout, so 2
     * and 0 both show the pay QR.
     */
    public void setViewState(int showState) {
        if (1 == showState) {
            loginLayout();
        } else if (3 == showState) {
            couponLayout();
        } else {
            payLayout();
        }
    }

    private void loginLayout() {
        // Login mode hides and pauses the pay QR, then refreshes the login QR code, so entering
        // this state shows a new code.
        setFocusable(true);
        mQrLayout.setVisibility(VISIBLE);
        scanMessage.setText("扫码登录");
        mPayMgsArea.setVisibility(VISIBLE);
        mGameTicketView.setVisibility(GONE);
        mQrPayLayout.setVisibility(GONE);
        mQrPayLayout.pause();
        mQrLayout.refreshQrCodeOnResume();
    }

    private void couponLayout() {
        // The ticket panel hides both QR layouts without pausing or stopping them, and leaves
        // focusability to showCouponCount.
        mGameTicketView.setVisibility(VISIBLE);
        mPayMgsArea.setVisibility(GONE);
        mQrLayout.setVisibility(GONE);
        mQrPayLayout.setVisibility(GONE);
    }

    private void payLayout() {
        // Pay mode makes the card focusable again, since showCouponCount may have turned that off,
        // and stops the login QR polling.
        setFocusable(true);
        mPriceNumber.setVisibility(VISIBLE);
        mPriceUnit.setVisibility(VISIBLE);
        mQrPayLayout.setVisibility(VISIBLE);
        mPayMgsArea.setVisibility(VISIBLE);
        mQrLayout.setVisibility(GONE);
        mGameTicketView.setVisibility(GONE);
        mQrLayout.stopQueryQrId2();
    }

    public void refreshCurrentLayout() {
        // Only the visible QR layout is resumed, with login checked first; in the ticket panel
        // neither one is resumed.
        if (mQrLayout.getVisibility() == View.VISIBLE) {
            mQrLayout.resumeQueryQrId2();
        } else if (mQrPayLayout.getVisibility() == View.VISIBLE) {
            mQrPayLayout.resume();
        }
    }

    public void resetLayouts() {
        // Stops both QR layouts whichever is visible; refreshCurrentLayout later restarts the one
        // that is shown.
        mQrLayout.stopQueryQrId2();
        mQrPayLayout.pause();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus,  int direction, @Nullable Rect previouslyFocusedRect) {
        // The border and scale animation follow focus on the card itself, so they go away when
        // focus moves to a child such as the use button.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            AppLogger.logVerbose("gain focus");
            mFocusBorder.setVisibility(View.VISIBLE);
            ScaleAnimationUtil.focusIn(this);
        } else {
            AppLogger.logVerbose("lose focus");
            mFocusBorder.setVisibility(View.INVISIBLE);
            ScaleAnimationUtil.focusOut(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the pay QR when it is visible, otherwise to the login QR; in the
        // ticket panel a click does nothing.
        if (mQrPayLayout.getVisibility() == VISIBLE) {
            mQrPayLayout.performClick();
        } else if (mQrLayout.getVisibility() == VISIBLE) {
            mQrLayout.performClick();
        }
    }
}
