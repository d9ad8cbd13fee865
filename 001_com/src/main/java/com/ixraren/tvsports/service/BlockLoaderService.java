/*
 * Fetches home-page navigation data and stores it as category and block rows, on an IntentService
 * worker thread. The start helpers send type 1 to load blocks, type 2 to check for an update and
 * load only if needed, and type 3 to fetch the recommend image URL. A load parses the JSON with
 * Gson and flattens pages, screens and blocks into one ordered list, adding a title block before
 * each screen after the first. It then merges runs of style 17 and 15 blocks into a leading block
 * and replaces the stored tables. Progress is published through the static loadStatus,
 * lastLoadTime and blockCache.
 */
package com.ixraren.tvsports.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixraren.tvsports.activity.home.HomeDataSPFactory;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.ChannelUtils;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.db.BlockDatabase;
import com.ixraren.tvsports.db.CategoryDatabase;
import com.ixraren.tvsports.home.holder.VideoVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.brand.result.HomeResult;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.homenew.HomeDataCheckUpdateDataBean;
import com.ixraren.tvsports.brand.provider.BrandProvider;
import com.ixraren.tvsports.sender.ApiSender;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.LogUtils;
import com.sn.ott.support.utils.They;

import java.util.ArrayList;
import java.util.List;

public class BlockLoaderService extends IntentService {
    private static String TAG = BlockLoaderService.class.getSimpleName();

    /**
     * Written by this service and its network callbacks; it is set to 1 at the start of every
     * check and every load.
     */
    public static int loadStatus = 0;       //0:初始状态, 1:加载中, 2:请求失败, 3:加载成功或无更新
    public static long lastLoadTime = 0;
    /**
     * Maps each merged leader's key (category id + block id + list position) to the child blocks
     * folded into it; it is cleared on every regroup.
     */
    public static ArrayMap<String, List<BlockModel>> blockCache = new ArrayMap<>();
    /**
     * Set only by the update check, and read by its failure callback to decide whether to load
     * anyway.
     */
    public boolean hasCategories;
    /**
     * Running position within one navigation page, shared by saveHomeData and collectScreenBlocks.
     */
    private int blockIndex = 0;

    public BlockLoaderService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        if (!intent.hasExtra("com.ott.BlockLoaderService")) return;

        int type = intent.getIntExtra("com.ott.BlockLoaderService", 0);
        switch (type) {
            case 1:
                loadBlockData();
                break;
            // hasCategories must be computed before the check starts so the failure callback can
            // read it.
            case 2:
                updateHasCategories();
                checkHomeUpdate();
                break;
            case 3:
                loadRecommendImage();
                break;
        }
    }

    public static final void startLoadingBlocks(Context context) {
        Intent intent = new Intent(context, BlockLoaderService.class);
        intent.putExtra("com.ott.BlockLoaderService", 1);
        context.startService(intent);
    }

    public static final void startCheckingUpdate(Context context) {
        Intent intent = new Intent(context, BlockLoaderService.class);
        intent.putExtra("com.ott.BlockLoaderService", 2);
        context.startService(intent);
    }

    public static final void startLoadingRecommendImage(Context context) {
        Intent intent = new Intent(context, BlockLoaderService.class);
        intent.putExtra("com.ott.BlockLoaderService", 3);
        context.startService(intent);
    }

    private void updateHasCategories() {
        Cursor cursor = new CategoryDatabase(getApplicationContext()).query();
        // True when any category row is already stored.
        hasCategories = cursor.getCount() > 0;
        cursor.close();
    }

    private void loadRecommendImage() {
        ApiSender.getInstance().getCommonImage(new ResponseCallback<CommonImageResultBean>() {
            @Override
            public void onSuccess(CommonImageResultBean data) {
                handleImageResult(data);
            }

            public void handleImageResult(CommonImageResultBean data) {
                // Accepted only when the whole chain down to a non-empty URL is present; the URL
                // goes into a static field on VideoVH.
                if (data != null && data.data != null && !TextUtils.isEmpty(data.data.url)) {
                    VideoVH.RECOMMEND_IMAGE = data.data.url;
                } else {
                    LogHelper.error(TAG, "图片接口返回参数缺失" + (data != null ? data.toString() : null));
                }

            }

            @Override
            public void onFail(ErrorResponseModel errorModel) {
                super.onFail(errorModel);
                LogHelper.error(TAG, errorModel.message);
            }
        }, "1", "4", "Recommend_image", ChannelUtils.getChannel(getApplicationContext()));
    }

    private void checkHomeUpdate() {
        // Captured before the request and compared inside the callback.
        final String savedUpdateTime = new HomeDataSPFactory(getApplicationContext()).getLastUpdateTime();
        loadStatus = 1;
        // The EPG and non-EPG branches differ only in the endpoint and a failure log line.
        if (CommonApplication.isEpg()) {
            ApiSender.getInstance().checkHomeDataUpdateFromEpg(new ResponseCallback<HomeDataCheckUpdateDataBean>() {
                @Override
                public void onSuccess(HomeDataCheckUpdateDataBean responseModel) {
                    handleUpdateResult(responseModel);
                }

                public void handleUpdateResult(HomeDataCheckUpdateDataBean data) {
                    super.onSuccess(data);
                    LogHelper.debug("TAG_LOAD_DATA", "checkHomeUpdate, onSuccess: " + data);
                    // Requires code 1000 and a non-empty launcher update time; if anything is
                    // missing, the callback does nothing more and loadStatus stays 1.
                    if (data != null && data.isSuccess() && data.getCode() == 1000 && data.getData() != null && data.getData().getLauncher() != null && !TextUtils.isEmpty(data.getData().getLauncher().getLast_update_time())) {
                        String serverTime = data.getData().getLauncher().getLast_update_time();
                        LogHelper.debug("TAG_LOAD_DATA", "checkHomeUpdate, serverTime: " + serverTime);
                        // Reloads when no time is saved or the server time differs, e.g. saved "A"
                        // and server "B" triggers a load, while equal times set status 3 with no
                        // download.
                        if (It.isEmpty(savedUpdateTime) || !TextUtils.equals(serverTime, savedUpdateTime)) {
                            loadBlockData();
                        } else {
                            loadStatus = 3;
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorModel) {
                    super.onFail(errorModel);
                    loadStatus = 2;
                    // After a failed check, data is loaded anyway only when no categories are
                    // stored, so a first run still gets a home page.
                    if (!hasCategories) {
                        loadBlockData();
                    }
                }
            });
        } else {
            ApiSender.getInstance().checkHomeDataUpdate(new ResponseCallback<HomeDataCheckUpdateDataBean>() {
                @Override
                public void onSuccess(HomeDataCheckUpdateDataBean responseModel) {
                    handleUpdateResult(responseModel);
                }

                public void handleUpdateResult(HomeDataCheckUpdateDataBean data) {
                    super.onSuccess(data);
                    LogHelper.debug("TAG_LOAD_DATA", "checkHomeUpdate, onSuccess: " + data);
                    if (data != null && data.isSuccess() && data.getCode() == 1000 && data.getData() != null && data.getData().getLauncher() != null && !TextUtils.isEmpty(data.getData().getLauncher().getLast_update_time())) {
                        String serverTime = data.getData().getLauncher().getLast_update_time();
                        LogHelper.debug("TAG_LOAD_DATA", "checkHomeUpdate, serverTime: " + serverTime);
                        if (It.isEmpty(savedUpdateTime) || !TextUtils.equals(serverTime, savedUpdateTime)) {
                            loadBlockData();
                        } else {
                            loadStatus = 3;
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorModel) {
                    super.onFail(errorModel);
                    loadStatus = 2;
                    LogHelper.debug("TAG_LOAD_DATA", "checkHomeUpdate, onFail");
                    // After a failed check, data is loaded anyway only when no categories are
                    // stored, so a first run still gets a home page.
                    if (!hasCategories) {
                        loadBlockData();
                    }
                }
            });
        }
    }

    private void loadBlockData() {
        Log.e(TAG, "loadBlockData...");
        // Records when the latest load started.
        lastLoadTime = System.currentTimeMillis();
        loadStatus = 1;

        String Channel = ChannelUtils.getChannel(getApplicationContext());
        if (CommonApplication.isEpg()) {
            // The EPG request passes a fixed version string, while the other branch passes
            // AppConfig2.versionName.
            ApiSender.getInstance().getHomeNewDataFromEpg(new ResponseCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    handleBlockData(value);
                }

                public void handleBlockData(String data) {
                    // Status 3 is set before parsing, so it reads as finished even if the body
                    // then proves unusable.
                    loadStatus = 3;
                    parseBlockData(data);
                }

                @Override
                public void onFail(ErrorResponseModel errorModel) {
                    LogHelper.error(errorModel.toString());
                    Log.e(TAG, "loadBlockData...fail:" + errorModel.getMessage());
                    loadStatus = 2;
                }
            }, "atv", "pptv.atv.sports", "3.6.0", Channel);
        } else {
            ApiSender.getInstance().getHomeNewData(new ResponseCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    handleBlockData(value);
                }

                public void handleBlockData(String data) {
                    loadStatus = 3;
                    parseBlockData(data);
                }

                @Override
                public void onFail(ErrorResponseModel errorModel) {
                    LogHelper.error(errorModel.toString());
                    Log.e(TAG, "loadBlockData...fail:" + errorModel.getMessage());
                    loadStatus = 2;
                }
            }, "atv", "pptv.atv.sports", AppConfig2.versionName, Channel);
        }
    }

    private void parseBlockData(String value) {
        HomeResult result = null;
        try {
            LogUtils.e(this, "block parseData:" + value);
            // A parse error leaves result null, which saveHomeData treats as a failed load.
            result = new Gson().fromJson(value, HomeResult.class);
        } catch (Exception e) {
           com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        saveHomeData(result);
    }

    private void saveHomeData(HomeResult result) {
        // Success requires code "1000", a data object and a non-empty navigation page list.
        boolean success = result != null && (They.areEquals(result.code, "1000") && result.data != null && !It.isEmpty(result.data.list_navigation_page));
        if (success) {
            String lastUpdateTime = result.data.last_update_time;
            LogHelper.debug("TAG_LOAD_DATA", "lastUpdateTime: " + lastUpdateTime);
            // The update time is saved only when present; the next update check compares against
            // it.
            if (!TextUtils.isEmpty(lastUpdateTime)) {
                new HomeDataSPFactory(getApplicationContext()).saveLastUpdateTime(lastUpdateTime);
            }

            Log.e(TAG, "saveData...");
            ArrayList<HomeResult.ListNavigationPage> navigationPages = result.data.list_navigation_page;
            List<BlockModel> blocks = new ArrayList<>();
            List<CategoryModel> navigations = new ArrayList<>();
            for (HomeResult.ListNavigationPage navigationPage : navigationPages) {
                // An empty page yields neither a category nor blocks.
                if (It.isEmpty(navigationPage)) continue;

                CategoryModel navigation = CategoryModel.from(navigationPage);
                navigations.add(navigation);

                // A page without screens still yields a category, but no blocks.
                if (It.isEmpty(navigationPage.list_navigation_screen)) continue;
                List<HomeResult.ListNavigationScreen> screens = navigationPage.list_navigation_screen;
                // Restarting per page makes every index a position within its own page.
                blockIndex = 0;
                for (int i = 0; i < screens.size(); i++) {
                    HomeResult.ListNavigationScreen screen = screens.get(i);
                    // Only screens after the first get a title block. E.g. screens S0 and S1 with
                    // two blocks each give S0 blocks indexes 0 and 1, the S1 title 2, and the S1
                    // blocks 3 and 4.
                    if (i > 0) {
                        // screen title block
                        BlockModel block = new BlockModel(screen.screen_name, -1, navigation.getId());
                        block.setScreenId(screen.screen_id);
                        block.setScreenName(screen.screen_name);
                        // Content type -1 marks a screen title row.
                        block.setContentType(-1);
                        block.setIndex(blockIndex);
                        blockIndex++;
                        blocks.add(block);
                    }
                    collectScreenBlocks(screen, blocks, navigation.getId(), navigation.getName());
                }
            }
            // Grouping runs before saving so merged children are stored inside their leader, not
            // as separate rows.
            groupContentBlocks(blocks);
            saveBlocksAndCategories(navigations, blocks);
        } else {
            // Observers are notified even on failure so they stop waiting and can fall back to
            // stored data; the block and category loaders watch the brand tables.
            if (BrandProvider.CONTENT_BLOCK_URI != null) {
                getApplication().getContentResolver().notifyChange(BrandProvider.CONTENT_BLOCK_URI, null);
            }
            if (BrandProvider.CONTENT_CATEGORY_URI != null) {
                getApplication().getContentResolver().notifyChange(BrandProvider.CONTENT_CATEGORY_URI, null);
            }
        }
    }

    /**
     * Copies screen and category context into each block and numbers it from the shared
     * blockIndex, continuing after any title block.
     */
    private void collectScreenBlocks(HomeResult.ListNavigationScreen screen, List<BlockModel> blocks, String navigationId, String navigationName) {
        if (It.isEmpty(screen)) return;
        final List<HomeResult.ListNavigationBlock> blockBeans = screen.list_navigation_block;
        if (It.isEmpty(blockBeans)) return;

        for (int j = 0; j < blockBeans.size(); j++) {
            BlockModel block = BlockModel.from(blockBeans.get(j));
            block.setScreenId(screen.screen_id);
            block.setScreenName(screen.screen_name);
            block.setCategoryId(navigationId);
            block.setCategoryName(navigationName);
            block.setIndex(blockIndex);
            blocks.add(block);
            blockIndex++;
        }
    }

    /**
     * Walks the flat list and folds runs of style 17 and 15 blocks into the block that starts the
     * run, removing the children from the list. Blocks with a content id are never leaders.
     * Remaining blocks keep their original indexes, so removed children leave gaps.
     */
    private void groupContentBlocks(List<BlockModel> blocks) {
        if (It.isEmpty(blocks)) return;

        blockCache.clear();
        for (int i = 0; i < blocks.size(); i++) {
            BlockModel block = blocks.get(i);
            if (It.isNotEmpty(block.getContentId())) continue;
            if (block.getStyle() == 17) {
                // merge the following style 17 blocks (and at most one style 15 block) into this one
                String key = block.getCategoryId() + block.getId() + i;
                // The stored row's id then matches its blockCache key.
                block.setId(key);
                List<BlockModel> vipBlocks = new ArrayList<>();
                int j = i + 1;
                boolean containWidget = false;
                for (; j < blocks.size(); j++) {
                    BlockModel vipBlock = blocks.get(j);
                    if (vipBlock.getStyle() == 17) {
                        // Removing at j shifts the next block into j; the decrement cancels the
                        // loop increment so that block is not skipped.
                        vipBlocks.add(blocks.remove(j));
                        j--;
                    } else if (vipBlock.getStyle() == 15 && vipBlocks.size() <= 2) {
                        vipBlocks.add(blocks.remove(j));
                        containWidget = true;
                        break;
                    } else {
                        break;
                    }
                }
                // E.g. a leader followed by 17, 17, 15 takes all three and gets -3. A leader
                // followed by four 17s gets -4. A leader with no children, or with up to three,
                // gets -2.
                if (containWidget) {
                    block.setContentType(-3);
                } else if (vipBlocks.size() > 3) {
                    block.setContentType(-4);
                } else {
                    block.setContentType(-2);
                }
                // Serialising the children into contentJson lets the stored row carry them without
                // blockCache.
                String json = new Gson().toJson(vipBlocks);
                block.setContentJson(json);
                blockCache.put(key, vipBlocks);
            } else if (block.getStyle() == 15) {
                // merge the following style 17 blocks, or a single style 15 block, into this one
                String key = block.getCategoryId() + block.getId() + i;
                List<BlockModel> focusBlocks = new ArrayList<>();
                int j = i + 1;
                boolean containRefresh = false;
                // Absorbs following style 17 blocks, or a single style 15 block if no 17 came
                // first.
                for (; j < blocks.size(); j++) {
                    BlockModel vipBlock = blocks.get(j);
                    if (vipBlock.getStyle() == 17) {
                        focusBlocks.add(blocks.remove(j));
                        containRefresh = true;
                        j--;
                    } else if (vipBlock.getStyle() == 15 && !containRefresh) {
                        focusBlocks.add(blocks.remove(j));
                        break;
                    } else {
                        break;
                    }
                }
                // E.g. a 15 followed by 17, 17 gets -6. A 15 followed by one 15 gets -7. A 15
                // followed by any other style merges nothing and gets -5.
                if (containRefresh) {
                    block.setContentType(-6);
                } else if (focusBlocks.size() == 1) {
                    block.setContentType(-7);
                } else {
                    block.setContentType(-5);
                }
                String json = new Gson().toJson(focusBlocks);
                block.setContentJson(json);
                blockCache.put(key, focusBlocks);
            }
        }
    }

    private void saveBlocksAndCategories(List<CategoryModel> navigations, List<BlockModel> blocks) {
        // Each table is wiped and refilled only when the new list is non-empty, so an empty result
        // keeps the old rows.
        if (It.isNotEmpty(blocks)) {
            final BlockDatabase blockDatabase = new BlockDatabase(getApplicationContext());
            int delete = blockDatabase.delete(false);
            int insert = blockDatabase.insert(blocks);
            Log.e(TAG, "saveData block delete:" + delete + " insert:" + insert);
        }

        if (It.isNotEmpty(navigations)) {
            CategoryDatabase categoryDatabase = new CategoryDatabase(getApplicationContext());
            int delete2 = categoryDatabase.delete(false);
            int insert2 = categoryDatabase.insert(navigations);
            Log.e(TAG, "saveData category delete:" + delete2 + " insert:" + insert2);
        }
    }
}
