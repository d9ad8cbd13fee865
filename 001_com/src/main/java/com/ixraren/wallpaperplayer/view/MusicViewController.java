/*
 * Drives a music view: show() binds the child views, fills in the title and next-track label, and
 * attaches a Visualizer and Equalizer to the playing audio session, while hide() hides the view
 * and releases those effects. Metadata is read on worker threads that never touch views; they post
 * their results to mHandler, which applies them on the handler's thread. The first worker posts
 * the embedded picture and passes mHandler to the scanner; when message 3000 reaches the handler,
 * it starts the second worker, which posts artist and album. Views are looked up only in initView,
 * so show() must run before any of these messages are handled.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayPackage.VisitMethod;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.widget.VisualizerView;
import com.ixraren.wallpaperplayer.widget.lrc.LrcView;

import java.util.HashMap;
import java.util.Map;

public class MusicViewController {
	
	static final String TAG = MusicViewController.class.getSimpleName();

    public static final int UPDATE_MEDIAMETADATA = 2;
    public static final int UPDATE_PROGRESS = 1;
    public static final int SHOW_SEEK_VIEW = 3;
    public static final int HIDE_SEEK_VIEW = 4;
    /**
     * Private, so MusicViewHandler matches on the literal 7 instead; the two values must stay
     * equal or the album picture is never applied.
     */
    private static final int UPDATE_MEDIAMETADATA_BITMAP = 7;

    private View mView;
    Context mContext;
    PlayInfoForUI mBigInfo;

    MediaScanner mMediaScanner = null;
    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor, so the
     * controller must be built on the UI thread for view updates to be legal.
     */
    Handler mHandler = new MusicViewHandler(this);

    private TextView mFileName;
    TextView mArtist;
    TextView mAlbum;
    private TextView mNextMusic;
    ImageView mAlbumImage;

    private Equalizer mEqualizer;
    private Visualizer mVisualizer;
    private LrcView mLrcView;

    VisualizerView mVisualizerView;

    public MusicViewController(Context context, View view, PlayInfoForUI bigInfo){
        mView = view;
        mContext = context;
        mBigInfo = bigInfo;
    }
    
    /**
     * Returns null when PlayTaskManager has no current task player, so callers must null-check.
     */
    public PlayStatus getCurPalyStatus(){
    	TaskPlayer player = PlayTaskManager.getInstance().getCurrentTaskPlayer();
    	if(player != null){
    		return player.getStatus();
    	}
    	return null;
    }

    /**
     * The Visualizer and Equalizer hold audio-session resources and are released here, but the
     * view references from initView stay set.
     */
    public void hide(){
        mView.setVisibility(View.GONE);
        mView.clearFocus();
        if(mVisualizer != null) mVisualizer.release();
        if(mEqualizer != null) mEqualizer.release();
        if(mLrcView != null) mLrcView.reset();
    }

    /**
     * Runs on a new thread on every call, so the only result that reaches the UI is the embedded
     * picture posted through mHandler; the other extracted fields are only logged.
     */
    private void getMediaMetadata(){
    	new Thread(new Runnable() {
			@Override
			public void run() {
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				byte[] picture = null;
		        try {
		        	String path = mBigInfo.mProgram.getPropDef(PlayProgram.PROP_PLAY_URL, "");
	        		Log.d(TAG, "play path = " + path);
	        		if(path.startsWith("file://")){
	        			path = path.substring(7);
	        		}
		        	// Hands the scanner mHandler, and message 3000 on that handler is what starts
		        	// getMediaMetadata2.
		        	mMediaScanner.scanFile(path, null, mHandler);
		            mediaMetadataRetriever.setDataSource(path);
		            picture = mediaMetadataRetriever.getEmbeddedPicture();

		            String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
		            Log.d(TAG, "title:" + title);
		            String album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
		            Log.d(TAG, "album:" + album);
		            String mime_type = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
		            Log.d(TAG, "mime:" + mime_type);
		            String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
		            Log.d(TAG, "artist:" + artist);
		            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		            Log.d(TAG, "duration:" + duration);
		            String bitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
		            Log.d(TAG, "bitrate:" + bitrate);
		            String date = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
		            Log.d(TAG, "date:" + date);
		        } catch(IllegalArgumentException e) {
		        	Log.w(TAG, "getMediaMetadata", e);
		        } catch(IllegalStateException e) {
		        	Log.w(TAG, "getMediaMetadata", e);
		        } catch(RuntimeException e) {
		        	Log.w(TAG, "getMediaMetadata", e);
		        } finally {
		        	try{
		        		// Posted even when reading failed; picture is then null and the handler
		        		// clears the album image.
		        		Message.obtain(mHandler, UPDATE_MEDIAMETADATA_BITMAP, picture).sendToTarget();
		        		mediaMetadataRetriever.release();
		        	}catch(Exception re){
		        		
		        	}
		        }
			}
		}).start();
    }

    /**
     * Called from the handler on message 3000; like getMediaMetadata it works on its own thread
     * and reports only through mHandler.
     */
    final void getMediaMetadata2(){
    	new Thread(new Runnable() {
			@Override
			public void run() {
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				String path = mBigInfo.mProgram.getPropDef(PlayProgram.PROP_PLAY_URL, "");
				if(path.startsWith("file://")){
					path = path.substring(7);
				}
				try{
					mediaMetadataRetriever.setDataSource(path);
					String album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					Log.d(TAG, "album:" + album);
					String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
					Log.d(TAG, "artist:" + artist);
				} catch(IllegalArgumentException e) {
					Log.w(TAG, "getMediaMetadata2", e);
				} catch(IllegalStateException e) {
					Log.w(TAG, "getMediaMetadata2", e);
				} catch(RuntimeException e) {
					Log.w(TAG, "getMediaMetadata2", e);
				} finally {
					// The map sent to the handler comes only from MediaInfoProvider, in finally,
					// so it is posted whether or not the retriever above succeeded.
					MediaInfoProvider.MediaInfo mediaInfo = new MediaInfoProvider(mContext).getMediaInfo(path);
					Map<String, String> meta = new HashMap<String, String>();
					if(mediaInfo != null){
						meta.put("artist", mediaInfo.getMediaArtist());
						meta.put("album", mediaInfo.getMediaAlbum());
					} else {
						// Null values make the handler hide the artist and album lines instead of
						// showing stale text.
						meta.put("artist", null);
						meta.put("album", null);
					}
					Message.obtain(mHandler, UPDATE_MEDIAMETADATA, meta).sendToTarget();
					try{
						mediaMetadataRetriever.release();
					}catch(Exception re){
						
					}
				}
			}
		}).start();
    }

    /**
     * Takes the label from the package's start index and visit method; only the SEQUENCE case
     * looks ahead to another program.
     */
    private String getNextMusicName(){
        PlayPackage pack = mBigInfo.mPackage;
        int index = pack.getPropDef(PlayPackage.PROP_START_INDEX, 0);
        VisitMethod method = pack.getPropDef(PlayPackage.PROP_VISIT_METHOD, VisitMethod.SEQUENCE);
        String nameString;
        switch(method){
            case CYCLE_SINGLE:
                nameString = pack.getProgram(index).getProp(PlayProgram.PROP_TITLE);
                break;
            case SEQUENCE:
                // Wraps to the first program after the last, e.g. index 4 with 5 programs gives
                // (4+1)%5 = 0; a package with zero programs makes this modulo throw
                // ArithmeticException.
                nameString = pack.getProgram((index+1) % pack.getProgramCount()).getProp(PlayProgram.PROP_TITLE);
                break;
            case RANDOM:
                // Random order has no predictable next track, so a fixed label is shown instead of
                // a title.
                nameString = "随机播放";
                break;
            default:
                nameString = pack.getProgram(index).getProp(PlayProgram.PROP_TITLE);
                break;
        }
        return nameString;
    }

    /**
     * Each call looks the views up again and creates a new MediaScanner, replacing the previous
     * one.
     */
    private void initView(){
        mVisualizerView = (VisualizerView)mView.findViewById(R.id.visualizer);
        mLrcView = (LrcView)mView.findViewById(R.id.lrcView);
        mFileName = (TextView)mView.findViewById(R.id.file_name);
        mArtist = (TextView)mView.findViewById(R.id.artist);
        mAlbum = (TextView)mView.findViewById(R.id.album);
        mAlbumImage = (ImageView) mView.findViewById(R.id.album_image);
        mNextMusic = (TextView)mView.findViewById(R.id.next_music);

        mMediaScanner = new MediaScanner(mContext);
    }

    /**
     * Starts the background metadata read first, so title and next-track text appear at once while
     * the picture and tags arrive later through the handler.
     */
    private void setupData(){
        getMediaMetadata();

        mFileName.setText(mBigInfo.mProgram.getProp(PlayProgram.PROP_TITLE));
        mNextMusic.setVisibility(View.VISIBLE);
        mNextMusic.setText("下一曲:  " + getNextMusicName());

        // Default layout shows the visualizer; setupVisualizerFxAndUI swaps to the lyrics view
        // when there is no audio session.
        mLrcView.setVisibility(View.GONE);
        mVisualizerView.setVisibility(View.VISIBLE);

        setupVisualizerFxAndUI();
    }

    /**
     * Session id 0 is treated as no attached audio output: the lyrics view is shown and no audio
     * effects are created.
     */
    protected void setupVisualizerFxAndUI() {
        String str = "";

        int[] capSize = Visualizer.getCaptureSizeRange();
        if(capSize != null){
            str += "CaptureSizeRange: ";
            for(int i=0; i<capSize.length; ++i){
                str += capSize[i] + " ";
            }
        }
        int maxCaptureRate = Visualizer.getMaxCaptureRate();
        str += "\nMaxCaptureRate: " + maxCaptureRate;
        Log.d(TAG, "getAudioSessionId() = " + mBigInfo.mInfo.getPropDef(PlayInfo.PROP_AUDIO_SESSION_ID, 0));
        if(mBigInfo.mInfo.getPropDef(PlayInfo.PROP_AUDIO_SESSION_ID, 0) == 0){
            mLrcView.setVisibility(View.VISIBLE);
            mVisualizerView.setVisibility(View.GONE);
        } else {
            mVisualizer = new Visualizer(
                    mBigInfo.mInfo.getPropDef(PlayInfo.PROP_AUDIO_SESSION_ID, 0) );
            mVisualizer.setCaptureSize(512);
            // Only FFT capture is requested (waveform false, fft true), so onFftDataCapture is the
            // callback that feeds the view; the rate is half the maximum, which Android gives in
            // milliHertz.
            mVisualizer
                    .setDataCaptureListener(
                            new Visualizer.OnDataCaptureListener() {
                                public void onWaveFormDataCapture(Visualizer visualizer,
                                                                  byte[] bytes, int samplingRate) {
                                    mVisualizerView.updateVisualizer(bytes);
                                }

                                public void onFftDataCapture(Visualizer visualizer,
                                                             byte[] bytes, int samplingRate) {
                                    mVisualizerView.updateVisualizer(bytes);
                                }
                            }, maxCaptureRate / 2, false, true);
            mVisualizer.setEnabled(true);

            // Equalizer with priority 0 on the same session; together with mVisualizer it is
            // released in hide().
            mEqualizer = new Equalizer(0, mBigInfo.mInfo.getPropDef(PlayInfo.PROP_AUDIO_SESSION_ID, 0));
            mEqualizer.setEnabled(true);
        }
    }

    /**
     * Always returns true; views are rebound and effects recreated on every call.
     */
    public boolean show() {
        initView();
        setupData();
        mView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Reflects only the root view's visibility, which show() and hide() set.
     */
    public boolean isShow(){
        return mView.getVisibility() == View.VISIBLE;
    }
}
