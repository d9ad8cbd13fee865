/*
 * Builds the settings list and shows the page chosen by the launching intent. A receiver,
 * registered on the application context in onCreate and removed in onDestroy, reacts to VIP
 * purchase login broadcasts by switching to or rebuilding the pages. onKeyUp tracks two five-key
 * sequences at the same time: one shows the channel in a toast, the other opens the wallpaper
 * player test.
 */
package com.ixraren.tvsports.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.ixraren.tvsports.model.itemlist.BaseItem;
import com.ixraren.wallpaperplayer.TestWallpaperActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置activity
 */
public class SettingActivity extends BaseListActivity
{

    /**
     * 显示渠道号的按键序列
     **/
    private int[] secretKeys =
            {
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_MENU,
                    KeyEvent.KEYCODE_MENU
            };

    /**
     * 打开壁纸播放测试的按键序列
     **/
    private int[] testKeys =
            {
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_MENU,
                    KeyEvent.KEYCODE_DPAD_RIGHT
            };

    /**
     * Each index counts how many keys of its sequence have matched so far, from 0 to 4; reaching 5
     * fires the action and resets the index to 0. The two sequences share their first four keys
     * (RIGHT, RIGHT, LEFT, MENU), so both indexes advance together until the fifth key.
     */
    private int secretIndex = 0;
    private int testIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerVipReceiver();

        List<BaseItem> settingItems = buildSettingItems();
        setItemsAt(settingItems, getRequestedType());
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.debug("onActivityResult: " + resultCode);
        // resultCode -1 is Activity.RESULT_OK. Any other result for request 100, such as
        // RESULT_CANCELED (0), leaves the settings page.
        if (100 == requestCode && resultCode != -1)
        {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver was registered on the application context, so it stays registered beyond
        // this activity unless it is removed here.
        unregisterVipReceiver();
    }

    /**
     * A VIP purchase asked for a login (0): the user page, first in the list, is shown. After the
     * login (1) the pages are rebuilt with the new account.
     */
    private void onVipLoginState(int state)
    {
        if (state == 0)
        {
            setItemsAt(items, 0);
        }
        refresh();
    }

    /** Adds the page of item (the player test) to the list and shows it. */
    public void openItemPage(BaseItem item)
    {
        items.add(item);
        // items.size() - 1 is the position of the entry just added, so the new page becomes the
        // one shown.
        setItemsAt(items, items.size() - 1);
        refresh();
    }

    private int getRequestedType()
    {
        int type = 0;
        // Maps the "type" extra to a list position: 13 (about) to 1, 14 (reserve) to 2, and
        // anything else, including a missing extra, to 0, the user page. These positions rely on
        // the order in which buildSettingItems adds the entries.
        switch (getIntent().getIntExtra("type", 0))
        {
            case 13:
                type = 1;
                break;
            case 14:
                type = 2;
                break;
        }
        return type;
    }

    private List<BaseItem> buildSettingItems()
    {
        List<BaseItem> items = new ArrayList<>();

        BaseItem user = new BaseItem();
        BaseItem about = new BaseItem();
        BaseItem reserve = new BaseItem();

        user.setText("用户");
        user.setType(11);

        about.setText("关于");
        about.setType(13);

        reserve.setText("预约");
        reserve.setType(14);

        items.add(user);
        items.add(about);
        items.add(reserve);

        // The player test entry (type 99) is added last, so positions 0 to 2 that getRequestedType
        // uses stay fixed.
        if (CommonApplication.isPlayerTestActive)
        {
            BaseItem playerText = new BaseItem();
            playerText.setText("播放测试");
            playerText.setType(99);
            items.add(playerText);
        }

        return items;
    }

    private void registerVipReceiver()
    {
        try
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixraren.tvsports.ACTION_BUY_VIP_NEED_LOGIN");
            filter.addAction("com.ixraren.tvsports.ACTION_BUY_VIP_AFTER_LOGIN");
            // The try means a failed registration is only logged, and the page still builds.
            getApplicationContext().registerReceiver(vipReceiver, filter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void unregisterVipReceiver()
    {
        try
        {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example after a failed registration in onCreate. The catch only logs it.
            getApplicationContext().unregisterReceiver(vipReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver vipReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.ixraren.tvsports.ACTION_BUY_VIP_NEED_LOGIN".equals(action))
            {
                onVipLoginState(0);
            }
            else if ("com.ixraren.tvsports.ACTION_BUY_VIP_AFTER_LOGIN".equals(action))
            {
                onVipLoginState(1);
            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // A mismatched key resets the index to 0 without counting that key as a new start.
        // Example: RIGHT, RIGHT, RIGHT leaves the index at 0, because the third key expected LEFT.
        // After RIGHT, RIGHT, LEFT, MENU both indexes are 4. A fifth MENU then fires the channel
        // toast while testIndex drops to 0, and a fifth RIGHT does the reverse.
        if (secretIndex < 5 && secretIndex >= 0)
        {
            if (secretKeys[secretIndex] == keyCode)
            {
                secretIndex++;
            }
            else
            {
                secretIndex = 0;
            }

            if (secretIndex == 5)
            {
                // A null or empty channel shows no toast, but the index is still reset below.
                if (!TextUtils.isEmpty(CommonApplication.sChannel))
                {
                    Toast.makeText(this, CommonApplication.sChannel, Toast.LENGTH_LONG).show();
                }

                secretIndex = 0;
            }
        }
        else
        {
            secretIndex = 0;
        }

        if (testIndex < 5 && testIndex >= 0)
        {
            if (testKeys[testIndex] == keyCode)
            {
                testIndex++;
            }
            else
            {
                testIndex = 0;
            }

            if (testIndex == 5)
            {
                // String concatenation turns a null channel into "null123".
                Toast.makeText(this, CommonApplication.sChannel + "123", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(this, TestWallpaperActivity.class);
                this.startActivity(intent);
                testIndex = 0;
            }
        }
        else
        {
            testIndex = 0;
        }
        // The key is never consumed here, so super.onKeyUp runs for every key.
        return super.onKeyUp(keyCode, event);
    }
}
