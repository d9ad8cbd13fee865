/*
 * An ImageView that downloads a picture from an HTTP URL on a new background thread, decodes it
 * into a Bitmap, and hands either the bitmap or an error code to a Handler as a Message. The
 * Handler sets the bitmap on its own thread and only logs errors. One Handler, holding the view
 * weakly, serves every download of a view, so calls to setImageURL can overlap and the last
 * message handled wins.
 */
package com.ixraren.ottplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleUrlImageView extends ImageView {

    /**
     * The three message codes only need to stay distinct, because handleMessage switches on
     * message.what.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private static final int NETWORK_ERROR = 2;
    private static final int SERVER_ERROR = 3;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so
     * setImageBitmap runs on that thread and not on the download thread.
     */
    private SimpleUrlHandler mSimpleUrlHandler = new SimpleUrlHandler(this);

    public SimpleUrlImageView(Context context) {
        super(context);
    }

    public SimpleUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns at once. Each call starts its own thread and nothing cancels an earlier one, so the
     * download whose message arrives last sets the image.
     */
    public void setImageURL(final String url){
        LogUtils.d("VIEW--", "[SimpleUrlImageView][setImageURL][path]" + url);
        new Thread(){
            public void run(){
                try{
                    URL ImageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection)ImageUrl.openConnection();
                    conn.setRequestMethod("GET");
                    // The 5000 ms limit covers connecting only. Any IOException here, including a
                    // malformed URL, is posted as NETWORK_ERROR.
                    conn.setConnectTimeout(5000);
                    // Any other status, such as 404 or 500, is posted as SERVER_ERROR without
                    // reading the body.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        //封装到Bitmap对象
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        // decodeStream yields null for a body it cannot decode, and that null is
                        // still sent as GET_DATA_SUCCESS; setting it clears the image.
                        Message message = Message.obtain();
                        message.obj = bmp;
                        message.what = GET_DATA_SUCCESS;
                        mSimpleUrlHandler.sendMessage(message);
                        is.close();
                    }else{
                        //Server error
                        mSimpleUrlHandler.sendEmptyMessage(SERVER_ERROR);
                    }
                }catch(IOException e){
                    e.printStackTrace();
                    //Network error
                    mSimpleUrlHandler.sendEmptyMessage(NETWORK_ERROR);
                }
            }
        }.start();
    }


    static class SimpleUrlHandler extends Handler {
        private WeakReference<SimpleUrlImageView> viewRef;

        public SimpleUrlHandler(SimpleUrlImageView view) {
            viewRef = new WeakReference<>(view);
        }

        public void handleMessage(Message message) {
            LogUtils.d("VIEW--", "[SimpleUrlImageView][dispatchMessage()][msg]" + message);
            // The weak reference lets the view be collected while a download is pending, and a
            // message that arrives after that is dropped.
            if (viewRef == null || viewRef.get() == null)
                return;
            switch(message.what){
                case GET_DATA_SUCCESS:
                    Bitmap bmp = (Bitmap)message.obj;
                    viewRef.get().setImageBitmap(bmp);
                    break;
                case NETWORK_ERROR:
                    LogUtils.d("VIEW--", "[SimpleUrlImageView][dispatchMessage()][NETWORK_ERROR]");
                    break;
                case SERVER_ERROR:
                    LogUtils.d("VIEW--", "[SimpleUrlImageView][dispatchMessage()][SERVER_ERROR]");
                    break;
            }
        }
    }


}
