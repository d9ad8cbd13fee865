/*
 * Focusable card that switches between a login QR code (QrLayout), a pay QR code (QrPayLayout)
 * with a price, a ticket view and a VIP activity hint. setDisplayMode decides which of these are
 * visible and pauses or resumes the QR layouts. As a CouponContract.View2, it gets the user's
 * coupon count in showCouponCount, switches to ticket mode and compares the count with
 * requiredTicketCount. That count must first be set by showRequiredTickets, otherwise it stays 0.
 * Clicks and focus on the card are forwarded to whichever inner part is visible.
 */
package com.ixraren.tvsports.goods2.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.goods2.presenter.CouponContract;
import com.ixraren.tvsports.model.vip.UserCouponCountBean;
import com.ixraren.tvsports.view.usercenter.QrLayout;

public class QrContainerView extends RelativeLayout implements View.OnClickListener, CouponContract.View2 {

    /**
     * Last value passed to setHasBind.
     */
    private boolean bound = false;
    private ImageView focusBorder;
    private View priceContainer;
    private GradientColorTextView priceNumber;
    private TextView priceUnit;

    private TextView ticketNumberTip;
    private TextView payWayTip;

    private QrLayout loginLayout;
    private QrPayLayout payLayout;
    private TextView qrMsgNotice;
    private TextView vipActivityHint;


    /**
     * Returns this view's own context; the coupon callbacks use it to load string resources.
     */
    @Override
    public Context getActivityContext() {
        return getContext();
    }

    /**
     * Empty: network error, loading and load-failure callbacks from the presenter leave the view
     * unchanged.
     */
    @Override
    public void showNetworkError() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Cleans the price text before showing it. Null, empty or any text containing "张" becomes
     * empty; text containing "起" is cut before it. Example: "29.9起" becomes "29.9", and "3张"
     * becomes "".
     */
    public void setPriceNum(String priceNum) {
        if (TextUtils.isEmpty(priceNum) || priceNum.contains("张")) {
            priceNum = "";
        } else if (priceNum.contains("起")) {
            priceNum = priceNum.substring(0, priceNum.indexOf("起"));
        }
        priceNumber.setText(priceNum);
    }

    /**
     * Switches to mode 3 before checking the bean, so a null bean or null data still shows the
     * ticket view with its earlier notices. A count of 0 or less shows only the no-ticket notice.
     * A count below requiredTicketCount shows both notices and hides the price unit. Otherwise the
     * giving button is relabelled. Example: 3 required and 2 owned take the middle branch.
     */
    @Override
    public void showCouponCount(UserCouponCountBean bean) {
        AppLogger.logVerbose("onLoadTicketsSuccess");
        setDisplayMode(3);

        if (bean != null && bean.getData() != null) {
            int couponNumber = bean.getData().getCount();
            bean.getData().getSwitchFlag();
            if (couponNumber <= 0) {
                remainTicketsNotice.setVisibility(GONE);
                shouldTicketsNotice.setVisibility(GONE);
                noTicketNotice.setVisibility(VISIBLE);

            } else if (requiredTicketCount > couponNumber) {
                // The coupon count is substituted into the remain_tickets_num format string.
                String msgRight = String.format(getActivityContext().getString(R.string.remain_tickets_num), couponNumber);
                shouldTicketsNotice.setVisibility(VISIBLE);
                remainTicketsNotice.setVisibility(VISIBLE);
                remainTicketsNotice.setText(msgRight);
                noTicketNotice.setVisibility(GONE);
                priceUnit.setVisibility(GONE);
            } else {
                String msgRight = String.format(getActivityContext().getString(R.string.remain_tickets_num), couponNumber);
                noTicketNotice.setVisibility(GONE);
                shouldTicketsNotice.setVisibility(VISIBLE);
                remainTicketsNotice.setVisibility(VISIBLE);
                ticketGivingButton.setText("确认使用");
                remainTicketsNotice.setText(msgRight);
            }
        }
    }

    @Override
    public void showLoadFailed() {

    }

    @Override
    public void hideLoading() {

    }

    private Typeface typeface;

    private GradientColorTextView ticketNumber;
    private View gameTicketView;
    private TextView shouldTicketsNotice;
    private TextView remainTicketsNotice;
    private TextView noTicketNotice;
    private Button ticketGivingButton;
    private Button ticketUseButton;
    private View ticketContainer;
    /**
     * Set only by showRequiredTickets; it stays 0 until then, so any positive coupon count reaches
     * the last branch of showCouponCount.
     */
    private int requiredTicketCount;

    public QrContainerView(Context context) {
        this(context, null);
    }

    public QrContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }


    /**
     * Inflates with attachToRoot true, so the layout's views become direct children of this card,
     * and then looks each one up. The casts require those ids to have the named types in
     * view_qr_container2. The card itself is focusable and clickable and handles its own clicks,
     * so it acts as one focus target.
     */
    private void setupView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_qr_container2, this, true);
        setBackgroundResource(R.drawable.goods_code_bg_sel);
        setFocusable(true);
        setClickable(true);
        setOnClickListener(this);
        focusBorder = (ImageView) findViewById(R.id.focus_border);
        priceContainer = findViewById(R.id.qr_price_container);
        ticketNumberTip = (TextView) findViewById(R.id.qr_ticket_number_tip);
        payWayTip = (TextView) findViewById(R.id.tv_goods_pay_way_tip);
        priceNumber = (GradientColorTextView) findViewById(R.id.qr_price_number);
        priceUnit = (TextView) findViewById(R.id.qr_price_unit);
        typeface = TypefaceManager.getInstance().getTypeface(context);
        priceNumber.setTypeface(typeface);
        loginLayout = (QrLayout) findViewById(R.id.qr_login);
        payLayout = (QrPayLayout) findViewById(R.id.qr_pay_view);
        ticketContainer = findViewById(R.id.qr_ticket_container);
        ticketNumber = (GradientColorTextView) findViewById(R.id.qr_ticket_number);
        ticketNumber.setTypeface(typeface);
        gameTicketView = findViewById(R.id.game_ticket_view);
        noTicketNotice = (TextView) findViewById(R.id.no_ticket);
        shouldTicketsNotice = (TextView) findViewById(R.id.should_tickets_notice);
        remainTicketsNotice = (TextView) findViewById(R.id.remain_tickets_notice);
        ticketGivingButton = (Button) findViewById(R.id.ticket_giving_btn);
        ticketGivingButton.setText("开通优享会员送观赛券");
        ticketUseButton = (Button) findViewById(R.id.ticket_use_btn);
        qrMsgNotice = (TextView) findViewById(R.id.qr_msg_notice);
        vipActivityHint = (TextView)findViewById(R.id.tv_vip_activity_hint);
    }

    /**
     * Null or empty text returns at once and keeps the earlier requiredTicketCount. With
     * needTickets, text up to "张" is parsed as the count, so "3张" gives 3; a "张" at index 0 is not
     * stripped. Integer.parseInt throws NumberFormatException when what remains is not an integer,
     * such as "2.5".
     */
    public void showRequiredTickets(boolean needTickets, String priceNum) {
        if (TextUtils.isEmpty(priceNum)) {
            return;
        }
        if (needTickets) {
            int positionZhang = priceNum.indexOf("张");
            if (positionZhang > 0) {
                priceNum = priceNum.substring(0, positionZhang);
            }

            requiredTicketCount = Integer.parseInt(priceNum);
            ticketNumber.setText(priceNum);
            priceNumber.setText(priceNum);
            String shoukd = String.format(getActivityContext().getString(R.string.need_tickets_num), priceNum);
            shouldTicketsNotice.setText(shoukd);
            priceUnit.setVisibility(View.INVISIBLE);
            ticketNumberTip.setVisibility(View.VISIBLE);
            setTicketTip("张");
        } else {
            priceUnit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Empty or null input is shown as a single space rather than as empty text.
     */
    public void setTicketTip(String ticketTip) {
        if (TextUtils.isEmpty(ticketTip)) {
            ticketNumberTip.setText(" ");
        } else {
            ticketNumberTip.setText(ticketTip);
        }
    }

    public void hidePriceAndHint() {
        vipActivityHint.setVisibility(GONE);
        priceContainer.setVisibility(GONE);
    }

    /**
     * Chooses a QrPayLayout call by package type. A type matching no case does nothing, and a null
     * type throws NullPointerException from the switch on a string. For recommend_goods, an empty
     * state selects openSingleGoodsPage instead of openSectionPackage. Within either call, a
     * non-empty id is passed with true, and otherwise goodsNotice is passed in its place with
     * false.
     */
    public void showPackageByType(String type, String state, String packageId, String goodsNotice, String id) {
        switch (type) {
            case "one_package":
                payLayout.openPackageByGoods(state, packageId);
                break;
            case "single_team_package":
                payLayout.openPackageById(state, packageId);
                break;
            case "total_team_package":
                payLayout.openRelatedPackage(state, packageId);
                break;
            case "total_match_package":
                payLayout.openPackage(state, packageId);
                break;
            case "user_defined":
            case "user_defined_activity":
                // An empty packageId opens the package with null instead of going through the
                // goods-based call.
                if(TextUtils.isEmpty(packageId)) {
                    payLayout.openPackage(state,null);
                }else {
                    payLayout.openPackageByGoods(state, packageId);
                }
                break;
            case "package_and_goods":
                payLayout.openPackage(state, packageId);

                break;
            case "recommend_goods":
                if(!TextUtils.isEmpty(state)){
                    if (!TextUtils.isEmpty(id)){
                        payLayout.openSectionPackage(true, id, state, packageId);
                    }else {
                        payLayout.openSectionPackage(false, goodsNotice, state, packageId);
                    }
                }else {
                    if(!TextUtils.isEmpty(id)){
                        payLayout.openSingleGoodsPage(true, id, packageId);
                    }else {
                        payLayout.openSingleGoodsPage(false, goodsNotice, packageId);
                    }
                }

                break;
        }
    }

    public void setPayLabel(String label) {
        payLayout.openUrl(label);
    }

    /**
     * Both arguments go to openPackageById, the same call the single_team_package case uses.
     */
    public void showPayPackage(String packageName, String exipreTimeMsg) {
        payLayout.openPackageById(packageName, exipreTimeMsg);
    }

    /**
     * @param mode 1 shows the login QR code, 3 the tickets, 4 the VIP activity hint;
     *             any other value shows the pay QR code with the price.
     */
    public void setDisplayMode(int mode) {
        // Mode 1 pauses the pay layout and resumes the login layout, so only the login QR code
        // stays live.
        if (1 == mode) {
            ticketContainer.setVisibility(GONE);
            priceContainer.setVisibility(VISIBLE);
            vipActivityHint.setVisibility(GONE);
            ticketGivingButton.setVisibility(GONE);
            payWayTip.setText("扫码浏览");
            loginLayout.setVisibility(View.VISIBLE);
            gameTicketView.setVisibility(GONE);
            payLayout.setVisibility(GONE);
            payLayout.pause();
            loginLayout.resume();
        } else if (3 == mode) {
            // Hides both QR layouts but neither pauses nor stops them.
            ticketContainer.setVisibility(VISIBLE);
            priceContainer.setVisibility(GONE);
            vipActivityHint.setVisibility(GONE);
            gameTicketView.setVisibility(View.VISIBLE);
            payWayTip.setText("扫码支付");
            loginLayout.setVisibility(View.GONE);
            payLayout.setVisibility(GONE);
            ticketGivingButton.setVisibility(VISIBLE);
        } else if (4 == mode) {
            ticketContainer.setVisibility(GONE);
            priceContainer.setVisibility(GONE);
            vipActivityHint.setVisibility(VISIBLE);
            setFocusable(true);
            priceNumber.setVisibility(GONE);
            priceUnit.setVisibility(GONE);
            payLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            gameTicketView.setVisibility(GONE);
            loginLayout.stopQueryQrId2();
            ticketGivingButton.setVisibility(View.GONE);
        } else {
            ticketContainer.setVisibility(GONE);
            priceContainer.setVisibility(VISIBLE);
            vipActivityHint.setVisibility(GONE);
            setFocusable(true);
            payWayTip.setText("扫码支付");
            priceNumber.setVisibility(VISIBLE);
            priceUnit.setVisibility(VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            gameTicketView.setVisibility(GONE);
            loginLayout.stopQueryQrId2();
            ticketGivingButton.setVisibility(View.GONE);
        }
    }

    /**
     * The price container and the VIP hint are shown in turn, never together.
     */
    public void setPriceContainerVisible(boolean visible){
        if(visible){
            priceContainer.setVisibility(VISIBLE);
            vipActivityHint.setVisibility(GONE);
        }else {
            priceContainer.setVisibility(GONE);
            vipActivityHint.setVisibility(VISIBLE);
        }
    }

    public void setQrNoticeAreaVisiable(boolean bVisible){
        if(bVisible){
            qrMsgNotice.setVisibility(VISIBLE);
        }else {
            qrMsgNotice.setVisibility(GONE);
        }
    }

    /**
     * Bound: the pay layout's bind prompt is hidden and the QR notice shown. Unbound: the prompt
     * is shown and the notice made invisible while keeping its space.
     */
    public void setHasBind(boolean bind) {
        bound = bind;
        if(bound){
            payLayout.setNeedBindInVisible();
            qrMsgNotice.setVisibility(View.VISIBLE);
        }else {
            payLayout.setNeedBindVisible();
            qrMsgNotice.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Resumes whichever QR layout is visible, checking login first; when neither is visible,
     * nothing happens.
     */
    public void cancelLoginOrPay() {
        if (loginLayout.getVisibility() == VISIBLE) {
            loginLayout.resumeQueryQrId2();
        } else if (payLayout.getVisibility() == VISIBLE) {
            payLayout.resume();
        }
    }

    /**
     * Stops both QR layouts regardless of which one is visible.
     */
    public void resetLoginAndPay() {
        loginLayout.stopQueryQrId2();
        payLayout.pause();
    }

    /**
     * Focus shows or hides the border and runs the scale animation; only devices for which
     * DeviceUtil.isSpecialPartner returns true also restyle the pay layout.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            AppLogger.logVerbose("gain focus");
            focusBorder.setVisibility(VISIBLE);
            ScaleAnimationUtil.focusIn(this);
        } else {
            AppLogger.logVerbose("lose focus");
            focusBorder.setVisibility(INVISIBLE);
            ScaleAnimationUtil.focusOut(this);
        }

        if(DeviceUtil.isSpecialPartner()) {
            payLayout.applyFocusStyle(gainFocus);
        }
    }

    /**
     * Since the card itself takes focus, a click on it is passed to the first visible target in
     * this order: ticket button, pay layout, login layout. When none is visible, the click does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (ticketGivingButton.getVisibility() == VISIBLE) {
            ticketGivingButton.performClick();
        } else if (payLayout.getVisibility() == VISIBLE) {
            payLayout.performClick();
        } else if (loginLayout.getVisibility() == VISIBLE) {
            loginLayout.performClick();
        }
    }
}
