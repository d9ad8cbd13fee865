/*
 * Builds the recommended TV channels and keeps them in sync. loadRecommendedData first checks that
 * the agreement was accepted and that the ten-minute refresh window has passed. It then fetches
 * home data, falling back to a disk cache, and turns the first navigation page into Playlist and
 * Clip objects. addRecommended compares these with the channels ChannelDao has stored, deleting,
 * updating or inserting channels and their programs. refreshChannels is the entry point; each run
 * that gets past the agreement check restarts a periodic timer that calls refreshChannels again.
 * Static disposables and one lazily created cache helper are shared by all calls.
 */
package com.ixraren.tvsports.sony.channel;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.disk.DiskLruCacheHelper;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.model.homenew.HomeAllDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationPageDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemLinkActionDataBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.sony.ExemptSPFactory;
import com.ixraren.tvsports.sony.channel.entity.Clip;
import com.ixraren.tvsports.sony.channel.entity.Playlist;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RecommendedChannels {
    private static final String TAG = "LoadRecommended";

    /**
     * Subscription for the refresh in progress. refreshChannels disposes it before starting
     * another, so at most one load runs at a time.
     */
    private static Disposable recommendDisposable;
    /**
     * Periodic timer subscription. startIntervalRefresh replaces it each time loadRecommendedData
     * gets past the agreement check.
     */
    private static Disposable refreshDisposable;
    private static DiskLruCacheHelper cacheHelper;

    /**
     * Creates the cache helper on first use. If the constructor throws IOException the field stays
     * null and creation is tried again on the next call, which is why every caller null-checks the
     * result.
     */
    private static DiskLruCacheHelper getCacheHelper(Context context) {
        if (cacheHelper == null) {
            try {
                cacheHelper = new DiskLruCacheHelper(context);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return cacheHelper;
    }

    /**
     * The returned Observable emits at most one playlist list. observable1 either errors, which
     * ends everything, or completes. Only on completion does concat subscribe to observable2,
     * whose single string result the flatMap parses into playlists.
     */
    private static Observable<List<Playlist>> loadRecommendedData(final Context context) {
        final ExemptSPFactory factory = new ExemptSPFactory(context);

        // Gate stage. It never emits an item; it only errors to stop the chain or completes so
        // concat moves on to the network request.
        final Observable<Pair<Boolean, String>> observable1 = Observable.create(new ObservableOnSubscribe<Pair<Boolean, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Boolean, String>> emitter) {
                //条件校验 在用户同意协议并且特定刷新时间正常执行
                if (factory.isShowExempt()) {//check whether the user approves or not
                    emitter.onError(new Throwable("用户协议还没同意"));
                } else {
                    // Timestamps come from DateUtils2.getCurrentMillis, the same source used when
                    // a load succeeds.
                    long lastTime = factory.getLastUpdateTime();
                    long currentTime = DateUtils2.getCurrentMillis();
                    long delta = currentTime - lastTime;

                    long refreshTime = 10 * 60 * 1000;//定时器刷新时间10分钟
                    long temp = refreshTime - delta;//定时器首次刷新时间
                    // Example: last success 4 minutes ago gives delta 240000, temp 360000 and a
                    // first tick in 6 minutes. With no recorded time (0), delta is huge, temp is
                    // negative and the delay is a full 10 minutes. If the clock went backwards,
                    // delta is negative, temp exceeds refreshTime and min clamps the delay to 10
                    // minutes.
                    long initialDelay = temp < 0 ? refreshTime : Math.min(temp, refreshTime);
                    Log.d("LoadRecommended", "loadRecommendedData---lastTime=" + lastTime + ",currentTime=" + currentTime + ",delta=" + delta + ",initialDelay=" + initialDelay);
                    // The timer is restarted even when this load is skipped below, so ticks keep
                    // coming every ten minutes.
                    startIntervalRefresh(context, initialDelay, refreshTime);

                    // Skips loading when the last success was 0 to 570000 ms ago. The 30-second
                    // slack lets a timer tick that arrives slightly early still load. Example:
                    // delta 300000 errors, delta 580000 completes, and a negative delta also
                    // completes.
                    if (delta >= 0 && delta <= refreshTime - 30 * 1000)
                    { //距上次成功刷新未满刷新间隔时不再请求
                        // This error ends concat before the network request is made;
                        // refreshChannels only logs it.
                        emitter.onError(new Throwable("刷新时间没到"));
                    } else {
                        emitter.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
        //网络请求数据
        final Observable<Pair<Boolean, String>> observable2 = Observable.create(new ObservableOnSubscribe<Pair<Boolean, String>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<Boolean, String>> emitter) {
                //提供具体网络请求
                TvSportsSenderProvider.getSender().getRecommendedData(new BaseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        Log.d(RecommendedChannels.TAG, "loadRecommendedData---result=" + TextUtils.isEmpty(result));
                        emitter.onNext(new Pair<>(true, result));
                    }

                    @Override
                    public void onFail(ErrorResponseModel error) {
                        emitter.onNext(new Pair<>(true, ""));
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

        //先发射observable1，再发射observable2
        Observable<Pair<Boolean, String>> zipObservable = Observable.concat(observable1, observable2)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());

        // Runs on the computation scheduler set by observeOn above.
        return zipObservable
                .flatMap(new Function<Pair<Boolean, String>, ObservableSource<List<Playlist>>>() {
                    @Override
                    public ObservableSource<List<Playlist>> apply(final Pair<Boolean, String> result) {
                        Log.d(TAG, "loadRecommendedData--flatMap-result--");
                        return Observable.create(new ObservableOnSubscribe<List<Playlist>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<Playlist>> emitter) {
                                String netData = result.second;
                                // An empty network result falls back to the cached "recommended"
                                // string. If that is also empty or the cache is unavailable, the
                                // chain errors instead of parsing.
                                if (TextUtils.isEmpty(netData)) {//网络请求结果为空
                                    netData = null;
                                    if (getCacheHelper(context) != null) {
                                        netData = getCacheHelper(context).getString("recommended"); //取本地缓存数据
                                    }
                                    Log.d(RecommendedChannels.TAG, "loadRecommendedData-netData-cacheData=" + TextUtils.isEmpty(netData));
                                    if (TextUtils.isEmpty(netData)) {//网络数据和本地缓存数据都为空
                                        emitter.onError(new Throwable("网络请求数据失败，且无本地缓存数据"));
                                        return;
                                    }
                                }

                                // Parses either fresh or cached JSON. On success the timestamp and
                                // cache are rewritten either way, so a cache fallback also resets
                                // the ten-minute window.
                                HomeAllDataBean bean = new Gson().fromJson(netData, HomeAllDataBean.class);
                                List<Playlist> playLists = new ArrayList<>();
                                if (bean.isSuccess()) {
                                    factory.setLastUpdateTime(DateUtils2.getCurrentMillis());//更新结果成功的时候更新刷新时间
                                    if (getCacheHelper(context) != null) {
                                        getCacheHelper(context).putString("recommended", netData);
                                    }

                                    // Only the first navigation page becomes channels, one
                                    // Playlist per screen.
                                    HomeNavigationPageDataBean pageDataBean = bean.getData().getList_navigation_page().get(0);
                                    if (pageDataBean != null) {

                                        for (HomeNavigationScreenDataBean navigationScreen : pageDataBean.getList_navigation_screen()) {
                                            List<Clip> clips = new ArrayList<>();

                                            for (HomeNavigationScreenItemDataBean item : navigationScreen.getList_navigation_block()) {
                                                // A block with no elements, or whose first element
                                                // yields no action URI, produces no Clip; each other
                                                // block gives one Clip from its first element.
                                                if (item.getList_block_element() == null ||
                                                        item.getList_block_element().size() <= 0) {
                                                    continue;
                                                }
                                                // 只取其中第一个
                                                HomeNavigationScreenItemDetailDataBean elementDataBean = item.getList_block_element().get(0);
                                                // Uses recommend_h_pic as the thumbnail and falls
                                                // back to recommend_pic when it is empty.
                                                String thumbUri = elementDataBean.getRecommend_h_pic();
                                                if (TextUtils.isEmpty(thumbUri)) {
                                                    thumbUri = elementDataBean.getRecommend_pic();
                                                }
                                                String actionUri = buildActionUri(context, elementDataBean.getLink_package());
                                                if (TextUtils.isEmpty(actionUri)) {
                                                    continue;
                                                }
                                                Clip clip = new Clip(item.getBlock_index(), elementDataBean.getElement_title(),
                                                        elementDataBean.getElement_sub_title(),
                                                        thumbUri, actionUri, ChannelCounter.getCount());
                                                // Lower block indexes get higher positions. Example:
                                                // index "3" gives 2147483644, and an unparseable
                                                // index parses to 0 and gives Integer.MAX_VALUE.
                                                // publishClips uses any non-zero position directly.
                                                int wight = Integer.MAX_VALUE - NumberParser.parseInt(item.getBlock_index(), 0);
                                                clip.setPosition(wight);
                                                Log.d(TAG, "loadRecommendedData---clip---weight=" + wight);
                                                clips.add(clip);
                                            }

                                            // Every playlist gets the same app link, resolved
                                            // through UriUtils.
                                            Playlist playlist = new Playlist(navigationScreen.getScreen_name(),
                                                    clips,
                                                    navigationScreen.getScreen_id(),
                                                    UriUtils.resolveUri(context, Uri.parse("pptv_tvsports://tvsports_homesports?from_internal=1")).toString());
                                            Log.d(TAG, "loadRecommendedData---playlist=" + playlist.getClips().size());
                                            playLists.add(playlist);
                                        }
                                    }
                                    Log.d(TAG, "loadRecommendedData--playLists=" + playLists.size());
                                    emitter.onNext(playLists);
                                } else {
                                    emitter.onError(new Throwable("网络请求数据失败 " + bean.getErrorCode() + " " + bean.getErrorMsg()));
                                }
                            }
                        }).subscribeOn(Schedulers.computation());
                    }
                });
    }

    /**
     * Adds or updates the recommended playlists as channels.
     * returns the ids of newly inserted channels (0 for an updated channel)
     */
    public static Observable<List<Long>> addRecommended(final Context context) {
        Log.d(TAG, "addRecommended-------");
        // Does the channel diff on the io scheduler, since it makes ChannelDao calls, and delivers
        // the id list on the main thread.
        return loadRecommendedData(context)
                .observeOn(Schedulers.io())
                .map(new Function<List<Playlist>, List<Long>>() {
                    //从服务器获取的playLists 作为新的频道
                    @Override
                    public List<Long> apply(List<Playlist> playLists) {
                        // Holds one entry per server playlist, in server order: the new channel id
                        // for an insert, or 0 for a channel that already existed.
                        List<Long> channelIds = new ArrayList<>(playLists.size());
                        //当前频道
                        HashMap<Long, Playlist> channelMap = ChannelDao.queryChannels(context);

                        Log.d(TAG, "loadChannels---channelMap=" + channelMap.size());
                        List<Long> wantChannelsUnPublished = new ArrayList<>();
                        List<Playlist> wantChannelsUpdate = new ArrayList<>();

                        // Indexes the server playlists by playlist id so each stored channel can
                        // be matched in one lookup.
                        HashMap<String, Playlist> mSourcePlaylists = new HashMap<>(playLists.size());
                        for (Playlist playlist : playLists) {
                            mSourcePlaylists.put(playlist.getPlaylistId(), playlist);
                        }
                        //找出需要下架或更新的频道
                        for (Map.Entry<Long, Playlist> entry : channelMap.entrySet()) {
                            Playlist channelPlaylist = entry.getValue();
                            Log.d(TAG, "playLists---contains=" + playLists.contains(channelPlaylist));
                            Playlist serverPlaylist = mSourcePlaylists.get(channelPlaylist.getPlaylistId());
                            if (serverPlaylist == null) {
                                wantChannelsUnPublished.add(channelPlaylist.getChannelId());
                            } else {
                                if (!channelPlaylist.equals(serverPlaylist)) {
                                    serverPlaylist.setChannelId(channelPlaylist.getChannelId());
                                    wantChannelsUpdate.add(serverPlaylist);
                                }
                            }
                        }
                        Log.d(TAG, "wantChannelsUnPublished---size=" + wantChannelsUnPublished.size() + ",Update.size=" + wantChannelsUpdate.size());

                        for (Long wantChannel : wantChannelsUnPublished) {
                            ChannelDao.deleteChannel(context, wantChannel);
                            channelMap.remove(wantChannel);
                        }
                        for (Playlist playlist : wantChannelsUpdate) {
                            ChannelDao.updateChannel(context, playlist);
                        }

                        // Queried again after the deletes and updates so the matching below sees
                        // what is stored now.
                        Collection<Playlist> playlists = ChannelDao.queryChannels(context).values();
                        for (Playlist playlist : playLists) {
                            boolean insertPlaylists = true;
                            Log.d(RecommendedChannels.TAG, "addRecommended---playlist=" + playlist.getClips().size());
                            Playlist publishedPlaylist = null;

                            for (Playlist mPlaylist : playlists) {
                                Log.d(RecommendedChannels.TAG, "addRecommended---mPlaylistId=" + mPlaylist.getPlaylistId() + "," + playlist.getPlaylistId());

                                // Matching uses Playlist.equals against the refreshed stored
                                // channels. A match has its stored programs loaded into mPlaylist
                                // so its clips can be compared; an unmatched server playlist is
                                // inserted as a new channel.
                                if (playlist.equals(mPlaylist)) {
                                    insertPlaylists = false;
                                    ChannelDao.loadPrograms(context, mPlaylist);
                                    publishedPlaylist = mPlaylist;
                                    break;
                                }
                            }

                            Log.d(RecommendedChannels.TAG, "addRecommended---needAddChannel=" + insertPlaylists);
                            if (insertPlaylists) { //insert
                                long channelId = ChannelDao.insertChannel(context, playlist);
                                channelIds.add(channelId);
                            } else { // update
                                Log.d(RecommendedChannels.TAG, "addRecommended---updateChannel=" + publishedPlaylist.getClips().size());
                                List<Clip> clips = playlist.getClips(); //服务器返回的
                                // Programs are compared by clip id. Published starts as the server
                                // clips minus the stored ones, and unpublished as the stored clips
                                // minus the server ones, storing each clip's getDuration value.
                                // Example: server {a,b,c} and stored {b,c,d} give published {a}
                                // and unpublished {d}.
                                HashMap<String, Clip> mSourceClips = new HashMap<>();
                                HashMap<String, Clip> wantProgramsPublished = new HashMap<>();
                                HashMap<String, Long> wantProgramsUnpublished = new HashMap<>();
                                List<Clip> wantClipsProgramsUpdate = new ArrayList<>();
                                for (Clip clip : clips) {
                                    Log.d(RecommendedChannels.TAG, "addRecommended---serverClip=" + clip.getClipId());
                                    mSourceClips.put(clip.getClipId(), clip);
                                    wantProgramsPublished.put(clip.getClipId(), clip);//新增
                                }

                                for (Clip clip : publishedPlaylist.getClips()) {
                                    Log.d(TAG, "addRecommended---publishedClip=" + clip);
                                    wantProgramsPublished.remove(clip.getClipId()); //删除掉旧的
                                    wantProgramsUnpublished.put(clip.getClipId(), clip.getDuration());
                                }

                                for (Clip clip : clips) {
                                    Log.d(RecommendedChannels.TAG, "addRecommended---serverClip=" + clip);
                                    wantProgramsUnpublished.remove(clip.getClipId());
                                    Log.d(RecommendedChannels.TAG, "addRecommended---serverClip=" + wantProgramsUnpublished.size());
                                }

                                // Handles clips on both sides. The stored getDuration value is
                                // copied onto the server clip. An active stored clip that differs
                                // is queued for update; an inactive one is queued for deletion and
                                // its server version for publishing.
                                for (Clip clip : publishedPlaylist.getClips()) {//更新
                                    Set<String> snapShortKeys = wantProgramsUnpublished.keySet();
                                    Log.d(TAG, "wantClipsProgramsUpdate---contains=" + snapShortKeys.contains(clip.getClipId()));

                                    if (!snapShortKeys.contains(clip.getClipId())) {//服务器仍返回的节目
                                        Clip curClip = mSourceClips.get(clip.getClipId());
                                        Log.d(TAG, "wantClipsProgramsUpdate---clip.equals(publishedClip)=" + curClip.equals(clip) + "," + clip.isActive());
                                        curClip.setDuration(clip.getDuration());
                                        if (clip.isActive()) {
                                            if (!clip.equals(curClip)) {
                                                wantClipsProgramsUpdate.add(curClip);
                                            }
                                        } else {
                                            wantProgramsUnpublished.put(clip.getClipId(), clip.getDuration());
                                            wantProgramsPublished.put(curClip.getClipId(), curClip);
                                        }
                                    }
                                }

                                Log.d(TAG, "addRecommended---wantProgramsUnpublished=" + wantProgramsUnpublished.size());
                                Log.d(TAG, "addRecommended---wantClipsProgramsUpdate=" + wantClipsProgramsUpdate.size());
                                Log.d(TAG, "addRecommended---wantClipsPublished=" + wantProgramsPublished.size());
                                // Deletes, then updates, then inserts, so a clip republished from
                                // an inactive program is removed before it is added again.
                                removeChannels(context, wantProgramsUnpublished);
                                updateClips(context, wantClipsProgramsUpdate);

                                // The stored clip count is the base for positions given to new
                                // programs that have no position of their own.
                                publishClips(context, wantProgramsPublished, publishedPlaylist.getChannelId(), publishedPlaylist.getClips().size());
                                channelIds.add(Long.valueOf(0));
                            }
                        }
                        return channelIds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void refreshChannels(final Context context) {
        // Does nothing below Android O or when isChannelEnabled is false. This also stops the
        // timer from being restarted through this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isChannelEnabled()) {
            Log.e(TAG, "disposableRecommended---SDK_INT=" + Build.VERSION.SDK_INT + ",isShowChannel=" + isChannelEnabled());
            return;
        }

        // Disposes a load still in flight so a timer tick and a manual call do not run two diffs
        // at once.
        if (recommendDisposable != null && !recommendDisposable.isDisposed()) {
            recommendDisposable.dispose();
        }

        // Success only logs the ids. Any error, whether from the gate, missing data or a server
        // failure, is logged and not retried; the next timer tick is the only retry.
        recommendDisposable = addRecommended(context).subscribe(new Consumer<List<Long>>() {
            @Override
            public void accept(List<Long> channelIds) {
                handleChannelIds(channelIds);
            }

            public void handleChannelIds(List<Long> channelIds) {
                Log.d(RecommendedChannels.TAG, "addChannel---channelIds=" + channelIds.size());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                handleError(e);
            }

            public void handleError(Throwable e) {
                Log.e(RecommendedChannels.TAG, "Throwable---Message:" + e.getMessage(), e);
            }
        });

    }

    private static void updateClips(Context context, List<Clip> clips) {
        for (Clip clip : clips
        ) {
            ChannelDao.updateProgram(context, clip);
        }
    }

    /**
     * Passes each map value, the getDuration value recorded in addRecommended, to
     * ChannelDao.deleteProgram.
     */
    private static void removeChannels(Context context, HashMap<String, Long> wantProgramsUnpublished) {
        for (Long ids : wantProgramsUnpublished.values()
        ) {
            ChannelDao.deleteProgram(context, ids);
        }
    }

    private static void publishClips(Context context, HashMap<String, Clip> wantProgramsPublished, long dataId, int offset) {
        // The counter starts at offset + count. A clip with a non-zero position uses it and also
        // resets the counter; a zero position counts down. Example: offset 5 and two zero-position
        // clips start at 7 and get 6 and 5. HashMap iteration order decides which clip gets which
        // position.
        int position = offset + wantProgramsPublished.size();
        for (Clip clip : wantProgramsPublished.values()
        ) {
            if (clip.getPosition() != 0) {
                position = clip.getPosition();
            } else {
                position--;
            }
            ChannelDao.insertProgram(context, clip, dataId, position);
        }
    }

    private static String buildActionUri(Context context, HomeNavigationScreenItemLinkActionDataBean actionDataBean) {
        String thumbUri = "";
        try {
            thumbUri = actionDataBean.getAction_uri();
            if (thumbUri.contains("?")) {
                return thumbUri = UriUtils.resolveUri(context, Uri.parse(thumbUri)).toString();
            }

            StringBuilder result = new StringBuilder(thumbUri);
            HomeNavigationScreenItemLinkActionDataBean.ActionParaBean actionPara = actionDataBean.getAction_para();
            // getDeclaredFields covers only fields declared on the runtime class of action_para,
            // not inherited ones.
            Field[] fields = actionPara.getClass().getDeclaredFields();
            if (fields.length > 0) {
                result.append("?");
            }

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                String fName = field.getName();
                // The getter name is formed by capitalising the first letter, so field
                // "channel_id" needs a public "getChannel_id". If it is missing, getMethod throws
                // and the whole method falls back to the raw action_uri.
                String mName = fName.substring(0, 1).toUpperCase() + fName.substring(1);
                String fType = field.getGenericType().toString();
                // Compares the Type's string form, so only fields declared exactly as
                // java.lang.String are used.
                if (TextUtils.equals(fType, "class java.lang.String")) {
                    Method m = actionPara.getClass().getMethod("get" + mName);
                    String fValue = (String) m.invoke(actionPara);
                    if (!TextUtils.isEmpty(fValue)) {
                        result.append("&");
                        result.append(fName);
                        result.append("=");
                        result.append(fValue);
                        Log.d(TAG, "stringBuffer=" + result.toString());
                    }
                }
            }
            // Each parameter was written with a leading "&", so "?&" is reduced to "?". If nothing
            // was appended, the lone trailing "?" is cut off.
            String resultUrl = result.toString().replace("?&", "?");
            if (resultUrl.endsWith("?")) resultUrl = resultUrl.substring(0, resultUrl.length() - 1);
            Log.d(TAG, "resultUrl-1=" + resultUrl);

            resultUrl = UriUtils.resolveUri(context, Uri.parse(resultUrl)).toString();
            Log.d(TAG, "resultUrl-2=" + resultUrl);
            return resultUrl;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return thumbUri;
    }

    /**
     * Replaces any running timer. Ticks come on the main thread and call refreshChannels. A load
     * that gets past the agreement check calls this again with a new initial delay, so there is
     * only ever one timer.
     */
    private static void startIntervalRefresh(final Context context, long initialDelay, long refreshTime) {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }

        Log.d(TAG, "intervalRefresh--initialDelay=" + initialDelay + ",refreshTime=" + refreshTime);
        refreshDisposable = Flowable.interval(initialDelay, refreshTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        handleTick(aLong);
                    }

                    public void handleTick(Long aLong) {
                        Log.d(RecommendedChannels.TAG, "intervalRefresh-subscribe-aLong=" + aLong);
                        RecommendedChannels.refreshChannels(context);
                    }
                });
    }

    public static boolean isChannelEnabled() {
        // Channel features run only when the app's configured channel value equals this fixed
        // string.
        return TextUtils.equals(CommonApplication.sChannel, "230158");
    }
}
