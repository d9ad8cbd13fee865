/*
 * Fills the BaseListActivity menu for one competition, taking it from one of three sources picked
 * by the intent action. Two actions fetch the menu from the server by id, one builds a HomeBean
 * from uri extras, and any other action reads a serialized HomeBean. Each source ends in setItems,
 * setLogoUrl, setTitle and refresh. Page-enter logging runs for every source except a launch from
 * a detail page. The intent is saved and restored so a recreated activity reloads from the same
 * source.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.BipPageKeyLog;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ErrorMessages;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.CompetitionMenuInfo;
import com.ixraren.tvsports.model.home.HomeBean;
import com.ixraren.tvsports.model.itemlist.BaseItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.ArrayList;
import java.util.List;

public class CompetitionActivity extends BaseListActivity {
    private HomeBean homeBean;
    String competitionId;
    private String fromMode;

    /**
     * An id that fails the positive-code check shows a short "content offline" toast, and no
     * activity starts.
     */
    public static void start(Context context, String competitionId, String posId) {
        if (! ErrorMessages.isPositiveCode(competitionId)) {
            TvSportsUtils.showTipMessage(context, context.getString(R.string.content_offline), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, CompetitionActivity.class);
        // Only extras are set, not an action, so setupViewPager falls back to this TRANSMIT_MODE
        // value.
        intent.putExtra("TRANSMIT_MODE", "android.intent.action.COMPETITION_PPTV_OUTIN");
        intent.putExtra("pptv_sports_id", competitionId);
        intent.putExtra("from_internal", posId);
        context.startActivity(intent);
    }

    public static void startFromDetail(Context context, String competitionId) {
        if (! ErrorMessages.isPositiveCode(competitionId)) {
            TvSportsUtils.showTipMessage(context, context.getString(R.string.content_offline), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, CompetitionActivity.class);
        // Marks the launch as coming from a detail page, which later turns off page-enter logging.
        intent.putExtra("TRANSMIT_MODE", "from_detail");
        intent.putExtra("pptv_sports_id", competitionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, an intent is rebuilt from the saved action and extras and replaces the
        // incoming one, so setupViewPager picks the same source.
        if (savedInstanceState != null) {
            Intent intent = new Intent();
            intent.setAction(savedInstanceState.getString("action"));
            Bundle data = savedInstanceState.getBundle("data");
            if (data != null) {
                intent.putExtras(data);
            }
            setIntent(intent);
        }
        setupViewPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLogger.logDebug("onSaveInstanceState");
        Intent intent = getIntent();
        if (intent != null) {
            // The action and extras are stored under the keys onCreate reads back.
            outState.putString("action", intent.getAction());
            outState.putBundle("data", intent.getExtras());
        }
    }

    private void setupViewPager() {
        Intent intent = getIntent();

        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                // 没有action 参数
                action = intent.getStringExtra("TRANSMIT_MODE");
            }
            if ("android.intent.action.COMPETITION_PPTV_OUTIN".equals(action)) {
                competitionId = intent.getStringExtra("pptv_sports_id");
                if (!TextUtils.isEmpty(competitionId)) {
                    loadMenu(competitionId);
                }
            } else if ("from_detail".equals(action)) {
                // Setting fromMode stops handleMenuInfo from logging a page enter.
                fromMode = action;
                String competitionIdFromDetail = intent.getStringExtra("pptv_sports_id");
                if (!TextUtils.isEmpty(competitionIdFromDetail)) {
                    loadMenu(competitionIdFromDetail);
                }
            } else {
                // Builds the menu from uri fields and logs the page right away, since no server
                // call follows.
                if ("android.intent.action.COMPETITION_PPTV".equals(action)) {
                    homeBean = UriUtils.createHomeBean(
                            intent.getStringExtra("list_coverimg"),
                            intent.getStringExtra("competition_name"),
                            intent.getStringExtra("competitionid"));
                    reportPageType(homeBean.title);
                } else {
                    homeBean = (HomeBean) intent.getSerializableExtra("data");
                }
                if (homeBean != null) {
                    setItems(buildMenuItems(homeBean));
                    setLogoUrl(homeBean.list_logo);
                    setTitle(homeBean.title);
                }
                // Runs even when no HomeBean was found. The list then shows whatever items already
                // held, which starts as an empty list.
                refresh();
            }
        }
    }

    @Override
    protected void checkSourceCallPathWhenBackPressed() {
        // Acts only for launches marked as coming from outside, and otherwise does nothing here.
        // The channel type decides between default back handling, the beta-channel start of
        // BrandBlocksActivity, and a plain start of it.
        if ("where_from_outer".equals(getIntent().getStringExtra("where_from"))) {
            if (DeviceUtil.isFeatureChannel(this)) {
                super.onBackPressed();
            } else if (DeviceUtil.isBetaChannel(this)) {
                BrandBlocksActivity.start(CompetitionActivity.this, true);
            } else {
                Intent intent = new Intent(this, BrandBlocksActivity.class);
                startActivity(intent);
            }
        }
    }

    private void loadMenu(String competitionId) {
        // The call is asynchronous, and the result arrives in the callback below.
        TvSportsSenderProvider.getSender().getCompetitionMenu(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMenuInfo((CompetitionMenuInfo) result);
            }

            // A failed request leaves the menu as it was, with no retry or message.
            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {

            }

            public void handleMenuInfo(CompetitionMenuInfo menuInfo) {
                // The reply can arrive after the activity is gone, and it is then dropped.
                if (isDestroyed) {
                    return;
                }
                // The menu is shown only when the reply is non-null with code 1 and jump type 1.
                // Any other reply leaves the screen empty.
                if (null != menuInfo && menuInfo.getCode() == 1 && menuInfo.getData().getJump_type() == 1) {
                    setItems(buildMenuItemsFromInfo(menuInfo));
                    setLogoUrl(menuInfo.getData().getList_logo());
                    setTitle(menuInfo.getData().getTitle());

                    refresh();
                    if (TextUtils.isEmpty(fromMode)) {
                        reportPageType(menuInfo.getData().getTitle());
                    }
                }

            }
        }, competitionId, AppConstants.getTokenSecret(), AppConstants.mutationVersionName, AppConstants.channel);
    }

    private void reportPageType(String title) {
        if (!TextUtils.isEmpty(title)) {
            // A title equal to the fixed section label logs a section page. Any other non-empty
            // title logs a competition page, and an empty title logs nothing.
            if ("栏目".equals(title)) {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_SECTION);
            } else {
                BipPageKeyLog.logPageEnter(BipPageKeyLog.PAGE_TYPE.PAGE_COMPETITION);
            }
        }
    }

    private List<BaseItem> buildMenuItems(HomeBean homeBean) {
        List<BaseItem> items = new ArrayList<>();
        // One BaseItem per menu entry, in menu order, so a menu index is also the row and page
        // position.
        for (HomeBean.MenuBean menuBean : homeBean.competitionMenuList) {
            items.add(new BaseItem(menuBean.nav_type, menuBean.nav_name, menuBean.content_type));
        }
        return items;
    }

    private List<BaseItem> buildMenuItemsFromInfo(CompetitionMenuInfo menuInfo) {
        List<BaseItem> items = new ArrayList<>();
        for (CompetitionMenuInfo.DataBean.MenuBean menuBean : menuInfo.getData().getMenu()) {
            AppLogger.logVerbose("nav_type = " + menuBean.getNav_type()
                    + "; nav_name = " + menuBean.getNav_name()
                    + "; content_type = " + menuBean.getContent_type());
            items.add(new BaseItem(menuBean.getNav_type(), menuBean.getNav_name(), menuBean.getContent_type()));
        }
        return items;
    }
}
