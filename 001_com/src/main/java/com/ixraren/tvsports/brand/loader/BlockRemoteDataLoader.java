/*
 * Fetches the home navigation data from the server, flattens it into category, block and preview
 * rows, writes them to three local databases, and broadcasts SUCCESS or FAIL under the LOADER_ID
 * action. loadBlockData fetches at once. updateBlockData first records whether the category table
 * has rows. It then asks the server for its last update time and refetches only when that time
 * differs from the stored one, or when the check fails and no local data exists. mBlockIndex is
 * shared by saveData and collectBlockFromScreen to number one category's rows.
 * loadBlockRecommendImage separately stores a single image URL in a static field of VideoVH.
 */
package com.ixraren.tvsports.brand.loader;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.activity.CompetitionDetailActivityNew;
import com.ixraren.tvsports.activity.home.HomeDataSPFactory;
import com.ixraren.tvsports.brand.db.BrandBlockDatabase;
import com.ixraren.tvsports.brand.db.PreviewDatabase;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.model.PreviewModel;
import com.ixraren.tvsports.brand.result.HomeResult;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.CategoryDatabase;
import com.ixraren.tvsports.home.holder.VideoVH;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.homenew.HomeDataCheckUpdateDataBean;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.MathUtils;
import com.sn.ott.support.utils.They;

import java.util.ArrayList;
import java.util.List;

public class BlockRemoteDataLoader {

    private static String TAG = BlockRemoteDataLoader.class.getSimpleName();

    /**
     * true 本地已存在数据
     */
    public boolean hasData;
    /**
     * Action of the local broadcast that reports each load outcome; LOAD_RESULT_CODE is the extra
     * carrying SUCCESS or FAIL.
     */
    public static final String LOADER_ID = "com.ott.BlockLoaderService";
    public static final String LOAD_RESULT_CODE = "com.ott.LOAD_RESULT_CODE";
    public static final String SUCCESS = "2";
    public static final String FAIL = "1";

    /**
     * Reset to 0 for each page that has screens and incremented for each screen heading and
     * non-preview block, so indexes run across all screens of one category.
     */
    private int mBlockIndex = 0;

    /**
     * Fetches without any update check; the outcome reaches callers only through the broadcast.
     */
    public static final void loadBlockData() {
        BlockRemoteDataLoader blockRemoteDataLoader = new BlockRemoteDataLoader();
        blockRemoteDataLoader.loadBlocks();
    }

    /**
     * checkHasData must finish before tryUpData, because the failure callback reads hasData.
     */
    public static final void updateBlockData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BlockRemoteDataLoader blockRemoteDataLoader = new BlockRemoteDataLoader();
                blockRemoteDataLoader.checkHasData();
                blockRemoteDataLoader.tryUpData();
            }
        });
    }

    public static final void loadBlockRecommendImage() {
        new BlockRemoteDataLoader().getRecommendImage();
    }

    /**
     * Only the row count is read; the cursor is closed right after.
     */
    private void checkHasData() {
        CategoryDatabase categoryDatabase =
                new CategoryDatabase(CommonApplication.mContext);
        Cursor cursor = categoryDatabase.queryAll();
        hasData = cursor.getCount() > 0;
        cursor.close();
    }

    /**
     * sendBroadcastSync dispatches to registered receivers before it returns, on the calling
     * thread.
     */
    private void sendResultReceiver(String code) {
        Intent intent = new Intent(LOADER_ID);
        intent.putExtra(LOAD_RESULT_CODE, code);
        LocalBroadcastManager.getInstance(CommonApplication.mContext).sendBroadcastSync(intent);
    }

    private void getRecommendImage() {
        TvSportsSenderProvider.getSender().getCommonImage(new DefaultCallback<CommonImageResultBean>() {
            @Override
            public void onSuccess(CommonImageResultBean data) {
                // The URL is replaced only when every level is present and non-empty; otherwise
                // the previous value stays and an error is logged.
                if (data != null && data.data != null && !TextUtils.isEmpty(data.data.url)) {
                    VideoVH.RECOMMEND_IMAGE = data.data.url;
                } else {
                    AppLogger.logError(TAG,"图片接口返回参数缺失" + (data!=null ? data.toString() : null ));
                }
            }

            @Override
            public void onFail(ErrorResponseModel data) {
                super.onFail(data);
                AppLogger.logError(TAG,data.message);
            }
        },"1","4","Recommend_image", DeviceUtil.getChannel(CommonApplication.mContext));
    }

    private void tryUpData() {
        // Read before the request, so the comparison uses the time stored when the check started.
        final String lastUpdateTime = new HomeDataSPFactory(CommonApplication.mContext).getLastUpdateTime();
        TvSportsSenderProvider.getSender().checkHomeDataUpdate(new DefaultCallback<HomeDataCheckUpdateDataBean>() {
            @Override
            public void onSuccess(HomeDataCheckUpdateDataBean data) {
                super.onSuccess(data);
                AppLogger.logVerbose("TAG_LOAD_DATA", "checkHomeUpdate, onSuccess: " + data);
                // Any missing field or a code other than 1000 ends here with no reload and no
                // broadcast.
                if (data == null || !data.isSuccess() || data.getCode() != 1000 || data.getData() == null ||
                        data.getData().getLauncher() == null || TextUtils.isEmpty(data.getData().getLauncher().getLast_update_time())) {
                    return;
                }

                String serverTime = data.getData().getLauncher().getLast_update_time();
                AppLogger.logVerbose("TAG_LOAD_DATA", "checkHomeUpdate, serverTime: " + serverTime);
                // A reload happens when no time is stored or the server time differs; stored "A"
                // and server "A" leaves everything as is.
                if (It.isEmpty(lastUpdateTime) || !TextUtils.equals(serverTime, lastUpdateTime)) {
                    loadBlocks();
                }
            }

            @Override
            public void onFail(ErrorResponseModel data) {
                super.onFail(data);
                AppLogger.logVerbose("TAG_LOAD_DATA", "checkHomeUpdate, onFail");
                // A failed check reloads only if the category table was empty, so cached data is
                // kept otherwise.
                if (!hasData) {
                    loadBlocks();
                }
            }
        });
    }

    /**
     * The body comes back as a raw string and is parsed by parseData; a request failure broadcasts
     * FAIL.
     */
    private void loadBlocks() {
        String channel = DeviceUtil.getChannel(CommonApplication.mContext);
        TvSportsSenderProvider.getSender().getHomeNewData(new DefaultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                parseData(data);
            }

            @Override
            public void onFail(ErrorResponseModel data) {
                AppLogger.logError(TAG,data.toString());
                sendResultReceiver(FAIL);
            }
        }, "atv", "pptv.atv.sports", AppConstants.mutationVersionNameCopy, channel);
    }

    /**
     * A parse exception broadcasts FAIL; a null result from Gson falls through to the checks in
     * saveData.
     */
    private void parseData(String data) {
        HomeResult result;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(data, HomeResult.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            sendResultReceiver(FAIL);
            return;
        }
        saveData(result);
    }

    private void saveData(HomeResult homeResult) {
        // Only code "1000" with data and a non-empty page list is accepted; anything else
        // broadcasts FAIL.
        if (homeResult == null || !They.areEquals(homeResult.code, "1000") || homeResult.data == null
                || It.isEmpty(homeResult.data.list_navigation_page)) {
            sendResultReceiver(FAIL);
            return;
        }

        final String lastUpdateTime = homeResult.data.last_update_time;
        AppLogger.logError(TAG, "lastUpdateTime: " + lastUpdateTime);
        // The time is stored before the database writes, so a later update check matches it even
        // if saveDataToDb returns early for lack of space.
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            new HomeDataSPFactory(CommonApplication.mContext).saveLastUpdateTime(lastUpdateTime);
        }

        ArrayList<HomeResult.ListNavigationPage> list_navigation_pages = homeResult.data.list_navigation_page;
        List<CategoryModel> categoryList = new ArrayList<>();
        List<BrandBlockModel> brandBlockList = new ArrayList<>();
        ArrayList<PreviewModel> previewList = new ArrayList<>();

        // Each non-empty page becomes one category; a page without screens adds a category but no
        // block rows and no end marker.
        for (HomeResult.ListNavigationPage page : list_navigation_pages) {
            if (!It.isEmpty(page)) {
                CategoryModel categoryModel = CategoryModel.from(page);
                categoryList.add(categoryModel);
                if (!It.isEmpty(page.list_navigation_screen)) {
                    mBlockIndex = 0;
                    List<HomeResult.ListNavigationScreen> screens = page.list_navigation_screen;
                    for (int i = 0; i < screens.size(); i++) {
                        HomeResult.ListNavigationScreen screen = screens.get(i);
                        // The first screen, or the first two while hasPreview() is true, gets no
                        // heading. Later screens get a heading row with style and content type -1.
                        // With four screens and a preview, headings precede screens 2 and 3.
                        if (i > (categoryModel.hasPreview() ? 1 : 0)) {
                            BrandBlockModel scrollDemarcation = new BrandBlockModel(screen.screen_name,
                                    -1, categoryModel.getId());
                            scrollDemarcation.setContentType(-1);
                            scrollDemarcation.setIndex(mBlockIndex);
                            mBlockIndex++;
                            brandBlockList.add(scrollDemarcation);
                        }

                        collectBlockFromScreen(screen, brandBlockList, previewList, categoryModel);
                    }

                    // Closing row with style and content type -3 and an empty name; it takes the
                    // next index without advancing it.
                    BrandBlockModel demarcation = new BrandBlockModel("", -3, categoryModel.getId());
                    demarcation.setContentType(-3);
                    demarcation.setIndex(mBlockIndex);
                    brandBlockList.add(demarcation);
                }
            }
        }
        saveDataToDb(categoryList, brandBlockList, previewList);
    }

    /**
     * Style 4000 blocks go to the preview list without an index; every other block becomes a
     * BrandBlockModel at the current mBlockIndex.
     */
    private void collectBlockFromScreen(HomeResult.ListNavigationScreen screen, List<BrandBlockModel> brandBlockList,
                                        List<PreviewModel> previewList, CategoryModel categoryModel) {
        if (It.isEmpty(screen)) {
            return;
        }

        ArrayList<HomeResult.ListNavigationBlock> list_navigation_blocks = screen.list_navigation_block;
        if (It.isEmpty(list_navigation_blocks)) {
            return;
        }

        for (int i = 0; i < list_navigation_blocks.size(); i++) {
            HomeResult.ListNavigationBlock block = list_navigation_blocks.get(i);
            // 0 is passed as the second argument for block_style.
            int style = MathUtils.str2Int(block.block_style, 0);
            if (style == 4000) {
                PreviewModel previewModel = PreviewModel.from(block);
                // A block for which PreviewModel.from returns null is dropped.
                if (previewModel != null) {
                    previewModel.setCategoryId(categoryModel.getId());
                    previewModel.setCategoryName(categoryModel.getName());
                    categoryModel.addPreviewId(previewModel.getSectionId());
                    previewList.add(previewModel);
                }
            } else {
                BrandBlockModel blockModel = BrandBlockModel.from(block);
                blockModel.setStyle(style);
                blockModel.setCategoryId(categoryModel.getId());
                blockModel.setCategoryName(categoryModel.getName());
                blockModel.setIndex(mBlockIndex);

                // For style 4301 an empty content id becomes "-1"; for 4302 with content type 4030
                // the id becomes "-1". In both cases the id is registered with the category.
                if (style == 4301) {
                    if (It.isEmpty(blockModel.getContentId())) {
                        blockModel.setContentId("-1");
                    }
                    categoryModel.addCompetitionId(blockModel.getContentId());
                } else if (style == 4302) {
                    if (blockModel.getContentType() == 4030) {
                        blockModel.setContentId("-1");
                    }
                    categoryModel.addCompetitionId(blockModel.getContentId());
                }
                brandBlockList.add(blockModel);
                // The index advances only for non-preview blocks.
                mBlockIndex++;
            }
        }
    }

    private void saveDataToDb(List<CategoryModel> categoryList,
                              List<BrandBlockModel> brandBlockList,
                              List<PreviewModel> previewList) {
        // Without enough free space nothing is written and no broadcast is sent.
        if (!TvSportsUtils.hasEnoughFreeSpace()) {
            AppLogger.logError(TAG, "磁盘空间不足，无法缓存数据");
            return;
        }

        // Blocks and previews are written before categories, whose step sends SUCCESS, so
        // receivers see all three tables updated.
        updateBlockList(brandBlockList);
        updatePreviewList(previewList);
        updateCategoryList(categoryList);
    }

    private void updateBlockList(List<BrandBlockModel> brandBlockList) {
        if (It.isNotEmpty(brandBlockList)) {
            BrandBlockDatabase brandBlockDb = new BrandBlockDatabase(CommonApplication.mContext);
            // While a competition id is set, deleteOthers plus an id-aware insert replace the full
            // wipe; the log then shows delete as -1.
            if (TextUtils.isEmpty(CompetitionDetailActivityNew.currentCompetitionId)) {
                int delete = brandBlockDb.deleteAll(false);
                int insert = brandBlockDb.bulkInsert(brandBlockList);
                AppLogger.logError(TAG, "changed block data ->delete:" + delete + " insert:" + insert);
            } else {
                brandBlockDb.deleteOthers(CompetitionDetailActivityNew.currentCompetitionId, false);
                int insert = brandBlockDb.bulkInsert(brandBlockList, CompetitionDetailActivityNew.currentCompetitionId);
                AppLogger.logError(TAG, "changed block data ->[delete:" + -1 + " insert:" + insert
                + " currentCategory:" + CompetitionDetailActivityNew.currentCompetitionId);
            }
        }
    }

    private void updatePreviewList(List<PreviewModel> previewList) {
        PreviewDatabase previewDb = new PreviewDatabase(CommonApplication.mContext);
        // Previews are cleared even when the new list is empty, so a response without previews
        // removes them; insert stays -1 in the log.
        int delete = previewDb.deleteAll(false);
        int insert = -1;
        // 预览数据是全量删除全量插入
        if (It.isNotEmpty(previewList)) {
            insert = previewDb.bulkInsert(previewList);
        }
        AppLogger.logError(TAG, "changed preview data ->delete:" + delete + " insert:" + insert);
    }

    private void updateCategoryList(List<CategoryModel> categoryList) {
        if (It.isNotEmpty(categoryList)) {
            CategoryDatabase categoryDb = new CategoryDatabase(CommonApplication.mContext);
            List<CategoryModel> existedCategoryList = categoryDb.getCategoryList();
            boolean changed = true;
            // Lists are compared element by element with equals. A size difference, or the same
            // models in another order, counts as a change.
            if (existedCategoryList.size() == categoryList.size()) {
                changed = false;
                for (int i = 0; i < existedCategoryList.size(); i++) {
                    CategoryModel existedModel = existedCategoryList.get(i);
                    CategoryModel model = categoryList.get(i);
                    if (!existedModel.equals(model)) {
                        changed = true;
                        break;
                    }
                }
            }

            // An unchanged list leaves the category table untouched.
            if (changed) {
                int delete = categoryDb.deleteAll(false);
                int insert = categoryDb.insertCategories(categoryList);
                AppLogger.logError(TAG, "change category data ->delete:" + delete + " insert:" + insert);
            }
        }

        // Sent whether or not categories changed, and also when categoryList is empty.
        sendResultReceiver(SUCCESS);
    }
}
