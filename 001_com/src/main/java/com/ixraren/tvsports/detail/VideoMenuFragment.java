/*
 * Builds the full-screen player's four-row settings menu as horizontal button lists: player
 * choice, picture scale, a third row that depends on the menu type, and definition. Each button
 * press is routed to the hosting PlayVideoView. The host must call setMenuType, setPlayVideoView,
 * setLastKeyCode and the item setters before the view is created, because onViewCreated builds
 * every adapter from those fields and uses the type and last key to choose the first focused row.
 * When a row's layout gains focus, its listener restyles all four rows so only that row's buttons
 * are visible. One shared key listener closes the menu on Menu or Back and adds scrolling and
 * edge-shake feedback. Clicks return through onButtonClick, which switches on the list type, acts
 * on the player and then hides the menu.
 */
package com.ixraren.tvsports.detail;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.utils.SystemUtil;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.VideoMenuButtonListAdapter;
import com.ixraren.tvsports.analytics.PageReporter;
import com.ixraren.tvsports.analytics.SaReporter;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.FocusHelper;
import com.ixraren.tvsports.common.UserManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.PreferenceUtil;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.common.utils.ToastUtil;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.AppInfoUtil;
import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.goods2.purchase.GoodsUtil;
import com.ixraren.tvsports.goods2.purchase.PurchaseHelper;
import com.ixraren.tvsports.model.StreamCheckResult;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.sender.ApiSender;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback2;
import com.ixraren.tvsports.view.PlayVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements the adapter click callback so all four lists report to onButtonClick. The cases there
 * match the list types given in the init methods: 0 video select, 1 aspect ratio, 2 related
 * functions, 3 or 4 recommended videos, 5 definition.
 */
public class VideoMenuFragment extends Fragment implements VideoMenuButtonListAdapter.OnItemClickListener {

    /**
     * Log tag used by LogHelper in the definition change and the stream-check paths.
     */
    private static final String TAG = VideoMenuFragment.class.getSimpleName();
    /**
     * Set to true in initThirdMenu as soon as one recommended item has a non-empty cover URL; it
     * then selects list type 3 with a fixed scaled height of 240 instead of list type 4 with
     * wrap-content height.
     */
    private boolean hasCoverImage = false;//第3菜单根据此变量是否有封面图来区分类型

    /**
     * Each row has a title, a marker image, a focusable layout and a RecyclerView of buttons; the
     * four focus listeners restyle all four sets together, so a new row must be added to every
     * listener.
     */
    private TextView videoSelectTitle;
    private TextView aspectRatioTitle;
    private TextView thirdTitle;
    private TextView definitionTitle;

    private ImageView videoSelectImage;
    private ImageView aspectRatioImage;
    private ImageView thirdImage;
    private ImageView definitionImage;

    private RelativeLayout videoSelectButtonsLayout;
    private RelativeLayout aspectRatioButtonsLayout;
    private RelativeLayout thirdButtonsLayout;
    private RelativeLayout definitionButtonsLayout;

    private RecyclerView videoSelectButtons;
    private RecyclerView aspectRatioButtons;
    private RecyclerView thirdButtons;
    private RecyclerView definitionButtons;

    /**
     * Divider view whose right margin is set once in onViewCreated.
     */
    private View lineView;

    /**
     * One adapter per row, created in the init methods; all four must exist before onViewCreated
     * attaches the shared key listener, and the key listener reads thirdAdapter whichever row
     * received the key.
     */
    private VideoMenuButtonListAdapter videoSelectAdapter;
    private VideoMenuButtonListAdapter aspectRatioAdapter;
    private VideoMenuButtonListAdapter thirdAdapter;
    private VideoMenuButtonListAdapter definitionAdapter;

    /**
     * Host view supplied through setPlayVideoView; initThirdMenu, the key listener, the message
     * handler and onButtonClick all call it directly, so it has to be set before the view is
     * created.
     */
    private PlayVideoView playVideoView;
    /**
     * Index currently chosen in the video-select row; onButtonClick compares the clicked position
     * with it so that choosing the current entry again does not switch player.
     */
    private int videoSelectIndex = 0;
    private List<String> videoSelectItems = new ArrayList<>();
    /**
     * 画面比例
     */
    private int aspectRatioIndex = 0;
    /**
     * Labels for the aspect-ratio row; onButtonClick does not read this list but looks the label
     * up again from OTTPlayerManager at the clicked position.
     */
    private List<String> aspectRatioItems = new ArrayList<>();

    /**
     * 根据menuType做不同类型的菜单处理，直播是2，点播是0，回看是1
     */
    private int menuType;
    /**
     * 直播：相关功能
     * 点播：推荐视频
     */
    private int thirdIndex = -1;
    /**
     * Recommended videos for the VOD third row; thirdIndex defaults to -1, which leaves nothing
     * selected, and the third row's focus listener then keeps the adapter's focus position instead
     * of resetting it.
     */
    private List<SimpleVideoBean> thirdItems = new ArrayList<>();
    /**
     * 清晰度
     */
    private int definitionIndex = 0;
    /**
     * Definition labels; the clicked position is passed unchanged to
     * playVideoView.changeDefinition, so the order here must match the player's definition order.
     */
    private List<String> definitionItems = new ArrayList<>();
    /**
     * Key code of the key that opened the menu, set by the host; onViewCreated sends the first
     * focus to the third row when it is DPAD_UP or DPAD_DOWN.
     */
    private int lastKeyCode;
    private View rootView;
    /**
     * Volatile so that a value written on another thread is visible to readers on any thread; in
     * this class it is written only through setDataLoaded.
     */
    private volatile boolean dataLoaded = false;
    /**
     * Static cache for getRomVersion, shared by every instance and filled on the first call.
     */
    private static String romVersion;
    /**
     * Handler bound, through its Callback constructor, to the Looper of the thread that constructs
     * the fragment; a message with what 999 closes the menu, which lets other code close it with a
     * delayed or cross-thread message.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 999) {
                playVideoView.hideMenu();
            }
            // Returning false lets Handler.handleMessage run as well, which is empty for a plain
            // Handler, so nothing else happens.
            return false;
        }
    });

    /**
     * No arguments Bundle is used; all configuration reaches the fragment through the setters,
     * which must be called before the fragment's view is created.
     */
    public static VideoMenuFragment newInstance() {
        return new VideoMenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView so onViewCreated and refreshRecyclerViews can look up child views; it
        // stays null until the view is created.
        rootView = inflater.inflate(R.layout.fragment_video_menu, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: views are looked up first, then the four init methods build adapters
        // that read the configured fields, then the key listener is attached, and only then is
        // focus requested so a focus listener can style the rows.
        super.onViewCreated(view, savedInstanceState);
        videoSelectTitle = (TextView) rootView.findViewById(R.id.video_select_title);
        aspectRatioTitle = (TextView) rootView.findViewById(R.id.aspect_ratio_title);
        thirdTitle = (TextView) rootView.findViewById(R.id.third_title);
        definitionTitle = (TextView) rootView.findViewById(R.id.definition_title);

        videoSelectImage = (ImageView) rootView.findViewById(R.id.video_select_image);
        aspectRatioImage = (ImageView) rootView.findViewById(R.id.aspect_ratio_image);
        thirdImage = (ImageView) rootView.findViewById(R.id.third_image);
        definitionImage = (ImageView) rootView.findViewById(R.id.definition_image);

        videoSelectButtonsLayout = (RelativeLayout) rootView.findViewById(R.id.video_select_buttons_layout);
        aspectRatioButtonsLayout = (RelativeLayout) rootView.findViewById(R.id.aspect_ratio_buttons_layout);
        thirdButtonsLayout = (RelativeLayout) rootView.findViewById(R.id.third_buttons_layout);
        definitionButtonsLayout = (RelativeLayout) rootView.findViewById(R.id.definition_buttons_layout);

        videoSelectButtons = (RecyclerView) rootView.findViewById(R.id.video_select_buttons);
        aspectRatioButtons = (RecyclerView) rootView.findViewById(R.id.aspect_ratio_buttons);
        thirdButtons = (RecyclerView) rootView.findViewById(R.id.third_buttons);
        definitionButtons = (RecyclerView) rootView.findViewById(R.id.definition_buttons);

        // The right margin of the divider is scaled from 27 through SizeUtil; the edited
        // LayoutParams take effect at the next layout pass.
        lineView = rootView.findViewById(R.id.line);
        ((RelativeLayout.LayoutParams) lineView.getLayoutParams()).rightMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(27);

        // A single instance serves all four lists, so its pressed flag is shared: a key-down on
        // one list and a key-up on another still pair up.
        final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            boolean pressed = false;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Menu acts on ACTION_DOWN and Back on ACTION_UP; both hide the menu and report an
                // event and a page view for the current menu type, and only these two return true.
                // Every other key returns false, so the RecyclerView's own navigation still moves
                // the focus.
                boolean handled = true;
                // 点击菜单键
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                    playVideoView.hideMenu();
                    PageReporter.onEvent(getContext(), "全屏状态下功能界面", "90000022", menuType);
                    PageReporter.onPageView(getContext(), "全屏播放页-" + playVideoView.getPageName(menuType));
                } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    playVideoView.hideMenu();
                    PageReporter.onEvent(getContext(), "全屏状态下功能界面", "90000022", menuType);
                    PageReporter.onPageView(getContext(), "全屏播放页-" + playVideoView.getPageName(menuType));
                } else {
                    // Key-up scrolling always uses thirdAdapter's focus position. For example,
                    // right with focus 5 scrolls to 7, keeping two buttons ahead in view, and left
                    // with ten items and focus 4 scrolls to 2. Right with focus 0 to 2 does not
                    // scroll, and neither does left with focus 0, 1 or 8 and above.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (thirdAdapter.getFocusPosition() > 2) {
                                thirdButtons.smoothScrollToPosition(thirdAdapter.getFocusPosition() + 2);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (thirdAdapter.getFocusPosition() < thirdAdapter.getDataCount() - 2 && thirdAdapter.getFocusPosition() > 1) {
                                thirdButtons.smoothScrollToPosition(thirdAdapter.getFocusPosition() - 2);
                            }
                        }
                    }
                    // Edge shake feedback is given only while the third row has focus in the VOD
                    // menu (type 0).
                    if (thirdButtons.hasFocus() && menuType == 0) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // At the first item, a left key-down sets pressed, the shake
                                // starts with argument 4 for every event while pressed is true,
                                // and the key-up stops the shake and clears the flag.
                                if (thirdAdapter.getFocusPosition() == 0) {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        pressed = true;
                                    }
                                    if (pressed) {
                                        View focusView = v.findViewById(R.id.focus_border);
                                        if (focusView != null) {
                                            FocusHelper.getInstance().startBorderShake(event, 4, v, focusView);
                                        }
                                    }
                                    if (event.getAction() == KeyEvent.ACTION_UP) {
                                        FocusHelper.getInstance().stopBorderShake();
                                        pressed = false;
                                    }
                                }
                                // fall through: the last-item check also runs for the left key
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // At the last item the same press and release pattern runs with
                                // argument 2. With a single item, position 0 is also the last, so
                                // a left press reaches both checks.
                                if (thirdAdapter.getRecyclerView() != null && thirdAdapter.getFocusPosition() == thirdAdapter.getDataCount() - 1) {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        pressed = true;
                                    }
                                    if (pressed) {
                                        View focusView = v.findViewById(R.id.focus_border);
                                        if (focusView != null) {
                                            FocusHelper.getInstance().startBorderShake(event, 2, v, focusView);
                                        }
                                    }
                                    if (event.getAction() == KeyEvent.ACTION_UP) {
                                        FocusHelper.getInstance().stopBorderShake();
                                        pressed = false;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Set for every key except Menu and Back, including keys that started or
                    // stopped a shake, so focus movement is never consumed here.
                    handled = false;
                }
                return handled;
            }
        };

        // The init methods read menuType, playVideoView, the item lists and their indexes, so
        // these must be set before this point; the adapters they create are needed by the
        // setOnKeyListener calls below.
        initVideoSelectMenu();
        initAspectRatioMenu();
        initThirdMenu();
        initDefinitionMenu();

        videoSelectAdapter.setOnKeyListener(onKeyListener);
        aspectRatioAdapter.setOnKeyListener(onKeyListener);
        thirdAdapter.setOnKeyListener(onKeyListener);
        definitionAdapter.setOnKeyListener(onKeyListener);

        // The replay menu (type 1) hides the whole third row, so vertical focus moves only between
        // the other three rows, and the first focus falls to the definition row below.
        if (menuType == 1) {
            thirdTitle.setVisibility(View.GONE);
            thirdImage.setVisibility(View.GONE);
            thirdButtonsLayout.setVisibility(View.GONE);
            thirdButtons.setVisibility(View.GONE);
        }
        // Live menu (type 2): opening with UP focuses the first related-function button and DOWN
        // the second; any other key starts on the definition row. Focus is requested on the row
        // layout, so its focus listener does the styling.
        if (menuType == 2) {
            if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                thirdAdapter.setFocusPosition(0);
                thirdButtonsLayout.requestFocus();
            } else if (lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                thirdAdapter.setFocusPosition(1);
                thirdButtonsLayout.requestFocus();
            } else {
                definitionButtonsLayout.requestFocus();
            }
        } else if (menuType == 0) {//点播
            // VOD sends either vertical key to the third row, where the focus position comes from
            // thirdIndex as set in initThirdMenu.
            if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP || lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                thirdButtonsLayout.requestFocus();
            } else {
                definitionButtonsLayout.requestFocus();
            }
        } else {
            // Replay and any other menu type always start on the definition row.
            definitionButtonsLayout.requestFocus();
        }
    }

    /**
     * The adapter receives the list held in videoSelectItems at this moment, so
     * setVideoSelectItems must be called before onViewCreated for its items to appear.
     */
    private void initVideoSelectMenu() {
        //1.数据和listener
        videoSelectAdapter = new VideoMenuButtonListAdapter(CommonApplication.mContext, videoSelectItems);
        // Selection and focus both start at the configured index, so the row opens on the current
        // choice.
        videoSelectAdapter.setSelectedPosition(videoSelectIndex);
        videoSelectAdapter.setFocusPosition(videoSelectIndex);
        videoSelectAdapter.setListType(0);
        videoSelectAdapter.setOnItemClickListener(this);
        //3.滚动控制
        videoSelectAdapter.setRecyclerView(videoSelectButtons);
        //2.layoutManager
        LiveListLayoutManager layoutManager = new LiveListLayoutManager(CommonApplication.mContext);
        // Every row scrolls horizontally; setRecyclerView above gives the adapter the view it
        // scrolls.
        layoutManager.setOrientation(LiveListLayoutManager.HORIZONTAL);
        videoSelectButtons.setLayoutManager(layoutManager);

        videoSelectButtons.setAdapter(videoSelectAdapter);

        // Only the gain of focus is handled: the row that receives focus restyles all four rows,
        // so losing focus needs no work of its own.
        videoSelectButtonsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                RelativeLayout.LayoutParams defRl = (RelativeLayout.LayoutParams) definitionImage.getLayoutParams();
                RelativeLayout.LayoutParams titleRl = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
                RelativeLayout.LayoutParams ratioRl = (RelativeLayout.LayoutParams) aspectRatioImage.getLayoutParams();
                RelativeLayout.LayoutParams videoRl = (RelativeLayout.LayoutParams) videoSelectImage.getLayoutParams();

                if (hasFocus) {
                    // The focused row's marker becomes 36 high and yellow, while unfocused markers
                    // are 5 high and white. These heights are raw pixel values, but the margins
                    // pass through scale.
                    videoRl.setMargins(0, 0, SizeUtil.getInstance(CommonApplication.mContext).scale(25), 0);
                    videoRl.height = 36;
                    videoSelectImage.setBackgroundResource(R.drawable.video_menu_image_yellow);
                    // Only the focused row's button list stays visible; the other three are GONE,
                    // so the menu shows one list at a time.
                    definitionButtons.setVisibility(View.GONE);
                    thirdButtons.setVisibility(View.GONE);
                    aspectRatioButtons.setVisibility(View.GONE);
                    videoSelectButtons.setVisibility(View.VISIBLE);
                    // Rebinds every button of the row that has just become visible.
                    videoSelectAdapter.notifyDataSetChanged();
                    videoSelectTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2));
                    // The focused title uses 36 px converted to sp and then scaled; unfocused
                    // titles use 30.
                    videoSelectTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 36.0F)));

                    // Unfocused markers get scaled 15 top and bottom margins and a 25 right
                    // margin.
                    defRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    defRl.height = 5;
                    definitionImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    definitionTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    definitionTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    titleRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    titleRl.height = 5;
                    thirdImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    thirdTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    thirdTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    ratioRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    ratioRl.height = 5;
                    aspectRatioImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    aspectRatioTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    aspectRatioTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));

                    // The focused row's layout gets 20 above and below and the other rows get 0,
                    // except the definition row: it keeps a bottom margin of 64 when unfocused and
                    // gets 20 and 84 when focused.
                    RelativeLayout.LayoutParams defMenuRl = (RelativeLayout.LayoutParams) definitionButtonsLayout.getLayoutParams();
                    defMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    defMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(64);
                    RelativeLayout.LayoutParams thirdMenuRl = (RelativeLayout.LayoutParams) thirdButtonsLayout.getLayoutParams();
                    thirdMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    thirdMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    RelativeLayout.LayoutParams ratioMenuRl = (RelativeLayout.LayoutParams) aspectRatioButtonsLayout.getLayoutParams();
                    ratioMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    ratioMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    RelativeLayout.LayoutParams videoMenuRl = (RelativeLayout.LayoutParams) videoSelectButtonsLayout.getLayoutParams();
                    videoMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(20);
                    videoMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(20);

                    // Focus jumps back to the selected entry, so re-entering the row always lands
                    // on the current choice and not on where the focus was left.
                    videoSelectAdapter.setFocusPosition(videoSelectAdapter.getSelectedPosition());

                    // Negative positions are clamped to 0 before scrolling; for example, a
                    // selection of -1 scrolls to the first button.
                    videoSelectButtons.scrollToPosition(videoSelectAdapter.getFocusPosition() > 0 ? videoSelectAdapter.getFocusPosition() : 0);
                }
            }
        });
    }

    /**
     * Same construction as the video-select row, over aspectRatioItems with list type 1; the list
     * must be set before onViewCreated.
     */
    private void initAspectRatioMenu() {
        //1.数据
        aspectRatioAdapter = new VideoMenuButtonListAdapter(CommonApplication.mContext, aspectRatioItems);
        // Starts selection and focus at the configured scale index.
        aspectRatioAdapter.setSelectedPosition(aspectRatioIndex);
        aspectRatioAdapter.setFocusPosition(aspectRatioIndex);
        aspectRatioAdapter.setListType(1);
        aspectRatioAdapter.setOnItemClickListener(this);
        //3.控制滚动
        aspectRatioAdapter.setRecyclerView(aspectRatioButtons);
        //2.layoutManager
        LiveListLayoutManager layoutManager = new LiveListLayoutManager(CommonApplication.mContext);
        layoutManager.setOrientation(LiveListLayoutManager.HORIZONTAL);
        aspectRatioButtons.setLayoutManager(layoutManager);

        aspectRatioButtons.setAdapter(aspectRatioAdapter);


        // The aspect-ratio version of the shared restyling: this row's marker, title and list are
        // highlighted and the other three rows are dimmed.
        aspectRatioButtonsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                RelativeLayout.LayoutParams defRl = (RelativeLayout.LayoutParams) definitionImage.getLayoutParams();
                RelativeLayout.LayoutParams thirdRl = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
                RelativeLayout.LayoutParams ratioRl = (RelativeLayout.LayoutParams) aspectRatioImage.getLayoutParams();
                RelativeLayout.LayoutParams videoRl = (RelativeLayout.LayoutParams) videoSelectImage.getLayoutParams();

                if (hasFocus) {
                    ratioRl.setMargins(0, 0, SizeUtil.getInstance(CommonApplication.mContext).scale(25), 0);
                    ratioRl.height = 36;
                    aspectRatioImage.setBackgroundResource(R.drawable.video_menu_image_yellow);
                    definitionButtons.setVisibility(View.GONE);
                    thirdButtons.setVisibility(View.GONE);
                    aspectRatioButtons.setVisibility(View.VISIBLE);
                    videoSelectButtons.setVisibility(View.GONE);
                    aspectRatioAdapter.notifyDataSetChanged();
                    aspectRatioTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2));
                    aspectRatioTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 36.0F)));

                    defRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    defRl.height = 5;
                    definitionImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    definitionTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    definitionTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    thirdRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    thirdRl.height = 5;
                    thirdImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    thirdTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    thirdTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    // The video-select marker is the top row, so when dimmed it gets a bottom
                    // margin of 0, unlike the 15 used for the other markers.
                    videoRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), 0);
                    videoRl.height = 5;
                    videoSelectImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    videoSelectTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    videoSelectTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));


                    RelativeLayout.LayoutParams defMenuRl = (RelativeLayout.LayoutParams) definitionButtonsLayout.getLayoutParams();
                    defMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    defMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(64);
                    RelativeLayout.LayoutParams thirdMenuRl = (RelativeLayout.LayoutParams) thirdButtonsLayout.getLayoutParams();
                    thirdMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    thirdMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    RelativeLayout.LayoutParams ratioMenuRl = (RelativeLayout.LayoutParams) aspectRatioButtonsLayout.getLayoutParams();
                    // The focused aspect-ratio layout gets 20 above and below; the definition row
                    // keeps its 64 bottom margin.
                    ratioMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(20);
                    ratioMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(20);
                    RelativeLayout.LayoutParams videoMenuRl = (RelativeLayout.LayoutParams) videoSelectButtonsLayout.getLayoutParams();
                    videoMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    videoMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);

                    // Focus is reset to the current scale choice before scrolling to it.
                    aspectRatioAdapter.setFocusPosition(aspectRatioAdapter.getSelectedPosition());

                    aspectRatioButtons.scrollToPosition(aspectRatioAdapter.getFocusPosition() > 0 ? aspectRatioAdapter.getFocusPosition() : 0);
                }
            }
        });

    }

    /**
     * The third row's content, title and list type depend on menuType. The replay menu gets an
     * adapter with no data, since onViewCreated hides that row.
     */
    private void initThirdMenu() {
        // Built without a list because the data is supplied below by setData, which differs per
        // menu type.
        thirdAdapter = new VideoMenuButtonListAdapter(CommonApplication.mContext);
        // Live: two fixed String entries, game list then data analysis; onButtonClick tells them
        // apart by comparing their text with the same resource strings.
        if (menuType == 2) {
            thirdTitle.setText(CommonApplication.mContext.getResources().getString(R.string.related_function));
            List<String> list = new ArrayList<>();
            list.add(CommonApplication.mContext.getResources().getString(R.string.game_list));
            list.add(CommonApplication.mContext.getResources().getString(R.string.data_analysis));
            Fragment fragment = playVideoView.getFragment();
            // isReplay becomes true only when the hosting fragment is a DetailFragment and either
            // the game item has a matchId, or there is no game item but the fragment has a game
            // detail. For example, a game item with a null matchId gives false even when a game
            // detail exists.
            boolean isReplay = false;
            if (fragment != null && fragment instanceof DetailFragment) {
                DetailFragment detailFragment = (DetailFragment) fragment;
                if (playVideoView.getGameItem() != null) {
                    isReplay = playVideoView.getGameItem().matchId != null;
                } else if (detailFragment.getGameDetail() != null) {
                    isReplay = true;
                }
            }
            // The result is handed to setDataEnabled before the data; onButtonClick repeats the
            // same availability checks when data analysis is pressed.
            thirdAdapter.setDataEnabled(isReplay);
            thirdAdapter.setData(list);
            thirdAdapter.setListType(2);
            // Text buttons use wrap-content height, unlike the 240 used for VOD covers.
            thirdButtons.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (menuType == 0) {
            thirdTitle.setText(CommonApplication.mContext.getResources().getString(R.string.video_recommend));
            thirdAdapter.setData(thirdItems);
            // Selection and focus come from thirdIndex; its default of -1 leaves nothing selected.
            thirdAdapter.setSelectedPosition(thirdIndex);
            thirdAdapter.setFocusPosition(thirdIndex);
            // The scan stops at the first item with a non-empty cover URL, and one such item is
            // enough to give the whole row the cover layout.
            for (SimpleVideoBean bean : thirdItems) {
                if (bean.coverUrl != null && !bean.coverUrl.isEmpty()) {
                    hasCoverImage = true;
                    break;
                }
            }
            if (hasCoverImage) {
                thirdAdapter.setListType(3);
                thirdButtons.getLayoutParams().height = SizeUtil.getInstance(CommonApplication.mContext).scale(240);
            } else {
                thirdAdapter.setListType(4);
                thirdButtons.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        //点击监听
        thirdAdapter.setOnItemClickListener(this);
        //3.控制滚动
        thirdAdapter.setRecyclerView(thirdButtons);
        //2.layoutManager
        LiveListLayoutManager layoutManager = new LiveListLayoutManager(CommonApplication.mContext);
        // Same horizontal layout as the other rows; the click listener and scroll target were set
        // just before this.
        layoutManager.setOrientation(LiveListLayoutManager.HORIZONTAL);
        thirdButtons.setLayoutManager(layoutManager);

        thirdButtons.setAdapter(thirdAdapter);


        // The third row's version of the shared restyling; it is never reached in the replay menu
        // because the row is GONE.
        thirdButtonsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                RelativeLayout.LayoutParams defRl = (RelativeLayout.LayoutParams) definitionImage.getLayoutParams();
                RelativeLayout.LayoutParams thirdRl = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
                RelativeLayout.LayoutParams ratioRl = (RelativeLayout.LayoutParams) aspectRatioImage.getLayoutParams();
                RelativeLayout.LayoutParams videoRl = (RelativeLayout.LayoutParams) videoSelectImage.getLayoutParams();

                if (hasFocus) {
                    thirdRl.setMargins(0, 0, SizeUtil.getInstance(CommonApplication.mContext).scale(25), 0);
                    thirdRl.height = 36;
                    thirdImage.setBackgroundResource(R.drawable.video_menu_image_yellow);
                    definitionButtons.setVisibility(View.GONE);
                    thirdButtons.setVisibility(View.VISIBLE);
                    aspectRatioButtons.setVisibility(View.GONE);
                    videoSelectButtons.setVisibility(View.GONE);
                    thirdAdapter.notifyDataSetChanged();
                    thirdTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2));
                    thirdTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 36.0F)));

                    defRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    defRl.height = 5;
                    definitionImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    definitionTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    definitionTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    ratioRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    ratioRl.height = 5;
                    aspectRatioImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    aspectRatioTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    aspectRatioTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    videoRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), 0);
                    videoRl.height = 5;
                    videoSelectImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    videoSelectTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    videoSelectTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));

                    RelativeLayout.LayoutParams defMenuRl = (RelativeLayout.LayoutParams) definitionButtonsLayout.getLayoutParams();
                    defMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    defMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(64);
                    RelativeLayout.LayoutParams thirdMenuRl = (RelativeLayout.LayoutParams) thirdButtonsLayout.getLayoutParams();
                    // The focused third row's layout gets 20 above and below, while the definition
                    // row keeps its 64 bottom margin.
                    thirdMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(20);
                    thirdMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(20);
                    RelativeLayout.LayoutParams ratioMenuRl = (RelativeLayout.LayoutParams) aspectRatioButtonsLayout.getLayoutParams();
                    ratioMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    ratioMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    RelativeLayout.LayoutParams videoMenuRl = (RelativeLayout.LayoutParams) videoSelectButtonsLayout.getLayoutParams();
                    videoMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    videoMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);

                    // The focus is reset only when there is a selection. When the selection is -1,
                    // as in VOD with thirdIndex left at -1, the focus position set earlier is
                    // kept, so the button chosen by the opening key stays focused.
                    if (thirdAdapter.getSelectedPosition() != -1) {
                        thirdAdapter.setFocusPosition(thirdAdapter.getSelectedPosition());
                    }
                    // Negative focus positions are clamped to 0 before scrolling.
                    thirdButtons.scrollToPosition(thirdAdapter.getFocusPosition() > 0 ? thirdAdapter.getFocusPosition() : 0);
                }
            }
        });
    }

    /**
     * Same construction as the other rows, over definitionItems with list type 5; the list must be
     * set before onViewCreated.
     */
    private void initDefinitionMenu() {
        //1.数据和listener
        definitionAdapter = new VideoMenuButtonListAdapter(CommonApplication.mContext, definitionItems);
        // Starts selection and focus at the configured definition index.
        definitionAdapter.setSelectedPosition(definitionIndex);
        definitionAdapter.setFocusPosition(definitionIndex);
        definitionAdapter.setListType(5);
        definitionAdapter.setOnItemClickListener(this);
        //3.滚动控制
        definitionAdapter.setRecyclerView(definitionButtons);
        //2.layoutManager
        LiveListLayoutManager layoutManager = new LiveListLayoutManager(CommonApplication.mContext);
        layoutManager.setOrientation(LiveListLayoutManager.HORIZONTAL);
        definitionButtons.setLayoutManager(layoutManager);

        definitionButtons.setAdapter(definitionAdapter);


        // The definition row's version of the shared restyling; it is the row most often focused
        // first by onViewCreated.
        definitionButtonsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                RelativeLayout.LayoutParams defRl = (RelativeLayout.LayoutParams) definitionImage.getLayoutParams();
                RelativeLayout.LayoutParams thirdRl = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
                RelativeLayout.LayoutParams ratioRl = (RelativeLayout.LayoutParams) aspectRatioImage.getLayoutParams();
                RelativeLayout.LayoutParams videoRl = (RelativeLayout.LayoutParams) videoSelectImage.getLayoutParams();


                if (hasFocus) {
                    defRl.setMargins(0, 0, SizeUtil.getInstance(CommonApplication.mContext).scale(25), 0);
                    defRl.height = 36;
                    definitionImage.setBackgroundResource(R.drawable.video_menu_image_yellow);
                    definitionButtons.setVisibility(View.VISIBLE);
                    thirdButtons.setVisibility(View.GONE);
                    aspectRatioButtons.setVisibility(View.GONE);
                    videoSelectButtons.setVisibility(View.GONE);
                    definitionAdapter.notifyDataSetChanged();
                    definitionTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2));
                    definitionTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 36.0F)));

                    thirdRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    thirdRl.height = 5;
                    thirdImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    thirdTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    thirdTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    ratioRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), SizeUtil.getInstance(CommonApplication.mContext).scale(15));
                    ratioRl.height = 5;
                    aspectRatioImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    aspectRatioTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    aspectRatioTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
                    videoRl.setMargins(0, SizeUtil.getInstance(CommonApplication.mContext).scale(15), SizeUtil.getInstance(CommonApplication.mContext).scale(25), 0);
                    videoRl.height = 5;
                    videoSelectImage.setBackgroundResource(R.drawable.video_menu_image_white);
                    videoSelectTitle.setTextColor(CommonApplication.mContext.getResources().getColor(R.color.white_f2f2f2_40));
                    videoSelectTitle.setTextSize(SizeUtil.getInstance(CommonApplication.mContext).scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));

                    RelativeLayout.LayoutParams defMenuRl = (RelativeLayout.LayoutParams) definitionButtonsLayout.getLayoutParams();
                    // Only the focused definition layout uses 20 and 84; when unfocused it falls
                    // back to 0 and 64 in the other listeners.
                    defMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(20);
                    defMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(84);
                    RelativeLayout.LayoutParams thirdMenuRl = (RelativeLayout.LayoutParams) thirdButtonsLayout.getLayoutParams();
                    thirdMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    thirdMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    RelativeLayout.LayoutParams ratioMenuRl = (RelativeLayout.LayoutParams) aspectRatioButtonsLayout.getLayoutParams();
                    ratioMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    ratioMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    RelativeLayout.LayoutParams videoMenuRl = (RelativeLayout.LayoutParams) videoSelectButtonsLayout.getLayoutParams();
                    videoMenuRl.topMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);
                    videoMenuRl.bottomMargin = SizeUtil.getInstance(CommonApplication.mContext).scale(0);

                    // Focus is reset to the current definition before scrolling to it.
                    definitionAdapter.setFocusPosition(definitionAdapter.getSelectedPosition());
                    definitionButtons.scrollToPosition(definitionAdapter.getFocusPosition() > 0 ? definitionAdapter.getFocusPosition() : 0);
                }
            }
        });

    }


    /**
     * Read in onViewCreated, initThirdMenu and onButtonClick, so it must be set before the view is
     * created; the values are 2 live, 0 VOD and 1 replay.
     */
    public void setMenuType(int menuType) {
        //用于区分菜单类别
        this.menuType = menuType;
    }

    /**
     * Only stores the flag; no code in this class reads it.
     */
    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * A null or empty list becomes a one-element list holding the no_item text. onButtonClick
     * ignores clicks on it through isNoItem. The index is stored as given, so a null list with
     * index 3 still stores 3.
     */
    public void setDefinitionItems(List<String> items, int index) {
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            items.add(CommonApplication.mContext.getResources().getString(R.string.no_item));
        }
        definitionItems = items;
        definitionIndex = index;
    }

    /**
     * Same placeholder rule as setDefinitionItems; it has effect only before initAspectRatioMenu
     * builds the adapter.
     */
    public void setAspectRatioItems(List<String> items, int index) {
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            items.add(CommonApplication.mContext.getResources().getString(R.string.no_item));
        }
        aspectRatioItems = items;
        aspectRatioIndex = index;
    }

    /**
     * The placeholder here is a SimpleVideoBean, not a String, so onButtonClick recognises it by
     * its "no item" title.
     */
    public void setThirdItems(List<SimpleVideoBean> items, int index) {
        // A null or empty list becomes one bean whose title is the no_item text; its other fields
        // keep the bean's defaults, so a cover scan finds no cover and the row uses list type 4.
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            SimpleVideoBean bean = new SimpleVideoBean();
            bean.title = CommonApplication.mContext.getResources().getString(R.string.no_item);
            items.add(bean);
        }
        thirdItems = items;
        thirdIndex = index;
    }

    /**
     * Same placeholder rule; the index is compared with clicked positions in onButtonClick, so it
     * should be the position of the active player entry.
     */
    public void setVideoSelectItems(List<String> items, int index) {
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            items.add(CommonApplication.mContext.getResources().getString(R.string.no_item));
        }
        videoSelectItems = items;
        videoSelectIndex = index;
    }

    /**
     * Must be set before onViewCreated to affect which row takes the first focus.
     */
    public void setLastKeyCode(int keyCode) {
        lastKeyCode = keyCode;
    }

    /**
     * Must be set before onViewCreated, because initThirdMenu reads the host fragment and game
     * item from it in the live menu.
     */
    public void setPlayVideoView(PlayVideoView playVideoView) {
        this.playVideoView = playVideoView;
    }

    /**
     * Returns true once an action has run and the menu is hidden. A click on a placeholder, or on
     * data analysis when no data exists, returns false and leaves the menu open.
     */
    @Override
    public boolean onButtonClick(View view, int position, int what, Object item) {
        boolean handled = false;
        // Maps the menu type to the source value sent with every click report: live 2 becomes 1,
        // VOD 0 becomes 2, replay 1 becomes 3, and any other type stays 0.
        int sourceType = 0;
        if (menuType == 2) {
            sourceType = 1;
        } else if (menuType == 0) {
            sourceType = 2;
        } else if (menuType == 1) {
            sourceType = 3;
        }
        // Placeholder entries created by the item setters are skipped entirely, with no report and
        // the menu left open.
        if (!VideoMenuButtonListAdapter.isNoItem(item)) {
            switch (what) {
                case 0:
                    // Choosing the entry that is already active skips the switch but still reports
                    // the click and closes the menu.
                    if (position != videoSelectIndex) {
                        // Position 0 delegates to requestStreamCheck, which hides the menu itself;
                        // the early return skips the click report, so the report for position 0 is
                        // sent only when 0 was already the active entry.
                        if (position == 0) {
                            requestStreamCheck();
                            return true;
                        } else {
                            // Other positions are shifted down by one for the player index but
                            // stored unshifted. For example, position 2 calls switchPlayer(1,
                            // false) and stores PLAY_ENGINE 2, while the stream check stores 0, so
                            // the stored value always matches a list position.
                            playVideoView.switchPlayer(position - 1, false);
                            PreferenceUtil.getInstance(getContext()).putInt("PLAY_ENGINE", position);
                        }
                    }
                    SaReporter.reportClick(view.getContext(), this.playVideoView.getPageName(this.menuType), position == 0 ? "90000167" : "90000168", "3", sourceType + "");
                    break;
                case 1:
                    // The scale is applied first, and the label at the same position from
                    // OTTPlayerManager picks the event id. A label that matches none of the three
                    // known labels is reported with an empty event id.
                    playVideoView.setScaleType(position);
                    String scale = OTTPlayerManager.getScaleList(playVideoView).get(position);
                    String evendId = "";
                    if ("等比缩放".equalsIgnoreCase(scale)) {
                        evendId = "90000164";
                    } else if ("全屏拉伸".equalsIgnoreCase(scale)) {
                        evendId = "90000165";
                    } else if ("自适应".equalsIgnoreCase(scale)) {
                        evendId = "90000166";
                    }
                    SaReporter.reportClick(view.getContext(), this.playVideoView.getPageName(this.menuType),  evendId, "2", sourceType + "");
                    break;
                case 2:
                    String name;
                    // Only String items act here. A string that matches neither resource text does
                    // nothing, but the menu still closes.
                    if (item instanceof String) {
                        name = item.toString();
                        if (name.equals(CommonApplication.mContext.getResources().getString(R.string.game_list))) {
                            playVideoView.showGameList();
                            SaReporter.reportClick(view.getContext(), this.playVideoView.getPageName(this.menuType), "90000153", "5", sourceType + "");
                        } else if (name.equals(CommonApplication.mContext.getResources().getString(R.string.data_analysis))) {
                            // With a game item, data analysis needs a non-null matchId; otherwise
                            // a toast is shown and false is returned, leaving the menu open.
                            GameItem gItem = playVideoView.getGameItem();
                            if (gItem != null) {
                                if (gItem.matchId == null) {
                                    ToastUtil.showToast(CommonApplication.mContext, "暂无相关数据内容", 0);
                                    return handled;
                                } else {
                                    playVideoView.showDataAnalysis();
                                }
                            } else {
                                // Without a game item, data analysis needs a DetailFragment host
                                // with a game detail. It then loads the analysis through that
                                // fragment with the arguments true, 0 and "2", and any other host
                                // only shows the toast.
                                if (playVideoView.getFragment() instanceof DetailFragment) {
                                    DetailFragment detailFragment = (DetailFragment) playVideoView.getFragment();
                                    if (detailFragment.getGameDetail() == null) {
                                        ToastUtil.showToast(CommonApplication.mContext, "暂无相关数据内容", 0);
                                        return handled;
                                    }
                                    detailFragment.loadDataAnalysis(true, 0, "2");
                                } else {
                                    ToastUtil.showToast(CommonApplication.mContext, "暂无相关数据内容", 0);
                                    return handled;
                                }
                            }
                            // Reached only when analysis was actually shown or loaded, because
                            // every unavailable path returns before this line.
                            SaReporter.reportClick(view.getContext(), this.playVideoView.getPageName(this.menuType), "90000154", "5", sourceType + "");
                        }
                    }
                    break;
                case 3:
                case 4:
                    // Stays "-1" when the item is not a SimpleVideoBean. For a bean,
                    // String.valueOf turns a null url into the text "null", and the same string is
                    // passed on as the play id.
                    String playId = "-1";
                    if (item instanceof SimpleVideoBean) {
                        SimpleVideoBean bean = (SimpleVideoBean) item;
                        if (bean != null) {
                            playId = String.valueOf(bean.url);
                        }
                        SaReporter.reportClickWithParam(view.getContext(), this.playVideoView.getPageName(this.menuType), "90000169", "4",
                                String.valueOf(sourceType), "playid", playId);
                        // The list bean comes from the parent DetailVideoView when the player is
                        // embedded in one, and from the player view itself otherwise.
                        if (playVideoView.getParent() instanceof DetailVideoView) {
                            playVideoView.playRecommendVideo(((DetailVideoView) (playVideoView.getParent())).getListVideoBean(),
                                    (SimpleVideoBean) item, String.valueOf(bean.url), this.menuType);
                        } else {
                            playVideoView.playRecommendVideo(playVideoView.getListVideoBean(),
                                    (SimpleVideoBean) item, String.valueOf(bean.url), this.menuType);
                        }
                    }
                    // The collection-item listener is called on a new background thread with the
                    // position wrapped in a one-element array. This runs for list types 3 and 4
                    // whatever the item's type, and null checks inside skip it when no listener is
                    // set.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int[] datas = new int[1];
                            datas[0] = position;
                            if (playVideoView != null && playVideoView.getOnCollectionListItemClickListener() != null) {
                                playVideoView.getOnCollectionListItemClickListener().onItemClick(playVideoView.viewType, datas);
                            }
                        }
                    }).start();
                    // Marks the player's video data as not loaded right after the new video is
                    // requested.
                    playVideoView.setVideoDataLoaded(false);
                    break;
                case 5:
                    // Choosing the current definition changes nothing, but the break still leads
                    // to hideMenu below.
                    if (definitionAdapter != null && position == definitionAdapter.getSelectedPosition()) {
                        break;
                    }
                    // A result of 1 records the requested position on the player and opens the
                    // purchase flow with the default goods. Every other result is only logged, and
                    // the menu closes in both cases.
                    int result = playVideoView.changeDefinition(position);
                    LogHelper.info(TAG, "onItemClick-changeDefinition-result=" + result);
                    if (result == 1) {
                        playVideoView.setSelectFtPosition(position);
                        PurchaseHelper.startPurchase(getActivity(), GoodsUtil.getDefaultGoods(), "from_detail",
                                19130);
                    }
                    break;
                default:
                    break;
            }
            // Reached by every case that ends in break; the early returns in cases 0 and 2 skip
            // it, and the stream check hides the menu on its own.
            playVideoView.hideMenu();
            handled = true;
        }
        return handled;
    }

    /**
     * Hides the menu before sending the request, so the UI closes at once, and applies the result
     * later in the callback; it always returns true.
     */
    private boolean requestStreamCheck() {
        // Stays empty when no user is logged in, and is sent as the user-name argument of the
        // request.
        String userName = "";
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userName = userInfo.username;
        }
        playVideoView.hideMenu();
        ApiSender.getInstance().sendGetStreamCheckResult(new ResponseCallback2() {
            @Override
            public void onSuccess(Object object) {
                // Casts the response and hands it to the helper below.
                onStreamCheckResult((StreamCheckResult) object);
            }

            // Declared only inside this anonymous callback. It first calls the base class's
            // onSuccess, then switches player according to the returned value.
            public void onStreamCheckResult(StreamCheckResult response) {
                super.onSuccess(response);
                // The result is used only when the code is 0 and the message equals "success"
                // ignoring case; any other response changes nothing.
                if (response != null && response.getCode() == 0 && "success".equalsIgnoreCase(response.getMsg())) {
                    StreamCheckResult.StreamCheckBean bean = response.getData();
                    if (bean != null && !TextUtils.isEmpty(bean.getPlayer())) {
                        try {
                            // "1" selects player 0 and "2" player 1, and any other number falls
                            // back to player 0, each with the second argument true. A non-numeric
                            // value throws NumberFormatException, which is caught and printed, so
                            // no switch happens and the preference is not written.
                            int player = Integer.parseInt(bean.getPlayer());
                            if (player == 1) {
                                playVideoView.switchPlayer(0, true);
                            } else if (player == 2) {
                                playVideoView.switchPlayer(1, true);
                            } else {
                                playVideoView.switchPlayer(0, true);
                            }
                            // Stores 0, the video-select position that triggered this check,
                            // rather than the player index chosen above.
                            PreferenceUtil.getInstance(CommonApplication.mContext).putInt("PLAY_ENGINE", 0);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
                // On failure only a log line is written; the menu is already hidden and the player
                // is left unchanged.
                LogHelper.error(TAG, "getAdaptationInfo failed! error=" + error.toString());
            }
        }, Build.MANUFACTURER + ("SAMPLEBOX".equalsIgnoreCase(Build.MODEL) ? SystemUtil.getDevice() : Build.MODEL), getRomVersion()
                , AppConfig2.appPlatform, "sports-app20190910", AppConfig2.appName, "2", Build.BRAND, ToastUtil.deviceType, DeviceUtil.getDeviceId(getContext()), Build.VERSION.RELEASE,
                "", "1.0.0", "", "", userName, AppInfoUtil.getVersionName(), AppInfoUtil.getChannel(), AppInfoUtil.getVersionCode());
        return true;
    }

    /**
     * Reads the system property once and caches it in the static field; when the property read
     * returns null, the default from the existing comment is cached instead, so the lookup is
     * never retried. The value is logged on every call, including cached ones.
     */
    private static String getRomVersion() {
        if (romVersion == null) {
            romVersion = SystemUtil.getSystemPropty("ro.build.display.id");
            if (romVersion == null) {
                romVersion = "999999";// 获取rom版本号为空，使用默认值
            }
        }
        LogHelper.info(TAG, "rom version is " + romVersion);
        return romVersion;
    }

    /**
     * Does nothing until onCreateView has set rootView. Any list reference still null is looked up
     * again, then each list found is invalidated and asked for a new layout.
     */
    public void refreshRecyclerViews() {
        if (rootView != null) {
            if (videoSelectButtons == null) {
                videoSelectButtons = (RecyclerView) rootView.findViewById(R.id.video_select_buttons);
            }
            if (aspectRatioButtons == null) {
                aspectRatioButtons = (RecyclerView) rootView.findViewById(R.id.aspect_ratio_buttons);
            }
            if (thirdButtons == null) {
                thirdButtons = (RecyclerView) rootView.findViewById(R.id.third_buttons);
            }
            if (definitionButtons == null) {
                definitionButtons = (RecyclerView) rootView.findViewById(R.id.definition_buttons);
            }
            if (videoSelectButtons != null) {
                videoSelectButtons.invalidate();
                videoSelectButtons.requestLayout();
            }

            if (aspectRatioButtons != null) {
                aspectRatioButtons.invalidate();
                aspectRatioButtons.requestLayout();
            }
            if (thirdButtons != null) {
                thirdButtons.invalidate();
                thirdButtons.requestLayout();
            }
            if (definitionButtons != null) {
                definitionButtons.invalidate();
                definitionButtons.requestLayout();
            }
        }
    }

    /**
     * Lets other code close the menu by sending a message with what 999, possibly delayed or from
     * another thread.
     */
    public Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Returns a new empty list when no player view is attached, so callers never receive null from
     * this method itself.
     */
    public List<IPlayer.Definition> getPlayerDefinitions() {
        if (playVideoView != null) {
            return playVideoView.getIPlayerDefinitionList();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the play info's URL map only when both the play info and its urls are present;
     * otherwise a new empty TreeMap is returned.
     */
    public TreeMap<IPlayer.Definition, PlayURL> getMediaPlayUrls() {
        if (playVideoView != null) {
            if (playVideoView.getMediaPlayInfo() != null && playVideoView.getMediaPlayInfo().urls != null) {
                return playVideoView.getMediaPlayInfo().urls;
            }
        }
        return new TreeMap<>();
    }
}
