/*
 * Fetches play info through an IVideoLoader and feeds it down the chain. run reports onStart, sets
 * STATUS_START and, only when videoType is 0, passes queryArgs[0..5] to getPlayVideoInfo. On
 * failure the listener gets "code|message" and the status becomes STATUS_ERROR, so no tail task
 * runs.
 */
package com.ixraren.ottplayer.task.instance;

import com.ixraren.dataservice.epg.data.loader.IVideoLoader;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;

public class RemoteReaderRunnable<R> extends LinkedTask{

    String[] queryArgs;
    IVideoLoader iVideoLoader;
    int videoType;


    public RemoteReaderRunnable(String[] queryArgs, IVideoLoader iVideoLoader, int videoType) {
        this.queryArgs = queryArgs;
        this.iVideoLoader = iVideoLoader;
        this.videoType = videoType;
    }

    @Override
    public void run() {
        RemoteDataReaderListener remoteDataReaderListener=new RemoteDataReaderListener() {
            @Override
            public void querySucceed(Object object,String jsonStr) {
                if(listener!=null){
                    listener.onSuccess(object);
                }
                if(tailTask!=null){
                    // The slots follow SetVodPlayParamsRunnable's order (bean, collectionBean,
                    // isCarouseToVod, startPos), so that class casts slot 0 to ListVideoBean.
                    tailTask.setParams(new Object[]{object,null,false,-1});
                }
                // Params are set first because this call runs the tail task at once.
                setStatus(STATUS_SUCCESS);
            }

            @Override
            public void queryFailed(int code, String failedMessage, String resultString) {
                if(listener!=null){
                    listener.onException(code+"|"+failedMessage);
                }
                setStatus(STATUS_ERROR);
            }
        };

        if(listener!=null){
            listener.onStart();
        }

        setStatus(STATUS_START);
        if(videoType == 0){
            iVideoLoader.getPlayVideoInfo(queryArgs[0],queryArgs[1],queryArgs[2],queryArgs[3],queryArgs[4],queryArgs[5],remoteDataReaderListener);
        }


    }
}
