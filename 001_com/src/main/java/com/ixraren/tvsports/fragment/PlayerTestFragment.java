/*
 * A test screen that starts playback from an entered vid. Two wheels pick a pay type and a play
 * type; each pick resets the inputs through updateDefaultInput. The start button validates the
 * fields and dispatches through playByType to carousel, VOD, live or detail-page playback. payType
 * and playType are the state shared by the wheel listeners, the prefill, the validation and the
 * dispatch. A checkbox stores a SIT flag in shared preferences and then ends all activities and
 * the process.
 */
package com.ixraren.tvsports.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.detail.DetailActivity;
import com.ixraren.tvsports.view.WheelView;

import java.util.Arrays;

public class PlayerTestFragment extends Base2Fragment {
    /**
     * Wheel labels. The listeners store the wheel's selectedIndex, not the label, into payType and
     * playType.
     */
    private static final String[] payTypes = new String[] { "免费", "收费"};
    private static final String[] playTypes = new String[] { "轮播", "点播", "直播" };

    private EditText vidInput;
    private EditText ddpidInput;
    private TextView tipView;
    /**
     * payType matters only where it equals 2, which selects the second preset vid and the ddpid
     * path.
     */
    int payType = 1;
    /**
     * Compared with 1, 2 and 3 below. The starting value 1 selects the carousel branch until a
     * wheel reports another index.
     */
    int playType = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String initViews(View contentView) {
        vidInput = (EditText) contentView.findViewById(R.id.player_test_vid);
        ddpidInput = (EditText) contentView.findViewById(R.id.player_test_ddpid);
        tipView = (TextView) contentView.findViewById(R.id.player_test_tip);
        AppLogger.logVerbose("PlayerTestFragment", "oncreateView" + contentView.toString());
        // 免费收费 单选
        WheelView wvPayType = (WheelView) contentView.findViewById(R.id.wv_pay_type);
        wvPayType.setFocusable(true);
        wvPayType.setOffset(1);
        wvPayType.setItems(Arrays.asList(payTypes));
        wvPayType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                AppLogger.logVerbose("PlayerTestFragment", "pay selectedIndex: " + selectedIndex + ", item: " + item);
                payType = selectedIndex;
                updateDefaultInput();
            }
        });
        // 轮播点播直播 单选
        WheelView wvPlayType = (WheelView) contentView.findViewById(R.id.wv_play_type);
        wvPlayType.setFocusable(true);
        wvPlayType.setOffset(1);
        wvPlayType.setItems(Arrays.asList(playTypes));
        wvPlayType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                AppLogger.logVerbose("PlayerTestFragment", "play selectedIndex: " + selectedIndex + ", item: " + item);
                playType = selectedIndex;
                updateDefaultInput();
            }
        });
        contentView.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both fields at click time; ddpid is read even when its field is hidden.
                validateAndPlay(vidInput.getText().toString(), ddpidInput.getText().toString());
            }
        });

        // sit开关
        final CheckBox sitToggle = (CheckBox) contentView.findViewById(R.id.sit_toggle);
        final SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(getContext());
        // Checked only when the stored value is exactly "1"; a missing value leaves it unchecked.
        sitToggle.setChecked("1".equals(prefs.getString("COM.SIT_TOGGLE")));
        sitToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change writes "1" or "0", then finishes every activity in the stack, exits
                // and kills the process, so toggling closes the app at once.
                prefs.put("COM.SIT_TOGGLE", (Object) (isChecked ? "1" : "0"));
                ActivityStack.finishAllActivities();
                CommonApplication.exit();
                CommonApplication.killProcess(100);
            }
        });

        return getString(R.string.setting_play_test);
    }

    @Override
    protected void loadData() {
        // Nothing is fetched here; the host's loading indicator is only hidden.
        activity.setLoadingVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_test;
    }

    /**
     * Clears the vid and hides the tip and the ddpid field before prefilling, so a previous choice
     * leaves nothing behind. Play type 1 gets one preset vid. Type 2 gets a preset chosen by
     * whether payType is 2. Type 3 leaves the vid empty and shows ddpid only when payType is 2.
     */
    private void updateDefaultInput() {
        vidInput.setText("");
        tipView.setVisibility(View.INVISIBLE);
        ddpidInput.setVisibility(View.GONE);
        switch (playType) {
            case 1:
                vidInput.setText("44");
                break;
            case 2:
                vidInput.setText(payType == 2 ? "15429303" : "25897577");
                break;
            case 3:
                ddpidInput.setVisibility(payType == 2 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * A vid is required for every type. ddpid is also required when payType is 2 and playType is
     * 3, the case that opens the detail page. Any failure shows the tip and starts nothing.
     */
    private void validateAndPlay(String vid, String ddpid) {
        if (vid.length() == 0) {
            // 错误提示
            tipView.setText("Vid不能为空！！！");
            tipView.setVisibility(View.VISIBLE);
        } else {
            // vid进行校验
            if (payType == 2 && playType == 3 && ddpid.length() == 0) {
                // 错误提示
                tipView.setText("content_id或者section_id不能为空！！！");
                tipView.setVisibility(View.VISIBLE);
            } else {
                playByType(vid, ddpid);
            }
        }
    }

    private void playByType(String vid, String ddpid) {
        AppLogger.logVerbose("PlayerTestFragment", "curPlayTypeIdx: " + playType);
        // Type 1 plays a carousel and type 2 a VOD, both with a test title. Type 3 opens the
        // detail page with ddpid when payType is 2, and otherwise plays live by vid. Any other
        // value does nothing.
        switch (playType) {
            case 1:
                PlayerBuilder.with(getContext()).vid(vid)
                        .title("播放测试").playCarousel();
                break;
            case 2:
                PlayerBuilder.with(getContext()).vid(vid)
                        .title("播放测试").playVod();
                break;
            case 3:
                if (payType == 2) {
                    DetailActivity.start(getContext(), ddpid);
                } else {
                    PlayerBuilder.with(getContext()).liveVid(vid)
                            .liveTitle("播放测试").playLive();
                }
            default:
                break;
        }
    }
}
