/*
 * Applies results posted by MusicViewController's worker threads to its views on this handler's
 * thread, and starts the second metadata read when message 3000 arrives.
 */
package com.ixraren.wallpaperplayer.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.Map;

class MusicViewHandler extends Handler {
	 /**
	  * Its package-private view fields are read directly, so they must already be set by initView
	  * when messages arrive.
	  */
	 final MusicViewController controller;

	 MusicViewHandler(MusicViewController controller){
		 this.controller = controller;
	 }
	 @Override
     public void handleMessage(Message msg) {
		 switch(msg.what){
             case MusicViewController.UPDATE_MEDIAMETADATA: {
                 @SuppressWarnings("unchecked")
				Map<String, String> meta = (Map<String, String>) msg.obj;
                 // A null artist or album hides that line; otherwise a labelled text is shown.
                 if(meta.get("artist") == null) {
                     controller.mArtist.setVisibility(View.GONE);
                 } else {
                     controller.mArtist.setVisibility(View.VISIBLE);
                     controller.mArtist.setText("演唱者:  " + meta.get("artist"));
                 }

                 if(meta.get("album") == null) {
                     controller.mAlbum.setVisibility(View.GONE);
                 } else {
                     controller.mAlbum.setVisibility(View.VISIBLE);
                     controller.mAlbum.setText("所属专辑:  " + meta.get("album"));
                 }
                 break;
             }
             // embedded album picture
             case 7: {
                 // Sent from getMediaMetadata's finally block, so it may be null when reading
                 // failed.
                 byte[] picture = (byte[]) msg.obj;
                 if(picture != null && picture.length > 0){
                      // decodeByteArray returns null for undecodable bytes, which leaves the image
                      // view empty.
                      Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                     controller.mAlbumImage.setImageBitmap(bitmap);
                 } else {
                     controller.mAlbumImage.setImageBitmap(null);
                 }
                 break;
             }
             // media scan finished
             case 3000:
                 Log.d(MusicViewController.TAG, "SCANNER_COMPLETED");
                 // Starts another worker thread; its artist and album come back as
                 // UPDATE_MEDIAMETADATA.
                 controller.getMediaMetadata2();
                 break;

             default:
                 break;
         }
	 }
 }
