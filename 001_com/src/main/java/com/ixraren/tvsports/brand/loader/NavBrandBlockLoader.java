/*
 * Fetches the navigation page for one nav id and turns it into an ordered list of block rows and
 * preview rows. It stores those rows together with the category's preview and competition ids,
 * then reports the outcome. Control runs from load through the sender callback to parseData and
 * saveData, which calls collectBlockFromScreen once per screen and finally saveDataToDb.
 * saveDataToDb writes the block, preview and category tables in that order, then sends a
 * synchronous local broadcast and calls the callback. Failures go through sendResultReceiver with
 * FAIL, except a full disk, which only calls onFailed. The running display index in mBlockIndex is
 * shared by saveData and collectBlockFromScreen and is reset at the start of each saveData.
 */
package com.ixraren.tvsports.brand.loader;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.brand.db.BrandBlockDatabase;
import com.ixraren.tvsports.brand.db.PreviewDatabase;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.model.PreviewModel;
import com.ixraren.tvsports.brand.result.HomeResult;
import com.ixraren.tvsports.brand.result.NavHomeResult;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.CategoryDatabase;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class NavBrandBlockLoader
{
    private static String TAG = NavBrandBlockLoader.class.getSimpleName();
    private static final int LOAD_NAV_DATA = 1;
    /**
     * Action of the result broadcast; receivers read the code, category id and category name from
     * the extras keyed by the constants below.
     */
    public static final String LOADER_ID = "com.ott.NavBlockLoaderService";
    public static final String NAV_ID = "com.ott.NAV_ID";
    public static final String LOAD_RESULT_CODE = "com.ott.LOAD_RESULT_CODE";
    public static final String LOAD_RESULT_ID = "com.ott.LOAD_RESULT_ID";
    public static final String LOAD_RESULT_NAME = "com.ott.LOAD_RESULT_NAME";
    /**
     * Values placed in the LOAD_RESULT_CODE extra; only FAIL also triggers onFailed inside
     * sendResultReceiver.
     */
    public static final String SUCCESS = "2";
    public static final String FAIL = "1";

    /**
     * Wall-clock millis of the most recent load start, shared by all loader instances; it is set
     * before the nav id is checked, so failed loads update it too.
     */
    public static long LAST_LOAD_TIME = 0L;

    private NavBrandBlockLoader.CategoryLoadCallback mLoadCallback;
    /**
     * Next display index to assign. Separator rows and normal block rows advance it; preview
     * blocks do not.
     */
    private int mBlockIndex = 0;

    public NavBrandBlockLoader(final NavBrandBlockLoader.CategoryLoadCallback callback)
    {
        mLoadCallback = callback;
    }

    /**
     * Creates a fresh loader per call, so each request has its own index counter and callback;
     * results arrive later through the broadcast and the callback.
     */
    public static final void loadNavBlockData(final String navId, final CategoryLoadCallback callback)
    {
        NavBrandBlockLoader loader = new NavBrandBlockLoader(callback);
        loader.load(navId, callback);
    }
    /**
     * Sends the outcome with the category id and name, and on FAIL also calls onFailed. On
     * SUCCESS, saveDataToDb calls onFinish itself after this returns.
     */
    private void sendResultReceiver(final String code, final String categoryId, final String categoryName)
    {
        Intent intent = new Intent(LOADER_ID);

        intent.putExtra(LOAD_RESULT_CODE, code);
        intent.putExtra(LOAD_RESULT_ID, categoryId);
        intent.putExtra(LOAD_RESULT_NAME, categoryName);
        // Synchronous, so receivers have run before this returns; on the success path they run
        // after the block, preview and category tables are updated.
        LocalBroadcastManager.getInstance(CommonApplication.mContext).sendBroadcastSync(intent);
        if(FAIL.equals(code) && mLoadCallback != null)
        {
            mLoadCallback.onFailed();
        }
    }
    /**
     * An empty nav id fails at once without a request. Otherwise the request carries fixed
     * platform strings, the app version, the nav id and the device channel.
     */
    private void load(final String navId, final CategoryLoadCallback callback)
    {
        AppLogger.logError(TAG, "loadNavBlockData...");
        LAST_LOAD_TIME = System.currentTimeMillis();
        if(TextUtils.isEmpty(navId))
        {
            sendResultReceiver(FAIL, navId, "");
        }
        else
        {

            TvSportsSenderProvider.getSender().getNewHomeNavigationData(new DefaultCallback<String>()
            {
                @Override
                public void onSuccess(String response)
                {
                    // An empty body is reported as a failure rather than handed to Gson.
                    if(!TextUtils.isEmpty(response))
                    {
                        parseData(response, navId);
                    }
                    else
                    {
                        sendResultReceiver(FAIL, navId, "");
                    }
                }

                @Override
                public void onFail(ErrorResponseModel responseModel)
                {
                    sendResultReceiver(FAIL, navId, "");
                }
            }, "atv", "pptv.atv.sports", AppConstants.mutationVersionNameCopy, navId, DeviceUtil.getChannel(CommonApplication.mContext));
        }
    }
    /**
     * A Gson exception reports FAIL and stops here; a result that parses to null is rejected by
     * the checks in saveData.
     */
    private void parseData(final String response, final String categoryId)
    {
        NavHomeResult result = null;
        try
        {
            Gson gson = new Gson();
            result = gson.fromJson(response, NavHomeResult.class);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            sendResultReceiver(FAIL, categoryId, "");
            return;
        }
        saveData(result, categoryId);
    }

    private void saveData(final NavHomeResult navHomeResult, final String id)
    {
        // At least one screen is required. Otherwise the load fails, with page_name sent as the
        // name when data is present and an empty name when it is not.
        if(navHomeResult == null
                || navHomeResult.data == null
                || navHomeResult.data.list_navigation_screen == null
                || navHomeResult.data.list_navigation_screen.size() == 0)
        {
            sendResultReceiver(FAIL, id, navHomeResult == null || navHomeResult.data == null ? "" : navHomeResult.data.page_name);
            return;
        }

        CategoryModel category = new CategoryModel();

        category.setId(id);
        category.setName(navHomeResult.data.page_name);

        List<BrandBlockModel> blocks = new ArrayList<>();
        List<PreviewModel> previews = new ArrayList<>();
        // Restarting at 0 makes every load number its rows from the top of the page.
        mBlockIndex = 0;
        for (int i = 0; i < navHomeResult.data.list_navigation_screen.size(); i++)
        {
            HomeResult.ListNavigationScreen screen = navHomeResult.data.list_navigation_screen.get(i);
            // A separator row is added only for screens past the factor. With no previews, screen
            // 0 gets none and screens 1 and later each get one; once the category has previews,
            // screens 0 and 1 get none. The factor is recomputed on each pass, after earlier
            // screens were collected.
            final int factor = category.hasPreview() ? 1 : 0;
            if(i > factor /*有预览图的分类 预览图block作为首屏 不需要多加一个block*/)
            {//增加screen分隔
                // A separator row titled with the screen name, using -1 both as its type and as
                // its content type.
                BrandBlockModel screenBlock = new BrandBlockModel(screen.screen_name, -1, category.getId());
                screenBlock.setContentType(-1);
                screenBlock.setIndex(mBlockIndex);
                mBlockIndex ++;
                blocks.add(screenBlock);
            }
            collectBlockFromScreen(screen, blocks, previews, category);
        }
        //增加分栏间隔
        BrandBlockModel endBlock = new BrandBlockModel("", -3, category.getId());
        endBlock.setContentType(-3);
        endBlock.setIndex(mBlockIndex);
        // The end row takes the current index without advancing it. For example, with no previews,
        // screen 0 holding two blocks and screen 1 holding one, the indices are blocks 0 and 1,
        // separator 2, block 3 and end row 4.
        blocks.add(endBlock);

        saveDataToDb(category, blocks, previews);
    }

    private void collectBlockFromScreen(final HomeResult.ListNavigationScreen screen, final List<BrandBlockModel> blocks, final List<PreviewModel> previews, final CategoryModel category)
    {
        // A null screen or an empty block list adds no rows, although saveData may already have
        // added that screen's separator.
        if(It.isEmpty(screen)) return;
        ArrayList<HomeResult.ListNavigationBlock> list_navigation_block = screen.list_navigation_block;
        if (It.isEmpty(list_navigation_block)) return;
        for (int j = 0; j < list_navigation_block.size(); j++)
        {
            HomeResult.ListNavigationBlock item = list_navigation_block.get(j);
            // block_style is read as an int, with 0 passed as the fallback.
            int type = MathUtils.str2Int(item.block_style, 0);
            // Style 4000 becomes a preview row instead of a block: it takes no index, and its
            // section id is recorded on the category. A null result from PreviewModel.from is
            // dropped.
            if (type == 4000)
            {
                PreviewModel model = PreviewModel.from(item);
                if(model != null)
                {
                    model.setCategoryId(category.getId());
                    model.setCategoryName(category.getName());
                    category.addPreviewId(model.getSectionId());
                    previews.add(model);
                }
            }
            else
            {
                final BrandBlockModel blockModel = BrandBlockModel.from(item);
                blockModel.setStyle(type);
                blockModel.setCategoryId(category.getId());
                blockModel.setCategoryName(category.getName());
                blockModel.setIndex(mBlockIndex);
                // Styles 4301 and 4302 add their content id to the category's competition ids.
                // 4301 substitutes "-1" for an empty id, and 4302 uses "-1" whenever its content
                // type is 4030; "-1" is registered like any other id.
                if(type == 4301)
                {
                    if(It.isEmpty(blockModel.getContentId()))
                        blockModel.setContentId("-1");
                    category.addCompetitionId(blockModel.getContentId());
                }
                else if(type == 4302)
                {
                    if(blockModel.getContentType() == 4030)
                        blockModel.setContentId("-1");
                    category.addCompetitionId(blockModel.getContentId());
                }
                blocks.add(blockModel);
                mBlockIndex ++;
            }
        }
    }

    private void saveDataToDb(final CategoryModel category, final List<BrandBlockModel> blocks, final List<PreviewModel> previews)
    {
        // With too little free space nothing is written, no broadcast is sent and the callback
        // reports a failure.
        if(!TvSportsUtils.hasEnoughFreeSpace())
        {
            AppLogger.logError(TAG, "磁盘空间不足，无法缓存数据");
            if(mLoadCallback != null)
            {
                mLoadCallback.onFailed();
            }
            return;
        }
        // The block, preview and category tables are written before the SUCCESS broadcast, so
        // receivers read the new data.
        updateBlockList(category, blocks);
        updatePreviewList(category, previews);
        updateCategory(category);
        sendResultReceiver(SUCCESS, category.getId(), category.getName());

        if(mLoadCallback != null)
        {
            // Receives the in-memory category built from the response, not the row stored by
            // updateCategory.
            mLoadCallback.onFinish(category);
        }
    }

    private void updateBlockList(final CategoryModel category, final List<BrandBlockModel> blocks)
    {
        // blocks always holds at least the end row here, so every successful save deletes the
        // category's stored blocks and inserts the new list.
        if(It.isNotEmpty(blocks))
        {
            BrandBlockDatabase database = new BrandBlockDatabase(CommonApplication.mContext);
            int delCount = database.deleteByCategoryId(category.getId(), false);
            int insertCount = database.bulkInsert(blocks);
            AppLogger.logError(TAG, "saveData navBlock delete:" + delCount + " insert:" + insertCount);
        }
    }
    private void updatePreviewList(final CategoryModel category, final List<PreviewModel> previews)
    {
        PreviewDatabase previewDatabase = new PreviewDatabase(CommonApplication.mContext);
        // The defaults 1 and -1 only reach the log when there are no previews; in that case the
        // previous preview rows for the category are kept.
        int delCount = 1;
        int insertCount = -1;
        if(It.isNotEmpty(previews))
        {
            delCount = previewDatabase.deleteByCategoryId(category.getId(), false);
            insertCount = previewDatabase.bulkInsert(previews);
        }
        AppLogger.logError(TAG, "changed preview data ->delete:" + delCount + " insert:" + insertCount);
    }
    private void updateCategory(final CategoryModel newModel)
    {
        CategoryDatabase categoryDatabase = new CategoryDatabase(CommonApplication.mContext);
        CategoryModel oldModel = categoryDatabase.queryById(newModel.getId());
        // Only an existing category row is updated. Preview count, preview ids and competition ids
        // are copied onto it while its other stored fields are kept. Without a stored row nothing
        // is written, yet SUCCESS is still reported.
        if(oldModel != null)
        {
            oldModel.setPreviewCount(newModel.getPreviewCount());
            oldModel.setPreviewIds(newModel.getPreviewIds());
            oldModel.setCompetitionIds(newModel.getCompetitionIds());

            categoryDatabase.update(oldModel);
            AppLogger.logError(TAG, "update category data ->:" + oldModel);
        }
    }

    /**
     * onFinish runs once after a successful save and broadcast. onFailed runs on every FAIL
     * broadcast and when free space is too low.
     */
    public interface CategoryLoadCallback
    {
        void onFinish(CategoryModel model);
        void onFailed();
    }
}
