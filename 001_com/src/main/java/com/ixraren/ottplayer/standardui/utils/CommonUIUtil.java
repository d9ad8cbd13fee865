/*
 * Singleton helper for thumbnail preview images. It sets up and clears the Universal Image Loader
 * caches, and it maps a preview item position to the big sprite image holding it, its cell within
 * that sprite, and the URL to fetch. Vod and live use separate arithmetic: vod sprites are
 * numbered from 0 by item_pos divided by rows times columns, while live URLs carry a start time
 * derived from the sprite's first item. Both URL builders share big_image_no_last only to log a
 * URL once per sprite change; the clear and reset methods set it back to -1.
 */
package com.ixraren.ottplayer.standardui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.ui.bean.PreImageBean;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.utils.LogUtils;

/**
 * ImageLoader 使用缓存方式
 */

public class CommonUIUtil {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile CommonUIUtil commonUIUtil;


    /**
     * 上次加载的大图编号
     */
    private int big_image_no_last = -1;

    /**
     * 返回单例对象
     *
     * @return 单例对象
     */
    public static CommonUIUtil getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (commonUIUtil == null) {
            synchronized (CommonUIUtil.class) {
                if (commonUIUtil == null) {
                    commonUIUtil = new CommonUIUtil();
                }
            }
        }
        return commonUIUtil;
    }

    /**
     * 初始化 ImageLoader，已初始化时不再重复初始化
     *
     * @param context 上下文
     */
    public void initImageLoader(Context context) {
        // ImageLoader is a process-wide singleton, so this guard makes repeated calls harmless and
        // only the first caller's context and settings take effect.
        if (!ImageLoader.getInstance().isInited()) {
            LogUtils.d("PLAYER--", "CommonUIUtil -- InitImageLoader");
            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(context)
                    // 设置线程数量
                    .threadPoolSize(3)
                    // 内存中不缓存同一图片的多种尺寸
                    .denyCacheImageMultipleSizesInMemory()
                    // 设置将缓存文件名字通过MD5命名
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    // 设置任务优先级
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    // 设定内存缓存为10M
                    .memoryCacheSize(10 * 1024 * 1024)
                    // 设定磁盘缓存为20M
                    .diskCacheSize(20 * 1024 * 1024)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * 清除磁盘以及内存缓存
     */
    public void clearDiskAndMemoryCache() {
        LogUtils.d("VIEW--", "[CommonUIUtil][clearDiskAndMemoryCache]");
        clearDiskCache();
        clearMemoryCache();
        // Reset so the next preview URL is logged even if its sprite index equals the one before
        // clearing.
        big_image_no_last = -1;
    }

    /**
     * 清除磁盘缓存数据
     */
    public void clearDiskCache() {
        if (ImageLoader.getInstance().isInited()
                && ImageLoader.getInstance().getDiskCache().getDirectory().exists()) {
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /**
     * 清除内存缓存数据
     */
    public void clearMemoryCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /**
     * 重置pre_image大图编号
     */
    public void resetPreImageLastNo() {
        big_image_no_last = -1;
    }


    /**
     * 获取预览点播大图url字符串
     *
     * @param image_index 大图编号，0..n
     * @param preImageBean 预览图描述对象
     * @return 大图url
     */
    public String getVodPreImageUrlStr(int image_index, PreImageBean preImageBean) {
        String url = "";
        // A null bean or an empty vid yields an empty URL and leaves big_image_no_last unchanged.
        if (preImageBean == null || TextUtils.isEmpty(preImageBean.getVid())) {
            LogUtils.d("VIEW--", "[CommonUIUtil][getVodPreImageUrlStr][imageBean == null || vid == 0]");
            return url;
        }
        // Argument order must match the placeholders of UrlConfig.getVodPreImageUrl: a fixed "0",
        // vid, interval, row count, column count, sprite index, image height.
        url = String.format(UrlConfig.getVodPreImageUrl(), "0",
                preImageBean.getVid(), preImageBean.getImgInterval(),
                preImageBean.getImgRowNum(), preImageBean.getImgColumnNum(),
                image_index, preImageBean.getImgHeight());
        if (image_index != big_image_no_last) {
            LogUtils.d("VIEW--", "[CommonUIUtil][getVodPreImageUrlStr]:" + url);
            big_image_no_last = image_index;
        }
        return url;
    }

    /**
     * 获取预览直播大图url字符串
     *
     * @param item_pos 第n张小图的索引编号 0..n
     * @param imageBean 预览图描述对象
     * @return 大图url
     */
    public String getLivePreImageUrlStr(int item_pos, PreImageBean imageBean) {
        String url = "";
        if (imageBean == null || TextUtils.isEmpty(imageBean.getVid())) {
            LogUtils.d("VIEW--", "[CommonUIUtil][getVodPreImageUrlStr][imageBean == null || vid == 0]");
            return url;
        }
        int columnNum = imageBean.getImgColumnNum();
        int rowNum = imageBean.getImgRowNum();
        // Rounds item_pos down to the first item of its sprite and makes it 1-based; for example,
        // 10 columns by 10 rows and item_pos 250 give 2 * 100 + 1 = 201. A zero row or column
        // count throws ArithmeticException here.
        int imageIndex = (item_pos / (columnNum * rowNum)) * (columnNum * rowNum) + 1;

        // Start time of that first item minus 30; for example, interval 10 and live start 1000
        // give 201 * 10 + 1000 - 30 = 2980.
        long starttime = imageIndex * imageBean.getImgInterval() + imageBean.getLiveStartTime() - 30;
        // The live template takes column count before row count, the reverse of the vod call.
        url = String.format(UrlConfig.getLivePreImageUrl(), imageBean.getVid(),
                imageBean.getImgInterval(), columnNum, rowNum,
                starttime, imageBean.getImgHeight());
        // Stores the 1-based item number, not the sprite index that the vod builder stores; the
        // shared field only suppresses repeated logging.
        if (imageIndex != big_image_no_last) {
            LogUtils.d("VIEW--", "[CommonUIUtil][getLivePreImageUrlStr]:" + url);
            big_image_no_last = imageIndex;
        }

        return url;
    }

    /**
     * 获取第item_pos项小图唯一标识
     *
     * @param item_pos 小图位置
     * @return 小图唯一标识
     */
    public String getPreImageSmallTag(int item_pos, PreImageBean prBean) {
        // prBean must not be null; its media type decides which URL scheme forms the tag.
        if (prBean.getMediaType() == MediaType.LIVE) {
            return getLivePreImageSmallTag(item_pos, prBean);
        }

        return getVodPreImageSmallTag(item_pos, prBean);

    }

    /**
     * 获取点播第item_pos项小图唯一标识
     *
     * @param item_pos 小图位置
     * @return 小图唯一标识
     */
    public String getVodPreImageSmallTag(int item_pos, PreImageBean prBean) {
        int big_image_index = preImageVodBigPicIndexByItemPos(item_pos, prBean);
        // Appending item_pos to the sprite URL makes the tag unique per item while items of one
        // sprite share a prefix; for example, with 12 items per sprite, item 30 gives the sprite-2
        // URL followed by 30.
        return getVodPreImageUrlStr(big_image_index, prBean) + item_pos;
    }

    public String getLivePreImageSmallTag(int item_pos, PreImageBean prBean) {

        return getLivePreImageUrlStr(item_pos, prBean) + item_pos;
    }

    /**
     * 根据子项位置获取点播大图编号
     *
     * @param item_pos 子项编号
     * @return 大图编号
     */
    public int preImageVodBigPicIndexByItemPos(int item_pos, PreImageBean prBean) {
        // A null bean or a zero cell count returns sprite 0 instead of dividing by zero.
        // Otherwise, for example, 3 columns by 4 rows and item_pos 30 give 30 / 12 = 2.
        int item_cnt_per_pre_image = 0;
        if (prBean != null) {
            item_cnt_per_pre_image = prBean.getImgColumnNum() * prBean.getImgRowNum();
        } else {
            return 0;
        }
        if (item_cnt_per_pre_image == 0) {
            return 0;
        }
        int preImageIndex = item_pos / item_cnt_per_pre_image;
        return preImageIndex;
    }


    /**
     * 根据子项位置获取直播大图编号
     *
     * @param item_pos 子项编号
     * @return 大图编号，超出直播子项数时为-1
     */
    public int preImageLiveBigPicIndexByItemPos(int item_pos, PreImageBean prBean) {
        int big_image_index = item_pos / (prBean.getImgRowNum() * prBean.getImgColumnNum());

        // Returns -1 when the sprite holding item_pos would extend past getLiveItemCount. For
        // example, with 100 items per sprite and 250 live items, item 150 gives 1 (200 ≤ 250) but
        // item 210 gives -1 (300 > 250). A zero cell count throws ArithmeticException above.
        if ((big_image_index + 1) * (prBean.getImgRowNum() * prBean.getImgColumnNum()) > prBean.getLiveItemCount()) {
            return -1;
        }

        return big_image_index;
    }


    /**
     * 根据子项位置获取大图内部小图序号
     *
     * @param item_pos 子项编号
     * @return 小图序号
     */
    public int preImageVodSmallImageIndex(int item_pos, PreImageBean prBean) {
        int item_cnt_per_pre_image = 0;
        // A null bean, a zero interval or a zero cell count all return cell 0. Otherwise, for
        // example, 12 items per sprite and item_pos 30 give 30 % 12 = 6.
        if (prBean == null || prBean.getImgInterval() == 0) {
            return 0;
        }
        item_cnt_per_pre_image = prBean.getImgColumnNum() * prBean.getImgRowNum();
        if (item_cnt_per_pre_image == 0) {
            return 0;
        }
        return item_pos % item_cnt_per_pre_image;
    }

    /**
     * 根据子项位置获取大图内部小图序号
     *
     * @param item_pos 子项编号
     * @return 小图序号
     */
    public int preImageLiveSmallImageIndex(int item_pos, PreImageBean prBean) {
        int item_cnt_per_pre_image = 0;
        // Unlike the vod version, prBean is read without a null check and a zero interval is not
        // special-cased.
        item_cnt_per_pre_image = prBean.getImgRowNum() * prBean.getImgColumnNum();
        if (item_cnt_per_pre_image == 0) {
            return 0;
        }
        return item_pos % item_cnt_per_pre_image;
    }

    /**
     * 释放图片view资源，避免不必要的等待回收
     *
     * @param imageView 需要释放的图片view
     */
    public void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Clears the view first, then re-reads the drawable; if a BitmapDrawable with an
        // unrecycled bitmap remains, that bitmap is recycled so its pixels are freed without
        // waiting for garbage collection.
        imageView.setImageBitmap(null);
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            Bitmap bmp = bd.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }
}
