/*
 * Fetches the block layout of one navigation page, flattens its screens into an ordered list of
 * block rows, stores that list in the block database and reports the outcome over a synchronous
 * local broadcast. A call runs start, then loadNavBlockData for the network request, then
 * parseNavBlockData for Gson decoding, then handleNavResult and addScreenBlocks to build the rows,
 * and finally saveBlocks. Each call to start works on a fresh instance, so the running blockIndex
 * counter is never shared between loads. Every path ends in sendLoadResult, with code "1" for a
 * failed load and "2" for a stored one.
 */
package com.ixraren.tvsports.cache;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.brand.result.HomeResult;
import com.ixraren.tvsports.brand.result.NavHomeResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.BlockDatabase;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;

import java.util.ArrayList;
import java.util.List;

/**
 * The Intent is only a bag of extras handed straight to loadNavBlockData in the same process; no
 * Android service is started here.
 */
public class NavBlockLoaderService {

    private static String logTag = NavBlockLoaderService.class.getSimpleName();

    /**
     * Shared across all instances and stamped when each load begins, before any validation, so it
     * records attempts rather than successes.
     */
    public static long lastLoadTime = 0;

    /**
     * Position given to the next block row; it grows across all screens of one page so rows keep
     * one global order.
     */
    private int blockIndex = 0;

    /**
     * Runs synchronously up to the network request; the result arrives later through the sender's
     * callback.
     */
    public static final void start(Context context, String navId) {
        Intent ServiceIntent = new Intent(context, NavBlockLoaderService.class);
        ServiceIntent.putExtra("com.ott.NavBlockLoaderService", 1);
        ServiceIntent.putExtra("com.ott.NAV_ID", navId);
        NavBlockLoaderService service = new NavBlockLoaderService();
        service.loadNavBlockData(ServiceIntent);
    }

    /**
     * sendBroadcastSync delivers to the registered receivers before it returns. Receivers tell
     * pages apart by the id extra and read the page name extra, which is empty on most failure
     * paths.
     */
    private void sendLoadResult(String loadResultCode, String navId, String navName) {
        Intent bdIntent = new Intent("com.ott.NavBlockLoaderService");
        bdIntent.putExtra("com.ott.LOAD_RESULT_CODE", loadResultCode);
        bdIntent.putExtra("com.ott.LOAD_RESULT_ID", navId);
        bdIntent.putExtra("com.ott.LOAD_RESULT_NAME", navName);
        LocalBroadcastManager.getInstance(CommonApplication.mContext).sendBroadcastSync(bdIntent);
    }


    // ================================================LOAD NAV-BLOCK DATA START
    // ==============================================
    private void loadNavBlockData(Intent intent) {
        AppLogger.logError(logTag, "loadNavBlockData...");
        // Set before the empty-id check, so an attempt with no id still updates the timestamp.
        lastLoadTime = System.currentTimeMillis();
        final String navId = intent.getStringExtra("com.ott.NAV_ID");
        // With no navigation id there is nothing to request, so failure is reported at once.
        if (TextUtils.isEmpty(navId)) {
            sendLoadResult("1", navId, "");
        } else {
            // The extra arguments pass fixed platform and app identifiers, the version name, the
            // page id and the device channel.
            TvSportsSenderProvider.getSender().getNewHomeNavigationData(new DefaultCallback<String>() {

                @Override
                public void onSuccess(String json) {
                    handleResult(json);
                }

                public void handleResult(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        parseNavBlockData(json, navId);
                    } else {
                        sendLoadResult("1", navId, "");
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorResponseModels) {
                    sendLoadResult("1", navId, "");
                }

            }, "atv", "pptv.atv.sports", AppConstants.mutationVersionNameCopy,
                    navId, DeviceUtil.getChannel(CommonApplication.mContext));
        }
    }

    private void parseNavBlockData(final String json, final String navId) {
        NavHomeResult navResult = null;
        try {
            AppLogger.logError(logTag, "navBlock parseData:" + json);
            Gson gson = new Gson();
            navResult = gson.fromJson(json, NavHomeResult.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        handleNavResult(navResult, navId);
    }

    private void handleNavResult(NavHomeResult navResult, String navId) {
        // A missing body, data section or screen list, or an empty screen list, is a failure, and
        // no database rows are touched. The page name is still sent when the data section exists.
        if (navResult == null || navResult.data == null || navResult.data.list_navigation_screen == null || navResult.data.list_navigation_screen.size() == 0) {
            sendLoadResult("1", navId,
                    navResult == null || navResult.data == null ? "" : navResult.data.page_name);
            return;
        }
        CategoryModel category = new CategoryModel();
        category.setId(navId);
        category.setName(navResult.data.page_name);
        List<BlockModel> blocks = new ArrayList<>();
        for (int i = 0; i < navResult.data.list_navigation_screen.size(); i++) {
            HomeResult.ListNavigationScreen screen = navResult.data.list_navigation_screen.get(i);
            // Every screen after the first gets a header row ahead of its blocks. For a first
            // screen with 2 blocks and a second with 1, the indexes run 0 and 1 for the first
            // screen's blocks, 2 for the header and 3 for the second screen's block.
            if (i > 0) {
                // The header row has no content; content type -1 marks it. It carries the screen
                // name and id so it can label that screen's blocks.
                BlockModel floor = new BlockModel(screen.screen_name, -1, navId);
                floor.setScreenId(screen.screen_id);
                floor.setScreenName(screen.screen_name);
                floor.setContentType(-1);//not content
                floor.setIndex(blockIndex);
                blockIndex++;
                blocks.add(floor);
            }
            addScreenBlocks(screen, blocks, category);
        }
        //保存Block数据
        saveBlocks(navId, navResult.data.page_name, blocks);
    }

    /**
     * Adds one row for each block of the screen, tagged with the screen and page identity. A
     * missing screen or an empty block list adds nothing.
     */
    private void addScreenBlocks(HomeResult.ListNavigationScreen screen, List<BlockModel> blocks, CategoryModel category) {
        if (It.isEmpty(screen)) {
            return;
        }
        ArrayList<HomeResult.ListNavigationBlock> list_navigation_block = screen.list_navigation_block;
        if (It.isEmpty(list_navigation_block)) {
            return;
        }
        BlockModel md;
        for (int j = 0; j < list_navigation_block.size(); j++) {
            md = BlockModel.from(list_navigation_block.get(j));
            md.setScreenId(screen.screen_id);
            md.setScreenName(screen.screen_name);
            md.setCategoryId(category.getId());
            md.setCategoryName(category.getName());
            md.setIndex(blockIndex);
            blocks.add(md);
            blockIndex++;
        }
    }

    /**
     * An empty list leaves the stored rows for this page untouched, but success is still
     * broadcast.
     */
    private void saveBlocks(String navId, String navName, List<BlockModel> blockModels) {
        if (It.isNotEmpty(blockModels)) {
            BlockDatabase blockDatabase = new BlockDatabase(CommonApplication.mContext);
            // Old rows for the page are removed before the insert, so the table holds only the
            // latest layout instead of mixing it with stale blocks.
            int delet = blockDatabase.delete(navId, false);
            int insert = blockDatabase.insert(blockModels);
            AppLogger.logError(logTag, "saveData navBlock delete:" + delet + " insert:" + insert);
        }
        sendLoadResult("2", navId, navName);
    }

	/* ================================================LOAD NAV-BLOCK DATA
     * END ==============================================
	 */
}
