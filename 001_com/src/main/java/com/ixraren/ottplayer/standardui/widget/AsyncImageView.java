/*
 * Displays remote images through Universal Image Loader with one shared options builder that
 * caches in memory and on disk, keeps the source size and decodes as RGB_565. setImageUrl puts a
 * placeholder drawable on that builder and rewrites a non-empty url through DnsUtil.checkUrl
 * before loading. The library callbacks for that load pass through mLoadingListener to whichever
 * of the three weakly held listeners are still set. The preview methods instead load a sheet of
 * equal tiles chosen by CommonUIUtil and crop one tile into the view.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.utils.CommonUIUtil;
import com.ixraren.protocols.databean.ui.bean.PreImageBean;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.utils.DnsUtil;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;

public class AsyncImageView extends ImageView {

	/**
	 * Shared by every load of this view and changed by setImageUrl, so a placeholder set by one
	 * call stays for later calls until replaced: after setPreImageUrl, a call to setImageUrl(url,
	 * -1) still shows the preview placeholder.
	 */
	protected DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565);

	private WeakReference<ImageLoadingListener> listener;
	private ImageLoadingListener mLoadingListener;
	/**
	 * These three listeners are held weakly, so the caller must keep its own reference; once one
	 * is collected, its callback is skipped without notice.
	 */
	private WeakReference<AsyncImageFailListener> mFailedListener;
	private WeakReference<AsyncImageStartLoadingListener> mStartLoadingListener;
	private WeakReference<AsyncImageLoadedListener> mLoadedListener;

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Runs for every new view and is given the application context rather than the view's own
		// context.
		CommonUIUtil.getInstance().initImageLoader(context.getApplicationContext());
		// mLoadingListener keeps this listener strongly reachable for the life of the view, so
		// listener.get() keeps returning it and the callbacks below reach the registered Async
		// listeners.
		listener = new WeakReference<ImageLoadingListener>(mLoadingListener = new ImageLoadingListener() {

			@SuppressWarnings("unused")
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (mFailedListener != null && mFailedListener.get() != null)
					mFailedListener.get().onLoadFailed(imageUri, view, failReason == null ? FailReason.FailType.UNKNOWN : failReason.getType());
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (mLoadedListener != null && mLoadedListener.get() != null)
					mLoadedListener.get().onLoadComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (mStartLoadingListener != null && mStartLoadingListener.get() != null)
					mStartLoadingListener.get().onStartLoading(imageUri, view);
			}
		});

		// FIT_XY stretches whatever bitmap is set, full image or cropped tile, to the view's
		// bounds.
		setScaleType(ScaleType.FIT_XY);
	}

	public void displayPreImage(int itemPos, PreImageBean preImage) {
		if (preImage.getMediaType() == MediaType.LIVE) {
			 this.displayLivePreImage(itemPos, preImage);
		} else {
			this.displayVodPreImage(itemPos, preImage);
		}
	}

	public void displayVodPreImage(int itemPos, PreImageBean preImage) {
    	final int imgColumnNum = preImage.getImgColumnNum();							///小图的列数
    	final int imgRowNum = preImage.getImgRowNum();									///小图的行数

    	final int bigImgIndex =	CommonUIUtil.getInstance().preImageVodBigPicIndexByItemPos(itemPos, preImage);
    	final int totalBigImgIndex = bigImgIndex + 1;
    	// imageTotal counts the tiles in all sheets up to and including the current one: with 10
    	// columns, 10 rows and sheet index 2 it is 3 * 100 = 300, so itemPos 305 falls outside and
    	// shows the placeholder.
    	final int imageTotal = totalBigImgIndex * imgColumnNum * imgRowNum;
    	String imageUrlStr = CommonUIUtil.getInstance().getVodPreImageUrlStr(bigImgIndex, preImage);

    	if (itemPos >= imageTotal || TextUtils.isEmpty(imageUrlStr)) {
    		LogUtils.d("VIEW--", "[AsyncImageView][displayVodPreImage][imageTotal] = " + imageTotal + " , itemPos = " + itemPos);
			// A null url goes down the empty branch of setImageUrl, so the preview placeholder is
			// shown and a registered fail listener is told UNKNOWN.
			setPreImageUrl(null);
    	} else {
    		final int smallImgIndex = CommonUIUtil.getInstance().preImageVodSmallImageIndex(itemPos,preImage);				///在大图集中的小图位置

			// This listener takes the place of mLoadingListener for the load, so the registered
			// Async listeners are not called for preview tiles.
			WeakReference<ImageLoadingListener> loadListener = new WeakReference<ImageLoadingListener>(new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Any error while cropping, including division by zero when a count is 0 or a
					// tile that lies outside the bitmap, is swallowed and the view keeps what the
					// loader displayed.
					try{
						// Tiles are laid out row by row and equal in size, with leftover pixels
						// dropped by integer division: a 1600x900 sheet with 10 columns and 10
						// rows gives 160x90 tiles, and index 23 starts at x = 160 * 3 = 480, y =
						// 90 * 2 = 180.
						int smallWidth = loadedImage.getWidth() / imgColumnNum;
						int smallHeight = loadedImage.getHeight() / imgRowNum;
						int smallX = smallWidth * (smallImgIndex % imgColumnNum);
						// Row is found by dividing by the column count.
						int smallY = smallHeight * (smallImgIndex / imgColumnNum);
						Bitmap bitmap = Bitmap.createBitmap(loadedImage, smallX, smallY, smallWidth, smallHeight);
						// Replaces the full sheet the loader displayed with the single tile.
						AsyncImageView.this.setImageBitmap(bitmap);
					}catch(Throwable e){
					}
				}

				@SuppressWarnings("unused")
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

			ImageLoader.getInstance().displayImage(imageUrlStr, this, builder.build(), loadListener.get());
    	}
	}

	/**
	 * Unlike the VOD path there is no range check, and an empty url is passed to the loader
	 * unchanged.
	 */
	public void displayLivePreImage(int itemPos, PreImageBean preImage) {
		final int imgColumnNum = preImage.getImgColumnNum();							///小图的列数
    	final int imgRowNum = preImage.getImgRowNum();									///小图的行数
    	String imageUrlStr = CommonUIUtil.getInstance().getLivePreImageUrlStr(itemPos,preImage);
    	final int smallImgIndex = CommonUIUtil.getInstance().preImageLiveSmallImageIndex(itemPos,preImage);				///在大图集中的小图位置

    	WeakReference<ImageLoadingListener> loadListener = new WeakReference<ImageLoadingListener>(new ImageLoadingListener() {

    		@Override
    		public void onLoadingStarted(String imageUri, View view) {
    		}

    		@Override
    		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    		}

    		@Override
    		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try{
	    			int smallWidth = loadedImage.getWidth() / imgColumnNum;
	    			int smallHeight = loadedImage.getHeight() / imgRowNum;
	    			int smallX = smallWidth * (smallImgIndex % imgColumnNum);
	    			// Every live tile is cut from the top row, while its height is still divided
	    			// by imgRowNum: a 1600x90 sheet with 10 columns and 1 row puts index 4 at x =
	    			// 640, y = 0.
	    			int smallY = 0;
	    			Bitmap bitmap = Bitmap.createBitmap(loadedImage, smallX, smallY, smallWidth, smallHeight);
	    			AsyncImageView.this.setImageBitmap(bitmap);
				}catch(Throwable e){
				}
    		}

    		@SuppressWarnings("unused")
    		@Override
    		public void onLoadingCancelled(String imageUri, View view) {
    		}
    	});

    	ImageLoader.getInstance().displayImage(imageUrlStr, this, builder.build(), loadListener.get());
	}

	public void setPreImageUrl(String url) {
		//预览图在 loading 和 failed 时使用预览图专用的占位图
		setImageUrl(url, R.drawable.ottplayer_pre_image_item_default_bg);
	}

	/**
	 * Any Exception thrown while ImageView draws is logged, and that frame is left undrawn instead
	 * of the exception propagating.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			LogUtils.d("VIEW--", "[AsyncImageView][onDraw][catch]");
		}
	}

	public void setImageUrl(String url) {
		setImageUrl(url,R.drawable.ottplayer_default);
	}

	public void setImageUrl(String url,int imgRes) {
		//Note: any img view,set a default Image on loading in res ,and set a default image on fail. empty url will display onFail image
		//Note: 如果url为空，一直显示onFail图片
		if (TextUtils.isEmpty(url)) {
			// Clears the previous bitmap first so the old image is not left showing.
			setImageBitmap(null);
			if (imgRes > 0) {
				//the img view's onFail image default is imgRes parameter up
				builder.showImageOnLoading(imgRes).showImageForEmptyUri(imgRes).showImageOnFail(imgRes);
			}
			// With an empty url the loader shows the builder's empty-uri image, which is imgRes
			// when positive and otherwise whatever an earlier call left on the builder.
			ImageLoader.getInstance().displayImage(url, this, builder.build(), listener.get());
			// The fail listener is called here directly, right after the display call.
			if(mFailedListener != null && mFailedListener.get() != null)
				mFailedListener.get().onLoadFailed(url, this, FailReason.FailType.UNKNOWN);
		} else {
			if(imgRes <= 0){
				//imgRes 为-1,表示没有图片  说明空  应该清除上次缓存
				setImageBitmap(null);
			}
			else{
				//use imgRes as the loading, empty and fail image
				builder.showImageOnLoading(imgRes).showImageForEmptyUri(imgRes).showImageOnFail(imgRes);
			}

			String checkUrl = DnsUtil.checkUrl(url);
			ImageLoader.getInstance().displayImage(checkUrl, this, builder.build(), listener.get());
		}

	}


	/**
	 * load image to disk
	 */
	public void loadImageToDisk(String url) {
		loadImageToDisk(url, null);
	}

	/**
	 * Loads without a target view and without this view's builder options; the caller's listener
	 * goes straight to the loader instead of mLoadingListener.
	 */
	public void loadImageToDisk(String url, ImageLoadingListener listener) {
		String checkUrl = DnsUtil.checkUrl(url);
		ImageLoader.getInstance().loadImage(checkUrl, listener);
	}

	/**
	 * Each setter replaces the previous listener; passing null leaves a reference that holds
	 * nothing, so that callback is skipped.
	 */
	public void setImageLoadedListener(AsyncImageLoadedListener listener) {
		mLoadedListener = new WeakReference<AsyncImageLoadedListener>(listener);
	}

	public void setImageFailedListener(AsyncImageFailListener listener) {
		mFailedListener = new WeakReference<AsyncImageFailListener>(listener);
	}

	public void setImageLoadingListener(AsyncImageStartLoadingListener l){
		mStartLoadingListener = new WeakReference<AsyncImageStartLoadingListener>(l);
	}

	public interface AsyncImageLoadedListener {
		public void onLoadComplete(String imageUri, View view, Bitmap loadedImage);
	}

	public interface AsyncImageFailListener {
		void onLoadFailed(String imageUri, View view, FailReason.FailType failType);
	}

	public interface AsyncImageStartLoadingListener {
		void onStartLoading(String imageUri, View view);
	}
}
